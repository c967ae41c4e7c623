/*
 * Parses the reply to a pay request: after the shared base fields, it keeps the trade number,
 * mobile and payment type as strings.
 */
package com.zalveno.appbase.prj.boss.pay.model;

import org.json.JSONObject;

public class PayData extends ModelBase {
	public static final int SUCCESS_PAYMENT_CREATED = 0;
	public static final int FAILURE_PAYMENT_PENDING = 1;

	private String trade_no;
	private String mobile;
	private String pay_type;

	@Override
	public boolean from(JSONObject json) {
		if (super.from(json)) {
			// Each optString call gives an empty string when its key is absent.
			trade_no = json.optString("trade_no");
			mobile = json.optString("mobile");
			pay_type = json.optString("pay_type");
			return true;
		}

		return false;
	}

	public String getTradeNo() {
		return trade_no;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPayType() {
		return pay_type;
	}
}
