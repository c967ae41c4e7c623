/*
 * Logs a user in by phone and password on the "/um" path under code 1102005. It also sends
 * deviceId, mac, userKey and the configured tvId. Unlike Login, it keeps the shared V value, so
 * the password is encrypted unless V is "0" or debugging is on.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.UserLoginData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogin extends ProtocolBase {

	private UserLoginData data = new UserLoginData();
	private String deviceId = "";
	private String phone = "";
	private String mac = "";
	private String password = "";
	private String userKey = "";

	public UserLogin(Context context,IUpmProtocolConfig config) {
		super(context,config);
	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1102005";
	}

	@Override
	public String prepareHttpRequestUrl() {
		return config.getUpmUrlBase() + "/um";
	}

	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		try {
			json.put("phone", phone);
			// The password set through withPassword is sent under the key passwd, not password.
			json.put("passwd", password);
			json.put("deviceId", deviceId);	
			json.put("tvId", config.getUpmTvid());
			json.put("mac", mac);
			json.put("userKey", userKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IModel getData() {
		return data;
	}

	public UserLogin withDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	public UserLogin withPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public UserLogin withMac(String mac) {
		this.mac = mac;
		return this;
	}

	public UserLogin withPassword(String password){
		this.password = password;
		return this;
	}

	public UserLogin withUserKey(String userKey){
		this.userKey = userKey;
		return this;
	}
}
