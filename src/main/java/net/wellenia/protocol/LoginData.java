/*
 * Holds the fields of a login reply, read from JSON under keys taken from FieldEnums. Fields are
 * read in declared order, and getString throws on a missing key, so every field after the first
 * missing one stays null and only a stack trace is printed.
 */
package net.wellenia.protocol;

import net.wellenia.enums.FieldEnums;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginData {
	private String result;
	private String checkMessage;
	private String token;
	private String userKey;
	private String entryptKey;
	
	/**
	 * Leaves every field null, for callers that fill it through setters.
	 */
	public LoginData() {
		
	}
	
	public LoginData(String jsonStr){
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);  
			this.result = jsonObj.getString(FieldEnums.RESULT.getVal()); 
			this.checkMessage = jsonObj.getString(FieldEnums.CHECK_MESSAGE.getVal());
			this.token = jsonObj.getString(FieldEnums.TOKEN.getVal());
			this.userKey = jsonObj.getString(FieldEnums.USER_KEY.getVal());
			this.entryptKey = jsonObj.getString(FieldEnums.ENTRYPT_KEY.getVal());
		} catch (JSONException e) {
			e.printStackTrace();
		}  
	}
	
	/**
	 * Always returns a new object, even when the JSON fails to parse.
	 */
	public static LoginData parser(String jsonStr) {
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
