/*
 * Parses a flat JSON reply with result, check message, price, member and alarm flag entries into
 * string fields, with key names coming from FieldEnums. parser is a static shortcut for the string
 * constructor.
 */
package net.wellenia.protocol;

import net.wellenia.enums.FieldEnums;

import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryData {

	private String result;
	private String checkMessage;
	private String price; 
	private String member;
	private String alarmFlag;

	public EnquiryData() {
		
	}

	public EnquiryData(String jsonStr) {
		JSONObject jsonObj;
		// All five keys are required and read in order, so the first missing one stops parsing.
		// With price absent, result and checkMessage are set while price, member and alarmFlag
		// stay null. Malformed text leaves all five null.
		try {
			jsonObj = new JSONObject(jsonStr);
			this.result = jsonObj.getString(FieldEnums.RESULT.getVal());
			this.checkMessage = jsonObj.getString(FieldEnums.CHECK_MESSAGE.getVal());
			this.price = jsonObj.getString(FieldEnums.PRICE.getVal());
			this.member = jsonObj.getString(FieldEnums.MEMBER.getVal());
			this.alarmFlag = jsonObj.getString(FieldEnums.ALARM_FLAG.getVal());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static EnquiryData parser(String jsonStr) {
		return new EnquiryData(jsonStr);
	}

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
