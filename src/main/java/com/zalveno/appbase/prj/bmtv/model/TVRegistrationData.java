package com.zalveno.appbase.prj.bmtv.model;

import org.json.JSONObject;

/**
 * The reply to TVRegistration: the device's tvid, the user id the server gave it and the key that
 * TVLogin encrypts with. The last registration's values are kept for the rest of the login chain.
 */
public class TVRegistrationData extends ModelBase {
	private static String tvid = "";
	private static String userId = "";
	private static String encryptKey = "";

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		tvid = getBody().optString("tvid");
		userId = getBody().optString("userid");
		encryptKey = getBody().optString("encrypt_key");
		return true;
	}

	public static String getTvid() {
		return tvid;
	}

	public static String getUserId() {
		return userId;
	}

	public static String getEncryptKey() {
		return encryptKey;
	}
}
