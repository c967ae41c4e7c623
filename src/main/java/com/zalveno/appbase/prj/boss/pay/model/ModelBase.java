/*
 * Shared base for the pay reply models: reads the success code, message and tvid that subclasses
 * build on, and decides whether the reply counts as usable.
 */
package com.zalveno.appbase.prj.boss.pay.model;

import com.zalveno.appbase.prj.Model;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ModelBase extends Model {
	public static final int FAILURE_FATAL = 2;
	private int success;
	private String message;
	private String tvid;

	@Override
	public boolean from(XmlPullParser parser) {
		// XML replies are not supported, so this always returns false.
		return false;
	}

	@Override
	public boolean from(JSONObject json) {
		if (super.from(json)) {
			// -1 marks a missing or unparsable success field, apart from 0, 1 and FAILURE_FATAL.
			success = json.optInt("success", -1);
			message = json.optString("message");
			tvid = json.optString("tvid");
			return true;
		}
		return false;
	}

	public int getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public String getTvid() {
		return tvid;
	}

	// Only a fatal failure counts as an unsuccessful response
	public boolean isSuccess() {
		// Any code but 2 passes, so a missing success field (-1) also counts as success.
		return success != FAILURE_FATAL;
	}
}
