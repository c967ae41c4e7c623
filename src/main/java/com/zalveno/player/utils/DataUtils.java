/*
 * Static accessors for one private preferences file holding the user key, TV id key, token, pause
 * ad address, auth flag and time, session cookie fields and the last seen MAC address.
 * judgeMacAddress compares the MAC from native code with the saved one and clears the user key
 * when it changes. The cookie methods take no Context and use the application instance's context,
 * so they depend on that instance being set up. Every save commits synchronously, and each load
 * returns a default ("" , false, 0 or a built-in address) when the key is missing.
 */
package com.zalveno.player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalveno.player.app.WasuAliApp;
import com.zalveno.utils.AndroidNetUtils;

import java.util.HashMap;
import java.util.Map;

public class DataUtils {

	/** 持久化数据文件名称 */
	private final static String PREFS_NAME = "AUTH_USER";
	private final static String MAC_ADDRESS = "macAddress";

	/** TVID key */
	private final static String PREFS_KEY = "KEY";

	/** USER ID KEY */
	private final static String PREFS_USER_KEY = "USER_KEY";

	/** TOKEN KEY */
	private final static String PREFS_TOKEN = "TOKEN";
	
	/** 广告播放地址 key */
	
	private final static String AD_PAUSE_URL = "adPauseUrl";
	
    private static final String ENCRYPT_AUTH_FLAG = "encryptAuthFlag";
    private static final String ENCRYPT_AUTH_TIME = "encryptAuthTime";
 

	public static String getMacAddress (Context context) {
		// The context argument is unused; the address comes from a native call made on every
		// invocation.
		return new AndroidNetUtils().getMacFromJNI();
	}
	

	private static void saveMacAddress(Context context, String macAddress) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(MAC_ADDRESS, macAddress);
		editor.commit();
	}


	private static String loadMacAddress(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString(MAC_ADDRESS, "");
	}

	/**
	 * On first run the saved value is "", so any non-empty current address counts as a change: the
	 * user key is removed (a no-op if absent) and the address is saved.
	 */
	public static void judgeMacAddress(Context context) {
		String oldMacAddress = loadMacAddress(context);		
		String currentMacAddress = getMacAddress(context);
		if (!currentMacAddress.equals(oldMacAddress)) {
			deleteUserKey(context);
			saveMacAddress(context, currentMacAddress);
		}
	}
	
	/** 读取TVID */
	
	public static String loadTVId(Context context) {
		// Built from a fixed prefix and the current MAC on each call; it does not read the value
		// stored by saveKey.
		return "030167964" + getMacAddress(context);
	}

	/**
	 * 保存TVID
	 * 
	 * @param context
	 * @param key
	 */
	public static void saveKey(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Stores the result of Tools.getEnoughKey rather than key itself.
		editor.putString(PREFS_KEY, Tools.getEnoughKey(key));
		editor.commit();
	}

	/**
	 * 获取TVID
	 * 
	 * @param context
	 * @return
	 */
	public static String loadKey(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString(PREFS_KEY, "");
	}

	/**
	 * 删除TVIDkey
	 * 
	 * @param context
	 * @return 已经删除的key值
	 */
	public static String deleteKey(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		String key = "";
		// Returns "" when the key is absent; otherwise removes it and returns the old value.
		if (settings.contains(PREFS_KEY)) {
			key = settings.getString(PREFS_KEY, "");
			settings.edit().remove(PREFS_KEY).commit();
		}
		return key;
	}

	/** 保存用户ID号 */
	public static void saveUserKey(Context context, String userKey) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREFS_USER_KEY, userKey);
		editor.commit();
	}

	/** 读取用户ID号 */

	public static String loadUserKey(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString(PREFS_USER_KEY, "");
	}

	/** 删除用户ID号 */

	public static String deleteUserKey(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		String key = "";
		// Same pattern as deleteKey: "" when absent, otherwise the removed value.
		if (settings.contains(PREFS_USER_KEY)) {
			key = settings.getString(PREFS_USER_KEY, "");
			settings.edit().remove(PREFS_USER_KEY).commit();
		}
		return key;
	}

	/** 判断用户ID号是否存在 */

	public static boolean isUserKeyExist(Context context) {

		String userKey = loadUserKey(context);
		// A missing key and a stored empty string both count as not existing.
		return !TextUtils.isEmpty(userKey);
	}

	/** 保存TOKEN */
	public static void saveToken(Context context, String token) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREFS_TOKEN, token);
		editor.commit();
	}

	/** 读取TOKEN */

	public static String loadToken(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString(PREFS_TOKEN, "");
	}

	/** 删除TOKEN */

	public static void deleteToken(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		if (settings.contains(PREFS_TOKEN)) {
			settings.edit().remove(PREFS_TOKEN).commit();
		}
	}

	/** 判断TOKEN是否存在 */

	public static boolean isTokenExist(Context context) {
		String token = loadToken(context);
		return !TextUtils.isEmpty(token);
	}

	
	/** 保存暂停广告地址*/
	
	public static void savePauseADUrl(Context context, String url) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AD_PAUSE_URL, url);
		editor.commit();
	}
	
	/** 读取暂停广告地址*/
	
	public static String loadPauseADUrl(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		// When nothing has been saved, a built-in default address is returned instead of "".
		String url = settings.getString(AD_PAUSE_URL, "http://ad.tvads.example/afp/door/;ap=62442;ct=if;pu=YOUR_AD_UNIT_ID;bd=tvid;/?");

		return url;
	}
    /** 保存加密认证标记 */

    public static void saveEncryptAuthFlag(Context context, boolean flag) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(ENCRYPT_AUTH_FLAG, flag);
        editor.commit();
    }

    /** 读取加密认证标记 */

    public static boolean loadEncryptAuthFlag(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false when the flag was never saved.
        return settings.getBoolean(ENCRYPT_AUTH_FLAG, false);
    }

    /** 保存加密认证时间 */

    public static void saveEncryptAuthtime(Context context, long time) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(ENCRYPT_AUTH_TIME, time);
        editor.commit();
    }

    /** 读取加密认证时间 */

    public static long loadEncryptAuthtime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no auth time was saved.
        return settings.getLong(ENCRYPT_AUTH_TIME, 0);
    }

    /**保存从http的cookie中提取的session信息*/
    public static void saveCookie(String name, String value, String domain, String path){
        // Uses the application instance's context rather than a caller-supplied one.
        SharedPreferences settings = WasuAliApp.getInstance().mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Constant.COOKIE_NAME, name);
        editor.putString(Constant.COOKIE_VALUE, value);
        editor.putString(Constant.COOKIE_DOMAIN, domain);
        editor.putString(Constant.COOKIE_PATH, path);
        editor.commit();
    }

    /**读取保存的session信息*/
    public static Map<String, String> loadCookie(){
        // The map always has all four cookie keys; missing values appear as "".
        Map<String, String> map = new HashMap<String, String>();
        SharedPreferences settings = WasuAliApp.getInstance().mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        String cookieName = settings.getString(Constant.COOKIE_NAME, "");
        map.put(Constant.COOKIE_NAME, cookieName);

        String cookieValue = settings.getString(Constant.COOKIE_VALUE, "");
        map.put(Constant.COOKIE_VALUE, cookieValue);

        String cookieDomain = settings.getString(Constant.COOKIE_DOMAIN, "");
        map.put(Constant.COOKIE_DOMAIN, cookieDomain);

        String cookiePath = settings.getString(Constant.COOKIE_PATH, "");
        map.put(Constant.COOKIE_PATH, cookiePath);

        return map;
    }

    /** 删除cookie */
    public static void deleteCookie(){
        SharedPreferences settings = WasuAliApp.getInstance().mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        // All four cookie fields are removed in a single commit.
        editor.remove(Constant.COOKIE_NAME);
        editor.remove(Constant.COOKIE_VALUE);
        editor.remove(Constant.COOKIE_DOMAIN);
        editor.remove(Constant.COOKIE_PATH);
        editor.commit();
    }

    public static void saveAuthState(Context context){
        // Marks auth as done and records the current time in milliseconds.
        DataUtils.saveEncryptAuthFlag(context, true);
        DataUtils.saveEncryptAuthtime(context, System.currentTimeMillis());
    }
    
    public static void clearAuthState(Context context){
        // Clears the cookie and resets the flag but keeps the saved auth time.
        DataUtils.deleteCookie();
        DataUtils.saveEncryptAuthFlag(context, false);
    }
}
