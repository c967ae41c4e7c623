/*
 * Parses a subject node response. Header fields (background and poster URLs, name, getName) and an
 * optional more object are read from the data object, and its list array becomes
 * VideoLibraryData.Program entries. The header fields and more are stored whether or not the list
 * is present, but from reports success only when the list has elements. More is an inner class
 * holding a layout code and two URLs, built only when the response has a more object.
 */
package com.zalveno.appbase.prj.cs.model;

import com.zalveno.appbase.prj.Model;
import com.zalveno.appbase.prj.cs.protocol.LayoutCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectNodeData extends ModelListBase {

	private String backgroundPicUrl;
	private String picUrl;
	private More more;
	private List<VideoLibraryData.Program> programList = new ArrayList<VideoLibraryData.Program>();
	private String name;
	/**
	 * Read from the key of the same name; -1 when that key is absent or not a number.
	 */
	private int getName;

	@Override
	public boolean from(JSONObject json) {
		boolean result = false;
		if (super.from(json)) {
			JSONObject jsonData = json.optJSONObject("data");
			JSONArray jsonList = null;
			JSONObject jsonMore = null;
			if (null != jsonData) {
				backgroundPicUrl = jsonData.optString("backgroundPicUrl", "");
				picUrl = jsonData.optString("picUrl", "");
				name = jsonData.optString("name", "");
				getName = jsonData.optInt("getName",-1);
				
				jsonList = jsonData.optJSONArray("list");
				jsonMore = jsonData.optJSONObject("more");
			}

			// more is assigned before its from runs and is kept even when that parse returns
			// false; it stays null when the response has no more object.
			if (null != jsonMore) {
				more = new More();
				more.from(jsonMore);
			}

			// Programs whose from fails are skipped, entries are appended without clearing earlier
			// ones, and a non-empty list returns true even if none are kept.
			if (null != jsonList && jsonList.length() > 0) {
				for (int i = 0, len = jsonList.length(); i < len; i++) {
					VideoLibraryData.Program program = new VideoLibraryData.Program();
					if (program.from(jsonList.optJSONObject(i))) {
						programList.add(program);
					}
				}
				result = true;
			}
		}
		return result;
	}

	public String getBackgroundPicUrl() {
		return backgroundPicUrl;
	}

	public void setBackgroundPicUrl(String backgroundPicUrl) {
		this.backgroundPicUrl = backgroundPicUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public More getMore() {
		return more;
	}

	public void setMore(More more) {
		this.more = more;
	}

	public List<VideoLibraryData.Program> getProgramList() {
		return programList;
	}

	public void setProgramList(List<VideoLibraryData.Program> programList) {
		this.programList = programList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public int getGetName() {
		return getName;
	}

	public void setGetName(int getName) {
		this.getName = getName;
	}

	public class More extends Model {

		private LayoutCode layoutCode;
		private String picUrl;
		private String jsonUrl;

		@Override
		public boolean from(JSONObject json) {
			boolean result = false;
			if (super.from(json)) {
				jsonUrl = json.optString("jsonUrl", "");
				picUrl = json.optString("picUrl", "");
				layoutCode = LayoutCode.fromString(json.optString("layoutCode"));
				result = true;
			}
			return result;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public LayoutCode getLayoutCode() {
			return layoutCode;
		}

		public void setLayoutCode(LayoutCode layoutCode) {
			this.layoutCode = layoutCode;
		}

		public String getJsonUrl() {
			return jsonUrl;
		}

		public void setJsonUrl(String jsonUrl) {
			this.jsonUrl = jsonUrl;
		}
	}
}
