/*
 * Builds a login-state check that posts a single uid to the "/um" path under its own message code.
 * getData returns the CheckLoginStateData held here.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.CheckLoginStateData;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckLoginState extends ProtocolBase {

	private CheckLoginStateData data = new CheckLoginStateData();
	private String uid = "";

	public CheckLoginState(Context context, IUpmProtocolConfig config) {
		super(context, config);
	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1101013";
	}

	@Override
	public IModel getData() {
		return data;
	}

	@Override
	public String prepareHttpRequestUrl() {
		return new StringBuilder(String.valueOf(config.getUpmUrlBase())).append("/um")
				.toString();
	}

	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		try {
			// uid is the only key in the body; it is "" unless withUid was called.
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the uid and returns this for chaining.
	 */
	public CheckLoginState withUid(String uid) {
		this.uid = uid;
		return this;
	}
}
