package com.zalveno.tools.xmpp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads a play description (a content's detail infos, the JSON of a play URL reply, or a play URL)
 * and starts the installed app that it names. The description is a JSON object:
 * {"package_name": "…", "class_name": "…", "action": "…", "uri": "…", "extras": {"key": "value"}},
 * where only package_name is needed; without class_name or action the package's launcher
 * activity starts. Anything else, or an app that is not installed, is left to the caller, which
 * then plays the URL itself or opens the detail page.
 */
public class PlayUrlParcer {

	private static final String TAG = "PlayUrlParcer";

	/** Returns true when an app was started for the description. */
	public static boolean startAPK(Context context, String description) {
		JSONObject json;
		try {
			json = new JSONObject(description);
		} catch (Exception e) {
			return false;
		}
		String packageName = json.optString("package_name");
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		Intent intent;
		String className = json.optString("class_name");
		String action = json.optString("action");
		if (!TextUtils.isEmpty(className) || !TextUtils.isEmpty(action)) {
			intent = new Intent(TextUtils.isEmpty(action) ? Intent.ACTION_MAIN : action);
			if (TextUtils.isEmpty(className)) {
				intent.setPackage(packageName);
			} else {
				intent.setComponent(new ComponentName(packageName, className));
			}
		} else {
			intent = pm.getLaunchIntentForPackage(packageName);
			if (intent == null) {
				return false;
			}
		}
		String uri = json.optString("uri");
		if (!TextUtils.isEmpty(uri)) {
			intent.setData(Uri.parse(uri));
		}
		JSONObject extras = json.optJSONObject("extras");
		if (extras != null) {
			for (Iterator<String> keys = extras.keys(); keys.hasNext();) {
				String key = keys.next();
				intent.putExtra(key, extras.optString(key));
			}
		}
		if (intent.resolveActivity(pm) == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log.w(TAG, "cannot start " + packageName, e);
			return false;
		}
	}
}
