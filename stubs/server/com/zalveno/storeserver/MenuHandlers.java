package com.zalveno.storeserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store server's menus and content lists, for logged-in devices: GetMenu (menuid,
 * needcells) answers menulist, the menus under the menu, and its display_cells; GetContentList
 * (menuid, pageno, pagesize, needcells) answers one page of the menu's contents as contentlist,
 * with totalsize, pageno, pagesize and display_cells.
 */
public class MenuHandlers {

	static void register(StoreServer server) {
		server.register("GetMenu", MenuHandlers::getMenu);
		server.register("GetContentList", MenuHandlers::getContentList);
	}

	private static JSONObject getMenu(StoreRequest request) throws StoreServer.Refusal, JSONException {
		request.server.logins.loggedIn(request);
		int menuId = request.number("menuid", 0);
		JSONObject menu = request.server.catalog.menu(menuId);
		if (menuId != 0 && menu == null) {
			throw new StoreServer.Refusal(StoreServer.NOT_FOUND, "no menu " + menuId);
		}
		JSONArray menulist = new JSONArray();
		for (JSONObject under : request.server.catalog.menusUnder(menuId)) {
			menulist.put(request.server.catalog.menuItem(under, request.base(), true));
		}
		return cells(new JSONObject().put("menulist", menulist), menu, request);
	}

	private static JSONObject getContentList(StoreRequest request) throws StoreServer.Refusal, JSONException {
		request.server.logins.loggedIn(request);
		int menuId = request.number("menuid", 0);
		JSONObject menu = request.server.catalog.menu(menuId);
		if (menu == null) {
			throw new StoreServer.Refusal(StoreServer.NOT_FOUND, "no menu " + menuId);
		}
		int pageNo = request.number("pageno", 1);
		int pageSize = request.number("pagesize", 21);
		if (pageNo < 1 || pageSize < 1) {
			throw new StoreServer.Refusal(StoreServer.BAD_REQUEST, "pageno and pagesize start at 1");
		}
		JSONArray ids = menu.optJSONArray("contents");
		int total = ids == null ? 0 : ids.length();
		JSONArray contentlist = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(total, pageNo * pageSize); i++) {
			JSONObject content = request.server.catalog.content(ids.getString(i));
			if (content == null) {
				throw new StoreServer.Refusal(StoreServer.NOT_FOUND, "menu " + menuId + " names no content " + ids.getString(i));
			}
			contentlist.put(request.server.catalog.contentItem(content, request.base()));
		}
		JSONObject body = new JSONObject().put("contentlist", contentlist).put("totalsize", total)
				.put("pageno", pageNo).put("pagesize", pageSize);
		return cells(body, menu, request);
	}

	/** Adds the menu's display_cells when the request asks for them (needcells 1). */
	private static JSONObject cells(JSONObject body, JSONObject menu, StoreRequest request) throws JSONException {
		if ("1".equals(request.body("needcells")) && menu != null && menu.has("display_cells")) {
			body.put("display_cells", menu.get("display_cells"));
		}
		return body;
	}
}
