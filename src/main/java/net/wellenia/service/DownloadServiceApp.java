/*
 * Extends the library's DownloadService: each lifecycle callback logs and then defers to the
 * superclass. Static helpers build the Intents that start or stop it. startService probes the
 * download database by title and starts the service with a Bundle whose State is 3 plus a fixed
 * local path when a file exists, or State 0 otherwise. endService exits and clears the static
 * taskList before stopping the service.
 */
package net.wellenia.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.welderen.softclient.engine.util.download.DownloadTask;
import com.welderen.softclient.engine.util.download.db.DownDBModel;
import com.welderen.softclient.engine.util.service.DownloadService;

import net.wellenia.tools.MyLog;

public class DownloadServiceApp extends DownloadService {
	
	private final static String TAG = DownloadServiceApp.class.getName();
	
	@Override
	public void onCreate() {
		MyLog.i(TAG, "DownloadServiceApp...........................onCreate()");
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent mIntent) {
		MyLog.i(TAG, "DownloadServiceApp...........................onBind()");
		return super.onBind(mIntent);
	}
	
	@Override
	public void onRebind(Intent intent) {
		MyLog.i(TAG, "DownloadServiceApp...........................onRebind()");
		super.onRebind(intent);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		MyLog.i(TAG, "DownloadServiceApp...........................onUnbind()");
		return super.onUnbind(intent);
	}
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		MyLog.i(TAG, "DownloadServiceApp...........................onStart()");
		// A null intent, which Android passes when it restarts a sticky service, is logged but
		// never reaches the superclass.
		if(intent != null){
			super.onStart(intent, startId);
		}
		
	}
	
	@Override
	public void onDestroy() {
		MyLog.i(TAG, "DownloadServiceApp...........................onDestroy()");
		super.onDestroy();
	}
	
	/**
	 * Sends a message with what -3 and the text stored under "text"; the handler must be non-null.
	 */
	public static void sendMsg(Handler handler,String text){
		Message msg = new Message();
		msg.what = -3;
		Bundle b = new Bundle();
		b.putString("text", text);
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	public static void startService(Context context,String imgUrl,String url,String title,String type){
		// The shorter overload fills in connectType "0".
		startService(context, imgUrl, url, title, type, "0");
	}
    //0:开始下载，1：下载中，2：暂停下载，3：下载完成，4：连接超时，5：下载错误，6：新文件，7：连接或下载失败
	public static void startService(Context context,String imgUrl,
			String url,
			String title,
			String type,
			String connectType)
	{
		
		// An empty url does nothing at all, and a null url throws on length().
		if(url.length()>0){
			
			// Only the title is set on this probe task, so isExistFile gets no URL or type to look
			// up.
			DownloadTask downloadTask = new DownloadTask(context);
			downloadTask.setTitle(title);
			DownDBModel downDB = new DownDBModel(context);
			boolean isExist = downDB.isExistFile(downloadTask);
			// The database is closed right after the lookup, before the service is started.
			downDB.close();
			
			if(isExist){
				
				Bundle mBundle = new Bundle();
				mBundle.putString("Title", title); 
				mBundle.putString("Type",type);
				mBundle.putString("ImgUrl",imgUrl);
				mBundle.putString("ConnectType",connectType); 
				mBundle.putString("Url",url);
				// Found files go out marked finished (state 3) with Local_Path set; the
				// new-download branch sends state 0 and no Local_Path.
				mBundle.putInt("State",3);
				mBundle.putString("Local_Path","/sdcard/OWVideoDownloads");
				startService(context, mBundle);
				
			}else{
				Bundle mBundle = new Bundle();
				mBundle.putString("Title", title); 
				mBundle.putString("Type",type);
				mBundle.putString("ImgUrl",imgUrl);
				mBundle.putString("ConnectType",connectType); 
				mBundle.putString("Url",url);
				mBundle.putInt("State",0);
				startService(context, mBundle);
			}
			
		}
		
	}
	
	/**
	 * With a null bundle the service still starts, from a bare explicit Intent.
	 */
	public static void startService(Context context,Bundle bundle){
		Intent mIntent = new Intent();
		if(bundle != null){
			mIntent.putExtras(bundle);
		}
		mIntent.setClass(context,DownloadServiceApp.class);
		context.startService(mIntent);
	}
	
	
	
	/**
	 * The tasks are exited and the list emptied before the field is set to null and the service is
	 * stopped, so the running tasks are told to finish first.
	 */
	public static void endService(Context context){
		if(taskList != null){
			taskList.exitDownloadTaskList();
			taskList.clear();
		}
		taskList = null;
		Intent intent = new Intent(context, DownloadServiceApp.class);
		context.stopService(intent);
	}
	
	
	//获取本地地址
	public final static String LOCALPATH_TYPE_SDCARD = "102";
	//铃声
	public final static String LOCALPATH_TYPE_SDCARD_RINGING="103";
	//视频
	public final static String LOCALPATH_TYPE_SDCARD_MV="104";
	
}
