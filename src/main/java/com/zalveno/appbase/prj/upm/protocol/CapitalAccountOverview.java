/*
 * Requests an account overview: with* setters store phone, user key, token and device id, and the
 * overrides supply the message code, the "/pay" URL and a four-key JSON body. getData returns the
 * CapitalAccountOverviewData instance held here.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.CapitalAccountOverviewData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户账目总览
 * */
public class CapitalAccountOverview extends ProtocolBase {

	/**
	 * Created once with the object, so every getData call returns this same instance.
	 */
	private CapitalAccountOverviewData data = new CapitalAccountOverviewData();
	private String phone = "";
	private String userKey = "";
	private String token = "";
	private String deviceId = "";

	public CapitalAccountOverview(Context context, IUpmProtocolConfig config) {
		super(context, config);

	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1103003";
	}

	@Override
	public IModel getData() {
		return data;
	}

	@Override
	public String prepareHttpRequestUrl() {
		// A null base renders as "null/pay" through String.valueOf.
		return new StringBuilder(String.valueOf(config.getUpmUrlBase())).append("/pay")
				.toString();
	}

	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		// No tvId from the config is added here, unlike BuyGood; a JSONException is printed and
		// the remaining keys are skipped.
		try {
			json.put("phone", phone);
			json.put("userKey", userKey);
			json.put("token", token);
			json.put("deviceId", deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户手机号
	 * */
	public CapitalAccountOverview withPhone(String phone) {
		// Stores the value and returns this; any field never set is sent as "".
		this.phone = phone;
		return this;
	}

	/**
	 * 用户id
	 * */
	public CapitalAccountOverview withUserKey(String userKey) {
		this.userKey = userKey;
		return this;
	}

	/**
	 * 认证标识
	 * */
	public CapitalAccountOverview withToken(String token) {
		this.token = token;
		return this;
	}

	/**
	 * 设备id
	 * */
	public CapitalAccountOverview withDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}
}
