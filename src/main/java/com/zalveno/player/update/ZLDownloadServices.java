/*
 * Checks for an app update and downloads it as a started service. onStart fills the static
 * SystemInfo fields from connectivity and saved usage times, then posts an update request whose
 * reply comes back to mHandler. A success reply with code "0" and a positive needupdate starts a
 * worker thread that runs doUpdate. doUpdate downloads the package and posts its result back to
 * the same handler. Each final outcome broadcasts DOWNLOAD_RESULT_ACTION with a "result" extra (0
 * downloaded, 1 error, 2 no update needed) and stops the service; path, fileName and mUpdateType
 * carry state from the worker thread to the handler.
 */
package com.zalveno.player.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.zalveno.player.enums.KeyEnums;
import com.zalveno.http.HttpDownloader;
import com.zalveno.player.utils.Constant;
import com.zalveno.player.utils.FileUtils;
import com.zalveno.player.utils.Parser;
import com.zalveno.qdguanghan.Config;

import java.io.File;

public class ZLDownloadServices extends Service {

	static final String TAG = ZLDownloadServices.class.getSimpleName();
	/**
	 * Copied from the reply's needupdate before the download starts, so the success broadcast can
	 * report it as "needUpdateType".
	 */
	private int mUpdateType;
	/**
	 * Set when the service is created; 0 means unset, and setSystemInfoData then leaves
	 * SystemInfo.StartTime untouched.
	 */
	private long startTime = 0;
	private SystemInfo mSystemInfo = null;
	/**
	 * These codes share one switch in mHandler with Constant.REQUEST_SUCCESS (200) and
	 * REQUEST_FAIL (404), so they must not equal those values.
	 */
	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_ERROR = 1;
	/**
	 * Values returned by getConnectedType and stored in SystemInfo.ConnectionType.
	 */
	private static final String CONTENTTYPE_WIRED = "0";
	private static final String CONTENTTYPE_WIFI = "1";
	private static final String CONTENTTYPE_OTHRE = "2";
	/**
	 * Keys inside the PREFS_NAME preferences file, read and written by the static save and load
	 * helpers below.
	 */
	private static final String PREFS_TIME_START = "StartTime";
	private static final String PREFS_TIME_END = "EndTime";
	private static final String PREFS_TIME_DURATION = "Duration";
	private static final String PREFS_NAME = "LOGIN_LOG";
    
	public static ZLDownloadServices instance;
	/**
	 * path and fileName are assigned only in doUpdate, and only when external storage is mounted;
	 * mHandler reads them afterwards to build the "path" extra.
	 */
	private String fileName;
	public static final String DOWNLOAD_RESULT_ACTION = "ZALVENO_PLAYER_DOWNLOAD_REPORT";
	private String path;

	/**
	 * downFile returning 0 counts as success; any other value is mapped to DOWNLOAD_ERROR.
	 */
	HttpDownloader downloader;

	@Override
	public void onCreate() {
		Config.logv(TAG, "Download services onCreate()");
		super.onCreate();
		instance = this;
		mSystemInfo = new SystemInfo(this);
		// Recorded here so the value is already set when onStart calls setSystemInfoData.
		startTime = System.currentTimeMillis();
		downloader  = new HttpDownloader();
	}

	/**
	 * 下载更新包到SD卡根目录，并发送下载结果消息
	 */
	private void doUpdate(String urlString) {
		// Starts as an error so that unmounted storage is reported as a failed download.
		int downloadRes = DOWNLOAD_ERROR;
        Config.logi(Constant.LOGTAG, "doUpdate url:"+urlString);
		if (FileUtils.isSdCardWrittenable()) {
			path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separatorChar;
			fileName = "zalveno.player.update.apk";
			Config.logv(TAG, "url:" + urlString + " path:" + path + " fileName:"
					+ fileName);
			downloadRes = downloader.downFile(urlString, path, fileName) == 0
					? DOWNLOAD_COMPLETE
					: DOWNLOAD_ERROR;
		} 
		Config.logi(Constant.LOGTAG, "doUpdate downloadRes:"+downloadRes);
		// doUpdate runs on a worker thread, so its result is posted as a Message and handled by
		// mHandler rather than in the thread itself.
		Message message = new Message();
		message.what = downloadRes;
		mHandler.sendMessage(message);
	}

	/**
	 * Order matters: the SystemInfo fields are filled before getUpdateInfo builds the request from
	 * mSystemInfo.
	 */
	@Override
	public void onStart(Intent intent, int startId) {

		/* 设置广播数据 */
		setSystemInfoData();

		/* 获取更新信息 */
		getUpdateInfo();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; callers start the service through startService.
		return null;
	}

	/**
	 * Extras are optional; the explicit class target delivers the intent to this service.
	 */
	public static void startService(Context context, Bundle extras) {
		Intent mIntent = new Intent();
		if (extras != null) {
			mIntent.putExtras(extras);
		}
		mIntent.setClass(context, ZLDownloadServices.class);
		context.startService(mIntent);
	}

	private void getUpdateInfo() {
		Config.logv(TAG, "getUpdateInfo");
		// The reply reaches mHandler, where the REQUEST_SUCCESS and REQUEST_FAIL cases handle it.
		Parser.post(KeyEnums.PlayerUpdate, mHandler, CheckUpdateData.request(mSystemInfo.toString()));
	}

	/**
	 * 获取系统数据
	 */
	private void setSystemInfoData() {
		// A saved value of 0 means none was recorded, so each field below is set only when its
		// value is positive.
		SystemInfo.ConnectionType = getConnectedType(this);

		if (startTime > 0)
			SystemInfo.StartTime = DateFormat.format("yyyy-MM-dd kk:mm:ss",
					startTime).toString();

		long endTime = loadEndTime(this);
		if (endTime > 0)
			SystemInfo.LastCloseTime = DateFormat
					.format("yyyy-MM-dd kk:mm:ss", endTime).toString();

		long duration = loadDuration(this);
		// Duration is saved in milliseconds and sent in seconds: 90500 becomes "90".
		if (duration > 0)
			SystemInfo.OnlineDuration = String.valueOf(duration / 1000);
	}

	/**
	 * 获取连接类型
	 * 
	 * @param context
	 * @return "1" 为wifi，"0" 为其他已连接网络，"2" 为无连接
	 */
	public String getConnectedType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return CONTENTTYPE_OTHRE;

		// The first connected network in array order decides the result, and its type name is
		// compared case-insensitively with "wifi".
		NetworkInfo[] info = cm.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].isConnected()) {
					return info[i].getTypeName().toLowerCase().equals("wifi")
							? CONTENTTYPE_WIFI
							: CONTENTTYPE_WIRED;
				}
			}
		}
		return CONTENTTYPE_OTHRE;
	} 

	/**
	 * 下载，结果消息
	 */
	private final Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:
				// Success broadcast: result 0, the full file path, and the update type from the
				// reply.
				Intent intent = new Intent(DOWNLOAD_RESULT_ACTION);
				intent.putExtra("result", 0);
				intent.putExtra("path", path + fileName);
				intent.putExtra("needUpdateType", mUpdateType);
				sendBroadcast(intent);
				stopSelf();
				break;
			case DOWNLOAD_ERROR:
				// Error broadcast carries the path but no update type.
				Intent intent1 = new Intent(DOWNLOAD_RESULT_ACTION);
				intent1.putExtra("result", 1);
				intent1.putExtra("path", path + fileName);
				sendBroadcast(intent1);
				stopSelf();
				break;
				
			case Constant.REQUEST_SUCCESS:
                Object object = msg.obj;
                // Only a CheckUpdateData payload is acted on.
                if (object != null && object instanceof CheckUpdateData) {

                    CheckUpdateData updateData = (CheckUpdateData) object;
                    String code = updateData.getCode();
                    // Code "0" marks a valid reply; needupdate above 0 means a package is
                    // available at updateurl.
                    if (!TextUtils.isEmpty(code) && code.equals("0")) {
                        mUpdateType = updateData.needupdate;
                        if (updateData.needupdate > 0) {
                            final String url = updateData.updateurl;
                        	// The download runs on its own thread because doUpdate does blocking
                        	// network and file I/O.
                        	new Thread(new Runnable(){
								@Override
								public void run() {
									doUpdate(url);
								}
                        		
                        	}).start();
                        } else {
                			// Result 2 tells receivers that no update is needed.
                			Intent intent2 = new Intent(DOWNLOAD_RESULT_ACTION);
                			intent2.putExtra("result", 2);
                			sendBroadcast(intent2);
                			stopSelf();
                        }
                    } else {
                        Intent intent3 = new Intent(DOWNLOAD_RESULT_ACTION);
                        // A reply with a code other than "0" is reported with the same result
                        // value as a failed download.
                        intent3.putExtra("result", DOWNLOAD_ERROR);
                        sendBroadcast(intent3);
                        stopSelf();
                    }
                }
				break;
			case Constant.REQUEST_FAIL:
				Intent intent4 = new Intent(DOWNLOAD_RESULT_ACTION);
				intent4.putExtra("result", DOWNLOAD_ERROR);
				sendBroadcast(intent4);
				stopSelf();
				break;
			default:
				break;

			}
		}
	};
 

	/**
	 * 保存开机时间
	 * 
	 * @param context
	 * @param time
	 */
	public static void saveStartTime(Context context, long time) {
		// Each save uses commit, which writes synchronously before returning.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(PREFS_TIME_START, time);
		editor.commit();
	}

	/**
	 * 加载开机时间
	 * 
	 * @param context
	 * @return
	 */
	public static long loadStartTime(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Returns 0 when nothing was saved, which setSystemInfoData treats as absent.
		long time = settings.getLong(PREFS_TIME_START, 0);
		return time;
	}

	/**
	 * 保存最后关闭时间
	 * 
	 * @param context
	 * @param time
	 */
	public static void saveEndTime(Context context, long time) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(PREFS_TIME_END, time);
		editor.commit();
	}

	/**
	 * 加载最后关闭时间
	 * 
	 * @param context
	 * @return
	 */
	public static long loadEndTime(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		long time = settings.getLong(PREFS_TIME_END, 0);
		return time;
	}

	/**
	 * 保存使用时长
	 * 
	 * @param context
	 * @param time
	 */
	public static void saveDuration(Context context, long time) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(PREFS_TIME_DURATION, time);
		editor.commit();
	}

	/**
	 * 加载使用时长
	 * 
	 * @param context
	 * @return
	 */
	public static long loadDuration(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		long time = settings.getLong(PREFS_TIME_DURATION, 0);
		return time;
	}
}
