/*
 * Builds a password-change request on the "/um" path: with* setters collect identity fields, a
 * verification code, the new password and mac. prepareHttpBodyJSON writes them, plus tvId from the
 * config, into one JSON body. getData returns the ChangePasswordData held by this object.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.ChangePasswordData;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends ProtocolBase {
	/**
	 * Fixed at construction; getData returns this same instance each time.
	 */
	private ChangePasswordData data = new ChangePasswordData();

	private String deviceId = "";
	private String token = "";
	private String userKey = "";
	private String verifyCode = "";
	private String phone = "";
	private String newPasswd = "";
	private String mac = "";

	public ChangePassword(Context context, IUpmProtocolConfig config) {
		super(context, config);
	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1101006";
	}

	@Override
	public IModel getData() {
		return data;
	}

	@Override
	public String prepareHttpRequestUrl() {
		// String.valueOf renders a null base as "null", so the URL becomes "null/um".
		return new StringBuilder(String.valueOf(config.getUpmUrlBase())).append("/um")
				.toString();
	}

	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		// A JSONException is printed and not rethrown, leaving only the keys put before it.
		try {
			json.put("deviceId", deviceId);
			json.put("userKey", userKey);
			json.put("token", token);
			json.put("verifyCode", verifyCode);
			json.put("phone", phone);
			// tvId is not set through this class but read from the config each time the body is
			// built.
			json.put("tvId", config.getUpmTvid());
			json.put("newPasswd", newPasswd);
			json.put("mac", mac);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setters can be chained in any order; each only replaces its stored string and returns this.
	 */
	public ChangePassword withDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	public ChangePassword withUserKey(String userKey) {
		this.userKey = userKey;
		return this;
	}

	public ChangePassword withToken(String token) {
		this.token = token;
		return this;
	}

	public ChangePassword withVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
		return this;
	}

	public ChangePassword withPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public ChangePassword withNewPasswd(String newPasswd) {
		this.newPasswd = newPasswd;
		return this;
	}

	public ChangePassword withMac(String mac) {
		this.mac = mac;
		return this;
	}

}
