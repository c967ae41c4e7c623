package com.zalveno.storeserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store server's keys about apps, from the catalog: for logged-in devices, GetAppDetail
 * (contentid of an app) answers content, GetAppDownloadUrl (contentid) answers download_url, the
 * app's APK that Files serves, and its md5, and BatchCheckUpdate (package_list, the JSON text
 * [{"package_name", "version"}…]) answers contentlist, the apps of the catalog with a newer
 * version than the one sent. CheckUpdate, the app's own update check, needs no login: the
 * header's plat names a package of "upgrades" ({PACKAGE: {version, info, mandatory}}) and its
 * client-version the installed version; body.uploadinfo is the device's JSON. It answers
 * clientinfo {needupdate: 0, or 1 (2 when mandatory) for a newer version, updateversion,
 * updateinfo, updateurl, md5}.
 */
public class AppHandlers {

	static void register(StoreServer server) {
		server.register("GetAppDetail", AppHandlers::appDetail);
		server.register("GetAppDownloadUrl", AppHandlers::downloadUrl);
		server.register("BatchCheckUpdate", AppHandlers::batchCheckUpdate);
		server.register("CheckUpdate", AppHandlers::checkUpdate);
	}

	private static JSONObject app(StoreRequest request) throws StoreServer.Refusal {
		JSONObject content = ContentHandlers.content(request, "contentid");
		if (!"7".equals(content.optString("contenttype"))) {
			throw new StoreServer.Refusal(StoreServer.NOT_FOUND, "content " + content.optString("contentid") + " is no app");
		}
		return content;
	}

	private static JSONObject appDetail(StoreRequest request) throws StoreServer.Refusal, JSONException {
		return new JSONObject().put("content", request.server.catalog.contentItem(app(request), request.base()));
	}

	private static JSONObject downloadUrl(StoreRequest request) throws StoreServer.Refusal, JSONException {
		JSONObject app = app(request);
		String packageName = app.getString("package_name");
		String version = app.getString("version");
		return new JSONObject().put("download_url", request.base() + Files.apkPath(packageName, version))
				.put("md5", Files.apkMd5(request.server.catalog, packageName, version));
	}

	private static JSONObject batchCheckUpdate(StoreRequest request) throws StoreServer.Refusal, JSONException {
		request.server.logins.loggedIn(request);
		JSONArray installed;
		try {
			installed = new JSONArray(request.required("package_list"));
		} catch (JSONException e) {
			throw new StoreServer.Refusal(StoreServer.BAD_REQUEST, "package_list is no JSON array");
		}
		JSONArray contents = request.server.catalog.root.getJSONArray("contents");
		JSONArray newer = new JSONArray();
		for (int i = 0; i < installed.length(); i++) {
			JSONObject app = installed.optJSONObject(i);
			for (int j = 0; app != null && j < contents.length(); j++) {
				JSONObject content = contents.getJSONObject(j);
				if (content.optString("package_name").equals(app.optString("package_name"))
						&& isNewer(content.optString("version"), app.optString("version"))) {
					newer.put(request.server.catalog.contentItem(content, request.base()));
				}
			}
		}
		return new JSONObject().put("contentlist", newer);
	}

	private static JSONObject checkUpdate(StoreRequest request) throws StoreServer.Refusal, JSONException {
		try {
			new JSONObject(request.required("uploadinfo"));
		} catch (JSONException e) {
			throw new StoreServer.Refusal(StoreServer.BAD_REQUEST, "uploadinfo is no JSON object");
		}
		JSONObject upgrades = request.server.catalog.root.getJSONObject("upgrades");
		for (String packageName : upgrades.keySet()) {
			if (request.header("plat").contains(packageName)) {
				JSONObject upgrade = upgrades.getJSONObject(packageName);
				String version = upgrade.getString("version");
				int need = isNewer(version, request.header("client-version")) ? (upgrade.optBoolean("mandatory") ? 2 : 1) : 0;
				JSONObject info = new JSONObject().put("needupdate", need).put("updateversion", version)
						.put("updateinfo", upgrade.optString("info")).put("updateurl", request.base() + Files.apkPath(packageName, version))
						.put("md5", Files.apkMd5(request.server.catalog, packageName, version));
				return new JSONObject().put("clientinfo", info);
			}
		}
		throw new StoreServer.Refusal(StoreServer.NOT_FOUND, "no app of plat " + request.header("plat"));
	}

	/** Whether a dotted version is newer than another, part by part as numbers. */
	static boolean isNewer(String version, String than) {
		String[] a = version.split("\\.");
		String[] b = than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}
}
