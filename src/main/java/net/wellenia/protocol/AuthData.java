/*
 * Parses a flat JSON object holding a result and a check message, whose key names come from
 * FieldEnums; parser is a static shortcut for the string constructor.
 */
package net.wellenia.protocol;

import net.wellenia.enums.FieldEnums;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthData {

	private String result;
	private String checkMessage;

	public AuthData() {

	}

	public AuthData(String jsonStr) {
		JSONObject jsonObj;
		// Both keys are required: a malformed string or a missing key is only printed, leaving the
		// fields read so far set and the rest null.
		try {
			jsonObj = new JSONObject(jsonStr);
			this.result = jsonObj.getString(FieldEnums.RESULT.getVal());
			this.checkMessage = jsonObj.getString(FieldEnums.CHECK_MESSAGE
					.getVal());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static AuthData parser(String jsonStr) {
		return new AuthData(jsonStr);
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

}
