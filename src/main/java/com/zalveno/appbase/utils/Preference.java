/*
 * Stores and reads strings in a private SharedPreferences file, storing each key as prefix + "_" +
 * key. With the default empty prefix, key "a" is stored as "_a". load returns "" for keys that are
 * absent.
 */
package com.zalveno.appbase.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
	private String prefix;
	private SharedPreferences prefs;

	public Preference(Context context, String name) {
		this(context, name, "");
	}

	public Preference(Context context, String name, String prefix) {
		this.prefix = prefix == null ? "" : prefix;
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@SuppressLint("NewApi")
	public void save(String key, String value) {
		prefs.edit().putString(prefix + "_" + key, value).commit();
	}

	public String load(String key) {
		return prefs.getString(prefix + "_" + key, "");
	}
}
