/*
 * Shared base for the user reply models: reads the result code and checkMessage, and leaves each
 * subclass to decide through isSucceed which result codes count.
 */
package com.zalveno.appbase.prj.boss.user.model;

import com.zalveno.appbase.prj.Model;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class ModelBase extends Model {
	private int result;
	private String checkMessage;

	@Override
	public boolean from(XmlPullParser parser) {
		// XML replies are not supported, so this always returns false.
		return false;
	}

	@Override
	public boolean from(JSONObject json) {
		if (super.from(json)) {
			// Integer.MIN_VALUE marks a missing result, so it matches neither BossVIPData code, 1
			// or 2.
			result = json.optInt("result", Integer.MIN_VALUE);
			checkMessage = json.optString("checkMessage");
			return true;
		}
		return false;
	}

	public int getResult() {
		return result;
	}

	public String getCheckMessage() {
		return checkMessage;
	}

	public abstract boolean isSucceed();
}
