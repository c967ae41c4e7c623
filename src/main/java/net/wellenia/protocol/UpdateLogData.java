/*
 * Parses a JSON object holding two arrays, read under the keys FieldEnums.CONTENTS and
 * FieldEnums.FUNCTION, into two string lists by taking the FieldEnums.C_TITLE string of each
 * element. The constructor does all the work and parser only wraps it. A JSONException is caught
 * and printed, so the object still comes back holding whatever was filled before the failure.
 */
package net.wellenia.protocol;

import java.util.ArrayList;
import java.util.List;

import net.wellenia.enums.FieldEnums;
import net.wellenia.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLogData {
	private static final String TAG = UpdateLogData.class.getName();
	
	private List<String> contents;
	private List<String> function;
	
	public UpdateLogData(){
		
	}
	
	/**
	 * Each list is created just before its array is read. If the function array is missing,
	 * contents stays filled and function stays null. If the JSON text itself fails to parse, both
	 * stay null.
	 */
	public UpdateLogData(String jsonStr){
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);
		
			//contents
			contents = new ArrayList<String>();
			JSONArray jsonArr = jsonObj.getJSONArray(FieldEnums.CONTENTS.getVal());
			int len = jsonArr.length();
			for(int i=0; i<len; i++){
				JSONObject posterItem = jsonArr.getJSONObject(i);
				String title = posterItem.getString(FieldEnums.C_TITLE.getVal());
				MyLog.i(TAG, "------------UpdateLog------contents cTitle: "+title);
				contents.add(title);
			}
			MyLog.i(TAG, "------UpdateLog------contents size: "+contents.size());
			
			//Function
			function = new ArrayList<String>();
			jsonArr = jsonObj.getJSONArray(FieldEnums.FUNCTION.getVal());
			len = jsonArr.length();
			for(int i=0; i<len; i++){
				JSONObject posterItem = jsonArr.getJSONObject(i);
				String title = posterItem.getString(FieldEnums.C_TITLE.getVal());
				MyLog.i(TAG, "------------UpdateLog------function cTitle: "+title);
				function.add(title);
			}
			MyLog.i(TAG, "------UpdateLog------function size: "+function.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static UpdateLogData parser(String jsonStr){
		return new UpdateLogData(jsonStr);
	}

	public List<String> getContents() {
		return contents;
	}

	public void setContents(List<String> contents) {
		this.contents = contents;
	}

	public List<String> getFunction() {
		return function;
	}

	public void setFunction(List<String> function) {
		this.function = function;
	}

}
