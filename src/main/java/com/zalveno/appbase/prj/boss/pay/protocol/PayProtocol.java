/*
 * Builds the pay request for a trade number set through withTradeNo and holds the parsed PayData
 * that ProtocolBase fills through parseData.
 */
package com.zalveno.appbase.prj.boss.pay.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.boss.pay.model.PayData;

import java.util.Map;

import org.json.JSONObject;

public class PayProtocol extends ProtocolBase {
	private String trade_no = "";
	private PayData data = new PayData();

	public PayProtocol(Context context) {
		super(context);
		super.withType("pay");
	}

	public PayProtocol withTradeNo(String trade_no) {
		this.trade_no = trade_no;
		return this;
	}

	@Override
	public Map<String, String> prepareHttpParamters() {
		Map<String, String> params = super.prepareHttpParamters();
		// Sent as an empty string if no trade number was set.
		params.put("trade_no", trade_no);
		return params;
	}

	@Override
	public void parseData(JSONObject root) {
		data.from(root);
	}

	@Override
	public IModel getData() {
		return data;
	}
}
