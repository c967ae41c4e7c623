/*
 * Holds device and user identity values (TV id, MAC, user key, key) in static fields, so a setter
 * called on any instance changes what every instance returns.
 */
package net.wellenia.protocol;

import com.zalveno.qdguanghan.Config;

import java.io.Serializable;

import net.wellenia.tools.MyLog;

public class UserInfoData implements Serializable{
	private static final long serialVersionUID = 8302776739330536726L;
	private static final String TAG = UserInfoData.class.getName();
	
	public static final String PRE_NAME = Config.PRE_NAME; 
	public static final String TVCODE = Config.TVCODE;
	private static String MAC = "";
	
	private static String TVID = "";
	private static String USER_KEY = "";
	private static String KEY = "";
	
	public UserInfoData(){
		
	}
	
	/**
	 * Built once per instance from TVID as it stands when the instance is created, so a later
	 * setTVID does not change the UA of an instance made before it; that instance keeps the
	 * earlier id.
	 */
	private final String STB_UA = "Mozilla/5.0(Linux;U;Android2.2;zh-cn;X-Tv-Id "+TVID+")";
	
	public String getTVID() {
		return TVID;
	}
	
	public String getUA() {
		return STB_UA;
	}
	public String getUserKey() {
		MyLog.i(TAG, "============GetUserKey"+USER_KEY);
		return USER_KEY;
	}

	public String getKey() {
		return KEY;
	}

	public void setUserKey(String userKey) {
		MyLog.i(TAG, "============SetUserKey"+userKey);
		USER_KEY = userKey;
	}

	public void setKey(String key) {
		KEY = key;
	}

	public String getMAC() {
		return MAC;
	}

	public  void setMAC(String mAC) {
		MAC = mAC;
	}

	public void setTVID(String tVID) {
		TVID = tVID;
	}
}
