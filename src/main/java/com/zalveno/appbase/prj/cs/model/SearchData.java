/*
 * Parses a search response into two lists of search items, one from the data object's list array
 * and one from its notSearchedResult array. SearchData.from fills both with the same loop, keeping
 * an item only when SearchItem.from accepts it, and converts showType and layoutCode through
 * ShowType.fromInt and LayoutCode.fromString. SearchItem adds no column handling of its own; it
 * holds parsed values and builds sized picture URLs.
 */
package com.zalveno.appbase.prj.cs.model;

import com.zalveno.appbase.prj.Model;
import com.zalveno.appbase.prj.cs.protocol.LayoutCode;
import com.zalveno.appbase.prj.cs.protocol.ShowType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchData extends ModelListBase {
	private List<SearchItem> searchList = new ArrayList<SearchItem>();
	private List<SearchItem> notSearchedResult = new ArrayList<SearchItem>();

	public boolean from(JSONObject json) {
		boolean result = false;
		if (super.from(json)) {
			JSONArray arrSearchList = null;
			JSONArray arrNotSearchedResult = null;
			JSONObject jData = json.optJSONObject("data");
			// Without a data object both arrays stay null and the method still returns true with
			// empty lists, unlike ScrollVideoData, which fails in that case.
			if (jData != null) {
				arrSearchList = jData.optJSONArray("list");
				arrNotSearchedResult = jData.optJSONArray("notSearchedResult");
			}

			if (arrSearchList != null && arrSearchList.length() > 0) {
				for (int i = 0, len1 = arrSearchList.length(); i < len1; i++) {
					SearchItem item = new SearchItem();
					// Items whose from returns false are skipped, so the list may be shorter than
					// the array.
					if (item.from(arrSearchList.optJSONObject(i))) {
						searchList.add(item);
					}
				}
			}
			
			if (arrNotSearchedResult != null && arrNotSearchedResult.length() > 0) {
				for (int i = 0, len1 = arrNotSearchedResult.length(); i < len1; i++) {
					SearchItem item = new SearchItem();
					if (item.from(arrNotSearchedResult.optJSONObject(i))) {
						notSearchedResult.add(item);
					}
				}
			}
			
			result = true;
		}

		return result;
	}

	public List<SearchItem> getSearchList() {
		return searchList;
	}

	/**
	 * Replaces the list reference; a later from call appends to whatever list was set here.
	 */
	public void setSearchList(List<SearchItem> searchList) {
		this.searchList = searchList;
	}

	public List<SearchItem> getNotSearchedResult() {
		return notSearchedResult;
	}

	public void setNotSearchedResult(List<SearchItem> notSearchedResult) {
		this.notSearchedResult = notSearchedResult;
	}

	/**
	 * An inner class rather than a static one, so each item holds a reference to its SearchData
	 * and code outside needs an enclosing instance to create one.
	 */
	public class SearchItem extends Model {
		private String id;
		private String title;
		private ShowType showType;
		private String year;
		private String picUrl;
		private String jsonUrl;
		private LayoutCode layoutCode;

		@Override
		public boolean from(JSONObject json) {
			boolean result = false;

			if (super.from(json)) {
				this.id = json.optString("id", "");
				this.title = json.optString("title", "");
				// A missing showType reaches ShowType.fromInt as -1, and a missing layoutCode
				// reaches LayoutCode.fromString as an empty string.
				this.showType = ShowType.fromInt(json.optInt("showType", -1));
				this.year = json.optString("year", "");
				this.picUrl = json.optString("picUrl", "");
				this.jsonUrl = json.optString("jsonUrl", "");
				this.layoutCode = LayoutCode.fromString(json.optString("layoutCode"));
				
				result = true;
			}

			return result;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public ShowType getShowType() {
			return showType;
		}

		public void setShowType(ShowType showType) {
			this.showType = showType;
		}

		public String getYear() {
			return year;
		}

		public void setYear(String year) {
			this.year = year;
		}

		public String getPicUrl() {
			return picUrl;
		}

		/**
		 * Appends a size suffix to the stored URL: for picUrl a/b.png, width 320 and height 180
		 * the result is a/b.png!t320x180.jpg. String.valueOf turns a null picUrl into the text
		 * null rather than throwing.
		 */
		public String getPicUrl(int width, int height) {
			return new StringBuilder(String.valueOf(picUrl)).append("!t").append(width)
					.append("x").append(height).append(".jpg").toString();
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getJsonUrl() {
			return jsonUrl;
		}

		public void setJsonUrl(String jsonUrl) {
			this.jsonUrl = jsonUrl;
		}

		public LayoutCode getLayoutCode() {
			return layoutCode;
		}

		public void setLayoutCode(LayoutCode layoutCode) {
			this.layoutCode = layoutCode;
		}
		
	}
}
