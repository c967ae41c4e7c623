package com.zalveno.appbase.prj.bmtv.model;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The replies to SearchContentList, gathered: each page's body.contentlist is added to the list.
 */
public class SearchContentListData extends ModelBase {
	private final ArrayList<Content> contentList = new ArrayList<Content>();

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		JSONArray array = getBody().optJSONArray("contentlist");
		for (int i = 0; array != null && i < array.length(); i++) {
			Content content = new Content();
			if (content.from(array.optJSONObject(i))) {
				contentList.add(content);
			}
		}
		return true;
	}

	public void clear() {
		contentList.clear();
	}

	public ArrayList<Content> getContentList() {
		return contentList;
	}

	/**
	 * One content found; its type is the wire code of contenttype (see
	 * GetContentListData.Content.ContentType), its capacity the app's size.
	 */
	public static class Content extends Model {
		private String contentId = "";
		private String contentName = "";
		private String contentType = "";
		private String packageName = "";
		private String capacity = "";
		private String version = "";
		private String iconUrl = "";

		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json)) {
				return false;
			}
			contentId = json.optString("contentid");
			contentName = json.optString("contentname");
			contentType = json.optString("contenttype");
			packageName = json.optString("package_name");
			capacity = json.optString("size");
			version = json.optString("version");
			iconUrl = json.optString("icon_url");
			return true;
		}

		public String getContentId() {
			return contentId;
		}

		public String getContentName() {
			return contentName;
		}

		public String getContentType() {
			return contentType;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getCapacity() {
			return capacity;
		}

		public String getVersion() {
			return version;
		}

		public String getIconUrl() {
			return iconUrl;
		}
	}
}
