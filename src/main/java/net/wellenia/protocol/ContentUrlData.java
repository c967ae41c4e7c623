/*
 * Builds the GetContentTVPlayUrl request from a content id, HD flag, tag and episode id, sending
 * isp_menu_code empty. The reply is parsed only by the base class, so callers read it through
 * getBodyJsonData and getCode.
 */
package net.wellenia.protocol;

public class ContentUrlData extends BaseHttpData {

	public static ContentUrlData parser(String jsonStr) {
		return new ContentUrlData(jsonStr);
	}

	public static String request(String contentId,
								 String ishd,
								 String tag,
								 String episodeId) {

		StringBuilder sb = new StringBuilder();

		sb.append("<request key=\"GetContentTVPlayUrl\">");
		sb.append(getHeaderString());
		sb.append("<body>");
		sb.append("<contentid>").append(contentId).append("</contentid>");
		sb.append("<is_HD>").append(ishd).append("</is_HD>");
		sb.append("<tag>").append(tag).append("</tag>");
		sb.append("<episodeid>").append(episodeId).append("</episodeid>");
		sb.append("<isp_menu_code></isp_menu_code>");
		sb.append("</body>");
		sb.append("</request>");

		return sb.toString();
	}

	public ContentUrlData(String jsonStr) {
		super.parseData(jsonStr);
	}
}
