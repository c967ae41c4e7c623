/*
 * Queries a user's marketing plan on the "/p" path: with* setters collect device id, user key,
 * token and phone, and the body adds tvId from the config. getData returns the
 * CheckUserMarketingPlanData held by this object.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.CheckUserMarketingPlanData;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserMarketingPlan extends ProtocolBase {

	private CheckUserMarketingPlanData data = new CheckUserMarketingPlanData();
	private String userKey = "";
	private String phone = "";
	private String deviceId = "";
	private String token = "";

	public CheckUserMarketingPlan(Context context, IUpmProtocolConfig config) {
		super(context, config);
	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1104015";
	}

	@Override
	public IModel getData() {
		return data;
	}

	@Override
	public String prepareHttpRequestUrl() {
		return new StringBuilder(String.valueOf(config.getUpmUrlBase())).append("/p")
				.toString();
	}

	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		// A JSONException stops the remaining puts; tvId is put last, so any earlier failure drops
		// it.
		try {
			json.put("deviceId", deviceId);
			json.put("userKey", userKey);
			json.put("token", token);
			json.put("phone", phone);
			json.put("tvId", config.getUpmTvid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each setter returns this; fields never set are sent as "".
	 */
	public CheckUserMarketingPlan withDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	public CheckUserMarketingPlan withUserKey(String userKey) {
		this.userKey = userKey;
		return this;
	}

	public CheckUserMarketingPlan withToken(String token) {
		this.token = token;
		return this;
	}

	public CheckUserMarketingPlan withPhone(String phone) {
		this.phone = phone;
		return this;
	}

}
