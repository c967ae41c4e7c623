/*
 * Forwards log messages to Config's logging methods under the fixed tag "AppBase", prefixing each
 * message with the caller's tag and a space. The DEBUG constant gates the level methods and the
 * map dump, but dumpIntent logs without checking it.
 */
package com.zalveno.appbase.utils;

import android.content.Intent;
import android.os.Bundle;

import com.zalveno.qdguanghan.Config;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Log {
	private static final boolean DEBUG = true;
	private static final String TAG = "AppBase";

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Config.logi(TAG, tag + " " + msg);
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			Config.logw(TAG, tag + " " + msg);
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Config.logd(TAG, tag + " " + msg);
		}
	}

	public static void i(String tag, Map<String, String> params) {
		if (DEBUG) {
			// Logs one line per entry as key=value through i, so each entry gets the same tag
			// prefix.
			for (Map.Entry<String, String> item : params.entrySet()) {
				i(tag, item.getKey() + "=" + item.getValue());
			}
		}
	}

	public static void dumpIntent(Intent intent) {
		Bundle b = intent.getExtras();
		if (b != null) {
			Set<String> keys = b.keySet();
			Iterator<String> it = keys.iterator();
			Config.logi(TAG, "Dumping Intent start");
			while (it.hasNext()) {
				String key = it.next();
				Config.logi(TAG, "[" + key + "=" + b.get(key) + "]");
			}
			Config.logi(TAG, "Dumping Intent end");
		}
	}
}
