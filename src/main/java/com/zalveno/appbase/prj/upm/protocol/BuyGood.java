/*
 * Builds a purchase request: callers chain the with* setters to fill user, device, phone and goods
 * fields, and the overrides supply the message code, the "/pay" URL and the JSON body. The body
 * also takes tvId from the shared config. getData returns the BuyGoodData instance held by this
 * object.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.BuyGoodData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买商品协议
 * */
public class BuyGood extends ProtocolBase {
	private BuyGoodData data = new BuyGoodData();
	private String userKey = "";
	private String phone = "";
	private String deviceId = "";
	private String goodKey = "";
	private String goodName = "";
	private String subject = "";
	/**
	 * Defaults to 0 when withTotoalFee is never called, and is sent as a JSON number.
	 */
	private int totoalFee;

	public BuyGood(Context context, IUpmProtocolConfig config) {
		super(context, config);
	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1103002";
	}

	@Override
	public IModel getData() {
		return data;
	}

	@Override
	public String prepareHttpRequestUrl() {
		// String.valueOf renders a null base as "null", giving "null/pay".
		return new StringBuilder(String.valueOf(config.getUpmUrlBase())).append("/pay")
				.toString();
	}

	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		// A JSONException is printed and swallowed, so keys put before the failing one stay in the
		// body and the rest are skipped.
		try {
			json.put("deviceId", deviceId);
			json.put("userKey", userKey);
			json.put("tvId", config.getUpmTvid());
			json.put("phone", phone);
			json.put("totoalFee", totoalFee);
			json.put("goodKey", goodKey);
			json.put("goodName", goodName);
			json.put("subject", subject);
			// Writes the whole body, phone and userKey included, to standard output each time it
			// is built.
			System.out.println("------dev------body: "+json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设备ID
	 * */
	public BuyGood withDeviceId(String deviceId) {
		// Stores the value and returns this so calls chain, e.g. new BuyGood(ctx,
		// cfg).withUserKey(k).withGoodKey(g); the body reads the fields only when it is built.
		this.deviceId = deviceId;
		return this;
	}

	/**
	 * 用户ID
	 * */
	public BuyGood withUserKey(String userKey) {
		this.userKey = userKey;
		return this;
	}

	/**
	 * 手机号
	 * */
	public BuyGood withPhone(String phone) {
		this.phone = phone;
		return this;
	}

	/**
	 * 支付总费用
	 * */
	public BuyGood withTotoalFee(int totoalFee) {
		this.totoalFee = totoalFee;
		return this;
	}

	/**
	 * 商品标识
	 * */
	public BuyGood withGoodKey(String goodKey) {
		this.goodKey = goodKey;
		return this;
	}

	/**
	 * 商品名称
	 * */
	public BuyGood withGoodName(String goodName) {
		this.goodName = goodName;
		return this;
	}

	/**
	 * 商品描述
	 * */
	public BuyGood withSubject(String subject) {
		this.subject = subject;
		return this;
	}

}
