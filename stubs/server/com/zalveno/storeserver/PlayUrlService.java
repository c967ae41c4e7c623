package com.zalveno.storeserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the player's play-URL service (GET /playerCode2.0/play/api?playerId=&videoId=
 * &classId=, which PlayInfoFreeData asks through ReqUtils.doPlayUrls), which can't be had, for
 * StoreServer. videoId is a content of the catalog; with classId "T" (a series) playerId is its
 * episode, which must be 1 to its vol_total. The reply is the JSON array of arrays that
 * PlayUrlsData reads, [[{high, link}…]]: one link per quality of the content's type ("fees", high
 * its tag), /media/ID[_EPISODE]_TAG.mp4 on this server as GetContentTVPlayUrl gives, or, for a
 * type without fees, the content's play_url (/media/ID.mp4 when it has none). An
 * unknown video or episode gets [].
 */
public class PlayUrlService {

	static void register(StoreServer server) {
		server.page("/playerCode2.0/play/api", exchange -> playUrls(server, exchange));
	}

	private static void playUrls(StoreServer server, HttpExchange exchange) throws IOException {
		Map<String, String> query = Lookups.query(exchange);
		JSONObject content = server.catalog.content(query.getOrDefault("videoId", ""));
		boolean series = "T".equals(query.get("classId"));
		String playerId = query.getOrDefault("playerId", "");
		int episode = series && playerId.matches("[1-9][0-9]{0,5}") ? Integer.parseInt(playerId) : 0;
		JSONArray links = new JSONArray();
		try {
			if (content != null && (episode > 0 || !series) && episode <= content.optInt("vol_total", 0)) {
				String media = "/media/" + content.getString("contentid") + (episode > 0 ? "_" + episode : "");
				JSONArray fees = server.catalog.root.getJSONObject("fees").optJSONArray(content.optString("contenttype"));
				for (int i = 0; fees != null && i < fees.length(); i++) {
					String tag = fees.getJSONObject(i).getString("tag");
					links.put(new JSONObject().put("high", tag).put("link", server.url() + media + "_" + tag + ".mp4"));
				}
				if (fees == null) {
					String url = content.optString("play_url", media + ".mp4");
					links.put(new JSONObject().put("high", "").put("link", url.startsWith("/") ? server.url() + url : url));
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		String reply = (links.length() == 0 ? links : new JSONArray().put(links)).toString();
		StoreServer.reply(exchange, 200, "application/json", reply, StandardCharsets.UTF_8);
	}
}
