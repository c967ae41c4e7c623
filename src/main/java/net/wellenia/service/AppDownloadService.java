/*
 * Runs a bound and started Android service that downloads package files, tracks them in a local
 * status table and hands finished files to the system installer. A client binds, receives MyBinder
 * and calls start2Download. A worker thread then picks a storage root, creates a DownloadThread in
 * the static per-URL taskQueue, writes a "downloading" row, stores the URL as the watched one and
 * points the polling QueryThread at it. The poller feeds progress to the single DownloadWatcher. A
 * "com.download.done" broadcast runs downloadComplete, which checks the MD5, marks the row
 * downloaded, drops the queue entry and starts the installer; an installed-package callback later
 * deletes the file and its rows. The code shares static queue state with Config.currentDownloadNum
 * and guards its database steps with rwl, and mContext and mDownloadManager exist only after
 * onCreate.
 */
package net.wellenia.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.app.AppManager;
import com.zalveno.appbase.app.IAppObserver;
import com.zalveno.appbase.prj.bmtv.protocol.ReportStatus;
import com.zalveno.appbase.utils.MD5sum;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.ActivityBase;
import com.zalveno.qdguanghan.activity.AppDetailActivity;
import com.zalveno.qdguanghan.activity.AppManagerActivity;
import com.zalveno.qdguanghan.activity.Wellenia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.wellenia.db.entity.AppItem;
import net.wellenia.downloadnew.DownloadSqlHelper;
import net.wellenia.downloadnew.DownloadThread;
import net.wellenia.tools.OtherTools;
import net.wellenia.tools.StorageCheck;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用下载、安装、卸载状态改变之后，执行相应的处理
 * 
 */
@SuppressLint("NewApi")
public class AppDownloadService extends Service implements IAppObserver,IAppBaseCallback{
    
    private final String TAG = AppDownloadService.class.getSimpleName();
    
    /**
     * Default-preferences key that holds the URL of the download the watcher follows;
     * downloadComplete compares a finished URL against it before sending the watcher a
     * "downloaded" status.
     */
    private static final String KEY_CURRENT_DOWNLOAD_ID= "currentDownloadID";
    /**
     * 初始化下载线程池标记
     */
    private static boolean initedTaskQueue=false;
    /**
     * 下载队列
     */
    public static List<DownloadThread> taskQueue = new LinkedList<DownloadThread>();
    /**
     * 线程池
     */
    public static ExecutorService executorService=Executors.newFixedThreadPool(3);
    
    public static List<AppManagerActivity.LocalAppDownloadData> downloads=
            new ArrayList<AppManagerActivity.LocalAppDownloadData>();    
    
    public static final int DOWNLOAD_STATUS_NOT_DOWNLOAD = 0;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_DOWNLOADED = 2;
    public static final int DOWNLOAD_STATUS_DOWNLOAD_MD5_ERROR = -2;
    public static final int DOWNLOAD_STATUS_DOWNLOAD_COMMON_ERROR = -3;
    public static final int DOWNLOAD_STATUS_UNKNOWN = -1;   // 未知状态
    public static final int DOWNLOAD_STATUS_QUEUING = 7;    //排队，等待下载
    public static final int DOWNLOAD_STATUS_PAUSED = 8;    //下载暂停
    
    /** 下载线程到达100%,安装、更新或者自更新完成 */
    public static final int DOWNLOAD_THREAD_FINISHED = 300;
    
    private String mAPKPath = "";
    
    private final int INSTALL_REQUESTCODE = 0x1405;
    
    /**
     * Instance fields that each startDownload worker reassigns from the "current_download_path"
     * preference file, so concurrent starts share the same reference.
     */
    private SharedPreferences storagePreferences;
    private SharedPreferences.Editor editor;
    
    // 读写锁，来解决读的时候可以同时访问数据，写的时候只能一个一个写
    private ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
    
    private AppBaseHandler handler;
    
    private Boolean isVleGamePackage = false;
    
    public int contentTotalSize = 0;
    
    private static Handler mLaunchHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case 0:
		break;
	    case -1:
		break;
	    }
	}
    };
    
    private Context mContext;
    private DownloadManager mDownloadManager;
    private QueryThread mQueryThread;
    private DownloadWatcher mWatcher;
    
    /** 抽出来的副下载 */
    private static AppItem mSecondQueuingOne = null;
    
    /**
     * Assigned in onCreate and handed out by getInstance, so static callers get null until the
     * service has been created.
     */
    private static AppDownloadService instance = null;
    
    /**
     * Three-state cache for isLeTv: -1 means not yet checked, 0 means no and 1 means yes; being
     * static, the system property is read at most once per process.
     */
    private static int isLeTV = -1;
    
    private AppDetailActivity.AppDetailHandler mHandler = null;
    
    /**
     * Free bytes on the storage root chosen by the startDownload worker, passed to the
     * DownloadThread constructor in setDefaultDownloadPath.
     */
    long availableSize = 0L;
    
    /**
     * Label of the last package found by the install receiver; the posted toast reads the field
     * when it runs, not when it was posted.
     */
    private String currentInstallGameName = null;
    
    public AppDownloadService() {
	super();
    }

	/**
	 * Returns null before onCreate, so callers must check the result.
	 */
	public static AppDownloadService getInstance(){
		return instance;
	}
	
	/**
	 * Finds duplicates by a linear scan on urlStr. A URL already queued returns false and changes
	 * nothing; otherwise the thread is appended and the counter rises. Example: with threads for A
	 * and B queued, adding A returns false and adding C makes the size 3. The class-level lock
	 * serialises this with every other static queue method.
	 */
	public static synchronized boolean addDownloadThread(DownloadThread downloadThread){
		boolean find=false;
		for(int i=0;i<taskQueue.size();i++){
			if(taskQueue.get(i).urlStr.equals(downloadThread.urlStr)){
				find=true;
				break;
			}
		}
		if(!find){
			taskQueue.add(downloadThread);
			Config.currentDownloadNum+=1;
			return true;
		}else{
			Log.d("qiujy", "error add download thread ");
			return false;
		}
	}
	/**
	 * Pauses the first thread with this URL, then removes it and decrements the counter. An
	 * unknown URL is ignored silently, without a log entry or return value.
	 */
	public static synchronized void pauseDownLoadingThread(String url){
		boolean find=false;
		int downloadThreadIndex=0;
		for(int i=0;i<taskQueue.size();i++){
			if(taskQueue.get(i).urlStr.equals(url)){
				find=true;
				downloadThreadIndex=i;
				break;
			}
		}
		if(find){
			DownloadThread downloadingThread = taskQueue.get(downloadThreadIndex);
			downloadingThread.pauseDownload();
			taskQueue.remove(downloadThreadIndex);
			Config.currentDownloadNum-=1;
		}
	}

	/**
	 * Creates one DownloadThread per stored item, without starting it, and runs only on the first
	 * call per process. The thread's file name drops the last four characters of the save place,
	 * e.g. "/sd/game.apk" becomes "/sd/game". Duplicate URLs are rejected by addDownloadThread.
	 */
	public static  void initThreadQueue( List<AppItem> listItem,Context context) {
		if(!initedTaskQueue){
			initedTaskQueue=true;
			String needDownloadFileName = null;
			DownloadThread downloadThread=null;
			for (AppItem app : listItem) {
				needDownloadFileName = app.getSavePlace()
						.substring(
								0,
								app.getSavePlace().length() - 4);
				downloadThread=new DownloadThread(context, app
						.getDownloadUrl(),  needDownloadFileName);
				addDownloadThread(downloadThread);
			}
		}
	}
	/**
	 * Tolerates null, which queryFirstQueuingItem returns when nothing is queued, and otherwise
	 * forwards the item's stored fields to startDownload.
	 */
	private void startDownloadingQueuingItem(AppItem appitem){
		if(appitem!=null){
			startDownload(appitem.getDownloadUrl(), appitem.getMd5(), appitem.getContentId(), appitem.getName(), appitem.getSize(), appitem.getVersion(),appitem.getPortraitUrl());
		}			
	}

    /**
     * Starts the queued item with the lowest queue id, then the secondary item if one is set.
     */
    public void checkAndStartDownloadThread() {
	    AppItem appitem = queryFirstQueuingItem();
	    startDownloadingQueuingItem(appitem);
	    if(null != mSecondQueuingOne) {
	        startDownloadingQueuingItem(mSecondQueuingOne);
	    }
    }
	
	/**
	 * Same lookup as pauseDownLoadingThread, but calls stopDownload on the thread and reports with
	 * true or false whether the URL was found.
	 */
	public static synchronized boolean cancelDownloadingThread(String downloadUrl) {
		boolean find = false;
		int downloadThreadIndex = -1;
		for (int i = 0; i < taskQueue.size(); i++) {
			if (taskQueue.get(i).urlStr.equals(downloadUrl)) {
				find = true;
				downloadThreadIndex = i;
				break;
			}
		}
		if (find) {
			DownloadThread downloadingThread = taskQueue.get(downloadThreadIndex);
			downloadingThread.stopDownload();
			taskQueue.remove(downloadThreadIndex);
			Config.currentDownloadNum -= 1;
			return true;
		} else {
			Log.d("qiujy", "error remove download thread ");
			return false;
		}
	}
	/**
	 * Only drops the queue entry and decrements the counter without touching the thread. It is
	 * used where the thread has already finished: the "com.download.finished" broadcast and
	 * downloadComplete.
	 */
	public static synchronized boolean removeDownloadThread(String downloadUrl) {
		boolean find = false;
		int downloadThreadIndex = -1;
		for (int i = 0; i < taskQueue.size(); i++) {
			if (taskQueue.get(i).urlStr.equals(downloadUrl)) {
				find = true;
				downloadThreadIndex = i;
				break;
			}
		}
		if (find) {
			taskQueue.remove(downloadThreadIndex);
			Config.currentDownloadNum -= 1;
			return true;
		} else {
			Log.d("qiujy", "error remove download thread ");
			return false;
		}
	}
	/**
	 * download finished,
	 * @param downloadUrl
	 * @return
	 */
	public static synchronized boolean stopDownloadComplete(String downloadUrl) {
		// Same lookup as cancelDownloadingThread, but calls the thread's stopDownloadComplete
		// before removing it.
		boolean find = false;
		int downloadThreadIndex = -1;
		for (int i = 0; i < taskQueue.size(); i++) {
			if (taskQueue.get(i).urlStr.equals(downloadUrl)) {
				find = true;
				downloadThreadIndex = i;
				break;
			}
		}
		if (find) {
			DownloadThread downloadingThread = taskQueue.get(downloadThreadIndex);
			downloadingThread.stopDownloadComplete();
			taskQueue.remove(downloadThreadIndex);
			Config.currentDownloadNum -= 1;
			return true;
		} else {
			Log.d("qiujy", "error remove download thread ");
			return false;
		}
	}

	/**
     * on create
     */
    @Override
    public void onCreate() {
	// The context and DownloadManager are set before instance is published and before any receiver
	// is registered, because the receivers and binder calls use both.
	mContext = getBaseContext();
	mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
	instance = this;
	registerInstallReceiver();
	// One receiver gets two registrations, one for the system download-complete broadcast and one
	// for the app's own "com.download.finished"; onReceive tells them apart by action. The single
	// unregisterReceiver in onDestroy removes both.
	registerReceiver(mDownloadReceiver, new IntentFilter(
		DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	registerReceiver(mDownloadReceiver, new IntentFilter("com.download.finished"));
	
	IntentFilter intentpackage = new IntentFilter();
	intentpackage.addAction("com.download.done");
	registerReceiver(mHttpDownloadReceiver ,intentpackage);
	
    // AppManager then calls onApplicationInstalled and the other IAppObserver methods; onDestroy
    // removes the observer again.
    AppManager.addObserver(this);
    
	super.onCreate();
    }
    
    /** 安装成功之后的广播Receiver */
    private BroadcastReceiver mInstallReceiver;
    
    private void registerInstallReceiver() {
    	// Without addDataScheme("package") below, the filter would not match package broadcasts,
    	// because they carry a package: URI as their data.
    	mInstallReceiver = new BroadcastReceiver() {

    	    @Override
    	    public void onReceive(Context context, Intent intent) {
    		String packageName = intent.getData().getSchemeSpecificPart();
    		
    		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
    		    // The scheme-specific part of the package: URI is the package name.
    		    String pkgName = intent.getData().getEncodedSchemeSpecificPart();
    		    currentInstallGameName = null;
    		    // Only a package that has a launcher entry gets a label; anything else leaves the
    		    // name null and no toast is shown.
    		    Activity a = ActivityBase.getCurrentActivity();
    		    List<ResolveInfo> data = AppManager.getAllAppLauncher(a);
    		    ResolveInfo resolveInfo = null;
    		    for (int i = 0; i < data.size(); i++) {
    			resolveInfo = data.get(i);
    			if (resolveInfo != null) {
    			    String appPackageName = resolveInfo.activityInfo.packageName;
    			    if (appPackageName.equals(pkgName)) {
        			PackageManager pm = context.getPackageManager();
        			currentInstallGameName = resolveInfo.loadLabel(pm).toString();
    				break;
    			    }
    			}
    		    }
    		    if (null == currentInstallGameName)
    			return;
    		    // Posting to the main looper makes the toast get created on the UI thread.
    		    mHandler2 = new Handler(Looper.getMainLooper());
    		    mHandler2.post(new Runnable() {
    			
    			@Override
    			public void run() {
    			    Toast.makeText(getApplicationContext(), currentInstallGameName + " 安装成功！", Toast.LENGTH_LONG).show();
    			}
    		    });
    		    
    		    return;
    		}
    		// Removals are received but need no action here.
    		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
    		    return;
    		}
    	    }
    	};

    	IntentFilter filter = new IntentFilter();
    	filter.addAction("android.intent.action.PACKAGE_ADDED");
    	filter.addAction("android.intent.action.PACKAGE_REMOVED");
    	filter.addDataScheme("package");
    	registerReceiver(mInstallReceiver, filter);
        }
    
        private Handler mHandler2;
    
    @Override
    public IBinder onBind(Intent arg0) {
	// A new binder is returned for each bind, but all binders write the same service fields, so
	// the last setDownloadWatcher call wins.
	return new MyBinder();
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
	return super.onUnbind(intent);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	return super.onStartCommand(intent, flags, startId);
    }
    
    private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    // Defaults to 0 when the broadcast carries no download id.
	    long finishID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
	    String action = intent.getAction();
	    if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
		updateDownloadMessageCount(context);
		getApkLocation(finishID);
	    } else if (action.equals("com.download.finished")) {
		// The finishing thread's URL is dropped from the queue. The next queued item is started
		// after one second on a new thread, so onReceive returns at once.
		String url = intent.getStringExtra("data");
		removeDownloadThread(url);
		new Thread(new Runnable() {
		    
		    @Override
		    public void run() {
			try {
			    Thread.sleep(1000);
			} catch (InterruptedException e) {
			    e.printStackTrace();
			}
			startTheFirstQueuingItem();
		    }
		}).start();
	    }
	}
    };
    
    /** 通过http下载的Receiver */
    private BroadcastReceiver mHttpDownloadReceiver = new BroadcastReceiver() {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    String action = intent.getAction();
	    if (action.equals("com.download.done")) {
		// Takes the content id from the first row for this URL that has one; id stays null when no
		// row does. It reports status "2" to the server, then runs downloadComplete on a new
		// thread because it hashes the file and touches the database.
		String url = intent.getExtras().getString("data");
		final String downloadUrl = url;
		final Context ctx = context;
		List<AppItem> appItems = OtherTools.queryAppDownloadStatus(url);
		String contentID = null;
		for (AppItem appItem : appItems) {
		    if (null != appItem.getContentId()) {
			contentID = appItem.getContentId();
			Log.i("qiujy","AppItem contentID = "+contentID);
			break;
		    }
		}
		final String id = contentID;
		Config.uploadDownloadApkInfo(context, id, "2");
		Log.i("qiuqiu", "BroadcastReceiver downloadComplete");
		new Thread(new Runnable() {

		    @Override
		    public void run() {
			downloadComplete(ctx, id, downloadUrl);
		    }
		}).start();
	    }
	}
    };
    
    @Override
    public void onDestroy() {
	Log.i("qiujy", "AppDownloadService onDestroy");
	// Passing false ends the poller's loop at its next check and clears mQueryThread.
	if (null != mQueryThread) {
	    mQueryThread.stopQueryThread(false);
	    mQueryThread = null;
	}
	
	// One call for each of the three receivers registered in onCreate.
	unregisterReceiver(mDownloadReceiver);
	unregisterReceiver(mHttpDownloadReceiver);
	unregisterReceiver(mInstallReceiver);
	AppManager.removeObserver(this);
	super.onDestroy();
    }
    
    /**
     * 启动下载服务
     * 
     * @param c
     * @param bundle
     */
    public static void startMyService(Context c, Bundle bundle) {
	// onStartCommand here only defers to the superclass, so this class does not read the extras.
	Intent intent = new Intent(c, AppDownloadService.class);
	if (bundle != null) {
	    intent.putExtras(bundle);
	}
	c.startService(intent);
    }
    
    public static void stopMyService(Context c, Bundle bundle) {
	Intent intent = new Intent(c, AppDownloadService.class);
	if (bundle != null) {
	    intent.putExtras(bundle);
	}
	c.stopService(intent);
    }
    
    public static void bindMyService(Context c, ServiceConnection conn) {
	Intent intent = new Intent(c, AppDownloadService.class);
	// BIND_AUTO_CREATE creates the service if it is not running, so onCreate has run before the
	// binder reaches the connection.
	c.bindService(intent, conn, BIND_AUTO_CREATE);
    }
    
    /**
     * Local binder whose methods run on the caller's thread and work directly on the service's
     * fields.
     */
    public class MyBinder extends Binder {
	
	/**
	 * 设置下载状态监听
	 * 
	 * @param watcher
	 */
	public void setDownloadWatcher(DownloadWatcher watcher) {
	    // Keeps a single watcher; a new one replaces the old, and null stops all progress and
	    // status callbacks.
	    mWatcher = watcher;
	}
	
	/**
	 * 查询下载状态是否还保存在数据库中
	 * 
	 * @param key
	 * @param md5
	 */
	public void checkDownloadStatus(String key, String md5) {
	    // The md5 argument is not used; the status query and any completion handling run on the
	    // caller's thread.
	    queryAppDownloadStatus(key);
	}
	
	/**
	 * 删除服务端保存的下载ID
	 */
	public void deleteID() {
	    deleteIDInPreferences();
	}
	
	/**
	 * 暂停查询线程
	 */
	public void stopQueryProgress() {
	    // Also clears mQueryThread, so the next startQueryThread builds a fresh poller.
	    if (null != mQueryThread) {
		mQueryThread.stopQueryThread(false);
	    }
	}

	public void deleteAppStatusInDB(String key) {
	}

	/**
	 * 开始下载
	 * 
	 * @param key
	 *            下载的key
	 * @param md5
	 *            下载的md5
	 */
	public void start2Download(String key, String md5,String contentid, String name,
		String size, String version,String portraitUrl) {
	    // A null or empty URL is only logged. Otherwise startDownload moves the work to a new
	    // thread, so this returns at once.
	    if (!TextUtils.isEmpty(key)) {
			startDownload(key, md5, contentid, name, size, version,portraitUrl);
	    } else {
		Log.w("AppDownloadService", "下载url 为空");
	    }

	}
    }
    
    /**
     * Callbacks arrive on background threads: the QueryThread, the downloadComplete worker or a
     * binder caller's thread. Implementers must move any UI work to the main thread themselves.
     */
    public static interface DownloadWatcher {
	/**
	 * 进度变化
	 * 
	 * @param progress
	 */
	void onProgressChange(int progress);
	
	/**
	 * 状态变化
	 * 
	 * @param status
	 * @param path
	 */
	void downloadStatusChange(int status, String path);
    }
    
    /**
     * 判断是否为乐视电视
     * 
     * @return
     */
    private boolean isLeTv() {
	// Checks for a vendor hardware-version system property; a non-empty value means yes.
	if (isLeTV < 0) {
	    if (TextUtils.isEmpty(AppManager
		    .getSystemProperty("letv.hw.ver"))) {
		isLeTV = 0;
	    } else {
		isLeTV = 1;
	    }
	}
	return isLeTV > 0;
    }
    
    private void startDownload(final String url, final String md5,
	    final String contentid, final String name, final String size,
	    final String version,final String portraitUrl) {
	// Picks the root as follows. With no saved root, external storage is used when it is mounted,
	// writable and has free space, otherwise the app data directory. A saved root containing
	// "data" always maps to the data directory. Any other saved root uses external storage when
	// usable, and otherwise falls back to the data directory and saves the internal SD path as the
	// new root. Example: saved "/mnt/sdcard/dl" with a full card gives the data directory and
	// rewrites the preference.
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		try {
		    storagePreferences = getSharedPreferences(
			    "current_download_path", 0);
		    editor = storagePreferences.edit();
		    String root = storagePreferences.getString(
			    "current_download_path_name", "");
		    if (root.equals("")){
			Log.i("qiujy","root is null");
			if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& Environment.getExternalStorageDirectory()
					.canWrite()
				&& (StorageCheck.getSDAvailSize() > 0)) {
			    root = Config.getInternalSDcardpath();
			    availableSize = StorageCheck.getSDAvailSize();
			} else {
			    root = "/data/data/com.selrorix.wodou";
			    availableSize = StorageCheck.getDataAvailSize();
			}
		    }else {
				Log.i("qiujy","root is not null");
				String savePlace = null;
				savePlace = root;
				// A plain substring test, so any path with "data" anywhere in it takes the
				// data-directory branch.
				if (savePlace.contains("data")) {
				    savePlace = "/data/data/com.selrorix.wodou";
				    availableSize = StorageCheck.getDataAvailSize();
				} else if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					&& Environment.getExternalStorageDirectory().canWrite()
					&& (StorageCheck.getSDAvailSize() > 0)) {
					Log.i("qiujy","f.canWrite is not 11111");
				    savePlace = Config.getInternalSDcardpath();
				    availableSize = StorageCheck.getSDAvailSize();
				} else {
					Log.i("qiujy","f.canWrite is not 2222");
				    savePlace = "/data/data/com.selrorix.wodou";
				    availableSize = StorageCheck.getDataAvailSize();
				    // Storing the internal SD path here means the next start tries external
				    // storage first once the card is usable again.
				    editor.putString("current_download_path_name",
					    Config.getInternalSDcardpath());
				    editor.commit();

				}
				root = savePlace; 
		    }
		    JSONObject jobj = new JSONObject();
		    // If setting up the download under root throws SecurityException, it is retried once
		    // under the internal SD path; availableSize still holds the first root's value. A
		    // second failure reaches the outer catch.
		    try{
		    	Log.i("qiujy","okokokokokok");
		    	jobj.put("needmove", false);
		    	jobj.put("targetPath", "");
		    	setDefaultDownloadPath(url,root);
		    }catch(SecurityException e){
		    	Log.i("qiujy","SecurityException "+e.getMessage());
		    	jobj.put("needmove", true);
		    	jobj.put("targetPath", "");
		    	root =Config.getInternalSDcardpath();
		    	setDefaultDownloadPath(url,root);
		    }
		    
		} catch (Exception e) {
		    // Any other failure is only logged: no row is written and the watcher is not told.
		    e.printStackTrace();
		    Log.i("qiujy", "Exception"+e.getMessage());
		}
	    }

		// The text after the last '/' gives two names. The DB save place keeps it whole, while the
		// DownloadThread gets it without its last four characters. Example: ".../game.apk" under
		// root "/sd" gives "/sd/game.apk" and "/sd/game". The thread starts only if the URL was
		// not queued already, but the row and the poller are updated either way.
		private void setDefaultDownloadPath(String downloadUrl,String rootPath) {
			String lastIndex = getUrlLastIndex(downloadUrl);
			String locationPath = rootPath + File.separator + lastIndex;
			 String needDownloadFileName = null;
			    needDownloadFileName = rootPath+ File.separator + lastIndex.substring(0, lastIndex.length() - 4);
			    Log.i("qiujy", "getUrlLastIndex(url)"+lastIndex);
				 Log.i("qiujy", "needDownloadFileName"+needDownloadFileName);
			DownloadThread downloadThread = new DownloadThread(mContext,downloadUrl, needDownloadFileName,availableSize );
			if (addDownloadThread(downloadThread)) {
				downloadThread.start();
			}
			// The write lock covers the query and the insert or update together, so two starts for
			// the same URL cannot both see no row and both insert.
			rwl.writeLock().lock();
			try {
			    List<AppItem> appItems = OtherTools
					    .queryAppDownloadStatus(downloadUrl);
		    // A new URL gets a fresh row, and a known URL has its row overwritten, in both cases
		    // with status "downloading".
		    if (appItems.size() == 0) {
			OtherTools.insertAppDownload(0L,
			DOWNLOAD_STATUS_DOWNLOADING, downloadUrl,
				locationPath, md5, contentid,
			name, size, version, portraitUrl, -1);
		    } else {
			OtherTools.updateAppDownloadInfo(0L,
			DOWNLOAD_STATUS_DOWNLOADING, downloadUrl,
				locationPath, md5, contentid,
			name, size, version, portraitUrl, -1,"downloadUrl");
		    }
			    	// Marks this URL as the watched one, then points the single poller at it.
			    	saveID2Preferences(downloadUrl);
			    	Log.i("qiuqiu", "setDefaultDownloadPath startQueryThread "+downloadUrl);
				    startQueryThread(downloadUrl);
			} finally {
			    rwl.writeLock().unlock();
			}
		}
	}).start();
    }
    
    /**
     * 更新数据库中的下载状态
     * 
     * @param downloadUrl
     * @param savePlace
     * @param downloadStatus
     */
    private void updateDownloadStatus(final String downloadUrl,
	    final String savePlace, final int downloadStatus) {
	// Runs on a new thread. The package name is read from the archive; if that fails, the
	// exception is caught and the name stays "". The status row is then updated and the URL's
	// progress row in DownloadSqlHelper is deleted.
	new Thread(new Runnable() {

	    @Override
	    public void run() {
		rwl.readLock().lock();
		String packageName="";
		try {
			try{
			    packageName = Wellenia.getInstance()
					    .getApplicationContext().getPackageManager()
					    .getPackageArchiveInfo(savePlace, PackageManager.GET_ACTIVITIES).packageName;
			}catch(Exception e){
				e.printStackTrace();
			}
		    
		    OtherTools.updateAppDownloadStatus(downloadUrl,
				    downloadStatus, savePlace, packageName ,"downloadUrl");
		    DownloadSqlHelper dbHelper = DownloadSqlHelper.getInstance(mContext);
		    dbHelper.delete(downloadUrl);
		} finally {
		    rwl.readLock().unlock();
		}
	    }
	}).start();
    }
    
    /**
     * 保存下载id到sharedpreference中
     * 
     * @param url
     */
    private void saveID2Preferences(String url) {
	// commit writes synchronously, so the value is stored before the method returns.
	SharedPreferences sp = PreferenceManager
		.getDefaultSharedPreferences(mContext);
	sp.edit().putString(KEY_CURRENT_DOWNLOAD_ID, url).commit();
    }
    
    /**
     * 删除shaerdpreference中保存的下载id
     */
    private void deleteIDInPreferences() {
	// Takes the write lock so the removal cannot run while a locked status query or setup step is
	// in progress.
	rwl.writeLock().lock();
	SharedPreferences sp = PreferenceManager
			.getDefaultSharedPreferences(mContext);
	sp.edit().remove(KEY_CURRENT_DOWNLOAD_ID).commit();
	rwl.writeLock().unlock();
    }
    
    /**
     * 获取服务端保存的下载ID
     * 
     * @return 返回服务端保存的下载ID
     */
    private String getIDInPreferences() {
	SharedPreferences sp = PreferenceManager
		.getDefaultSharedPreferences(mContext);
	// Returns "" when nothing is stored, so the URL comparison in downloadComplete fails for any
	// real URL.
	String id = sp.getString(KEY_CURRENT_DOWNLOAD_ID, "");
	return id;
    }
    
    /**
     * For each row of the URL: status 0 deletes the row. Status 2 deletes the row and reports 0 if
     * the file is gone, or otherwise reruns downloadComplete on this thread. Any other status
     * records that status and save place, marks the URL as watched and starts polling. Example:
     * one row with status 1 at "/sd/x.apk" starts the poller and the watcher gets (1,
     * "/sd/x.apk"). For status 2 the save place stays null.
     */
    private void queryAppDownloadStatus(String downloadUrl) {
		Log.i("qiujy", "queryAppDownloadStatus");
    	int status = 0;
    	String savePlace = null;
    	rwl.readLock().lock();
    	try {
    	    Log.i("qiujy", "rwl.readLock().lock()");
    	    List<AppItem> appItems = OtherTools
    		    .queryAppDownloadStatus(downloadUrl);
    	    if (null != appItems) {
    			int size = appItems.size();
				for (int i = 0; i < size; i++) {
				    AppItem appItem = appItems.get(i);
					if (null != appItem) {
					    status = appItem.getDownloadStatus();
					    if (status == DOWNLOAD_STATUS_NOT_DOWNLOAD){
						OtherTools.deleteAppDownloadStatus(downloadUrl);
					    } else { 
						if (DOWNLOAD_STATUS_DOWNLOADED == status) {
						    saveID2Preferences(downloadUrl);
						    File f = new File(appItem.getSavePlace());
						    if (!f.exists()) {
						    	OtherTools
			    		    .deleteAppDownloadStatus(downloadUrl);
						    	status = DOWNLOAD_STATUS_NOT_DOWNLOAD;
						    } else {
							 	Log.i("qiuqiu", "queryAppDownloadStatus downloadComplete");
								downloadComplete(null, null, downloadUrl);
						    }
						} else {
						    
						    status = appItem.getDownloadStatus();
						    savePlace = appItem.getSavePlace();
						    saveID2Preferences(downloadUrl);
						    Log.i("qiuqiu", "queryAppDownloadStatus startQueryThread "+downloadUrl);
						    startQueryThread(downloadUrl);	
						}
					    }
					}
    						    		
				}
    	    }
    	} finally {
    	    rwl.readLock().unlock();
    	}
    	    // The watcher is called after the read lock is released, so its code never runs while
    	    // the lock is held.
    	    if (null != mWatcher) {
    		Log.i("qiujy", "mWatcher != null");
    		mWatcher.downloadStatusChange(status, savePlace);
    	    }
    	
    }
    
    /**
     * The parameter takes a download URL; both the status row and the DownloadSqlHelper progress
     * row are removed on a new thread under the write lock.
     */
    private void deleteAppDownloadStatusInstalled(final String id) {
    	new Thread(new Runnable() {
    	    @Override
    	    public void run() {
    		rwl.writeLock().lock();
    		try{
        		OtherTools
        			.deleteAppDownloadStatus(id);
        		DownloadSqlHelper dbHelper = DownloadSqlHelper.getInstance(mContext);
        		dbHelper.delete(id);
    		}finally{
    		    rwl.writeLock().unlock();
    		}
    	    }
    	}).start();
        }
    
    /**
     * Only the first row with a non-null content id is checked. On an MD5 mismatch it reports "-3"
     * when a context and id were given, tells the watcher, deletes the file and rows, and returns
     * without installing. When no row has a content id, savePlace stays null: the status is still
     * updated but nothing is installed.
     */
    private void downloadComplete(Context _ctx, String _contentID, String _downloadUrl) {
	List<AppItem> appItems = OtherTools
		.queryAppDownloadStatus(_downloadUrl);
	String savePlace = null;
	if (null != appItems && appItems.size() > 0) {
	    AppItem appItem = null;
	    for (AppItem appitem : appItems) {
		if (null != appitem.getContentId()) {
		    appItem = appitem;
		    savePlace = appItem.getSavePlace();
		    String remoteMD5 = appItem.getMd5();
		    if (!checkMd5(remoteMD5, savePlace)) {
			Log.i("qiuqiu", "checkMd5");

			/*
			 * 下载出错时上报服务器下载错误
			 */
			if (_ctx != null && _contentID != null) {
			    Config.uploadDownloadApkInfo(_ctx, _contentID, "-3");
			}

			if (null != mWatcher) {
			    mWatcher.downloadStatusChange(
				    DOWNLOAD_STATUS_DOWNLOAD_MD5_ERROR, savePlace);
			}
			try {
			    File f = new File(savePlace);
			    if (f.exists()) {
				f.delete();
			    }
			    deleteAppDownloadStatusInstalled(appItem.getDownloadUrl());
			} catch (Exception e) {
			}
			Log.w(TAG, " download file md5 不一致,下载失败");
			return;
		    }
		    break;
		}
	    }
	}

	// Only the watched URL reaches the watcher, so a background completion of another download
	// does not change the status it shows.
	if (null != mWatcher && _downloadUrl.equals(getIDInPreferences())) {
	    mWatcher.downloadStatusChange(2, savePlace);
	}
	updateDownloadStatus(_downloadUrl, savePlace,
		DOWNLOAD_STATUS_DOWNLOADED);
	// updateDownloadStatus works on its own thread, while the queue entry is dropped right away on
	// this one.
	removeDownloadThread(_downloadUrl);
	
	if (null != savePlace) {
	    installApk(savePlace);
	}
    }
    
    /**
     * 校验md5
     * 
     * @param remoteMD5
     * @param filePath
     * @return 一致返回true,不一致返回false
     */
    private boolean checkMd5(String remoteMD5, String filePath) {
	Log.i(TAG, "checkMd5 filePath= " + filePath);

	// Returns false for a null or empty path, a missing file or a directory. It returns true when
	// the expected MD5 is null or empty, meaning no check, or when the hex digests match ignoring
	// case, e.g. "AB12..." matches "ab12...".
	if (filePath != null && !"".equals(filePath)) {
	    File f1 = new File(filePath);
	    if (f1.exists() && f1.isFile()) {
		if ((null != remoteMD5) && (!"".equals(remoteMD5))) {
		    String localMD5 = MD5sum.md5sum(new File(filePath));
		    if (!localMD5.equalsIgnoreCase(remoteMD5)) {
			return false;
		    }
		}
		Log.i(TAG, "checkMd5 end ");
		return true;
	    }
	}

	return false;
    }
    
    /**
     * 安装下载好的APK
     * 
     * @param savePlace
     */
    private void installApk(String savePlace) {
	// Gives other users read and execute rights on the file, which a separate installer process
	// needs when the file sits in private app storage.
	chmod("755", savePlace);
	isVleGamePackage = true;
	// 调用系统程序安装新版本的应用程序APK
	Log.i(TAG, "installApk " + savePlace);
	String filePath = "file://" + savePlace;
	Uri uri = Uri.parse(filePath);
	Intent installIntent = new Intent(Intent.ACTION_VIEW);
	installIntent.setDataAndType(uri,
		"application/vnd.android.package-archive");
	// A Service has no activity task of its own, so Android requires NEW_TASK for startActivity
	// from this context.
	installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(installIntent);
    }
    
    
    
    /**
     * shell命令
     * 
     * @param permission
     * @param pathName
     */
    public static void chmod(String permission, String pathName) {
	try {
	    String command = null;
	    String unionCommand = "chmod ";
	    // Runtime.exec(String) splits the command on whitespace, so pathName must not contain
	    // spaces. The command's exit status is not read, and only an IOException from launching it
	    // is caught.
	    command = unionCommand + permission + " " + pathName;
	    Runtime runtime = Runtime.getRuntime();
	    runtime.exec(command);
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }
    
    /**
     * 获取下载url最后的一个结果
     * 
     * @param url
     * @return
     */
    private String getUrlLastIndex(String url) {
	String suburl = url.substring(url.lastIndexOf("/") + 1, url.length());
	if (!suburl.endsWith(".apk")) {
	    suburl = System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + ".apk";
	}
	return suburl;
    }
    
    /**
     * 获取系统下载器状态
     * 
     * @param refId
     * @return 下载完成返回2,下载失败返回0,其余返回1
     */
    private int queryDownloadStatus(long refId) {
	// Starts as "downloading", so an unknown id or an unmatched status keeps 1. Paused, pending
	// and running give 1, successful gives 2 and failed gives 0.
	int status = DOWNLOAD_STATUS_DOWNLOADING;
	DownloadManager.Query query = new DownloadManager.Query();
	query.setFilterById(refId);
	Cursor c = mDownloadManager.query(query);
    if (null != c && c.moveToFirst()) {
	    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
	    switch (c.getInt(columnIndex)) {
	    case DownloadManager.STATUS_PAUSED:
		Log.d(TAG, "STATUS_PAUSED..........");
		status = DOWNLOAD_STATUS_DOWNLOADING;
		break;
	    case DownloadManager.STATUS_PENDING:
		Log.d(TAG, "STATUS_PENDING.........");
		status = DOWNLOAD_STATUS_DOWNLOADING;
		break;
	    case DownloadManager.STATUS_RUNNING:
		Log.d(TAG, "STATUS_RUNNING........");
		status = DOWNLOAD_STATUS_DOWNLOADING;
		break;
	    case DownloadManager.STATUS_SUCCESSFUL:
		Log.d(TAG, "下载完成");
		status = DOWNLOAD_STATUS_DOWNLOADED;
		break;
	    case DownloadManager.STATUS_FAILED:
		Log.d(TAG, "下载失败........");
		    status = DOWNLOAD_STATUS_NOT_DOWNLOAD;
		break;
	    }
	}

	c.close();
	return status;
    }
    
    /**
     * query 等待下载项目，开始下载
     */
    public void startTheFirstQueuingItem() {
	AppItem appitem = queryFirstQueuingItem();
	startDownloadingQueuingItem(appitem);
    }
    
    public static int queryQueuingItemsCount() {
	List<AppItem> queuinglist = OtherTools.queryAppQueuingApk();
	if(queuinglist == null || queuinglist.size() == 0) {
	    return 0;
	}
	return queuinglist.size();
    }

    /**
     * Returns the queued item with the smallest queue id; a tie keeps the earlier list entry.
     * Example: ids [5, 2, 2] pick index 1. It returns null when nothing is queued.
     */
    private static AppItem queryFirstQueuingItem() {
	AppItem appitem = null;
	List<AppItem> queuinglist = OtherTools.queryAppQueuingApk();
	mSecondQueuingOne = null;
	if(queuinglist == null || queuinglist.size() == 0) {
	    return appitem;
	}
	
	appitem = queuinglist.get(0);
	int smallestId = queuinglist.get(0).getQueueId();
	int currentIndex = 0;
	
	for(int i = 1; i <queuinglist.size();i++){
		int id = queuinglist.get(i).getQueueId();
		if (id<smallestId) {
			smallestId = id;
			currentIndex = i;
		}
	}
	if(currentIndex != 0){
		appitem = queuinglist.get(currentIndex);
	}

	return appitem;
    }
    
    private void uploadDownloadApkInfo(String contentID){
		ReportStatus uploadRequest = new ReportStatus(getBaseContext(), Config.getInstance())
		.with(contentID, "1");
		// Sends the content id with status "1" through ReportStatus; the result goes to handler.
		uploadRequest.execute(handler);
	}
    
    /**
     * Decrements the stored count with a floor of zero: 3 becomes 2, and 0 stays 0. It runs on
     * each system download-complete broadcast.
     */
    public static void updateDownloadMessageCount(Context context){
    	Log.i("qiujy", "updateDownloadMessageCount");
	SharedPreferences storagePreferencesLimitDownload = context
		.getSharedPreferences("download_limit_pre", Context.MODE_PRIVATE);
	SharedPreferences.Editor editorLimitDownload = storagePreferencesLimitDownload.edit();
	int currentDownloadNumLast = storagePreferencesLimitDownload.getInt("download_limit_num", 0);
	int currentDownloadNum;
	if (0 == currentDownloadNumLast)
	    currentDownloadNum = 0;
	else
	    currentDownloadNum = currentDownloadNumLast - 1;
	editorLimitDownload.putInt("download_limit_num", currentDownloadNum);
	editorLimitDownload.commit();
    }
    
    public static void clearDownloadMessageCount(Context context) {
	SharedPreferences storagePreferencesLimitDownload = context
		.getSharedPreferences("download_limit_pre", Context.MODE_PRIVATE);
	SharedPreferences.Editor editorLimitDownload = storagePreferencesLimitDownload
		.edit();
	editorLimitDownload.putInt("download_limit_num", 0);
	editorLimitDownload.commit();
    }
    
    /**
     * Reads the DownloadManager row for the id on a new thread and parses its description column
     * as JSON. A parse failure is logged and the next column is read. The cursor is closed in
     * finally.
     */
    private void getApkLocation(final long id) {
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		Cursor cursor = null;
		try {
		    DownloadManager.Query query = new DownloadManager.Query();
		    query.setFilterById(id);
		    cursor = mDownloadManager.query(query);
		    final int num = cursor.getColumnCount();
		    while (cursor.moveToNext()) {
				for (int i = 0; i < num; i++) {
				    String columnName = cursor.getColumnName(i);
				    if (columnName.equals("local_filename")) {
						String localFileName = cursor.getString(i);
				    }
				    if (columnName.equals("description")) {
						String desc = cursor.getString(i);
						Log.d(TAG, desc);
						String targetPath;
						boolean needMove;
						try {
						    JSONObject jobj = new JSONObject(desc);
						    needMove = jobj.getBoolean("needmove");
						    targetPath = jobj.getString("targetPath");
						} catch (JSONException e) {
						    e.printStackTrace();
						}
				    }
	
				}
		    }
		} finally {
		    if (cursor != null) {
			cursor.close();
		    }
		}
	    }
	}).start();
    }

	/**
	 * Keeps one poller per service. Later calls retarget it by changing key and resetting
	 * totalSize to -1, so the loop rereads the content length for the new URL.
	 */
	private void initQueryThread(String url) {
		if (mQueryThread == null) {
			Log.i("qiuqiu", "initQueryThread");
			mQueryThread = new QueryThread(url);
			mQueryThread.start();
		} else {
			mQueryThread.key = url;
			mQueryThread.totalSize = -1;
		}
	}

	private void startQueryThread(String url) {
		initQueryThread(url);
		// Wakes any thread waiting on the poller's monitor.
		mQueryThread.removeWait();
	}

    /**
     * 进度查询
     * 
     */
    class QueryThread extends Thread {
	private long mID = -1;
	/**
	 * Loop flag; stopQueryThread sets it to false.
	 */
	private boolean mIsContinue = true;
	private int[] sofarSizeNum;
	/**
	 * -1 or 0 means the length is not known yet; run then keeps reporting 0 and rereading it from
	 * the helper.
	 */
	long totalSize =-1;
	long sofarSize = 0;
	int progress = 0;
	DownloadSqlHelper dbHelper = null;
	/**
	 * URL being polled; initQueryThread rewrites it from other threads.
	 */
	String key;
	Map<Integer, Integer> downloadedLength = new ConcurrentHashMap<Integer, Integer>();
	public QueryThread(String url) {
	    this.key = url;
	    
	    dbHelper = DownloadSqlHelper.getInstance(mContext);
	    saveID2Preferences(url);
	}
	
	/**
	 * Once a second while a watcher is set: sums the byte counts of the download's segments,
	 * unless its state is -1, and reports sofar*100/total. Example: segments [300, 200] with a
	 * total of 1000 report 50. Because sofarSize is a long, the multiplication by 100 does not
	 * overflow for large files.
	 */
	@Override
	public void run() {
	    while (mIsContinue) {
		if(mWatcher != null){
		    sofarSize = 0;
		if (totalSize <=0) {
			if (null != mWatcher) {
				mWatcher.onProgressChange(0);
			}
			totalSize = dbHelper.getFileContentLength(key);
		}
		if(!dbHelper.compareDownloadState(key, -1)){
		    sofarSizeNum = dbHelper.getProcessArray(key);
		    for(int sofarper : sofarSizeNum){
			sofarSize +=sofarper;
		    }
		}
		if (totalSize>0) {
		    progress = (int) (sofarSize * 100/totalSize);
			if (null != mWatcher) {
				mWatcher.onProgressChange(progress);
			}
		}
		
		try {
		    Thread.sleep(1000);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}
	    }
	}
    }
    
    private void resetID(long id) {
	mID = id;
    }
    
    /**
     * The loop exits at its next check, and clearing the service's field makes the next start
     * create a new thread.
     */
    private void stopQueryThread(boolean isContinue) {
	mIsContinue = isContinue;
	progress = 0;
	
	mQueryThread = null;
	
    }
    
	public void removeWait() {
		synchronized (this) {
			this.notifyAll();
			return;
		}
	}
    }
    
    /**
     * Reads the comma-separated "process" column of the first row for the URL. Example: "120,0,45"
     * gives [120, 0, 45]. It returns null when db is null or no row exists; each piece must parse
     * as an int or parseInt throws.
     */
    public int[] getProcessArray(String url, SQLiteDatabase db) {
	int[] ans = null;
	int tmp;
	if (db != null) {
	    String sql = "Select * from download where url=?";
	    String[] args = { url };
	    Cursor cursor = db.rawQuery(sql, args);
	    if (cursor.getCount() != 0) { // 判断是否是首次下载
		cursor.moveToFirst();
		String proc = cursor.getString(cursor
			.getColumnIndex("process"));
		String[] proArray = proc.split(",");
		if (proArray != null && proArray.length != 0) {
		    int length = proArray.length;
		    ans = new int[length];
		    for (int i = 0; i < length; i++) {
			tmp = Integer.parseInt(proArray[i]);
			ans[i] = tmp;
		    }
		}
	    }
	    cursor.close();
	}

	return ans;
    }

	/**
	 * For each download row with this package: a file kept by the system download provider is
	 * removed through DownloadManager by its stored id, and any other file is deleted directly.
	 * The rows are then dropped on a background thread. An exception for one item is logged and
	 * the loop goes on.
	 */
	@Override
	public void onApplicationInstalled(Intent intentfull, String packagename) {
		List<AppItem> applist = OtherTools.queryAppDownloadByPackageName(packagename);
		for (AppItem app : applist) {
			try {
				if (app.getSavePlace().contains("com.android.providers.downloads")) {
					mDownloadManager.remove(app.getDownloadId());
				} else {
					File f = new File(app.getSavePlace());
					if (f.exists()) {
						f.delete();
					}
				}
				deleteAppDownloadStatusInstalled(app.getDownloadUrl());

			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onApplicationUninstalled(Intent intentfull, String packagename) {
	}

	@Override
	public void onApplicationUpdated(Intent intentfull, String packagename) {
	}

	/**
	 * ReportStatus results need no handling here, so the protocol callbacks are empty.
	 */
	@Override
	public void onProtocolSucceed(IProtocol protocol) {
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
	}
}
