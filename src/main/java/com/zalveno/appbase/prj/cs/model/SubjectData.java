/*
 * Parses a response whose data object holds a subjects array into a list of Subject entries. Each
 * entry carries a name, a layout code and three URLs. from first lets the base class accept the
 * whole response, then builds one Subject per array element and keeps only those whose own from
 * succeeds. Subject is an inner class, so each instance belongs to the SubjectData that created
 * it.
 */
package com.zalveno.appbase.prj.cs.model;

import com.zalveno.appbase.prj.Model;
import com.zalveno.appbase.prj.cs.protocol.LayoutCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectData extends ModelListBase {
	/**
	 * Parsed entries are appended here; from never clears the list, so parsing twice into one
	 * instance keeps both batches.
	 */
	private List<Subject> subjectList = new ArrayList<Subject>();

	@Override
	public boolean from(JSONObject json) {
		boolean result = false;
		// Returns true only when the base parse succeeds and subjects has at least one element,
		// even if every element is then rejected; a missing data object or an empty array gives
		// false.
		if (super.from(json)) {
			JSONObject jsonData = json.optJSONObject("data");
			JSONArray jsonSubjects = jsonData == null ? null : jsonData
					.optJSONArray("subjects");
			if (null != jsonSubjects && jsonSubjects.length() > 0) {
				for (int i = 0, len = jsonSubjects.length(); i < len; i++) {
					Subject subject = new Subject();
					if (subject.from(jsonSubjects.optJSONObject(i))) {
						subjectList.add(subject);
					}
				}
				result = true;
			}
		}
		return result;
	}

	public List<Subject> getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(List<Subject> subjectList) {
		this.subjectList = subjectList;
	}

	public class Subject extends Model {
		private String name;
		private LayoutCode layoutCode;
		private String picUrl;
		private String jsonUrl;
		private String linkUrl;

		@Override
		public boolean from(JSONObject json) {
			boolean result = false;
			if (super.from(json)) {
				name = json.optString("name", "");
				jsonUrl = json.optString("jsonUrl", "");
				picUrl = json.optString("picUrl", "");
				linkUrl = json.optString("linkUrl", "");
				layoutCode = LayoutCode.fromString(json.optString("layoutCode"));
				result = true;
			}
			return result;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public LayoutCode getLayoutCode() {
			return layoutCode;
		}

		public void setLayoutCode(LayoutCode layoutCode) {
			this.layoutCode = layoutCode;
		}

		public String getPicUrl() {
			return picUrl;
		}

		/**
		 * Appends a size suffix: picUrl a.png with 100 and 80 gives a.png!t100x80.jpg; a null
		 * picUrl yields a string starting with null.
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

		public String getLinkUrl() {
			return linkUrl;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}
	}
}
