package com.zalveno.storeserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store server's data, read from catalog.json:
 * - "menus": the menu tree, each {menuid, parentid (0 for a root menu), menutitle, order_no,
 *   act_type, struct_type, version, icon_url…, "content": the contentid a click opens,
 *   "contents": [contentid…] its content list, "display_cells": its page's cell layout};
 * - "contents": every content, {contentid, contentname, contenttype (code), desc, images,
 *   play_url, link_url, package_name, version…, "menu": the menuid a sub-menu content opens};
 * - "locations" (client address → place) and "weather" (city → days) for Lookups.
 * A string value that starts with "/" is a path on this server: replies put the server's
 * address before it.
 */
public class Catalog {
	public final JSONObject root;
	private final Map<Integer, JSONObject> menus = new LinkedHashMap<Integer, JSONObject>();
	private final Map<String, JSONObject> contents = new LinkedHashMap<String, JSONObject>();

	Catalog(File file) throws IOException {
		try {
			root = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			JSONArray array = root.getJSONArray("menus");
			for (int i = 0; i < array.length(); i++) {
				menus.put(array.getJSONObject(i).getInt("menuid"), array.getJSONObject(i));
			}
			array = root.getJSONArray("contents");
			for (int i = 0; i < array.length(); i++) {
				contents.put(array.getJSONObject(i).getString("contentid"), array.getJSONObject(i));
			}
		} catch (JSONException e) {
			throw new IOException(file + ": " + e.getMessage(), e);
		}
	}

	/** The menu with this id, or null. */
	public JSONObject menu(int menuId) {
		return menus.get(menuId);
	}

	/** The content with this id, or null. */
	public JSONObject content(String contentId) {
		return contents.get(contentId);
	}

	/** Every menu under menuId (0: the whole tree), in the catalog's order. */
	public List<JSONObject> menusUnder(int menuId) {
		List<JSONObject> under = new ArrayList<JSONObject>();
		for (JSONObject menu : menus.values()) {
			for (JSONObject up = menu; up != null; up = menus.get(up.optInt("parentid"))) {
				if (up.optInt("parentid") == menuId) {
					under.add(menu);
					break;
				}
			}
		}
		return under;
	}

	/** A menu as replies carry it, with its content when asked for. */
	public JSONObject menuItem(JSONObject menu, String base, boolean withContent) throws JSONException {
		JSONObject item = located(menu, base);
		item.remove("contents");
		item.remove("display_cells");
		item.remove("content");
		JSONObject content = withContent ? content(menu.optString("content")) : null;
		if (content != null) {
			item.put("content", contentItem(content, base));
		}
		return item;
	}

	/** A content as replies carry it; a sub-menu content carries its menu (without content). */
	public JSONObject contentItem(JSONObject content, String base) throws JSONException {
		JSONObject item = located(content, base);
		JSONObject menu = content.has("menu") ? menu(content.optInt("menu")) : null;
		if (menu != null) {
			item.put("menu", menuItem(menu, base, false));
		}
		return item;
	}

	/** A copy of object whose paths are put under base. */
	static JSONObject located(JSONObject object, String base) throws JSONException {
		JSONObject copy = new JSONObject();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			copy.put(key, located(object.get(key), base));
		}
		return copy;
	}

	private static Object located(Object value, String base) throws JSONException {
		if (value instanceof String && ((String) value).startsWith("/")) {
			return base + value;
		} else if (value instanceof JSONObject) {
			return located((JSONObject) value, base);
		} else if (value instanceof JSONArray) {
			JSONArray copy = new JSONArray();
			for (int i = 0; i < ((JSONArray) value).length(); i++) {
				copy.put(located(((JSONArray) value).get(i), base));
			}
			return copy;
		}
		return value;
	}
}
