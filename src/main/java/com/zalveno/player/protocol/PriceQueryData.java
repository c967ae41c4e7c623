/*
 * Reads a JSON request into type, TV id, product id, node id and user key, filling defaults for
 * missing keys. isValid reports whether the JSON object was parsed; getters and setters expose
 * each field.
 */
package com.zalveno.player.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息查询请求
 * 
 *
 */
public class PriceQueryData {
	
	/**
	 * Key names used to read the request JSON.
	 */
	public static final String TYPE = "type";
	public static final String STR_TV_ID = "strTvId";
	public static final String PRO_ID = "proId";
	public static final String NODE_ID = "nodeId";
	public static final String USER_KEY = "userKey";
	
	
		
	private boolean isValid = false;
	private String type;
	private String strTvId;
	private int proId;
	private int nodeId;
	private String userKey;
	
	public PriceQueryData(String jsonStr) {
		// Null input leaves isValid false and every field at its Java default.
		if (null != jsonStr) {
			JSONObject jsonObj;
			
			try {
				jsonObj = new JSONObject(jsonStr);
				
				// Missing keys fall back to "enquery" for type, 0 for the ids and "" for the
				// strings.
				type = jsonObj.optString(TYPE, "enquery");
				strTvId = jsonObj.optString(STR_TV_ID, "");
				proId = jsonObj.optInt(PRO_ID, 0);
				nodeId = jsonObj.optInt(NODE_ID, 0);
				userKey = jsonObj.optString(USER_KEY, "");
				
				// Reached only once the JSON object parsed, since the opt calls do not throw.
				isValid = true;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isValid() {
		return isValid;
	}
	

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStrTvId() {
		return strTvId;
	}

	public void setStrTvId(String strTvId) {
		this.strTvId = strTvId;
	}

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
	
}
