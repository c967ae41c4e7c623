package com.zalveno.appbase.prj.bmtv.model;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reply to GetAppDetail: body.content, the app with its details.
 */
public class GetAppDetailData extends ModelBase {
	private Content content;

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		content = new Content();
		return content.from(getBody().optJSONObject("content"));
	}

	/**
	 * The app, or null before a reply.
	 */
	public Content getContent() {
		return content;
	}

	/**
	 * One app as the store describes it; every value is text as the server sends it.
	 */
	public static class Content extends Model {
		private String contentId = "";
		private String contentName = "";
		private String desc = "";
		private String developers = "";
		private String grade = "0";
		private String packageName = "";
		private String portraitUrl = "";
		private String price = "";
		private String size = "";
		private String tags = "";
		private String uploadtime = "";
		private String version = "";
		private final List<Pic> pics = new ArrayList<Pic>();

		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json)) {
				return false;
			}
			contentId = json.optString("contentid");
			contentName = json.optString("contentname");
			desc = json.optString("desc");
			developers = json.optString("developers");
			grade = json.optString("grade", "0");
			packageName = json.optString("package_name");
			portraitUrl = json.optString("portrait_url");
			price = json.optString("price");
			size = json.optString("size");
			tags = json.optString("tags");
			uploadtime = json.optString("uploadtime");
			version = json.optString("version");
			JSONArray array = json.optJSONArray("pics");
			for (int i = 0; array != null && i < array.length(); i++) {
				Pic pic = new Pic();
				if (pic.from(array.optJSONObject(i))) {
					pics.add(pic);
				}
			}
			return true;
		}

		public String getContentId() {
			return contentId;
		}

		public String getContentName() {
			return contentName;
		}

		public String getDesc() {
			return desc;
		}

		public String getDevelopers() {
			return developers;
		}

		/**
		 * A whole number, 0 to 10.
		 */
		public String getGrade() {
			return grade;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getPortraitUrl() {
			return portraitUrl;
		}

		public String getPrice() {
			return price;
		}

		public String getSize() {
			return size;
		}

		public String getTags() {
			return tags;
		}

		public String getUploadtime() {
			return uploadtime;
		}

		public String getVersion() {
			return version;
		}

		/**
		 * The app's screenshots.
		 */
		public List<Pic> getPics() {
			return pics;
		}
	}

	public static class Pic extends Model {
		private String url = "";

		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json)) {
				return false;
			}
			url = json.optString("url");
			return true;
		}

		public String getUrl() {
			return url;
		}
	}
}
