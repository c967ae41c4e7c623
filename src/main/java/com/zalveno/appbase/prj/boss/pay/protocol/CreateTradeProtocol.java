/*
 * Builds the createtrade request from an amount and a subject and holds the parsed reply. Call
 * withAmount and withSubject before the parameters are prepared; parseHttpResult in ProtocolBase
 * then fills the single CreateTradeData that getData returns.
 */
package com.zalveno.appbase.prj.boss.pay.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.boss.pay.model.CreateTradeData;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CreateTradeProtocol extends ProtocolBase {
	private float amount = 0;
	private String subject = "";
	private CreateTradeData data = new CreateTradeData();

	public CreateTradeProtocol(Context context) {
		super(context);
		super.withType("createtrade");
	}

	public CreateTradeProtocol withAmount(float amount) {
		this.amount = amount;
		return this;
	}

	public CreateTradeProtocol withSubject(String subject) {
		this.subject = subject;
		return this;
	}

	@Override
	public Map<String, String> prepareHttpParamters() {
		Map<String, String> params = super.prepareHttpParamters();
		// Always two decimals with a dot: 9.5f is sent as "9.50". Locale.US keeps locales that use
		// a comma separator from sending "9,50".
		params.put("amount", String.format(Locale.US, "%.2f", amount));
		params.put("subject", subject);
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
