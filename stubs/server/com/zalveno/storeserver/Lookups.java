package com.zalveno.storeserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The look-ups the app makes beside the store protocol, for StoreServer, from the catalog:
 * GET /api.php?query=IP answers {"status":"0","data":[{"location"}]} with the place
 * of that address in "locations" (status "1" for an unknown one); GET /weather/forecast?city=C
 * &startday=S&lenday=N answers {"status":{"code":"0"},"data":{"city":[{"info":{"id","name"},
 * "days":{"day":[…]}}]}} with days S to S+N-1 of that city in "weather" (code "1" for an unknown
 * city). Both answer in UTF-8.
 */
public class Lookups {

	static void register(StoreServer server) {
		server.page("/api.php", exchange -> location(server, exchange));
		server.page("/weather/forecast", exchange -> weather(server, exchange));
	}

	private static void location(StoreServer server, HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String place = server.catalog.root.optJSONObject("locations").optString(query.get("query"), null);
		try {
			JSONObject reply = new JSONObject().put("status", place == null ? "1" : "0")
					.put("data", place == null ? new JSONArray() : new JSONArray().put(new JSONObject().put("location", place)));
			StoreServer.reply(exchange, 200, "application/json", reply.toString(), StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static void weather(StoreServer server, HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String city = query.getOrDefault("city", "");
		JSONObject known = server.catalog.root.optJSONObject("weather").optJSONObject(city);
		try {
			JSONObject data = new JSONObject();
			if (known != null) {
				JSONArray days = new JSONArray();
				int start = Integer.parseInt(query.getOrDefault("startday", "0"));
				int count = Integer.parseInt(query.getOrDefault("lenday", "1"));
				JSONArray all = known.getJSONArray("days");
				for (int i = start; i < Math.min(all.length(), start + count); i++) {
					days.put(all.get(i));
				}
				JSONObject info = new JSONObject().put("id", known.optString("id")).put("name", city);
				data.put("city", new JSONArray().put(new JSONObject().put("info", info).put("days", new JSONObject().put("day", days))));
			}
			JSONObject reply = new JSONObject().put("status", new JSONObject().put("code", known == null ? "1" : "0")).put("data", data);
			StoreServer.reply(exchange, 200, "application/json", reply.toString(), StandardCharsets.UTF_8);
		} catch (JSONException | NumberFormatException e) {
			StoreServer.reply(exchange, 400, "text/plain", String.valueOf(e.getMessage()), StandardCharsets.UTF_8);
		}
	}

	static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}
}
