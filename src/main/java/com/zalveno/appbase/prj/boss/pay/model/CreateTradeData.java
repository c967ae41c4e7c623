/*
 * Parses the reply to a create-trade request: after the shared base fields, it keeps the new trade
 * number for getTradeNo.
 */
package com.zalveno.appbase.prj.boss.pay.model;

import org.json.JSONObject;

public class CreateTradeData extends ModelBase {
	public static final int SUCCESS_CREATED = 0;
	public static final int FAILURE_NOT_CREATED = 1;
	private String trade_no;

	@Override
	public boolean from(JSONObject json) {
		if (super.from(json)) {
			// A missing trade_no key gives an empty string.
			trade_no = json.optString("trade_no");
			return true;
		}
		return false;
	}

	public String getTradeNo() {
		return trade_no;
	}
}
