/*
 * Holds a price query result read from JSON, with defaults for missing values, and serializes it
 * back to JSON in toString. Both constructors call init first, so fields always start at the same
 * defaults before any JSON is applied.
 */
package com.zalveno.player.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息查询结果
 * 
 *
 */
public class PriceResultData {

	
	/**
	 * No constructor changes this flag; it stays false unless setValid is called.
	 */
	private boolean isValid = false;
	public static final String SUCCESS = "success";
	public static final String RESULT = "result";
	/**
	 * Key spelled as it stands; toString writes the same key, so a serialized result reads back
	 * the same way.
	 */
	public static final String CHECK_MESSAGE = "checkMesage";
	public static final String PRICE = "price";
	public static final String MEMBER = "member";
	public static final String ALARM_FLAG = "alarmFlag";
	private int success;
	private String checkMessage;
	private long price;
	private int member;
	private int alarmFlag;
	
	public PriceResultData() {
		init();
	}

	public PriceResultData(JSONObject jsonObj) {
		// Defaults are set before the null check, so a null object yields the same state as the
		// no-arg constructor.
		init();
		
		if (null != jsonObj) {
			// The success key wins over result; with neither, success stays at 1; for {"result":0}
			// success becomes 0.
			if (jsonObj.has(SUCCESS)) {
				success = jsonObj.optInt(SUCCESS, 1);
			} else if (jsonObj.has(RESULT)) {
				success = jsonObj.optInt(RESULT, 1);
			} 
			
			checkMessage = jsonObj.optString(CHECK_MESSAGE, "");
			price = jsonObj.optLong(PRICE, 0);
			member = jsonObj.optInt(MEMBER, 1);
			alarmFlag = jsonObj.optInt(ALARM_FLAG, 0);
		}

	}

	public boolean isValid() {
		return isValid;
	}
	
	/**
	 * Defaults: success 1, empty message, price 0, member 1, alarm flag 0.
	 */
	private void init() {
		success = 1;
		checkMessage = "";
		price = 0;
		member = 1;
		alarmFlag = 0;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		
		try {
			// Always written under the success key, even when the value was read from result.
			json.put(SUCCESS, success);
			json.put(CHECK_MESSAGE, checkMessage);
			json.put(PRICE, price);
			json.put(MEMBER, member);
			json.put(ALARM_FLAG, alarmFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	public int getSuccess() {
		return success;
	}
	
	public void setSuccess(int success) {
		this.success = success;
	}

	public String getCheckMessage() {
		return checkMessage;
	}
	
	public void setCheckMessage(String checkMessage) {
		this.checkMessage = checkMessage;
	}
	
	public long getPrice() {
		return price;
	}
	public void setPrice(long price) {
		this.price = price;
	}
	
	public int getMember() {
		return member;
	}
	public void setMember(int member) {
		this.member = member;
	}
	
	public int getAlarmFlag() {
		return alarmFlag;
	}
	public void setAlarmFlag(int alarmFlag) {
		this.alarmFlag = alarmFlag;
	}
	
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	

}
