/*
 * Builds an order-state query on the "/p" path: setters store a resource id, user key and device
 * id, and the body sends them as bizId, userKey and deviceId. getData returns the
 * CheckOrderStateData held here.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.CheckOrderStateData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户查询订购状态 协议
 * */

public class CheckOrderState extends ProtocolBase {

	private CheckOrderStateData data = new CheckOrderStateData();
	private String userKey = "";
	private String deviceId = "";
	private String resourceId = "";

	public CheckOrderState(Context context, IUpmProtocolConfig config) {
		super(context, config);
	}

	@Override
	public IModel getData() {
		return data;
	}

	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		try {
			// The value from withResourceId goes out under the key "bizId", so the setter name and
			// the JSON key differ.
			json.put("bizId", resourceId);
			json.put("userKey", userKey);
			json.put("deviceId", deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1104020";
	}

	@Override
	public String prepareHttpRequestUrl() {
		// A null base gives "null/p" through String.valueOf.
		return new StringBuilder(String.valueOf(config.getUpmUrlBase())).append("/p")
				.toString();
	}

	/**
	 * 请求终端id
	 * */
	public CheckOrderState withDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	/**
	 * 非必填
	 * */
	public CheckOrderState withUserKey(String userKey) {
		// Marked optional, yet the body always contains userKey, as "" when never set.
		this.userKey = userKey;
		return this;
	}

	/**
	 * 资源加密后的id\唯一识别符
	 * */
	public CheckOrderState withResourceId(String resourceId) {
		this.resourceId = resourceId;
		return this;
	}
}
