package com.zalveno.appbase.prj.boss.pay.model;

import org.json.JSONObject;

/**
 * Parses the reply to a payment-result query, keeping the trade number and the fund amount after
 * the shared base fields.
 */
public class QueryPayResultData extends ModelBase {
	public static final int SUCCESS_PAYMENT_FULFILLED = 0;
	public static final int FAILURE_PAYMENT_PENDING = 1;

	private String fund_money;
	private String trade_no;

	@Override
	public boolean from(JSONObject json) {
		if (super.from(json)) {
			trade_no = json.optString("trade_no");
			// The amount is kept as the raw string from the reply, with no numeric parsing.
			fund_money = json.optString("fund_money");
			return true;
		}

		return false;
	}

	public String getTradeNo() {
		return trade_no;
	}

	public String getFundMoney() {
		return fund_money;
	}
}
