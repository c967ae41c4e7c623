/*
 * Application subclass that holds state for the whole process: at creation it publishes itself
 * through a static instance, builds the user-info record, icon cache and launcher model, registers
 * the model for package broadcasts, fills in MAC, TVID and keys, and opens the local database.
 * Screens then reach it through getInstance to read or store the token, recommendation lists,
 * installed-app lists, a storage root path kept in shared preferences, and references to the
 * activities they register. onTerminate unregisters the model receiver.
 */
package com.zalveno.qdguanghan.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zalveno.player.app.WasuAliApp;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.db.DlbDb;
import com.zalveno.utils.AndroidNetUtils;
import com.dalnolio.wasutv4ics.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.wellenia.protocol.UserInfoData;
import net.wellenia.protocol.vo.Program;
import net.wellenia.tools.MyLog;
import net.wellenia.ui.app.ApplicationInfo;
import net.wellenia.ui.app.IconCache;
import net.wellenia.ui.app.LauncherModel;

public class Wellenia extends WasuAliApp {
	private static final String TAG = Wellenia.class.getName();

	public static String User_Agent = "";

	public static Wellenia instance = null;

	public static boolean isOffline = false;

	public static final int currentOsVersion = android.os.Build.VERSION.SDK_INT;
	public static final String currentOsVersionName = android.os.Build.VERSION.CODENAME;
	/**
	 * Backs the MAC, TVID, key, user key and UA accessors; it is created in init, so those
	 * accessors work only after init has run.
	 */
	private UserInfoData mUserInfo;
	/**
	 * Starts empty rather than null, so hasToken stays false until setToken stores a non-empty
	 * value.
	 */
	private String mToken = "";
	public IconCache mIconCache; // 缓存ICON
	public LauncherModel mModel;

	public static long uiThreadID;
	private boolean intflag = false;
	public boolean isIntflag() {
		return intflag;
	}
	public void setIntflag(boolean intflag) {
		this.intflag = intflag;
	}
	
	// 保存所有activity，基本所有的跳转都应该用这些activity
	private Activity TvGuideActivity = null;
	/**
	 * Like the field above, each activity field holds the last instance passed to its setter and
	 * is null until then; nothing in this class resets them.
	 */
	private MainActivity mainActivity = null;
	private CatalogActivity catalogActivity = null;
	private AppManagerActivity managerActivity = null;
	private AppManagerDownloadStorageSettingsActivity appManagerDownloadStorageSettingsActivity = null;
	private AppManagerUninstallActivity appManagerUninstallActivity = null;
	private HelpActivity helpActivity = null;
	private MobileAssistActivity mobileAssistActivity = null;
	private SearchActivity SearchActivity = null;
	private DownloadOrderActivity downloadOrderActivity = null;
	private RecentPlayActivity catalogMyGameActivity = null;
	private AppDetailActivity appDetailActivity = null;
	private TopicsDetailActivity topicsDetailActivity = null;

	private ArrayList<ApplicationInfo> allinfos;

	private static boolean sIsScreenLarge; // 大屏幕

	public static long enterTime; // 打开软件进入的时间

	public static final String default_playstopadurl = "http://ad.example/afp/door/;ap=62442;ct=if;pu=YOUR_PUBLISHER_ID;bd=tvid;/?";

	// appRecommends
	private List<Program> appRecommends;

	private List<Program> businessrecommends;

	public List<Program> getBusinessrecommends() {
		return businessrecommends;
	}

	public void setBusinessrecommends(List<Program> businessrecommends) {
		this.businessrecommends = businessrecommends;
	}

	private DlbDb dlbDb;

	@Override
	public void onCreate() {
		super.onCreate();
		Config.logi("appdev", "Wellenia extends Application");
		// Assigned before Config.initChannelConfig and init run, so getInstance already succeeds
		// while they execute.
		instance = this;
		// Wall-clock milliseconds at start-up, kept in a static for other code to read.
		enterTime = System.currentTimeMillis();
		Config.initChannelConfig(this);
		init();
	}

	public void init() {
		// Recorded from the thread running onCreate, which Android makes the main thread;
		// getUiThreadID returns it.
		uiThreadID = Thread.currentThread().getId();
		// Created first because initKeyandUserkey and initMacAddress below write into it.
		mUserInfo = new UserInfoData();
		mIconCache = new IconCache(this); // icon资源池

		// The model is built on the icon cache and is itself the broadcast receiver registered
		// next.
		mModel = new LauncherModel(this, mIconCache); // 获取数据的

		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package add, remove and change broadcasts carry a package: data URI, so the filter must
		// declare that scheme to match them.
		filter.addDataScheme("package");

		registerReceiver(mModel, filter);
		// A second filter without a data scheme is needed because the external-applications
		// broadcasts carry no data and would not match a filter that requires the package scheme;
		// both registrations use the same receiver.
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		registerReceiver(mModel, filter);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Forces density to 1 on the metrics object held by these resources, so the log below
		// prints 1 whatever the screen is.
		dm.density = 1f;

		float densityDpi = dm.densityDpi;

		WindowManager wm = (WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		MyLog.i(TAG, "密度 比例 : " + dm.density + " ,densityDpi:" + densityDpi
				+ ",screenWidth :" + screenWidth + ",screenHeight:"
				+ screenHeight + ", currentOsVersion:" + currentOsVersion
				+ " currentOsVersionName: " + currentOsVersionName);


		// Keys are loaded from storage through Utils into mUserInfo, then the MAC and the TVID
		// built from it are set.
		initKeyandUserkey();
		initMacAddress();
		dlbDb = new DlbDb(this);

	}
	
	public DlbDb getDlbDb() {
		return dlbDb;
	}

	private void initKeyandUserkey() {
		setUserKey(Utils.loadUserKey(this));
		setKey(Utils.loadKey(this));
	}

	private void initMacAddress() {
		AndroidNetUtils macAddress = new AndroidNetUtils();
		// The MAC comes from native code with colons removed, e.g. "ab:cd" becomes "abcd"; the
		// TVID is then UserInfoData.TVCODE followed by that string.
		String strMacAddress = macAddress.getMacFromJNI().replaceAll(":", "");
		setMAC(strMacAddress);
		String TVID = UserInfoData.TVCODE + getMAC();
		setTVID(TVID);
	}

	public static Wellenia getInstance() {
		// Throws until onCreate has assigned instance, rather than handing callers null.
		if (instance == null) {
			throw new IllegalStateException("Not yet initialized");
		}
		return instance;
	}

	public static boolean isScreenLarge() {
		return sIsScreenLarge;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (mModel != null) {
			// One unregister call removes both filters registered in init, since they share the
			// same receiver object.
			unregisterReceiver(mModel);
		}

		if (mFavoritesObserver != null) {
			ContentResolver resolver = getContentResolver();
			resolver.unregisterContentObserver(mFavoritesObserver);
		}
	}

	/**
	 * The Handler is created during field initialisation on the thread constructing the
	 * application, so onChange is delivered there; it asks the model to reload through startLoader
	 * and relies on init having set mModel.
	 */
	private final ContentObserver mFavoritesObserver = new ContentObserver(
			new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			mModel.startLoader(Wellenia.this, false);

		}
	};

	public List<Program> getAppRecommends() {
		return appRecommends;
	}

	public void setAppRecommends(List<Program> appRecommends) {
		this.appRecommends = appRecommends;
	}

	IconCache getIconCache() {
		return mIconCache;
	}

	public LauncherModel getModel() {
		return mModel;
	}

	public LauncherModel setLauncherModelCallbacks(LauncherModel.Callbacks callbacks) {
		// Passes the callbacks to the existing model and returns that same model.
		mModel.initialize(callbacks);
		return mModel;
	}

	public static long getUiThreadID() {
		return uiThreadID;
	}

	public void setAllinfos(ArrayList<ApplicationInfo> allinfos) {
		this.allinfos = allinfos;
	}

	public ArrayList<ApplicationInfo> getAllInfos() {
		return allinfos;
	}

	public String getMAC() {
		return mUserInfo.getMAC();
	}

	public void setMAC(String MAC) {
		mUserInfo.setMAC(MAC);
	}

	public String getTVID() {
		return mUserInfo.getTVID();
	}

	private String versionName = "";

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setTVID(String tVID) {
		mUserInfo.setTVID(tVID);
	}

	public String getUA() {
		return mUserInfo.getUA();
	}

	public String getUserKey() {
		return mUserInfo.getUserKey();
	}

	public String getKey() {
		return mUserInfo.getKey();
	}

	public void setUserKey(String userKey) {
		mUserInfo.setUserKey(userKey);
	}

	public void setKey(String key) {
		mUserInfo.setKey(key);
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		this.mToken = token;
	}

	public boolean hasToken() {
		// True only for a non-null, non-empty token.
		return !TextUtils.isEmpty(mToken);
	}

	public void addTvGuideActivity(Activity activity) {
		this.TvGuideActivity = activity;
	}

	public Activity getTvGuideActivity() {
		return TvGuideActivity;
	}

	/**
	 * Returns true only when fullPath is non-empty and names an existing file or directory; it
	 * then makes sure a "location" subdirectory exists and saves fullPath under key "root" in the
	 * "com.zalveno.prefs.storage" preferences with a synchronous commit. Any exception is printed
	 * and the method returns false.
	 */
	public boolean setLocationRootPath(String fullPath) {
		boolean ret = false;
		try {
			if (null != fullPath && !"".equals(fullPath)) {
				File f = new File(fullPath);
				if (f.exists()) {
					File ft = new File(fullPath + File.separator + "location");
					if (!ft.exists()) // 不存在就创建一个目录
					{
						ft.mkdirs();
					}

					SharedPreferences settings = getSharedPreferences(
							"com.zalveno.prefs.storage", 0);

					SharedPreferences.Editor editor = settings.edit();
					editor.putString("root", fullPath);
					editor.commit();
					ret = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	public String getLocationRootPath() {
		String path = null;

		SharedPreferences settings = getSharedPreferences("com.zalveno.prefs.storage",
				0);
		// Null when setLocationRootPath has never saved a root.
		path = settings.getString("root", null);

		return path;
	}

	public String getLocationFullPath() {
		String path = getLocationRootPath();

		// A null or empty root comes back unchanged; otherwise "/data/x" becomes
		// "/data/x/location" with the platform separator, the same directory setLocationRootPath
		// creates.
		if (null != path && !"".equals(path)) {
			path += (File.separator + "location");
		}

		return path;
	}

	/************************ activity add *************************/

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public void setCatalogActivity(CatalogActivity catalogActivity) {
		this.catalogActivity = catalogActivity;
	}

	public CatalogActivity getCatalogActivity() {
		return this.catalogActivity;
	}

	public void setManagerActivity(AppManagerActivity managerActivity) {
		this.managerActivity = managerActivity;
	}

	public AppManagerActivity getManagerActivity() {
		return this.managerActivity;
	}

	public void setTopicsDetailActivity(TopicsDetailActivity topicsDetailActivity) {
		this.topicsDetailActivity = topicsDetailActivity;
	}

	public TopicsDetailActivity getTopicsDetailActivity() {
		return this.topicsDetailActivity;
	}

	public AppManagerDownloadStorageSettingsActivity getAppManagerDownloadStorageSettingsActivity() {
		return appManagerDownloadStorageSettingsActivity;
	}

	public void setAppManagerDownloadStorageSettingsActivity(
			AppManagerDownloadStorageSettingsActivity appManagerDownloadStorageSettingsActivity) {
		this.appManagerDownloadStorageSettingsActivity = appManagerDownloadStorageSettingsActivity;
	}

	public AppManagerUninstallActivity getAppManagerUninstallActivity() {
		return appManagerUninstallActivity;
	}

	public void setAppManagerUninstallActivity(
			AppManagerUninstallActivity appManagerUninstallActivity) {
		this.appManagerUninstallActivity = appManagerUninstallActivity;
	}

	public HelpActivity getHelpActivity() {
		return this.helpActivity;
	}

	public void setHelpActivity(HelpActivity helpActivity) {
		this.helpActivity = helpActivity;
	}

	public MobileAssistActivity getMobileAssistActivity() {
		return this.mobileAssistActivity;
	}

	public void setMobileAssistActivity(MobileAssistActivity mobileAssistActivity) {
		this.mobileAssistActivity = mobileAssistActivity;
	}

	public SearchActivity getSearchActivity() {
		return this.SearchActivity;
	}

	public void setSearchActivity(SearchActivity searchActivity) {
		this.SearchActivity = searchActivity;
	}

	public DownloadOrderActivity getDownloadOrderActivity() {
		return downloadOrderActivity;
	}

	public void setDownloadOrderActivity(
			DownloadOrderActivity downloadOrderActivity) {
		this.downloadOrderActivity = downloadOrderActivity;
	}

	public RecentPlayActivity getRecentPlayActivity() {
		// Reads the field named catalogMyGameActivity, which holds the RecentPlayActivity.
		return catalogMyGameActivity;
	}

	public void setRecentPlayActivity(RecentPlayActivity catalogMyGameActivity) {
		this.catalogMyGameActivity = catalogMyGameActivity;
	}

	public AppDetailActivity getAppDetailActivity() {
		return this.appDetailActivity;
	}

	public void setAppDetailActivity(AppDetailActivity appDetailActivity) {
		this.appDetailActivity = appDetailActivity;
	}
}
