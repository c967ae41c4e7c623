/*
 * Builds the querypayresult request for one trade number and holds the parsed QueryPayResultData,
 * filled by parseData when ProtocolBase parses the reply.
 */
package com.zalveno.appbase.prj.boss.pay.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.boss.pay.model.QueryPayResultData;

import java.util.Map;

import org.json.JSONObject;

public class QueryPayResultProtocol extends ProtocolBase {
	private String trade_no = "";
	private QueryPayResultData data = new QueryPayResultData();

	public QueryPayResultProtocol(Context context) {
		super(context);
		super.withType("querypayresult");
	}

	public QueryPayResultProtocol withTradeNo(String trade_no) {
		this.trade_no = trade_no;
		return this;
	}

	@Override
	public Map<String, String> prepareHttpParamters() {
		Map<String, String> params = super.prepareHttpParamters();
		// Sent as an empty string if withTradeNo was never called.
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
