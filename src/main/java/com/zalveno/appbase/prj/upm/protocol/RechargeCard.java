/*
 * Posts a recharge-card top-up to the "/pay" path under code 1103005. The body carries the user
 * key, phone, card number and password, token, device id and changePs from the chained setters,
 * with tvId taken from the config. Fields left unset go out as empty strings. The card password
 * travels inside the JSON and is encrypted only when ProtocolBase's V value is not "0" and
 * debugging is off.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.RechargeCardData;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeCard extends ProtocolBase {

	private RechargeCardData data = new RechargeCardData();
	private String userkey = "";
	private String phone = "";
	private String cardNo = "";
	private String psw = "";
	private String token = "";
	private String tvId = "";
	private String deviceId = "";
	private String changePs = "";

	public RechargeCard(Context context,IUpmProtocolConfig config) {
		super(context,config);
	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1103005";
	}

	@Override
	public String prepareHttpRequestUrl() {
		return config.getUpmUrlBase() + "/pay";
	}

	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		try {
			json.put("userkey", userkey);
			json.put("phone", phone);
			json.put("cardNo", cardNo);
			json.put("psw", psw);
			json.put("token", token);
			json.put("tvId", config.getUpmTvid());
			json.put("deviceId", deviceId);
			json.put("changePs", changePs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IModel getData() {
		return data;
	}

	public RechargeCard withUserKey(String userkey) {
		this.userkey = userkey;
		return this;
	}

	public RechargeCard withPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public RechargeCard withCardNo(String cardNo) {
		this.cardNo = cardNo;
		return this;
	}

	/**
	 * Stored in psw and sent under the key psw, placed in the body unchanged.
	 */
	public RechargeCard withPassword(String psw) {
		this.psw = psw;
		return this;
	}

	public RechargeCard withToken(String token) {
		this.token = token;
		return this;
	}

	public RechargeCard withDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	public RechargeCard withChangePs(String changePs) {
		this.changePs = changePs;
		return this;
	}

}
