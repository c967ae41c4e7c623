package com.zalveno.storeserver;

import com.dalnolio.wasutv4ics.utils.ThreeDESCode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the player's sign-in service (POST /cms_jdh/servlet/CheckService, a form), which
 * can't be had, for StoreServer. type=login with an empty userKey registers strTvId: result "3"
 * with a new userKey and a 24-character entryptKey; type=login with that userKey gives result "1"
 * and a new token; type=auth gives result "1" when entryptData is the 3DES of
 * "strTvId$userKey$token" under the entryptKey. Anything else gets result "0". Replies are JSON
 * {result, checkMessage, token, userKey, entryptKey}; devices live in memory. Each answer is
 * printed as "CheckService: TYPE TVID -> result R"; authorized(tvid) tells whether a device's
 * auth was accepted.
 */
public class PlayerCheckService {
	private final Map<String, String[]> devices = new HashMap<String, String[]>(); // tvid -> userKey, key, token
	private final Set<String> authorized = new HashSet<String>();

	void register(StoreServer server) {
		server.page("/cms_jdh/servlet/CheckService", this::serve);
	}

	/** Whether the device tvid has passed auth. */
	public synchronized boolean authorized(String tvid) {
		return authorized.contains(tvid);
	}

	private synchronized void serve(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String tvid = form.getOrDefault("strTvId", "");
		String userKey = form.getOrDefault("userKey", "");
		String[] device = devices.get(tvid);
		String result = "0";
		if ("login".equals(form.get("type")) && userKey.isEmpty() && !tvid.isEmpty()) {
			device = new String[] { UUID.randomUUID().toString(), UUID.randomUUID().toString().substring(0, 24), "" };
			devices.put(tvid, device);
			result = "3";
		} else if ("login".equals(form.get("type")) && device != null && device[0].equals(userKey)) {
			device[2] = UUID.randomUUID().toString();
			result = "1";
		} else if ("auth".equals(form.get("type")) && device != null && !device[2].isEmpty()) {
			try {
				String expected = ThreeDESCode.encryptThreeDESECB(tvid + "$" + device[0] + "$" + device[2], device[1]);
				result = expected.equals(form.get("entryptData")) ? "1" : "0";
				if ("1".equals(result)) {
					authorized.add(tvid);
				}
			} catch (Exception e) {
				result = "0";
			}
		}
		System.out.println("CheckService: " + form.get("type") + " " + tvid + " -> result " + result);
		try {
			JSONObject reply = new JSONObject().put("result", result).put("checkMessage", "0".equals(result) ? "refused" : "OK")
					.put("token", device == null || !"1".equals(result) ? "" : device[2])
					.put("userKey", device == null ? "" : device[0]).put("entryptKey", "3".equals(result) ? device[1] : "");
			StoreServer.reply(exchange, 200, "application/json", reply.toString(), StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
