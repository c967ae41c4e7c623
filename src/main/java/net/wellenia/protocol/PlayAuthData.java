package net.wellenia.protocol;

import net.wellenia.enums.FieldEnums;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayAuthData{

	private String result;
	private String checkMessage;
	
	public PlayAuthData(){
		
	}
	
	public static PlayAuthData parser(String response){
		return new PlayAuthData(response);
	}
	
	public PlayAuthData(String response) {
		super();
		try {
			JSONObject jsonObj = new JSONObject(response);
			result = jsonObj.getString(FieldEnums.RESULT.getVal());
			checkMessage = jsonObj.getString(FieldEnums.CHECK_MESSAGE.getVal());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * member field:checkMessage
	 * @return the checkMessage
	 */
	public String getCheckMessage() {
		return checkMessage;
	}

	/**
	 * member field:checkMessage
	 * @param checkMessage the checkMessage to set
	 */
	public void setCheckMessage(String checkMessage) {
		this.checkMessage = checkMessage;
	}

	/**
	 * member field:result
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * member field:result
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}
}
