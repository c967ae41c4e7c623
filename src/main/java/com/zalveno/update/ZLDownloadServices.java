/*
 * Checks a server for an app update once a network is up, downloads the package to external
 * storage and broadcasts the outcome under DOWNLOAD_RESULT_ACTION before stopping itself. onStart
 * fills SystemInfo's static fields and posts DOWNLOAD_START to mHandler, which polls connectivity
 * every 10 seconds and then sends the check request with mHandler as its reply target. A positive
 * reply starts doUpdate on a worker thread, which reports back to the same handler with
 * DOWNLOAD_COMPLETE or DOWNLOAD_ERROR. Static helpers keep start time, end time and online
 * duration in one SharedPreferences file, read back when the request is built.
 */
package com.zalveno.update;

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

import com.zalveno.http.HttpDownloader;
import com.zalveno.qdguanghan.Config;
import com.zalveno.utils.AndroidNetUtils;

import java.io.File;

/**
 * 应用升级服务
 */
public class ZLDownloadServices extends Service 
{
    /**
     * The "result" extra of every broadcast is 0 on a finished download, 1 on any failure and 2
     * when no update is needed.
     */
    static final String TAG = ZLDownloadServices.class.getSimpleName();
    private static final String PREFS_NAME = "LOGIN_LOG";
    private static final String PREFS_TIME_START = "StartTime";
    private static final String PREFS_TIME_END = "EndTime";
    private static final String PREFS_TIME_DURATION = "Duration";
    private static final String CONTENTTYPE_WIRED = "0";
    private static final String CONTENTTYPE_WIFI = "1";
    private static final String CONTENTTYPE_OTHRE = "2";

    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_ERROR = 1;
    private static final int DOWNLOAD_START = 2;
    
    public static final String DOWNLOAD_RESULT_ACTION = "ZALVENO_DOWNLOAD_REPORT";
    
    /**
     * Set in onCreate, so it refers to the most recently created service.
     */
    public static ZLDownloadServices instance;
    private long startTime = 0;
    private SystemInfo mSystemInfo = null;
    /**
     * Copied from the reply's needupdate so the completion broadcast can report it as
     * needUpdateType.
     */
    private int mUpdateType;
    private String path;
	private String fileName;
	
	HttpDownloader downloader;

    @Override
    public void onCreate() 
    {
        Config.logv(TAG, "Download services onCreate()");
        super.onCreate();
        instance = this;
        mSystemInfo = new SystemInfo(this);
        startTime = System.currentTimeMillis();
        
        downloader = new HttpDownloader();
    }
    
    /*检测网路是否连接*/
    private boolean isOnline() {  
        NetworkInfo info = null;
        boolean ret = false;
        
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivity != null) {  
            info = connectivity.getActiveNetworkInfo();  
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {  
                ret = true;
            }  
        }

        return ret; 
     }
    
    private void doUpdate(String url){
    	// Starts as an error so that unwritable storage still produces a DOWNLOAD_ERROR message.
    	int downResult = DOWNLOAD_ERROR;
    	if(FileUtils.isSdCardWrittenable()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar;
			fileName = "update.apk";
			Config.logv(TAG, "url:" + url + " path:" + path + " fileName:" + fileName);
			
			// downFile blocks for the whole transfer; only a return of 0 counts as success, and
			// any other value maps to DOWNLOAD_ERROR.
			downResult = downloader.downFile(url, path, fileName);
			downResult = ((0 == downResult) ? DOWNLOAD_COMPLETE
					: DOWNLOAD_ERROR);
		}

		Message message = new Message();
		message.what = downResult;
		mHandler.sendMessage(message);
    }
    
    /**
     * Built with the default constructor, so messages are handled on the thread that creates the
     * service; doUpdate touches this thread only by sending a message.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            // Case 200 expects msg.obj to be a CheckUpdateData; a null or different object falls
            // through to break without a broadcast or stopSelf.
            case 200: // 升级信息请求成功
                Object object = msg.obj;
                if (object != null && object instanceof CheckUpdateData) {
                	CheckUpdateData checkUpdateData = (CheckUpdateData) object;
					String code = checkUpdateData.getCode();
					
					// Only a non-empty code equal to "0" is treated as a valid answer; anything
					// else is reported as DOWNLOAD_ERROR.
					if(!TextUtils.isEmpty(code) && code.equals("0")){
						mUpdateType = checkUpdateData.needupdate;
						if (checkUpdateData.needupdate > 0) {  //需要更新
							final String url = checkUpdateData.updateurl;
							// The download runs on a new thread because doUpdate blocks and this
							// handler must stay free to receive its result.
							new Thread(new Runnable() {
								@Override
								public void run() {
									doUpdate(url);
								}
							}).start();
						}else{  //已经更新到最新版本,停止服务
							Intent intent = new Intent(DOWNLOAD_RESULT_ACTION); //广播服务结束
							// The literal 2 marks "already up to date", a value distinct from
							// DOWNLOAD_COMPLETE (0) and DOWNLOAD_ERROR (1).
							intent.putExtra("result", 2);
							sendBroadcast(intent);
							
							stopSelf();
						}
					}else{
						Intent intent = new Intent(DOWNLOAD_RESULT_ACTION);
						intent.putExtra("result", DOWNLOAD_ERROR);
						sendBroadcast(intent);
						stopSelf();
					}
                }
                break;
                
            case 404: // 升级信息请求失败
                Intent failed = new Intent(DOWNLOAD_RESULT_ACTION);
                failed.putExtra("result", DOWNLOAD_ERROR);
                sendBroadcast(failed);
                stopSelf();
                break;
                
            case DOWNLOAD_START: //检测网络,获取升级信息
            	if(isOnline())
            		getUpdateInfo();
            	else{
            		// While offline the check is retried every 10000 ms, with no retry limit.
            		mHandler.sendMessageDelayed(Message.obtain(mHandler, DOWNLOAD_START), 10000);
            	}
            	break;
            	
            case DOWNLOAD_COMPLETE:
            	Intent intent = new Intent(DOWNLOAD_RESULT_ACTION);
				intent.putExtra("result", DOWNLOAD_COMPLETE);
				intent.putExtra("path", path+fileName);
				// updateinfo is read from the CheckUpdateData class rather than from the reply
				// object.
				intent.putExtra("updateInfo", CheckUpdateData.updateinfo);
				intent.putExtra("needUpdateType", mUpdateType);
				sendBroadcast(intent);
				stopSelf();
				break;
				
            case DOWNLOAD_ERROR:
            	Intent i = new Intent(DOWNLOAD_RESULT_ACTION);
				i.putExtra("result", DOWNLOAD_ERROR);
				i.putExtra("path", path+fileName);
				sendBroadcast(i);
				stopSelf();
				break;

            default:
                break;
            }
        }
    };

    /**
     * Every start repeats the whole flow: system info is refreshed and a new DOWNLOAD_START begins
     * polling.
     */
    public void onStart(Intent intent, int startId) {
        setSystemInfoData();
        mHandler.sendEmptyMessage(DOWNLOAD_START);
    }

    public IBinder onBind(Intent intent) {
        return null;
    }
    
    /**
     * Copies any extras from data into the start intent; a null bundle simply adds no extras.
     */
    public static void startService(Context context, Bundle data) 
    {
        Intent mIntent = new Intent();
        if (null != data)
        {
            mIntent.putExtras(data);
        }
        mIntent.setClass(context, ZLDownloadServices.class);
        context.startService(mIntent);
    }
    
    private void getUpdateInfo() {
    	Config.logv(TAG, "getUpdateInfo");
        // 检查版本更新
        Parser.post(KeyEnums.TVCheckUpdate, mHandler,
                CheckUpdateData.request(mSystemInfo.toString(), new AndroidNetUtils().getMacFromJNI()));
    }
    
    /**
     * Runs before DOWNLOAD_START is posted, so these static fields are set before getUpdateInfo
     * builds its request from mSystemInfo. A stored value of 0 means nothing was saved, and that
     * field is left unchanged.
     */
    private void setSystemInfoData() {
        // 连接类型
        SystemInfo.ConnectionType = getConnectedType(this);
        // 启动时间  startTime
        if (startTime > 0) {
            SystemInfo.StartTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", startTime).toString();
        }
        // 上次关闭时间
        long end = loadEndTime(this);
        if (end > 0) {
            SystemInfo.LastCloseTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", end).toString();
        }
        // 在线时长 seconds
        long duration = loadDuration(this);
        if (duration > 0) {
            // Duration is kept in milliseconds and sent as whole seconds, so 90500 becomes "90".
            SystemInfo.OnlineDuration = String.valueOf(duration / 1000);
        }
    }
    
    /**
     * 检查当前连接的网络类型
     * 0 = 有线
     * 1 = 无线(WiFi)
     * 2 = 其他
     */
    public String getConnectedType(Context mContext) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return CONTENTTYPE_OTHRE;
        }
        
        // The first connected entry in array order decides the type; if none is connected the
        // result is "2".
        NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
        if (mNetworkInfo != null) {
            for (int i = 0; i < mNetworkInfo.length; i++) {
                if (mNetworkInfo[i].isConnected()) {
                    // A type name of "WIFI" lowercases to "wifi" and yields "1"; otherwise an
                    // Ethernet network yields "0" and anything else "2".
                    return (mNetworkInfo[i].getTypeName().toLowerCase().equals("wifi")) ? CONTENTTYPE_WIFI
                            : (mNetworkInfo[i].getType() == ConnectivityManager.TYPE_ETHERNET) ? CONTENTTYPE_WIRED : CONTENTTYPE_OTHRE;
                }
            }
        }
        
        return CONTENTTYPE_OTHRE;
    }
    
    public static void saveStartTime(Context context, long startTime) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PREFS_TIME_START, startTime);
        // commit writes synchronously; its boolean success result is ignored.
        editor.commit();
    }
    
    public static long loadStartTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no start time has been saved.
        return settings.getLong(PREFS_TIME_START, 0);
    }
    
    public static void saveEndTime(Context context, long endTime) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PREFS_TIME_END, endTime);
        editor.commit();
    }
    
    public static long loadEndTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no end time has been saved, which makes setSystemInfoData skip
        // LastCloseTime.
        return settings.getLong(PREFS_TIME_END, 0);
    }
    
    public static void saveDuration(Context context, long duration) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The stored value should be in milliseconds, since setSystemInfoData divides it by 1000.
        editor.putLong(PREFS_TIME_DURATION, duration);
        editor.commit();
    }
    
    public static long loadDuration(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored, so OnlineDuration is left unset.
        return settings.getLong(PREFS_TIME_DURATION, 0);
    }
}
