package com.zalveno.storeserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store server's keys about contents, for logged-in devices, from the catalog:
 * GetContentDetail (c_ids, comma-separated) answers contentlist, those contents with the fees of
 * their type ("fees" of the catalog), and recommend_list, up to six other contents of the first
 * one's type; GetContentTVPlayUrl (contentid, tag, episodeid) answers tv_play_url {"url", the
 * content's play_url for episode 0 or /media/ID[_EPISODE][_TAG].mp4, with the keys of its
 * detail_infos}, refusing an episode past vol_total or a tag outside its fees; GetADs answers
 * adlist, the catalog's "ads"; GetSaleDetail (contentid of a shop content) answers content;
 * GetAboutHtml answers about_url; GetAreaList (areaid, 0 for the top) answers arealist, the
 * areas inside it; GetHotWords answers hotwords_list and recommend_list, the contents of
 * "recommend".
 */
public class ContentHandlers {

	static void register(StoreServer server) {
		server.register("GetContentDetail", ContentHandlers::contentDetail);
		server.register("GetContentTVPlayUrl", ContentHandlers::playUrl);
		server.register("GetADs", ContentHandlers::ads);
		server.register("GetSaleDetail", ContentHandlers::saleDetail);
		server.register("GetAboutHtml", ContentHandlers::aboutHtml);
		server.register("GetAreaList", ContentHandlers::areaList);
		server.register("GetHotWords", ContentHandlers::hotWords);
	}

	/** The content a request names in key, after checking the device is logged in. */
	static JSONObject content(StoreRequest request, String key) throws StoreServer.Refusal {
		request.server.logins.loggedIn(request);
		String id = request.required(key);
		JSONObject content = request.server.catalog.content(id);
		if (content == null) {
			throw new StoreServer.Refusal(StoreServer.NOT_FOUND, "no content " + id);
		}
		return content;
	}

	private static JSONObject contentDetail(StoreRequest request) throws StoreServer.Refusal, JSONException {
		request.server.logins.loggedIn(request);
		Catalog catalog = request.server.catalog;
		JSONArray contentlist = new JSONArray();
		String firstType = null;
		List<String> ids = new ArrayList<String>();
		for (String id : request.required("c_ids").split(",")) {
			ids.add(id.trim());
			JSONObject content = catalog.content(id.trim());
			if (content == null) {
				throw new StoreServer.Refusal(StoreServer.NOT_FOUND, "no content " + id);
			}
			JSONObject item = catalog.contentItem(content, request.base());
			JSONArray fees = catalog.root.optJSONObject("fees").optJSONArray(content.optString("contenttype"));
			if (fees != null) {
				item.put("fees", fees);
			}
			contentlist.put(item);
			firstType = firstType == null ? content.optString("contenttype") : firstType;
		}
		JSONArray recommend = new JSONArray();
		JSONArray all = catalog.root.getJSONArray("contents");
		for (int i = 0; i < all.length() && recommend.length() < 6; i++) {
			JSONObject other = all.getJSONObject(i);
			if (firstType.equals(other.optString("contenttype")) && !ids.contains(other.optString("contentid"))) {
				recommend.put(catalog.contentItem(other, request.base()));
			}
		}
		return new JSONObject().put("contentlist", contentlist).put("recommend_list", recommend);
	}

	private static JSONObject playUrl(StoreRequest request) throws StoreServer.Refusal, JSONException {
		JSONObject content = content(request, "contentid");
		int episode = request.number("episodeid", 0);
		if (episode < 0 || episode > content.optInt("vol_total", 0)) {
			throw new StoreServer.Refusal(StoreServer.NOT_FOUND, "no episode " + episode);
		}
		String tag = request.body("tag");
		JSONArray fees = request.server.catalog.root.optJSONObject("fees").optJSONArray(content.optString("contenttype"));
		boolean known = tag.isEmpty();
		for (int i = 0; fees != null && i < fees.length(); i++) {
			known |= tag.equals(fees.getJSONObject(i).optString("tag"));
		}
		if (!known) {
			throw new StoreServer.Refusal(StoreServer.NOT_FOUND, "no quality " + tag);
		}
		String url = content.optString("play_url");
		if (url.isEmpty() || episode > 0 || !tag.isEmpty()) {
			url = "/media/" + content.optString("contentid") + (episode > 0 ? "_" + episode : "") + (tag.isEmpty() ? "" : "_" + tag) + ".mp4";
		}
		JSONObject play = new JSONObject();
		JSONObject infos = content.optJSONObject("detail_infos");
		for (Iterator<String> keys = infos == null ? null : infos.keys(); keys != null && keys.hasNext();) {
			String key = keys.next();
			play.put(key, infos.get(key));
		}
		play.put("url", url.startsWith("/") ? request.base() + url : url);
		return new JSONObject().put("tv_play_url", play);
	}

	private static JSONObject ads(StoreRequest request) throws StoreServer.Refusal, JSONException {
		request.server.logins.loggedIn(request);
		JSONObject body = new JSONObject().put("adlist", request.server.catalog.root.getJSONArray("ads"));
		return Catalog.located(body, request.base());
	}

	private static JSONObject saleDetail(StoreRequest request) throws StoreServer.Refusal, JSONException {
		JSONObject content = content(request, "contentid");
		if (!content.has("sales_no")) {
			throw new StoreServer.Refusal(StoreServer.NOT_FOUND, "content " + content.optString("contentid") + " is on no sale");
		}
		return new JSONObject().put("content", request.server.catalog.contentItem(content, request.base()));
	}

	private static JSONObject aboutHtml(StoreRequest request) throws StoreServer.Refusal, JSONException {
		request.server.logins.loggedIn(request);
		return Catalog.located(new JSONObject().put("about_url", request.server.catalog.root.getString("about_url")), request.base());
	}

	private static JSONObject areaList(StoreRequest request) throws StoreServer.Refusal, JSONException {
		request.server.logins.loggedIn(request);
		int areaId = request.number("areaid", 0);
		JSONArray areas = request.server.catalog.root.getJSONArray("areas");
		JSONArray inside = new JSONArray();
		boolean known = areaId == 0;
		for (int i = 0; i < areas.length(); i++) {
			JSONObject area = areas.getJSONObject(i);
			known |= area.getInt("areaid") == areaId;
			if (area.getInt("parentid") == areaId) {
				inside.put(area);
			}
		}
		if (!known) {
			throw new StoreServer.Refusal(StoreServer.NOT_FOUND, "no area " + areaId);
		}
		return new JSONObject().put("arealist", inside);
	}

	private static JSONObject hotWords(StoreRequest request) throws StoreServer.Refusal, JSONException {
		request.server.logins.loggedIn(request);
		Catalog catalog = request.server.catalog;
		JSONArray recommend = new JSONArray();
		JSONArray ids = catalog.root.getJSONArray("recommend");
		for (int i = 0; i < ids.length(); i++) {
			recommend.put(catalog.contentItem(catalog.content(ids.getString(i)), request.base()));
		}
		JSONObject body = Catalog.located(new JSONObject().put("hotwords_list", catalog.root.getJSONArray("hotwords")), request.base());
		return body.put("recommend_list", recommend);
	}
}
