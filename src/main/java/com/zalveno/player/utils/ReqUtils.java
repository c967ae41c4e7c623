/*
 * Builds the parameter maps for login, authentication and playback requests and hands each to
 * Parser with the key that selects its URL and reply parser.
 */
package com.zalveno.player.utils;

import android.os.Handler;

import com.zalveno.player.app.WasuAliApp;
import com.zalveno.player.enums.FieldEnums;
import com.zalveno.player.enums.KeyEnums;

import java.util.HashMap;
import java.util.Map;

public class ReqUtils {
	private static final String TAG = "ReqUtils";

	/**
	 * 开机登录
	 */
	public static void doBootRegister(Handler mHandler) {
		Tools.log("WasuAliPlayer", "ReqUtils " + TAG + "------doBootRegister");
		Map<String, String> map = new HashMap<String, String>();
		map.put(FieldEnums.TYPE.getVal(), "login");
		map.put(FieldEnums.STRTVID.getVal(), WasuAliApp.getInstance().getTvid());
		map.put(FieldEnums.USERKEY.getVal(), "");
		// Boot registration sends an empty user key, and doLoginAuth sends the same request with
		// the stored one; both replies are parsed as login data.
		Parser.post(KeyEnums.login, mHandler, map);

	}
	/**
	 * 登录认证
	 */
	public static void doLoginAuth(Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(FieldEnums.TYPE.getVal(), "login");
		map.put(FieldEnums.STRTVID.getVal(), WasuAliApp.getInstance().getTvid());
		map.put(FieldEnums.USERKEY.getVal(), DataUtils.loadUserKey(WasuAliApp.getInstance()));
		Parser.post(KeyEnums.login, mHandler, map);
	}
	/**
	 * 加密认证
	 */
	public static void doEncryptAuth(Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(FieldEnums.TYPE.getVal(), "auth");
		String tvid=WasuAliApp.getInstance().getTvid();
		map.put(FieldEnums.STRTVID.getVal(),tvid);
		// The plaintext is tvid, user key and token joined by $, encrypted with the app's encrypt
		// key. If encryption throws, Tools.doEncrypt returns an empty string and that is sent.
		String encryptData=Tools.doEncrypt(tvid+"$"+DataUtils.loadUserKey(WasuAliApp.getInstance())+"$"+DataUtils.loadToken(WasuAliApp.getInstance()),
				WasuAliApp.getInstance().getEncryptKey());
		map.put(FieldEnums.ENTRYPTDATA.getVal(),encryptData);
		Parser.post(KeyEnums.auth, mHandler, map);
	}

	/**
	 * 获取ad
	 */
	public static void doAd(Handler handler){
		Parser.get(KeyEnums.ad,handler);
	}

	public static void doPlayUrls(String playerId,String videoId,String classId,Handler handler){
		Map<String, String> map = new HashMap<String, String>();
		map.put("playerId", playerId);
		map.put("videoId", videoId);
		map.put("classId", classId);
		// These values become the query string that Parser.sendGet appends to the PlayUrls base
		// URL.
		Parser.get(KeyEnums.PlayUrls,handler,map);
	}

	public static void doReqPauseAD(Parser.ResultsOperator operator,String url){
		// The caller supplies the full url; the key only selects the reply parser, and the result
		// goes to operator rather than a Handler.
		Parser.get(KeyEnums.PlayPauseAD,operator,url);
	}

	/**
	 * 获取播放记录
	 */
	public static void doReqPlayBillData(String url,Parser.ResultsOperator operator){
		Parser.get(KeyEnums.GetPlaybakBillData,operator,url);
	}
}
