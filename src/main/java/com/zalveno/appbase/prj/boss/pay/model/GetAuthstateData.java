/*
 * Parses the reply to an authorization-state query, keeping the auth_state text, and decides
 * authorization from the shared success code.
 */
package com.zalveno.appbase.prj.boss.pay.model;

import org.json.JSONObject;

public class GetAuthstateData extends ModelBase {
	public static final int SUCCESS_AUTHORIZED = 0;
	public static final int FAILURE_NOT_AUTHORIZED = 1;
	private String authState;

	@Override
	public boolean from(JSONObject json) {
		if (super.from(json)) {
			authState = json.optString("auth_state");
			return true;
		}
		return false;
	}

	public String getAuthState() {
		return authState;
	}

	/**
	 * Only a success of 0 counts as authorized; 1, 2 or the -1 default all give false.
	 */
	public boolean isAuthorized() {
		return getSuccess() == SUCCESS_AUTHORIZED;
	}
}
