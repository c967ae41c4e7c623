package com.zalveno.appbase.prj.bmtv.model;

import org.json.JSONObject;

/**
 * The reply to TVGetToken. Its user token is kept for every later request's header.
 */
public class TVGetTokenData extends ModelBase {
	private static String userToken = "";

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		userToken = getBody().optString("user_token");
		return true;
	}

	/**
	 * The token of the last TVGetToken; "" before one succeeded.
	 */
	public static String getUserToken() {
		return userToken;
	}
}
