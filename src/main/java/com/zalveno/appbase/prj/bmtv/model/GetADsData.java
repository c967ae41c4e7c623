package com.zalveno.appbase.prj.bmtv.model;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reply to GetADs: body.adlist, the ads, each with the show type of the place it is shown
 * ("51" the player's dialogs, "52" the player's footer, a content type code the detail page of
 * such contents).
 */
public class GetADsData extends ModelBase {
	private final ArrayList<Content> adList = new ArrayList<Content>();

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		adList.clear();
		JSONArray array = getBody().optJSONArray("adlist");
		for (int i = 0; array != null && i < array.length(); i++) {
			Content content = new Content();
			if (content.from(array.optJSONObject(i))) {
				adList.add(content);
			}
		}
		return true;
	}

	/**
	 * The first ad of this show type, or null.
	 */
	public Content getContentByShowType(String showType) {
		for (Content content : adList) {
			if (content.showType.equals(showType)) {
				return content;
			}
		}
		return null;
	}

	public static class Content extends Model {
		private String showType = "";
		private String imgUrl = "";

		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json)) {
				return false;
			}
			showType = json.optString("show_type");
			imgUrl = json.optString("img_url");
			return true;
		}

		public String getImgUrl() {
			return imgUrl;
		}
	}
}
