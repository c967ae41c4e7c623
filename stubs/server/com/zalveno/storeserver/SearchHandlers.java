package com.zalveno.storeserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store server's search, for logged-in devices: SearchContentList (keyword, pinyin, pageno,
 * pagesize) finds the contents of the catalog (sub-menus aside) whose name holds the keyword, or
 * with pinyin 1 whose pinyin initials hold it (星际快跑: "xjkp"; letters and digits stand for
 * themselves), in any case, and answers one page of them as contentlist, with totalsize, pageno
 * and pagesize.
 */
public class SearchHandlers {

	static void register(StoreServer server) {
		server.register("SearchContentList", SearchHandlers::search);
	}

	private static JSONObject search(StoreRequest request) throws StoreServer.Refusal, JSONException {
		request.server.logins.loggedIn(request);
		String keyword = request.required("keyword").toLowerCase(Locale.ROOT);
		boolean pinyin = request.number("pinyin", 0) == 1;
		int pageNo = request.number("pageno", 1);
		int pageSize = request.number("pagesize", 21);
		if (pageNo < 1 || pageSize < 1) {
			throw new StoreServer.Refusal(StoreServer.BAD_REQUEST, "pageno and pagesize start at 1");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray contents = request.server.catalog.root.getJSONArray("contents");
		for (int i = 0; i < contents.length(); i++) {
			JSONObject content = contents.getJSONObject(i);
			String type = content.optString("contenttype");
			String name = content.optString("contentname").toLowerCase(Locale.ROOT);
			if (!type.isEmpty() && !"13".equals(type) && (pinyin ? initials(name) : name).contains(keyword)) {
				found.add(content);
			}
		}
		JSONArray contentlist = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
			contentlist.put(request.server.catalog.contentItem(found.get(i), request.base()));
		}
		return new JSONObject().put("contentlist", contentlist).put("totalsize", found.size()).put("pageno", pageNo)
				.put("pagesize", pageSize);
	}

	private static String initials(String name) {
		StringBuilder initials = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyins != null && pinyins.length > 0) {
				initials.append(pinyins[0].charAt(0));
			} else if (Character.isLetterOrDigit(c)) {
				initials.append(c);
			}
		}
		return initials.toString();
	}
}
