/*
 * Serializable holder for string response fields such as result, check message, price, membership
 * and alarm flag, plus string code constants for their values. Every field is null until it is
 * set.
 */
package com.dalnolio.wasutv4ics.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
	/**
	 * Codes are compared as strings, not numbers, and the same text repeats: "1" is
	 * RESULT_SUCCESS, MEMBER_NO and ALARM_WARN. A value only has meaning next to the field it came
	 * from.
	 */
	public static final String RESULT_SUCCESS = "1";
	public static final String RESULT_FAIL = "2";
	public static final String RESULT_REG_SUCCESS = "3";
	public static final String MEMBER_NO = "1";
	public static final String MEMBER_YES = "2";
	public static final String ALARM_NORMAL = "0";
	public static final String ALARM_WARN = "1";
	public static final String ALARM_NOT_ENOUGH = "2";
	public static final String ALARM_STOP = "3";
	private static final long serialVersionUID = -6108219028130176722L;
	private String result = null;
	private String checkMessage = null;
	/**
	 * Static, so one token is shared by every instance: setToken on any object changes getToken on
	 * all of them. Being static, it is also not written by Java serialization.
	 */
	private static String token = null;
	private String userKey = null;
	private String entryptKey = null;
	private String price = null;
	private String member = null;
	private String alarmFlag = null;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCheckMessage() {
		return checkMessage;
	}

	public void setCheckMessage(String checkMessage) {
		this.checkMessage = checkMessage;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		BaseEntity.token = token;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getEntryptKey() {
		return entryptKey;
	}

	public void setEntryptKey(String entryptKey) {
		this.entryptKey = entryptKey;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getAlarmFlag() {
		return alarmFlag;
	}

	public void setAlarmFlag(String alarmFlag) {
		this.alarmFlag = alarmFlag;
	}

}
