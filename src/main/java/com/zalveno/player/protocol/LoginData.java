/*
 * Parses a login reply that may be XML or JSON, choosing the format by the last non-blank
 * character, into a result, a check message, a token and two keys. XML start tags are matched
 * against five FieldEnums names. JSON reads five keys with getString, using the USERKEY and
 * ENTRYPTKEY names instead of the USER_KEY and ENTRYPT_KEY tag names. Null, blank or unrecognised
 * input leaves every field null.
 */
package com.zalveno.player.protocol;

import android.util.Xml;

import com.zalveno.player.enums.FieldEnums;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class LoginData {

	private String result;
	private String checkMessage;
	private String token;
	private String userKey;
	private String entryptKey;
	
	public LoginData(){}
	
	public LoginData(String jsonStr){
		if(jsonStr == null || "".equals(jsonStr.trim())) return;
		if (jsonStr.trim().endsWith(">")) { // XML
		    ByteArrayInputStream is = new ByteArrayInputStream(jsonStr.getBytes());
	        XmlPullParser xml = Xml.newPullParser();
			try {
				xml.setInput(is, "utf-8");
				int eventType = xml.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {  
		            switch (eventType) {  
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							String tagName = xml.getName();
							if (FieldEnums.SUCCESS.getVal().equals(tagName)) {
								setResult(xml.nextText());
							} else if (FieldEnums.CheckMessage.getVal().equals(tagName)) {
								setCheckMessage(xml.nextText());
							} else if(FieldEnums.TOKEN.getVal().equals(tagName)){
								setToken(xml.nextText());
							} else if(FieldEnums.USER_KEY.getVal().equals(tagName)){
								// Assigned directly rather than through setUserKey; setUserKey
								// only assigns the same field.
								this.userKey = xml.nextText();
							} else if(FieldEnums.ENTRYPT_KEY.getVal().equals(tagName)){
								this.entryptKey = xml.nextText();
							}
							break;
						case XmlPullParser.END_TAG:   
							break;
						default:
							break;
		            }  
		            eventType = xml.next();
		        }
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}  
		}else if(jsonStr.trim().endsWith("}")){ // JSON
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// getString throws on the first missing key and stops there; a reply without a
				// token keeps its result and message, but token, userKey and entryptKey stay null.
				setResult(jsonObj.getString(FieldEnums.RESULT.getVal()));
				setCheckMessage(jsonObj.getString(FieldEnums.CHECK_MESSAGE.getVal()));
				setToken(jsonObj.getString(FieldEnums.TOKEN.getVal()));
				this.userKey = jsonObj.getString(FieldEnums.USERKEY.getVal());
				this.entryptKey = jsonObj.getString(FieldEnums.ENTRYPTKEY.getVal());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
	}
	
	/**
	 * Same as calling the constructor.
	 */
	public static LoginData parser(String jsonStr){
		return new LoginData(jsonStr);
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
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
}
