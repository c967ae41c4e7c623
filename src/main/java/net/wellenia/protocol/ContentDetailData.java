/*
 * Builds the GetContentDetail request for a set of content ids. Through the base parser, it pulls
 * the contentlist and recommend_list arrays out of the reply body, and getContent picks one
 * content object by position.
 */
package net.wellenia.protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentDetailData extends BaseHttpData {

	private JSONArray contentArray;
	private JSONArray recommendArray;

	public static ContentDetailData parser(String jsonStr) {
		return new ContentDetailData(jsonStr);
	}

	public static String request(String cIds) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("<request key=\"GetContentDetail\">");
		sb.append(getHeaderString());
		sb.append("<body>");
		sb.append("<c_ids>").append(cIds).append("</c_ids>");
		sb.append("</body>");
		sb.append("</request>");
		
		return sb.toString();
	}

	public ContentDetailData(String jsonStr) {
		super.parseData(jsonStr);
		if (bodyJsonObject == null) {
			return;
		}
		// contentlist is read first, so if it is missing neither array is set; if only
		// recommend_list is missing, contentArray is still kept.
		try {
			contentArray = bodyJsonObject.getJSONArray("contentlist");
			recommendArray = bodyJsonObject.getJSONArray("recommend_list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONArray getContentArray() {
		return contentArray;
	}

	public JSONArray getRecommendArray() {
		return recommendArray;
	}

	/**
	 * Returns null when there is no array or the index is at or past its length; a negative index
	 * passes the check, but the throw from getJSONObject is caught, so it also yields null.
	 */
	public JSONObject getContent(int index) {
		JSONObject res = null;
		
		if (contentArray != null && index < contentArray.length()) {
			try {
				res = contentArray.getJSONObject(index);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}
}
