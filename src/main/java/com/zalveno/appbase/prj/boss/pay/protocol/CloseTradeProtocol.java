/*
 * Builds the close_trade request for one trade and holds its parsed reply. Set the trade number
 * with withTradeNo before the request is built; ProtocolBase.parseHttpResult calls parseData to
 * fill data, and getData then returns that same object.
 */
package com.zalveno.appbase.prj.boss.pay.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.boss.pay.model.CloseTradeData;

import java.util.Map;

import org.json.JSONObject;

public class CloseTradeProtocol extends ProtocolBase {
	/**
	 * Defaults to empty, so the trade_no parameter is always sent, even if withTradeNo was never
	 * called.
	 */
	private String trade_no = "";
	private CloseTradeData data = new CloseTradeData();

	public CloseTradeProtocol(Context context) {
		super(context);
		super.withType("close_trade");
	}

	public CloseTradeProtocol withTradeNo(String trade_no) {
		this.trade_no = trade_no;
		return this;
	}

	@Override
	public Map<String, String> prepareHttpParamters() {
		Map<String, String> params = super.prepareHttpParamters();
		// Adds to the base type, tvid and userkey parameters.
		params.put("trade_no", trade_no);
		return params;
	}

	@Override
	public IModel getData() {
		return data;
	}

	@Override
	protected void parseData(JSONObject root) {
		data.from(root);
	}
}
