package com.zalveno.appbase.prj.bmtv.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reply to GetContentDetail: body.contentlist, the contents asked for with their details
 * (desc, director, actors, fees [{tag, tag_name, price}], vol_total…), and body.recommend_list;
 * screens read the details from getJSON().
 */
public class GetContentDetailData extends ModelBase {
	private final ArrayList<GetContentListData.Content> contentList = new ArrayList<GetContentListData.Content>();

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		contentList.clear();
		JSONArray array = getBody().optJSONArray("contentlist");
		for (int i = 0; array != null && i < array.length(); i++) {
			Content content = new Content();
			if (content.from(array.optJSONObject(i))) {
				contentList.add(content);
			}
		}
		return true;
	}

	/**
	 * The contents of the reply, each a GetContentDetailData.Content.
	 */
	public ArrayList<GetContentListData.Content> getContentList() {
		return contentList;
	}

	/**
	 * One content of a detail reply.
	 */
	public static class Content extends GetContentListData.Content {
	}
}
