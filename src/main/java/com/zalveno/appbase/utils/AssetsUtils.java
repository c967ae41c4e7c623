package com.zalveno.appbase.utils;

import android.content.Context;

import com.zalveno.qdguanghan.page.PageFactory;

import org.json.JSONObject;

public class AssetsUtils {

	/**
	 * The asset at path as a JSON object, or null when it is missing or not valid JSON.
	 */
	public static JSONObject loadJSONObject(Context context, String path) {
		return PageFactory.loadLayoutJSONFromAsset(context, path);
	}
}
