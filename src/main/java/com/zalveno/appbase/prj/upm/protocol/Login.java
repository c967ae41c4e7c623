/*
 * Device login posted to the "/um" path under code 1101002, carrying deviceId, mac and the
 * configured ids. Its V header is fixed at "0", so the body goes out as plain JSON even before any
 * key exists. On success it stores the encryption version and public key that ProtocolBase shares
 * with later requests.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.LoginData;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends ProtocolBase {

	private LoginData data = new LoginData();
	private String deviceId = "";
	private String mac = "";

	public Login(Context context,IUpmProtocolConfig config) {
		super(context,config);
	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1101002";
	}

	@Override
	public String prepareHttpRequestUrl() {
		return config.getUpmUrlBase() + "/um";
	}

	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		try {
			json.put("deviceId", deviceId);
			json.put("tvId", config.getUpmTvid());
			json.put("mac", mac);
			json.put("siteId", config.getUpmSiteId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected String getVHeader() {
		return "0";
	}
	
	@Override
	public IModel getData() {
		return data;
	}

	public Login withDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	public Login withMac(String mac) {
		this.mac = mac;
		return this;
	}

	@Override
	public void parseHttpResult(String res) {
		super.parseHttpResult(res);
		// Checked only after the base parse, because succeed() and data are read here; a failed
		// login leaves the previously stored key and version in place.
		if (succeed()) {
			setEncryptV(getContext(), data.getEncryptV());
			setPublicKey(getContext(), data.getPublicKey());
		}
	}

}
