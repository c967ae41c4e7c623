/*
 * Parses a VIP-status reply: it reads VIP membership and the card number after the shared result
 * fields, and counts either known result code as a valid answer.
 */
package com.zalveno.appbase.prj.boss.user.model;

import org.json.JSONObject;

public class BossVIPData extends ModelBase {
	public static final int VIP_YES = 2;
	public static final int VIP_NO = 1;
	private boolean isVIP;
	private String cardNo;
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAIL = 2;

	@Override
	public boolean from(JSONObject json) {
		if (super.from(json)) {
			// Only isVip 2 gives true; a missing key falls back to VIP_NO, and any value other
			// than 2 gives false.
			isVIP = (json.optInt("isVip", VIP_NO) == VIP_YES);
			cardNo = json.optString("cardNo");
			return true;
		}
		return false;
	}

	public String getCardNo() {
		return cardNo;
	}

	public boolean isVIP() {
		return isVIP;
	}

	// Both known result codes mean the server answered properly
	@Override
	public boolean isSucceed() {
		return (RESULT_SUCCESS == getResult())
				|| (RESULT_FAIL == getResult());
	}
}
