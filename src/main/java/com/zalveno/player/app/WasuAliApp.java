/*
 * Application subclass that publishes itself as a process-wide singleton in onCreate, records the
 * UI thread id and logs screen density and size. Its accessors front DataUtils storage. The TV id
 * and user key are cached in fields after the first load. Token, encrypt key, pause-ad URL and the
 * encrypt auth flag are read from storage on every call.
 */
package com.zalveno.player.app;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zalveno.player.utils.DataUtils;
import com.zalveno.player.utils.Tools;

/**
 * @description application获取公共数据 如TVID/Context上下文
 */
public class WasuAliApp extends Application {

	private static final String TAG = "WasuAliApp";

	/**
	 * Set only in onCreate; getInstance throws IllegalStateException before that.
	 */
	private static WasuAliApp instance = null;

	/**
	 * Id of the thread that ran onCreate, which is the application's main thread.
	 */
	public static long mUiThreadID;
	/** WasuAliApp上下文 */
	public Context mContext = null;

	/** 对外提供实例化接口 */
	public static WasuAliApp getInstance() {
		if (null == instance) {
			throw new IllegalStateException("Not yet initialized");
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mContext = getBaseContext();
		mUiThreadID = Thread.currentThread().getId();
		// 打印屏幕相关参数
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		float densityDpi = dm.densityDpi;
		// ---以上为获取系统密度
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		Tools.log("WasuAliPlayer", TAG + " 密度 比例 : " + density + " ,densityDpi:"
				+ densityDpi + ",screenWidth :" + screenWidth + ",screenHeight:"
				+ screenHeight);

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only requests a collection; the VM is free to ignore it.
		System.gc();
	}

	private String mTVId;
	private String mUserKey;
	private static final String tvidPre = "030127964";

	public static String getTvidPre() {
		return tvidPre;
	}

	/**
	 * 获取tvid
	 * */
	public String getTvid() {
		// Loads once; if storage returns null, the load repeats on the next call.
		if (null == mTVId) {
			mTVId = DataUtils.loadTVId(getApplicationContext());
		}
		return mTVId;
	}

	/**
	 * Writes storage and updates the cached mUserKey, so getUserKey returns the value saved
	 * here.
	 */
	public void setUserKey(String userkey) {
		DataUtils.saveUserKey(mContext, userkey);
		mUserKey = userkey;
	}

	public String getUserKey() {
		// Cached after the first load and refreshed only by setUserKey, so a key saved straight
		// through DataUtils is not seen once a value is cached.
		if (null == mUserKey) {
			mUserKey = DataUtils.loadUserKey(mContext);
		}
		return mUserKey;
	}

	public void setToken(String token) {
		DataUtils.saveToken(mContext, token);
	}

	/**
	 * Nothing is cached here, so a token saved directly through DataUtils, as MainActivity does,
	 * is returned.
	 */
	public String getToken() {
		return DataUtils.loadToken(mContext);
	}

	public void setEncryptKey(String encryptKey) {
		DataUtils.saveKey(mContext, encryptKey);
	}

	public String getEncryptKey() {
		return DataUtils.loadKey(mContext);
	}

	public void setPauseAD(String url) {
		DataUtils.savePauseADUrl(mContext, url);
	}

	public String getPauseAD() {
		return DataUtils.loadPauseADUrl(mContext);
	}

	public boolean getEncryptAuthFlag() {
		return DataUtils.loadEncryptAuthFlag(mContext);
	}
}
