/*
 * Parses the reply to a close-trade request: once the shared base fields are read, it keeps the
 * trade number for getTradeNo.
 */
package com.zalveno.appbase.prj.boss.pay.model;

import org.json.JSONObject;

public class CloseTradeData extends ModelBase {
	public static final int SUCCESS_CLOSED = 0;
	public static final int FAILURE_CLOSED = 1;
	private String trade_no;

	@Override
	public boolean from(JSONObject json) {
		if (super.from(json)) {
			// A missing trade_no key gives an empty string, not null.
			trade_no = json.optString("trade_no");
			return true;
		}
		return false;
	}

	public String getTradeNo() {
		return trade_no;
	}
}
