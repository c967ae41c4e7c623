package com.zalveno.appbase.prj.bmtv.model;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The replies to GetContentList, gathered: each page's body.contentlist is added to the list
 * (an item whose contentid is already there is skipped), with the list's totalsize and the
 * menu's display_cells from the last reply.
 */
public class GetContentListData extends ModelBase {
	private final ArrayList<Content> contentList = new ArrayList<Content>();
	private JSONObject displayCells;
	private int totalSize;

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		JSONArray array = getBody().optJSONArray("contentlist");
		for (int i = 0; array != null && i < array.length(); i++) {
			Content content = new Content();
			if (content.from(array.optJSONObject(i)) && !contains(content.getContentId())) {
				contentList.add(content);
			}
		}
		totalSize = getBody().optInt("totalsize");
		displayCells = getBody().optJSONObject("display_cells");
		return true;
	}

	private boolean contains(String contentId) {
		for (Content content : contentList) {
			if (content.getContentId().equals(contentId)) {
				return true;
			}
		}
		return false;
	}

	public void clear() {
		contentList.clear();
		displayCells = null;
		totalSize = 0;
	}

	public ArrayList<Content> getContentList() {
		return contentList;
	}

	public JSONObject getDisplayCells() {
		return displayCells;
	}

	public int getTotalSize() {
		return totalSize;
	}

	/**
	 * One content: a video, app, shop item, link or sub-menu, by its contenttype code.
	 */
	public static class Content extends Model {
		/**
		 * The kinds of content; toString gives the wire code of contenttype.
		 */
		public enum ContentType {
			VIDEO("3"), APP("7"), SHOP("8"), SHOW("9"), MOVIE("10"), TV("11"), NEWS("12"), SUBMENU("13"),
			URL("14"), LIVE("15"), UNKNOWN("0");

			private final String code;

			ContentType(String code) {
				this.code = code;
			}

			@Override
			public String toString() {
				return code;
			}

			/**
			 * The type with this code, else UNKNOWN.
			 */
			public static ContentType fromString(String code) {
				for (ContentType type : values()) {
					if (type.code.equals(code)) {
						return type;
					}
				}
				return UNKNOWN;
			}
		}

		private String contentId = "";
		private String contentName = "";
		private ContentType contentType = ContentType.UNKNOWN;
		private String description = "";
		private String linkUrl = "";
		private String packageName = "";
		private String playUrl = "";
		private String displayImage = "";
		private String iconUrl = "";
		private String landscapeUrl = "";
		private String portraitUrl = "";
		private String superscriptUrl = "";
		private String url6Squares = "";
		private JSONObject detailInfos;
		private boolean isAutoPlay;
		private float salePrice;
		private float postPrice;
		private float fakePrice;
		private GetMenuData.Menu menu;

		public Content() {
		}

		/**
		 * Reads one contentlist entry; a sub-menu content carries its menu in "menu".
		 */
		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json)) {
				return false;
			}
			contentId = json.optString("contentid");
			contentName = json.optString("contentname");
			contentType = ContentType.fromString(json.optString("contenttype"));
			description = json.optString("desc");
			linkUrl = json.optString("link_url");
			packageName = json.optString("package_name");
			playUrl = json.optString("play_url");
			displayImage = json.optString("display_image");
			iconUrl = json.optString("icon_url");
			landscapeUrl = json.optString("landscape_url");
			portraitUrl = json.optString("portrait_url");
			superscriptUrl = json.optString("superscript_url");
			url6Squares = json.optString("url_6squares");
			detailInfos = json.optJSONObject("detail_infos");
			isAutoPlay = isTrue(json.opt("is_autoplay"));
			salePrice = (float) json.optDouble("sale_price", 0);
			postPrice = (float) json.optDouble("post_price", 0);
			fakePrice = (float) json.optDouble("fake_price", 0);
			JSONObject item = json.optJSONObject("menu");
			if (item != null) {
				menu = new GetMenuData.Menu();
				menu.from(item);
			}
			return true;
		}

		/**
		 * A wire flag: true, 1 or "1".
		 */
		static boolean isTrue(Object flag) {
			return Boolean.TRUE.equals(flag) || "1".equals(String.valueOf(flag));
		}

		public String getContentId() {
			return contentId;
		}

		public String getContentName() {
			return contentName;
		}

		public ContentType getContentType() {
			return contentType;
		}

		public String getDescription() {
			return description;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getPlayUrl() {
			return playUrl;
		}

		public String getDisplayImage() {
			return displayImage;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getLandscapeUrl() {
			return landscapeUrl;
		}

		public String getPortraitUrl() {
			return portraitUrl;
		}

		public String getSuperscriptUrl() {
			return superscriptUrl;
		}

		public String getUrl6Squares() {
			return url6Squares;
		}

		/**
		 * How to start the content's app ({"package_name", "class_name", "action", "uri",
		 * "extras"}, for PlayUrlParcer.startAPK), or null.
		 */
		public JSONObject getDetailInfos() {
			return detailInfos;
		}

		public boolean getIsAutoPlay() {
			return isAutoPlay;
		}

		public float getSalePrice() {
			return salePrice;
		}

		public float getPostPrice() {
			return postPrice;
		}

		public float getFakePrice() {
			return fakePrice;
		}

		/**
		 * The menu a sub-menu content opens, or null.
		 */
		public GetMenuData.Menu getMenu() {
			return menu;
		}
	}
}
