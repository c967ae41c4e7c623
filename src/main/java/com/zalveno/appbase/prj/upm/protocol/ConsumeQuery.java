/*
 * Builds a consumption query on the "/pay" path with a time range and paging. Setters store
 * identity strings, start and end times, a card number, a page number and a pay type, and the body
 * always carries all eight keys. getData returns the ConsumeQueryData held by this object.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.ConsumeQueryData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户消费查询
 * */
public class ConsumeQuery extends ProtocolBase {
	private ConsumeQueryData data = new ConsumeQueryData();
	private String deviceId = "";
	private String token = "";
	private String userKey = "";
	/**
	 * startTime, endTime, pageNo and payType start at 0 and are put into the body even when their
	 * setters are never called.
	 */
	private long startTime;
	private long endTime;
	private String cardNo = "";
	private int pageNo;
	private int payType;

	public ConsumeQuery(Context context, IUpmProtocolConfig config) {
		super(context, config);

	}

	@Override
	protected String getMsgCodeRequestHeader() {
		return "1103004";
	}

	@Override
	public IModel getData() {
		return data;
	}

	@Override
	public String prepareHttpRequestUrl() {
		return new StringBuilder(String.valueOf(config.getUpmUrlBase())).append("/pay")
				.toString();
	}

	@Override
	protected void prepareHttpBodyJSON(JSONObject json) {
		try {
			json.put("deviceId", deviceId);
			json.put("userKey", userKey);
			json.put("token", token);
			// Times go out as JSON numbers; an unset endTime is sent as 0, not left out.
			json.put("startTime", startTime);
			json.put("endTime", endTime);
			json.put("cardNo", cardNo);
			json.put("pageNo", pageNo);
			// payType is sent as 0 when unset, which is neither of the documented values 1 and 2.
			json.put("payType", payType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求终端id
	 * */
	public ConsumeQuery withDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	/**
	 * 非必填
	 * */
	public ConsumeQuery withUserKey(String userKey) {
		this.userKey = userKey;
		return this;
	}

	/**
	 * 认证标识
	 * */
	public ConsumeQuery withToken(String token) {
		this.token = token;
		return this;
	}

	/**
	 * 申请开始日期 为UTC 秒,非必填
	 * */
	public ConsumeQuery withStartTime(long startTime) {
		// Stored as given; nothing here checks that startTime comes before endTime.
		this.startTime = startTime;
		return this;
	}

	/**
	 * 申请结束日期 为UTC 秒 ,非必填,无则查询最新一条
	 * */
	public ConsumeQuery withEndTime(long endTime) {
		this.endTime = endTime;
		return this;
	}

	/**
	 * 支持模糊查询 ,非必填
	 * */
	public ConsumeQuery withCardNo(String cardNo) {
		this.cardNo = cardNo;
		return this;
	}

	/**
	 * 查询页面 ,非必填
	 * */
	public ConsumeQuery withPageNo(int pageNo) {
		this.pageNo = pageNo;
		return this;
	}

	/**
	 * 1:消费,2:充值 ,不填写标识查询所有
	 * */
	public ConsumeQuery withPayType(int payType) {
		// Stores the type and returns this; like every setter here it only takes effect when the
		// body is built afterwards.
		this.payType = payType;
		return this;
	}

}
