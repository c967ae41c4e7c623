/*
 * Runs a TV home screen: it shows a splash, and 1.5 s later it checks whether the network and host
 * can be reached. If they can, it builds pages from the server menu into a ViewPager with a
 * matching PageIndicator; if not, it clears the pages and may show a disconnect dialog. Online
 * data comes from a chain of protocols run through handler, whose results come back in
 * onProtocolSucceed, onProtocolFailed and onHttpFailed: registration, token, login and menu, then
 * ads, a batch update check and a version check. Weather is found by looking up the city and then
 * requesting a forecast; a self-reposting runnable copies the result to this screen and to the
 * other screens Wellenia holds. onDestroy stops the services, saves and clears download state, and
 * ends by posting a message that exits the process.
 */
package com.zalveno.qdguanghan.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.dataeye.channel.tv.DCChannelAgent;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.app.AppManager;
import com.zalveno.appbase.db.Table;
import com.zalveno.appbase.prj.bmtv.model.BatchCheckUpdateData;
import com.zalveno.appbase.prj.bmtv.model.GetADsData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.appbase.prj.bmtv.model.ModelBase;
import com.zalveno.appbase.prj.bmtv.model.TVGetTokenData;
import com.zalveno.appbase.prj.bmtv.protocol.BatchCheckUpdate;
import com.zalveno.appbase.prj.bmtv.protocol.GetADs;
import com.zalveno.appbase.prj.bmtv.protocol.GetMenu;
import com.zalveno.appbase.prj.bmtv.protocol.TVGetToken;
import com.zalveno.appbase.prj.bmtv.protocol.TVLogin;
import com.zalveno.appbase.prj.bmtv.protocol.TVRegistration;
import com.zalveno.appbase.update.IUpdateModel;
import com.zalveno.appbase.utils.ServerSetting;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.data.DataManager;
import com.zalveno.qdguanghan.page.AppPageEx;
import com.zalveno.qdguanghan.page.AppPageEx3;
import com.zalveno.qdguanghan.page.IPage;
import com.zalveno.qdguanghan.page.MetroPage;
import com.zalveno.qdguanghan.page.PageFactory;
import com.zalveno.qdguanghan.page.PageIndicator;
import com.zalveno.tvui.utils.UIUtils;
import com.zalveno.tvui.widget.FocusLinearLayout;
import com.zalveno.tvui.widget.HighlightMaskView;
import com.zalveno.upgradeversion.AppBaseUpdate;
import com.zalveno.upgradeversion.CheckUpdate;
import com.zalveno.upgradeversion.IProtocolConfig;
import com.zalveno.utils.OfflineHelper;
import com.dalnolio.wasutv4ics.utils.Utils;
import com.unipay.account.AccountAPI;
import com.unipay.account.UnipayAccountPlatform;
import com.selrorix.wodou.R;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.wellenia.db.entity.AppItem;
import net.wellenia.downloadnew.DownloadSqlHelper;
import net.wellenia.enums.KeyEnums;
import net.wellenia.http.SplashReq;
import net.wellenia.part.CustomDialog;
import net.wellenia.protocol.ContentListData;
import net.wellenia.protocol.LocationData;
import net.wellenia.protocol.WeaterDayEnity;
import net.wellenia.protocol.WeaterEnity;
import net.wellenia.service.AppDownloadService;
import net.wellenia.superutils.NetUtils;
import net.wellenia.tools.DateAndTimeTools;
import net.wellenia.tools.HostContactTask;
import net.wellenia.tools.OtherTools;
import net.wellenia.tools.Parser;
import net.wellenia.tools.RequestUrl;
import net.wellenia.ui.DialogWithAd;
import net.wellenia.updatenew.UpdateSqlHelper;

/**
 * As IAppBaseCallback it receives the result of every protocol started with handler, and as the
 * page-change listener it keeps the indicator in step with the pager.
 */
public class MainActivity extends ActivityBase implements ViewPager.OnPageChangeListener,
		IAppBaseCallback {

	private static final String woaccountid = "YOUR_UNIPAY_APP_ID";// 正式数据
	private static final String woaccountkey = "YOUR_UNIPAY_APP_KEY";// 正式数据

	/**
	 * Message codes read by mHandler and RefrshDataHandler while an update APK downloads; each
	 * progress message carries its percentage in the currentProgress int extra.
	 */
	public static final int SEND_PROGRESS = 1;
	public static final int SEND_PROGRESS_DONE = 2;
	public static final int SEND_CHANGE_SPLASH = 3;

	public static int firstIn = -1;

	private FocusLinearLayout logoLayout;
	private FrameLayout netLayout;
	private LinearLayout chooseButtonLinear;
	private LinearLayout bottomBar;
	private LinearLayout topBar;
	private FrameLayout upgradeProgressLinear;

	private ProgressBar bar;
	private TextView tvPercent;
	private TextView tvMessage;
	private Timer sendMsgTimer;
	private Handler mHandler;
	private Button positiveButton;
	private TextView settings;

	private View blackMaskUpper1;
	private View blackMaskUpper2;
	private View blackMaskMiddle1;
	private View blackMaskLower1;
	private View blackMaskLower2;
	/**
	 * Set in init from the context's package name, so code outside this activity can read it
	 * statically.
	 */
	public static String PACKAGE_NAME;

	/**
	 * Drawable id of the last network icon chosen by the connectivity receiver;
	 * refreshWeatherRunnable copies it to the other screens, and it is 0 until the first broadcast
	 * arrives.
	 */
	private int netSateImgViewId;
	private LayoutInflater mInflater;
	private Dialog dialogUpgrade;
	private Dialog dialogExit;
	private Dialog dialogNetDisconnect;
	private Context mContext;
	/**
	 * Ratios of the screen to Config.markmanHeight and markmanWidth; initTopBar uses dialogratioH
	 * for the network icon height.
	 */
	float dialogratioH;
	float dialogratioW;

	private DialogWithAd mExitDialog;

	// 判断网络状态，显示不同UI
	private ConnectivityManager connectivityManager;
	private WifiManager mWifiManager;
	private ImageView mNetImageView;
	private TextView mTimeTextView;
	private TextView mWeatherTextView;
	private ImageView mWeatherImageView;
	/**
	 * The only code dataHandler handles. It is sent when startup message 12 is forwarded and when
	 * the disconnect dialog's retry button is pressed.
	 */
	private static final int MSG_CHECK_NETWORK_CONNECTIVITY = 10000;
	private static final int CHECK_NETWORK_CONNECTIVITY_INTERVAL = 1000;

	AnimationDrawable anim;
	public AppBaseHandler handler;
	public ViewPager pager;
	private PageIndicator indicator;
	private UiPagerAdapter adapter;
	/**
	 * The same list object is handed to UiPagerAdapter, so filling or clearing it here changes
	 * what the pager shows once the adapter is notified.
	 */
	private ArrayList<IPage> pages;
	private BroadcastReceiver mUpdateReceiver = null;
	private HighlightMaskView highlightMask;
	private FrameLayout splashView;
	private BroadcastReceiver mConnectionReceiver = null;
	private View hasFocus = null;
	private LinearLayout mLoadingLinLay;

	private ImageView mStartupImgV = null;
	private Timer mStartupTimer = null;
	private TimerTask mStartupTimerTask = null;
	private int mStartupImgId = 0;
	/**
	 * Display size and its ratio to Config.iconHeight and iconWidth; getH and getW scale design
	 * units by these, so with ratioH 0.5, getH(800) gives 400 pixels.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	private float ratioH = 0;
	private float ratioW = 0;
	private static final int LOGOW = 1074;
	private static final int LOGOH = 604;
	/**
	 * City from the location lookup; while it is null or empty, weather() requests the city
	 * instead of the forecast.
	 */
	private String weatherCity = "";
	public WeaterEnity weatherEnity;
	/**
	 * Set when a forecast arrives and cleared on each timer tick; while it is set, a successful
	 * host check does not request the weather again.
	 */
	private boolean isGetWeatherInfo = false;
	/**
	 * Message code posted by the timer from scheduleUpdateWeather.
	 */
	private final int WEATHER_REQEUST = 123;
	private Handler splashHandler;

	/**
	 * Back-press step for pages other than the recommend page: at 0 the next BACK jumps to the
	 * active index, at 1 it arms the exit; other keys and the exit dialog's cancel reset it to 0.
	 */
	private int isVleFirstBack = 0;
	private Timer loaderTimer = null;
	private Timer weatherTimer = null;
	/**
	 * Only the write lock is ever taken, around the body of refreshWeatherRunnable.
	 */
	private ReadWriteLock rwl = new ReentrantReadWriteLock();
	/**
	 * Armed in onKeyDown when BACK should lead to the exit dialog; onKeyUp acts only while it is
	 * set and clears it on every key release.
	 */
	private boolean readyToBack = false;

	/**
	 * Which page set is built. enterOnlineMode and enterOfflineMode each return early when already
	 * in their own mode, so Unknown and Refresh are what allow a rebuild.
	 */
	private enum PagesMode {
		Unknown, Online, Offline, Refresh
	}

	private PagesMode mPagesMode = PagesMode.Unknown;

	private RefrshDataHandler refrshDataHandler = new RefrshDataHandler();

	/**
	 * Created in a field initializer, so it is bound to the main thread's looper; timer threads
	 * post to it instead of touching views themselves.
	 */
	class RefrshDataHandler extends Handler {
		/**
		 * Handles upgrade progress, Parser results as code 200 (either LocationData or
		 * WeaterEnity), the weather timer tick, 11 to end the process and 12 to start the
		 * connectivity check.
		 */
		@Override
		public void handleMessage(Message msg) {
			// Needs bar and tvPercent, which are only looked up when a version dialog is built in
			// doUpdate.
			if (msg.what == SEND_PROGRESS) {
				int currentProgress = msg.getData().getInt("currentProgress");
				bar.setProgress(currentProgress);
				tvPercent.setText(String.valueOf(currentProgress) + "%");
			} else if (msg.what == 200) {
				// 定位请求成功
				Config.logi("Weather", "HttpRequestTask.SUCCESS");
				// A location result with a non-empty city goes straight on to the forecast
				// request; a forecast result is drawn through setWeather.
				if (msg.obj instanceof LocationData) {
					Config.logi("Weather", "msg.obj instanceof LocationData");
					LocationData data = (LocationData) msg.obj;
					if (data != null) {
						weatherCity = data.city;
						if (weatherCity != null && !"".equals(weatherCity)) {
							weather();
						}
					}
				} else if (msg.obj instanceof WeaterEnity) {
					Config.logi("Weather", "msg.obj instanceof WeaterEnity");
					// 天气请求成功
					weatherEnity = (WeaterEnity) msg.obj;

					if (weatherEnity != null) {
						// 刷新主page的天气
						isGetWeatherInfo = true;

						setWeather();
					}
				}
			} else if (msg.what == WEATHER_REQEUST) {
				// Clearing the flag first lets the next host check request again; once weatherCity
				// is known, weather() skips the city lookup.
				Config.logi("Weather", "WEATHER_REQEUST");
				isGetWeatherInfo = false;
				weather();
			} else if (msg.what == 11) {
				// 退出进程
				System.exit(0);
			} else if (msg.what == 12) {
				// 检查网络连通性
				dataHandler.sendMessage(Message.obtain(dataHandler,
						MSG_CHECK_NETWORK_CONNECTIVITY));

			}
		}
	};

	/**
	 * channel_pre holds the channel id written by saveTVid; wait_download_pre holds the waiting
	 * download count saved in onDestroy.
	 */
	private SharedPreferences storagePreferences;
	private SharedPreferences.Editor editor;
	private SharedPreferences storagePreferencesQueue;
	private SharedPreferences.Editor editorQueue;

	private DownloadSqlHelper dbHelper;
	private UpdateSqlHelper updateSqlHelper = null;
	/**
	 * Filled from updateSqlHelper.getAllitemState in onDestroy; each map has state, packagename
	 * and path entries.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private AppBaseUpdate update;

	String usrToken = "";
	String version = "";
	String url = Config.getInstance().getProtocolUrl();

	/**
	 * Order matters: the display ratios must exist before init sizes views with getH and getW, and
	 * handler must exist before any protocol is started.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.logi("MainFlow", "activity_main1");
		setContentView(R.layout.activity_main1);
		mContext = this;
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		Config.displayHeight = metrics.heightPixels;
		Config.displayWidth = metrics.widthPixels;
		mWidth = metrics.widthPixels;
		mHeight = metrics.heightPixels;
		// If these stayed 0, every view sized in initUI and initTopBar would get a size or margin
		// of 0.
		ratioH = ((float) mHeight) / ((float) Config.iconHeight);
		ratioW = ((float) mWidth) / ((float) Config.iconWidth);

		dialogratioH = ((float) mHeight) / ((float) Config.markmanHeight);
		dialogratioW = ((float) mWidth) / ((float) Config.markmanWidth);

		DCChannelAgent.setDebugMode(false);
		DCChannelAgent.openPageTrack(true);
		DCChannelAgent.setUploadInterval(40);
		initBaiduTongji(this);

		// Every protocol runs with this handler, which routes its result back to this activity's
		// IAppBaseCallback methods.
		handler = new AppBaseHandler(this);
		init(this);
		Wellenia.getInstance().setMainActivity(this);
		OtherTools.updateAppTableForDownloadQueue();
		saveTVid();
		mInflater = LayoutInflater.from(this);
		// 为主页设置包名
		Config.PKNAME = this.getPackageName();

		// 初始化沃商店
		initAccountSdk();

		sendMsgTimer = new Timer();
		// Second progress handler: on SEND_PROGRESS_DONE it cancels sendMsgTimer and passes itself
		// and dlg to update.downloadApk, so update must already be set by doUpdate.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == SEND_PROGRESS) {
					int currentProgress = msg.getData()
							.getInt("currentProgress");
					bar.setProgress(currentProgress);
					tvPercent
							.setText(new StringBuilder(
									String.valueOf(String
											.valueOf(currentProgress)))
									.append("%").toString());

				} else if (msg.what == SEND_PROGRESS_DONE) {
					sendMsgTimer.cancel();
					int currentProgress = msg.getData()
							.getInt("currentProgress");
					bar.setProgress(currentProgress);
					tvPercent
							.setText(new StringBuilder(
									String.valueOf(String
											.valueOf(currentProgress)))
									.append("%").toString());
					update.downloadApk(mHandler, dlg);
				}
			}
		};
	}

	/**
	 * 初始化支付sdk
	 */
	private void initAccountSdk() {
		// Config.isAccountInitSuccess ends true only when the init callback reports code 0; a
		// BusyException or any other code leaves it false.
		try {
			UnipayAccountPlatform.init(this, woaccountid, woaccountkey,
					new AccountAPI.OnInitResultListener() {
						@Override
						public void onResult(int code, String errmsg) {
							if (code == 0) {
								Config.isAccountInitSuccess = true;
							} else {
								Config.isAccountInitSuccess = false;
							}
						}
					});
		} catch (AccountAPI.BusyException e) {
			Config.isAccountInitSuccess = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DCChannelAgent.onResume(mContext);
	}

	/**
	 * Truncates toward zero; with ratioH 0.5, getH(85) is 42.
	 */
	private int getH(int i) {
		return (int) (i * ratioH);
	}

	private int getW(int i) {
		return (int) (i * ratioW);
	}

	/**
	 * 把tvid 写到sharepreference 中
	 */
	private void saveTVid() {
		// Stores Config.TVCODE as channel_id and commits synchronously before onCreate goes on.
		storagePreferences = getSharedPreferences("channel_pre", Context.MODE_WORLD_READABLE);
		editor = storagePreferences.edit();
		editor.putString("channel_id", Config.TVCODE);
		editor.commit();
	}

	/**
	 * Starts the statistics service with its app key and channel and switches it on; logs are sent
	 * on a time-interval strategy with interval 2.
	 */
	private void initBaiduTongji(Context context) {
		StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
		StatService.setAppChannel(this, Config.baiduTongjiChannel, true);
		StatService.setOn(this, 1);
		StatService.setSendLogStrategy(this, SendStrategyEnum.SET_TIME_INTERVAL, 2, false);
		StatService.setDebugOn(true);
	}

	/**
	 * initUI has to run before the receiver is registered, because the connectivity broadcast
	 * writes to mNetImageView, which initTopBar looks up.
	 */
	private void init(final Context context) {
		initUI();
		registerConnectionReceiver();
		PACKAGE_NAME = context.getPackageName();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DCChannelAgent.onPause(mContext);
	}

	/**
	 * Sizes the splash, indicator and top bar, hides the pager, indicator and top bar behind the
	 * splash, and starts the one-shot 1.5 s timer that begins the network check.
	 */
	private void initUI() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		Config.displayWidth = displayMetrics.widthPixels;
		Config.displayHeight = displayMetrics.heightPixels;

		storagePreferencesQueue = getSharedPreferences("wait_download_pre", Context.MODE_PRIVATE);
		editorQueue = storagePreferencesQueue.edit();
		Config.currentWaitNum = storagePreferencesQueue.getInt(
				"wait_download_num", 0);
		Config.currentWaitNum = 0;
		initTopBar();
		indicator = (PageIndicator) findViewById(R.id.page_indicator);
		// Indicator margins and height are scaled design units, for example 220 units high.
		LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
		lllp.topMargin = getH(85);
		lllp.bottomMargin = getH(50);
		lllp.gravity = Gravity.LEFT;
		lllp.height = getH(220);
		indicator.setLayoutParams(lllp);
		pager = (ViewPager) findViewById(R.id.view_pager);
		mLoadingLinLay = (LinearLayout) findViewById(R.id.main_progress_LinLay);
		splashView = (FrameLayout) findViewById(R.id.splash);
		mStartupImgV = (ImageView) findViewById(R.id.iv_animator);
		ImageView iv_splash = (ImageView) findViewById(R.id.iv_splash);
		TextView tv_version = (TextView) findViewById(R.id.tv_splash_version);
		FrameLayout.LayoutParams frlp = (FrameLayout.LayoutParams) tv_version
				.getLayoutParams();
		frlp.topMargin = getH(2000);
		frlp.rightMargin = getW(200);
		tv_version.setLayoutParams(frlp);

		PackageManager manager = getPackageManager();

		// 获取软件的版本号
		PackageInfo info = null;
		// If the package info can't be read, the version label keeps its layout text and
		// visibility.
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null) {
			if (info.versionName != null) {
				tv_version.setText("版本号：V" + info.versionName);
			} else {
				tv_version.setVisibility(View.GONE);
			}

		}

		TextView tv_splash_middle = (TextView) findViewById(R.id.tv_splash_middle);
		FrameLayout.LayoutParams frlp1 = (FrameLayout.LayoutParams) tv_splash_middle
				.getLayoutParams();
		frlp1.topMargin = getH(1500);
		tv_splash_middle.setLayoutParams(frlp1);
		tv_splash_middle.setText(R.string.welcome);

		TextView tv_splash_waiting = (TextView) findViewById(R.id.tv_splash_waiting);
		FrameLayout.LayoutParams frlp2 = (FrameLayout.LayoutParams) tv_splash_waiting
				.getLayoutParams();
		frlp2.topMargin = getH(1850);
		tv_splash_waiting.setLayoutParams(frlp2);

		// A stored splash image from SplashReq replaces the startup animation and the welcome
		// text; without one, the animation view is sized to 1086 by 584 design units and placed
		// 788 units down.
		Bitmap bitmap = SplashReq.convertToBitmap();
		if (bitmap != null) {
			iv_splash.setImageBitmap(bitmap);
			mStartupImgV.setVisibility(View.INVISIBLE);
			tv_splash_middle.setVisibility(View.INVISIBLE);
			iv_splash.setVisibility(View.VISIBLE);
		} else {
			iv_splash.setVisibility(View.INVISIBLE);
			FrameLayout.LayoutParams frlp3 = (FrameLayout.LayoutParams) mStartupImgV.getLayoutParams();
			frlp3.topMargin = getH(788);
			frlp3.width = getW(1086);
			frlp3.height = getH(584);
			mStartupImgV.setLayoutParams(frlp3);
		}
		pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setOnPageChangeListener(this);

		indicator = (PageIndicator) findViewById(R.id.page_indicator);
		indicator.setPager(pager);
		// Created here, so enterOnlineMode, onKeyDown and onDestroy can rely on a non-null list.
		pages = new ArrayList<IPage>();

		highlightMask = (HighlightMaskView) findViewById(R.id.highlightMask);
		highlightMask.setHighlightColor(Color.argb(192, 0, 0, 0),
				Color.argb(255, 0, 0, 0));
		highlightMask.setHighlightedZone(0,
				(int) UIUtils.getPixelFromDpi(this, 720.0f), 50);

		blackMaskUpper2 = findViewById(R.id.blackmaskUpper2);
		blackMaskLower2 = findViewById(R.id.blackmaskLower2);

		// Stays hidden until hideSplashLoading shows it in online mode.
		pager.setVisibility(View.GONE);
		indicator.setVisibility(View.GONE);
		topBar.setVisibility(View.GONE);
		// Runs on the timer thread, so it only posts message 12; RefrshDataHandler forwards it to
		// dataHandler on the main thread.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 12;
				refrshDataHandler.sendMessage(message);
			}
		};
		// A daemon timer, so its thread does not keep the process alive.
		loaderTimer = new Timer(true);
		// 1.5s
		loaderTimer.schedule(task, 1500);
	}

	/**
	 * Drops cached menu and content lists, then starts the protocol chain at registration; its
	 * GetMenu success stores a fresh menu and calls enterOnlineMode again.
	 */
	private void initData() {
		DataManager.getInstance().clear();
		// there is cache in this class, need to clear it too
		ContentListData.clearContentListData();
		doTVRegistration();
	}

	/**
	 * Checks three packages in turn; finding any one gives true, and it is false only when none of
	 * them resolves.
	 */
	private boolean isYunOS() {
		boolean hasYunOS = false;
		PackageManager manager = getPackageManager();
		try {
			// 判断阿里的“聚划算”
			manager.getApplicationInfo("com.yunos.juhuasuan", 0);
			hasYunOS = true;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			try {
				manager.getApplicationInfo("com.yunos.chaoshi", 0);
				hasYunOS = true;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
				try {
					manager.getApplicationInfo("com.yunos.account", 0);
					hasYunOS = true;
				} catch (PackageManager.NameNotFoundException e2) {
					e2.printStackTrace();
					hasYunOS = false;
				}
			}

		}
		return hasYunOS;
	}

	/**
	 * tvid 验证成功 开始加载 page
	 */
	public void enterOnlineMode() {
		// Works in two passes. With no menu cached it starts the protocol chain once and returns.
		// When GetMenu succeeds it is called again and builds the pages. It needs pager, indicator
		// and pages from initUI.
		if (PagesMode.Online != mPagesMode && pager != null
				&& indicator != null && pages != null) {
			GetMenuData menuData = (GetMenuData) DataManager.getInstance()
					.getObject(GetMenuData.class.getName());
			if (menuData != null) {
				mPagesMode = PagesMode.Online;

				// Old pages are finalized and their views removed before the new set is built, so
				// no stale view stays attached to the pager.
				for (IPage page : pages) {
					page.finalizePage();
				}
				pages.clear();
				pager.removeAllViews();

				indicator.clear();
				Config.logi("MainFlow", "enterOnlineMode 222");
				for (GetMenuData.Menu menuItem : menuData.getRootMenuList()) {
					if (menuItem.getActType() == GetMenuData.Menu.ActType.Ali) {
						break;
					}
				}

				// The adapter gets the list while it is still empty; dataChanged below notifies
				// the pager after the list has been filled.
				adapter = new UiPagerAdapter(pages);
				pager.setAdapter(adapter);

				Config.logi("MainFlow", "menuData.getRootMenuList() = "
						+ menuData.getRootMenuList().size());
				// One page per root menu item. Items PageFactory returns null for are left out of
				// both the indicator and the list, which keeps their indices aligned; each page
				// must be a MetroPage for the cast below.
				for (GetMenuData.Menu menuItem : menuData.getRootMenuList()) {
					IPage page = PageFactory.getInstance()
							.createPageFromMenuItem(this, menuItem);
					if (page != null) {
						indicator.addPageIndicator(page, menuItem);
						pages.add(page);
						((MetroPage) page).setViewPager(pager);
					}
				}
				// With pages, the pager opens at getActiveIndex: index 1 when there are two or
				// more pages, otherwise 0.
				if (pages.size() > 0) {
					Config.logi("MainFlow", "enterOnlineMode pages.size");
					adapter.dataChanged(pages);
					pager.setCurrentItem(getActiveIndex());
					indicator.setActiveIndicatorIndex(getActiveIndex());
				}
				// The splash is removed only when Config.SPLASH_TYPE is nonzero; otherwise it
				// stays, and onKeyDown keeps consuming every key.
				if (Config.SPLASH_TYPE != 0) {
					Config.logi("MainFlow", "Config.SPLASH_TYPE != 0");
					hideSplashLoading();
				}
				AppDownloadService.startMyService(getBaseContext(), null);
			} else {
				// The guard stops a second chain while one is running; GetMenu success and both
				// failure callbacks clear it.
				if (!isDataInitiliazing) {
					isDataInitiliazing = true;
					initData();
					Config.logi("MainFlow", "enterOnlineMode 111");
				}
			}
		}
	}

	private boolean isDataInitiliazing = false;

	/**
	 * shouldStartApPage returns false, so this gives 1 for two or more pages and 0 otherwise, for
	 * example 1 for three pages.
	 */
	private int getActiveIndex() {
		if (shouldStartApPage()) {
			int i = 0;
			for (IPage page : pages) {
				if (page instanceof AppPageEx) {
					return i;
				}
				i++;
			}
		} else if (1 < pages.size()) {
			return 1;
		}
		return 0;

	}

	private boolean shouldStartApPage() {
		return false;
	}

	/**
	 * Clears the online pages and, if OfflineHelper allows it, shows the disconnect dialog. Retry
	 * resets the mode and runs the host check again; cancelling the dialog finishes the activity.
	 */
	public void enterOfflineMode() {
		if (PagesMode.Offline != mPagesMode && pager != null
				&& indicator != null && pages != null) {
			mPagesMode = PagesMode.Offline;

			for (IPage page : pages) {
				page.finalizePage();
			}
			pages.clear();
			pager.removeAllViews();

			indicator.clear();

			// 弹出浮层
			if (OfflineHelper.shouldShowOfflineHint(this)) {
				// Must come before the button lookups, because showNetDisconnectDialog is what
				// assigns dialogNetDisconnect.
				showNetDisconnectDialog();
				dialogNetDisconnect
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								dialogNetDisconnect.dismiss();
								finish();
							}
						});

				Button settingButton = (Button) dialogNetDisconnect
						.findViewById(R.id.dis_setting_button);
				Button retryButton = (Button) dialogNetDisconnect
						.findViewById(R.id.dis_retry_button);
				settingButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppManager.launchNetworkSetting(MainActivity.this);
					}
				});
				retryButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogNetDisconnect.dismiss();
						// Without this reset, a second failed check would find the mode still
						// Offline, and enterOfflineMode would return without showing the dialog.
						mPagesMode = PagesMode.Unknown;
						dataHandler.sendMessage(Message.obtain(dataHandler,
								MSG_CHECK_NETWORK_CONNECTIVITY));
					}
				});
			}
		}
	}

	/**
	 * Removes the splash from layout_root once and nulls splashView, which stops onKeyDown from
	 * consuming every key and turns on page-based back handling.
	 */
	private void hideSplashLoading() {
		if (splashView != null) {
			FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
			layoutRoot.removeView(splashView);
			splashView = null;

		}
		mLoadingLinLay.setVisibility(View.GONE);

		pager.setVisibility(View.VISIBLE);
		indicator.setVisibility(View.VISIBLE);
		topBar.setVisibility(View.VISIBLE);
		indicator.requestFocus();

	}

	/**
	 * Registered once from init and removed in onDestroy. With a usable active network the icon
	 * shows ethernet when ethernet is connected or connecting, otherwise Wi-Fi; with no usable
	 * network it shows Wi-Fi unconnected.
	 */
	private void registerConnectionReceiver() {

		if (mConnectionReceiver == null) {
			mConnectionReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(
							ConnectivityManager.CONNECTIVITY_ACTION)) {
						connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						mWifiManager = (WifiManager) context
								.getSystemService(WIFI_SERVICE);

						NetworkInfo mNetworkInfo = connectivityManager
								.getActiveNetworkInfo();
						NetworkInfo ethernetNetInfo = connectivityManager
								.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
						if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
							if (ethernetNetInfo != null
									&& ethernetNetInfo.isConnectedOrConnecting()) {
								mNetImageView
										.setImageResource(R.drawable.netinfo_ethernet_connected);
								netSateImgViewId = R.drawable.netinfo_ethernet_connected;
							} else {

								mNetImageView
										.setImageResource(R.drawable.netinfo_wifi_connected);
								netSateImgViewId = R.drawable.netinfo_wifi_connected;
							}

						} else {
							mNetImageView
									.setImageResource(R.drawable.netinfo_wifi_unconnected);
							netSateImgViewId = R.drawable.netinfo_wifi_unconnected;

						}

					}

				}
			};

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(mConnectionReceiver, intentFilter);
		}
	}

	private void unregisterConnectionReceiver() {
		if (mConnectionReceiver != null) {
			unregisterReceiver(mConnectionReceiver);
			mConnectionReceiver = null;
		}
	}

	/**
	 * Returns true only when this activity was started with the HOME category and is the home
	 * target. If exactly one HOME activity resolves, it is taken to be this one. Otherwise it is
	 * true only if this package holds a preferred activity for MAIN with the HOME category.
	 */
	boolean isMyLauncherDefault() {
		boolean bool = false;
		PackageManager packageManager = getPackageManager();
		Intent i = getIntent();
		if ((i.getCategories() != null) && (i.getCategories().size() >= 1)
				&& (i.getCategories().contains("android.intent.category.HOME"))) {
			Intent intent = new Intent("android.intent.action.MAIN", null);
			intent.addCategory("android.intent.category.HOME");
			List<ResolveInfo> resolveInfos = packageManager
					.queryIntentActivities(intent, 0);
			// With several home activities, every filter this package prefers is scanned; any
			// filter that has both MAIN and HOME sets the result.
			if (1 != resolveInfos.size()) {
				List<IntentFilter> filters = new ArrayList<IntentFilter>();

				String myPackageName = getPackageName();
				List<ComponentName> activities = new ArrayList<ComponentName>();
				packageManager.getPreferredActivities(filters, activities, myPackageName);
				Iterator<IntentFilter> iterator = filters.iterator();
				do {
					if (!iterator.hasNext())
						break;
					IntentFilter preferred = iterator.next();
					if (!preferred.hasAction("android.intent.action.MAIN")
							|| !preferred.hasCategory("android.intent.category.HOME"))
						continue;
					bool = true;
				} while (true);

			} else
				bool = true;
		}
		return bool;
	}

	/**
	 * Only a BACK release armed by onKeyDown opens the exit dialog, and only when this app is not
	 * the default home; as the default home, BACK is consumed with no dialog. Either way
	 * readyToBack is cleared.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		updateMask(event);
		if (KeyEvent.KEYCODE_BACK == keyCode && readyToBack) {
			if (!isMyLauncherDefault()) {
				showExitDialog();

				// Listeners are attached after showExitDialog has assigned dialogExit; cancel also
				// resets the back-press step so the sequence starts over.
				Button cancelExitButton = (Button) dialogExit
						.findViewById(R.id.cancel_button);
				Button confirmExitButton = (Button) dialogExit
						.findViewById(R.id.confirm_button);

				cancelExitButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogExit.dismiss();
								isVleFirstBack = 0;
							}
						});

				confirmExitButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogExit.dismiss();
								doExit();
							}
						});
			}
			readyToBack = false;
			return true;
		} else {
			// Any other key release disarms the exit and resets the back-press step.
			isVleFirstBack = 0;
			readyToBack = false;
			return super.onKeyUp(keyCode, event);
		}

	}

	/**
	 * While the splash is up every key is consumed, and BACK only arms the exit. Afterwards, if
	 * some page is named as the recommend page and a different page is current, the first BACK
	 * jumps to the active index and a later one arms the exit, both consumed. On that page, or
	 * with no such page, BACK arms the exit at once.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (splashView != null) {
				readyToBack = true;
				return true;
			} else {

				// 假如没有推荐，则直接退出
				Boolean hasRecommInd = false;
				for (int i = 0; i < pages.size(); i++) {
					if (pages.get(i).getPageName().equals("推荐")) {
						hasRecommInd = true;
						break;
					}
				}

				if (hasRecommInd) {
					// 假如当前页不是推荐，则先切换到默认页，且再次“返回”时退出
					if (adapter != null && adapter.currentPage != null
							&& adapter.currentPage.getPageName() != null
							&& adapter.currentPage.getPageName().equals("推荐")) {
						readyToBack = true;
					} else {
						if (isVleFirstBack == 0) {
							pager.setCurrentItem(getActiveIndex());
							indicator.setActiveIndicatorIndex(getActiveIndex());
							isVleFirstBack++;
						} else if (isVleFirstBack == 1) {
							readyToBack = true;
							isVleFirstBack++;
						}
						return true;
					}
				} else {
					readyToBack = true;
				}
			}

		} else {
			isVleFirstBack = 0;
			readyToBack = false;
		}
		// An arming BACK that was not consumed above also goes to the superclass; its release is
		// consumed in onKeyUp.
		return splashView != null ? true : super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a full-screen dialog with scaled margins, shows it and keeps it in dialogExit; the
	 * caller attaches the button actions afterwards.
	 */
	private void showExitDialog() {
		LinearLayout upgradeLayout = (LinearLayout) mInflater.inflate(
				R.layout.exit_dialog_info, null);
		upgradeLayout.setBackgroundColor(0xd037373d);

		TextView tv = (TextView) upgradeLayout.findViewById(R.id.tv_exit_app);
		LinearLayout.LayoutParams lltemp = (LinearLayout.LayoutParams) tv
				.getLayoutParams();
		lltemp.topMargin = getH(800);
		tv.setLayoutParams(lltemp);

		LinearLayout ll_button = (LinearLayout) upgradeLayout
				.findViewById(R.id.ll_exit_button);
		LinearLayout.LayoutParams lltemp1 = (LinearLayout.LayoutParams) ll_button
				.getLayoutParams();
		lltemp1.topMargin = getH(130);
		ll_button.setLayoutParams(lltemp1);

		Button confirm = (Button) upgradeLayout.findViewById(R.id.confirm_button);
		LinearLayout.LayoutParams lltemp2 = (LinearLayout.LayoutParams) confirm
				.getLayoutParams();
		lltemp2.leftMargin = getW(1330);
		lltemp2.width = getW(550);
		lltemp2.height = getH(150);
		confirm.setLayoutParams(lltemp2);

		Button cancel = (Button) upgradeLayout.findViewById(R.id.cancel_button);
		LinearLayout.LayoutParams lltemp3 = (LinearLayout.LayoutParams) cancel
				.getLayoutParams();
		lltemp3.leftMargin = getW(50);
		lltemp3.width = getW(550);
		lltemp3.height = getH(150);
		cancel.setLayoutParams(lltemp3);

		Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.setContentView(upgradeLayout);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		dialogExit = dialog;
	}

	/**
	 * Same layout approach as showExitDialog; the dialog is kept in dialogNetDisconnect for
	 * enterOfflineMode to wire.
	 */
	private void showNetDisconnectDialog() {
		LinearLayout upgradeLayout = (LinearLayout) mInflater.inflate(
				R.layout.net_disconnect_dialog, null);
		upgradeLayout.setBackgroundColor(0xe037373d);

		TextView tv = (TextView) upgradeLayout.findViewById(R.id.tv_dis_1);
		LinearLayout.LayoutParams lltemp = (LinearLayout.LayoutParams) tv.getLayoutParams();
		lltemp.topMargin = getH(800);
		tv.setLayoutParams(lltemp);

		TextView tv1 = (TextView) upgradeLayout.findViewById(R.id.tv_dis_2);
		LinearLayout.LayoutParams lltemp1 = (LinearLayout.LayoutParams) tv1
				.getLayoutParams();
		lltemp1.topMargin = getH(50);
		tv1.setLayoutParams(lltemp1);

		LinearLayout ll_button = (LinearLayout) upgradeLayout.findViewById(R.id.ll_dis_button);
		LinearLayout.LayoutParams lltemp2 = (LinearLayout.LayoutParams) ll_button
				.getLayoutParams();
		lltemp2.topMargin = getH(130);
		ll_button.setLayoutParams(lltemp2);

		Button confirm = (Button) upgradeLayout.findViewById(R.id.dis_retry_button);
		LinearLayout.LayoutParams lltemp3 = (LinearLayout.LayoutParams) confirm.getLayoutParams();
		lltemp3.leftMargin = getW(1330);
		lltemp3.width = getW(550);
		lltemp3.height = getH(150);
		confirm.setLayoutParams(lltemp3);

		Button cancel = (Button) upgradeLayout.findViewById(R.id.dis_setting_button);
		LinearLayout.LayoutParams lltemp4 = (LinearLayout.LayoutParams) cancel
				.getLayoutParams();
		lltemp4.leftMargin = getW(50);
		lltemp4.width = getW(550);
		lltemp4.height = getH(150);
		cancel.setLayoutParams(lltemp4);

		Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.setContentView(upgradeLayout);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		dialogNetDisconnect = dialog;
	}

	/**
	 * Clears the same caches as initData and finishes; onDestroy does the rest of the teardown and
	 * ends the process.
	 */
	private void doExit() {
		DataManager.getInstance().clear();
		ContentListData.clearContentListData();

		finish();
	}

	/**
	 * Must run before the first connectivity broadcast and before any weather update, since both
	 * write into the views found here; with dialogratioH 0.5 the network icon is 11 pixels high.
	 */
	private void initTopBar() {
		topBar = (LinearLayout) findViewById(R.id.top_bar);
		mWeatherImageView = (ImageView) findViewById(R.id.weather_icon);
		LinearLayout.LayoutParams mWeatherIconParams = (LinearLayout.LayoutParams) mWeatherImageView.getLayoutParams();
		mWeatherIconParams.height = (int) (79.0f * ratioH);
		mWeatherImageView.setLayoutParams(mWeatherIconParams);
		mWeatherTextView = (TextView) findViewById(R.id.weather_text);
		mTimeTextView = (TextView) findViewById(R.id.time);
		DateAndTimeTools.cphChangeTimeShowForPPTV(mTimeTextView);
		mNetImageView = (ImageView) findViewById(R.id.net_state_icon_pptv);
		LinearLayout.LayoutParams appManagerTopParams = (LinearLayout.LayoutParams) topBar
				.getLayoutParams();
		appManagerTopParams.rightMargin = ((int) (100.0f * ratioW));
		appManagerTopParams.topMargin = ((int) (50.0f * ratioH));
		topBar.setLayoutParams(appManagerTopParams);
		LinearLayout.LayoutParams appNetStateIconParams = (LinearLayout.LayoutParams) mNetImageView
				.getLayoutParams();
		appNetStateIconParams.height = (int) (22.0f * dialogratioH);
		mNetImageView.setLayoutParams(appNetStateIconParams);
		NetUtils.setContext(getBaseContext());
	}

	/**
	 * Starts a timer that fires after 100 ms and then every 10 minutes (600000 ms). It runs on
	 * TVRegistration success, and each successful registration replaces the previous timer.
	 */
	private void scheduleUpdateWeather() {
		// 更新天气
		if (weatherTimer != null) {
			weatherTimer.cancel();
		}
		// A new timer replaces any earlier one, so only one weather schedule runs after repeated
		// registrations.
		Timer timer = new Timer();
		weatherTimer = timer;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				refrshDataHandler.sendEmptyMessage(WEATHER_REQEUST);
			}
		}, 100, 10 * 60000);

	}

	/**
	 * Maps NetUtils.getConnectType: 0 gives the Wi-Fi icon, 1 the wired icon, and any other value
	 * the gray icon.
	 */
	private void setNetImageStatus() {

		if (NetUtils.getConnectType() == 0) {
			mNetImageView.setImageResource(R.drawable.newui_wifi_focus);
		} else if (NetUtils.getConnectType() == 1) {
			mNetImageView.setImageResource(R.drawable.newui_local_connected);
		} else {
			mNetImageView.setImageResource(R.drawable.newui_wifi_gray);
		}

	}

	// location 获取城市
	private void getCity() {
		// Builds the location URL from the client IP, passes it through ServerSetting.url and
		// decodes it; RefrshDataHandler expects the reply as code 200 carrying LocationData.
		if (weatherCity == null || "".equals(weatherCity)) {

			String locationUrl = ServerSetting.url("http://opendata.baidu.com/api.php?query="
					+ ModelBase.getClientIp()
					+ "&co=&resource_id=6006&t=1392605558255&ie=utf8&oe=gbk&cb=op_aladdin_callback&format=json&tn=baidu&cb=");
			locationUrl = URLDecoder.decode(locationUrl);

			Parser.get(KeyEnums.location, refrshDataHandler, locationUrl);
		}

	}

	// 获取从城市定位中获取的city，进行天气请求
	private void weather() {

		// One entry point with two steps: with no city, only the location lookup runs, and its
		// reply calls weather again; with a city, the forecast request is sent, and its reply
		// arrives as code 200 carrying WeaterEnity.
		if (weatherCity == null || "".equals(weatherCity)) {
			getCity();

		} else {

			String urlWeather = ServerSetting.url("http://platform.sina.com.cn/weather/forecast?app_key=YOUR_SINA_APP_KEY&city="
					+ weatherCity
					+ "&startday=0&lenday=3&format=json&auth_type");
			urlWeather = URLDecoder.decode(urlWeather);
			Parser.get(KeyEnums.weather, refrshDataHandler, urlWeather);

		}

	}

	/**
	 * 更新最新的天气信息，设置天气状态
	 */
	private void setWeather() {

		// Removing a pending run before the direct call keeps a single 8 s chain. With no forecast
		// days it returns early, leaving the earlier text and no chain running.
		if (handler != null) {
			handler.removeCallbacks(refreshWeatherRunnable);
		}

		if (weatherEnity.days == null || weatherEnity.days.size() == 0)
			return;

		mWeatherImageView.setVisibility(View.VISIBLE);

		refreshWeatherRunnable.run();
	}

	/**
	 * Writes the first day's range, for example t1 "5" and t2 "12" giving "5~12", with its icon to
	 * this screen. It then writes the same to each other activity Wellenia currently holds,
	 * skipping any that are null, together with the last known network icon. It then re-posts
	 * itself 8 s later through handler, so the other screens stay in sync.
	 */
	private Runnable refreshWeatherRunnable = new Runnable() {

		// Runs on the main thread, the first time from setWeather and after that through handler;
		// it expects weatherEnity to hold at least one day, which setWeather checks before the
		// first run.
		public void run() {
			rwl.writeLock().lock();
			try {
				WeaterDayEnity dayEnity = weatherEnity.days.get(0);
				String redid01 = dayEnity.f1;// 天气id
				String redid02 = dayEnity.f2;
				String text = dayEnity.t1 + "~" + dayEnity.t2;

				mWeatherTextView.setText(text);

				DateAndTimeTools.setImageWeather(mWeatherImageView,
						redid01, redid02);

				CatalogActivity activity = Wellenia.getInstance()
						.getCatalogActivity();
				if (activity != null) {
					activity.mWeatherTextView.setText(text);
					activity.mNetStateIcon.setImageResource(netSateImgViewId);
					DateAndTimeTools.setImageWeather(activity.mWeatherIcon,
							redid01, redid02, activity.appManagerTop);
				}
				AppManagerActivity manageractivity = Wellenia.getInstance()
						.getManagerActivity();
				if (manageractivity != null) {
					manageractivity.mWeatherTextView.setText(text);
					manageractivity.mNetStateIcon
							.setImageResource(netSateImgViewId);
					DateAndTimeTools.setImageWeather(
							manageractivity.mWeatherIcon, redid01, redid02,
							manageractivity.appManagerTop);
				}

				TopicsDetailActivity topicsDetailActivity = Wellenia
						.getInstance().getTopicsDetailActivity();
				if (topicsDetailActivity != null) {
					topicsDetailActivity.mWeatherTextView.setText(text);
					topicsDetailActivity.mNetStateIcon
							.setImageResource(netSateImgViewId);
					DateAndTimeTools.setImageWeather(
							topicsDetailActivity.mWeatherIcon, redid01, redid02,
							topicsDetailActivity.appManagerTop);
				}

				AppManagerUninstallActivity activityUninstall = Wellenia
						.getInstance().getAppManagerUninstallActivity();
				if (activityUninstall != null) {
					activityUninstall.mWeatherTextView.setText(text);
					activityUninstall.mNetStateIcon
							.setImageResource(netSateImgViewId);
					DateAndTimeTools.setImageWeather(
							activityUninstall.mWeatherIcon, redid01, redid02,
							activityUninstall.appManagerTop);
				}

				HelpActivity activityHelp = Wellenia.getInstance()
						.getHelpActivity();
				if (activityHelp != null) {
					activityHelp.mWeatherTextView.setText(text);
					activityHelp.mNetStateIcon
							.setImageResource(netSateImgViewId);
					DateAndTimeTools.setImageWeather(
							activityHelp.mWeatherIcon, redid01, redid02,
							activityHelp.appManagerTop);
				}

				SearchActivity activitySearch = Wellenia.getInstance()
						.getSearchActivity();
				if (activitySearch != null) {
					activitySearch.mWeatherTextView.setText(text);
					activitySearch.mNetStateIcon
							.setImageResource(netSateImgViewId);
					DateAndTimeTools.setImageWeather(
							activitySearch.mWeatherIcon, redid01, redid02,
							activitySearch.appManagerTop);
				}

				DownloadOrderActivity activityCatalogRecommand = Wellenia
						.getInstance().getDownloadOrderActivity();
				if (activityCatalogRecommand != null) {
					activityCatalogRecommand.mWeatherTextView.setText(text);
					activityCatalogRecommand.mNetStateIcon
							.setImageResource(netSateImgViewId);
					DateAndTimeTools.setImageWeather(
							activityCatalogRecommand.mWeatherIcon, redid01,
							redid02, activityCatalogRecommand.appManagerTop);
				}

				RecentPlayActivity activityCatalogMyGame = Wellenia
						.getInstance().getRecentPlayActivity();
				if (activityCatalogMyGame != null) {
					activityCatalogMyGame.mWeatherTextView.setText(text);
					activityCatalogMyGame.mNetStateIcon
							.setImageResource(netSateImgViewId);
					DateAndTimeTools.setImageWeather(
							activityCatalogMyGame.mWeatherIcon, redid01,
							redid02, activityCatalogMyGame.appManagerTop);
				}

				AppDetailActivity appDetailActivity = Wellenia.getInstance()
						.getAppDetailActivity();
				if (appDetailActivity != null) {
					appDetailActivity.mWeatherTextView.setText(text);
					appDetailActivity.mNetStateIcon
							.setImageResource(netSateImgViewId);
					DateAndTimeTools.setImageWeather(
							appDetailActivity.mWeatherIcon, redid01, redid02,
							appDetailActivity.appManagerTop);
				}

				// The next run is due 8 s after this one; removing this runnable from handler, as
				// setWeather and onDestroy do, ends the chain.
				handler.postAtTime(refreshWeatherRunnable,
						SystemClock.uptimeMillis() + 8000);
			}  finally {
				rwl.writeLock().unlock();
			}
		}

	};

	/**
	 * Pages own their views; the adapter only attaches and detaches those views and tracks which
	 * page is primary, so each page learns when it becomes shown or stops being shown.
	 */
	private static class UiPagerAdapter extends PagerAdapter {

		IPage currentPage = null;
		ArrayList<IPage> pages;

		/**
		 * Keeps the reference it is given, so later changes to that list show up once
		 * notifyDataSetChanged runs.
		 */
		public UiPagerAdapter(ArrayList<IPage> pages) {
			this.pages = pages;
			currentPage = null;
		}

		/**
		 * Clearing currentPage means the next setPrimaryItem sends onPageSelected(true) to the
		 * page shown after the rebuild.
		 */
		public void dataChanged(ArrayList<IPage> pages) {
			this.pages = pages;
			currentPage = null;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return pages != null ? pages.size() : 0;
		}

		/**
		 * Only detaches the view; the page stays in the list and the activity is what finalizes
		 * it.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			IPage page = (IPage) object;
			if (page != null) {
				container.removeView(page.getPageView());
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			IPage page = (IPage) object;
			return page != null && view == page.getPageView();
		}

		// 通知页面选中状态的变化
		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// ViewPager calls this repeatedly; comparing with currentPage sends
			// onPageSelected(false) to the old page and onPageSelected(true) to the new one only
			// when the primary page changes.
			super.setPrimaryItem(container, position, object);
			IPage page = (IPage) object;
			if (currentPage != null) {
				if (currentPage != page) {
					currentPage.onPageSelected(false);
				}
			}
			if (page != null) {
				if (currentPage != page) {
					currentPage = page;
					currentPage.onPageSelected(true);
				}
			}
		}

		// 令页面内容跟菜单对应起来
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is added only when it has no parent, so a view still attached is not added
			// twice.
			IPage page = pages.get(position);
			if ((page.getPageView().getParent() == null) && (page != null)) {
				container.addView(page.getPageView());
			}
			return page;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * Keeps the indicator on the selected index and sets the selected page's win8 view to move
	 * focus UP to the indicator, so UP from the grid returns to the menu.
	 */
	@Override
	public void onPageSelected(int index) {
		if (indicator != null) {
			indicator.setActiveIndicatorIndex(index);
		}

		if (index < pages.size()) {
			IPage page = pages.get(index);
			MetroPage mp = (MetroPage) page;
			mp.getWin8().setNextFocusUpId(R.id.page_indicator);

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private void updateMask(KeyEvent event) {
	}

	/**
	 * Dismisses mExitDialog if it is showing and drops the reference before the activity stops.
	 */
	@Override
	protected void onStop() {
		if (mExitDialog != null && mExitDialog.isShowing()) {
			mExitDialog.dismiss();
			mExitDialog = null;
		}
		super.onStop();
	}

	/**
	 * Order matters: the receiver, pages, weather timer and callbacks and the download service are
	 * stopped first. Then queued downloads are marked and the task queue is drained, preferences
	 * are saved and unfinished update files deleted. Message 11, which exits the process, is
	 * posted last.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterConnectionReceiver();
		NetUtils.doRelease();
		DCChannelAgent.onKillProcessOrExit();
		for (IPage page : pages) {
			page.finalizePage();
		}
		pages.clear();
		pager.removeAllViews();

		indicator.clear();
		if (handler != null) {
			handler.removeCallbacks(refreshWeatherRunnable);
		}
		if (weatherTimer != null) {
			weatherTimer.cancel();
			weatherTimer = null;
		}
		AppDownloadService.stopMyService(getBaseContext(), null);
		List<AppItem> allQueuingApkItem = new ArrayList<AppItem>();
		allQueuingApkItem = OtherTools.queryAppQueuingApk();
		dbHelper = DownloadSqlHelper.getInstance(getApplicationContext());
		updateSqlHelper = UpdateSqlHelper.getInstance(getApplicationContext());
		for (int i = 0; i < allQueuingApkItem.size(); i++) {
			if (allQueuingApkItem.get(i).getDownloadUrl() != null) {
				// Every queued item that has a download URL gets its status changed through
				// updateAppDownloadStatus, keyed by that URL.
				OtherTools.updateAppDownloadStatus(allQueuingApkItem.get(i)
						.getDownloadUrl(), 8, -2, "downloadUrl");
			}
		}
		// Each task is told to queue its current download before the shared queue is emptied.
		for (int i = 0; i < AppDownloadService.taskQueue.size(); i++) {
			AppDownloadService.taskQueue.get(i).queueCurrentDownload();
		}
		AppDownloadService.taskQueue.clear();

		editorQueue.putInt("wait_download_num", Config.currentWaitNum);
		editorQueue.commit();

		// Resets download_limit_num to 0 for the next start.
		storagePreferences = getSharedPreferences("download_limit_pre", Context.MODE_PRIVATE);
		editor = storagePreferences.edit();
		editor.putInt("download_limit_num", 0);
		editor.commit();

		list = updateSqlHelper.getAllitemState();
		for (int i = 0; i < list.size(); i++) {
			// Rows whose state is not 1 are deleted from the update table along with the file at
			// their path; a state that is not an integer string throws NumberFormatException.
			if (Integer.parseInt(list.get(i).get("state").toString()) != 1) {
				updateSqlHelper.delete(list.get(i).get("packagename")
						.toString());
				String savePath = list.get(i).get("path").toString();
				File file = new File(savePath);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		// System.exit runs only when the main looper reaches this message, after onDestroy has
		// returned.
		Message mg = new Message();
		mg.what = 11;
		refrshDataHandler.sendMessage(mg);

		// Cleared after its weather callbacks were removed; onNewVersionDialogShow checks this
		// field before building a dialog.
		handler = null;
	}

	/**
	 * The package manager needs sourceDir and publicSourceDir pointed at the file to load the icon
	 * of an APK that is not installed; an empty path or an unreadable archive gives null.
	 */
	public Drawable getApkIcon(String absPath, Context context) {
		Drawable res = null;
		if (!TextUtils.isEmpty(absPath)) {
			PackageManager pm = context.getPackageManager();
			PackageInfo pkgInfo = pm.getPackageArchiveInfo(absPath,
					PackageManager.GET_ACTIVITIES);
			if (pkgInfo != null) {
				ApplicationInfo appInfo = pkgInfo.applicationInfo;
				appInfo.sourceDir = absPath;
				appInfo.publicSourceDir = absPath;
				res = pm.getApplicationIcon(appInfo);
			}
		}
		return res;
	}

	/**
	 * First step of the chain; each do* method runs its protocol with handler so the result comes
	 * back to the callbacks below.
	 */
	private void doTVRegistration() {
		String tvid = Wellenia.getInstance().getTVID();
		new TVRegistration(getBaseContext(), Config.getInstance()).withTvid(
				tvid).execute(handler);
	}

	private void doTVGetToken() {
		new TVGetToken(getBaseContext(), Config.getInstance()).execute(handler);
	}

	private void doTVLogin() {
		new TVLogin(getBaseContext(), Config.getInstance()).execute(handler);
	}

	/**
	 * onProtocolSucceed asks for menu 0 after login and stores the reply as the root menu used by
	 * enterOnlineMode.
	 */
	private void doGetMenu(int menuid) {
		new GetMenu(getBaseContext(), Config.getInstance()).with(menuid)
				.execute(handler);
	}

	private void doGetAD() {
		new GetADs(getBaseContext(), Config.getInstance()).execute(handler);
	}

	private void doBatchCheckUpdate() {
		new BatchCheckUpdate(getBaseContext(), Config.getInstance())
				.execute(handler);
	}

	/**
	 * Sized at 312 by 190 design units through Config.getW and getH with this activity's ratios,
	 * and kept in dialogUpgrade.
	 */
	protected void showBindDialog() {
		LinearLayout upgradeLayout = (LinearLayout) mInflater.inflate(
				R.layout.update_dialog_no_info, null);

		Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.setContentView(upgradeLayout);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = Config.getW(312, ratioW);
		lp.height = Config.getH(190, ratioH);
		dialog.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		dialogUpgrade = dialog;
	}

	/**
	 * Version dialog built in onNewVersionDialogShow; its confirm listener and mHandler's done
	 * branch both pass it to update.downloadApk.
	 */
	CustomDialog dlg;

	/**
	 * 版本升级
	 */
	private void doUpdate(final Context context) {
		// The plat string joins Config.PRE_NAME, the package name, an underscore and the channel,
		// so prefix P, package a.b and channel 7 give Pa.b_7. The download happens before the
		// prompt, and a dialog appears only when hasNewType is set and handler still exists.
		CheckUpdate protocol = new CheckUpdate(context, new IProtocolConfig() {
			@Override
			public int getResultFormat() {
				return 0;
			}

			@Override
			public String getCheckUpdateProtocolUrl() {
				return Config.getInstance().getProtocolUrl();
			}
		});
		protocol.withPlat(Config.PRE_NAME + context.getPackageName() + "_"
				+ Config.baiduTongjiChannel + "");
		update = new AppBaseUpdate(context, protocol);

		update.setOnAppBaseUpdateOperation(new AppBaseUpdate.OnAppBaseUpdateOperation() {

			@Override
			public void onStorageSpaceIsFull() {
			}

			@Override
			public boolean shallOverrideInstalling(String dirPath,
					String apkFileName) {
				return false;
			}

			@Override
			public boolean shouldDownloadBeforePrompt() {
				return true;
			}

			@Override
			public void onCheckedPrompt(IUpdateModel updateModel) {
			}

			@Override
			public void onNewVersionDialogShow(String message,
					Boolean hasNewType, String veriosn) {
				if (hasNewType && handler != null) {
					dlg = new CustomDialog.Builder(context)
							.setTitle(
									context.getResources().getString(
											R.string.is_update))
							.setTitleVersion("版本号：" + veriosn)
							.setMessage(message.replace("\\n", "\n"))
							.setPositiveButton("确定升级",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Confirming swaps the button for the progress area
											// and passes refrshDataHandler, whose SEND_PROGRESS
											// branch updates bar and tvPercent.
											positiveButton
													.setVisibility(View.GONE);
											upgradeProgressLinear
													.setVisibility(View.VISIBLE);
											update.downloadApk(
													refrshDataHandler, dlg);
										}
									})
							.setNegativeButton("取消升级",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dlg.dismiss();
										}
									}).create();

					Window dialogWindow = dlg.getWindow();
					WindowManager.LayoutParams lp = dialogWindow
							.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.MATCH_PARENT;
					dlg.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);

					// These must be looked up here, before show, because the progress handlers and
					// the confirm listener use the fields.
					bar = (ProgressBar) dlg
							.findViewById(R.id.upgrade_download_progressBar);
					tvPercent = (TextView) dlg
							.findViewById(R.id.upgrade_download_percent_tv);
					upgradeProgressLinear = (FrameLayout) dlg
							.findViewById(R.id.upgrade_progress_linear1);
					tvMessage = (TextView) dlg.findViewById(R.id.message);

					positiveButton = (Button) dlg
							.findViewById(R.id.positiveButton);
					positiveButton.requestFocus();
					dlg.show();
				}
			}
		});

		update.check();
	}

	/**
	 * Works only from Online: Refresh gets past enterOnlineMode's mode check, and the cleared
	 * cache makes it start the chain again, after which GetMenu rebuilds the pages.
	 */
	private void refreshData() {
		if (mPagesMode == PagesMode.Online) {
			mPagesMode = PagesMode.Refresh;
			DataManager.getInstance().clear();
			enterOnlineMode();
		}
	}

	public ViewPager getPager() {
		return pager;
	}

	/**
	 * Created in a field initializer, so it handles messages on the main thread.
	 */
	public Handler dataHandler = new Handler() {
		// Host check result: on success the weather is requested unless a forecast has already
		// arrived, then online mode starts; on failure the activity goes offline.
		private HostContactTask.IContactHostCallback callback = new HostContactTask.IContactHostCallback() {
			@Override
			public void onContactResult(boolean isSuccessed) {
				if (isSuccessed) {
					Config.logi("HostContactTask", "enterOnlineMode");

					if (!isGetWeatherInfo) {
						weather();
					}

					enterOnlineMode();

				} else {
					Config.logi("HostContactTask", "enterOfflineMode");
					enterOfflineMode();
				}
			}
		};

		// With no connection it goes offline at once; otherwise HostContactTask probes
		// RequestUrl.checkUrl and reports to callback.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHECK_NETWORK_CONNECTIVITY: {
				if (Utils.isNetworkConnected(MainActivity.this)) {
					new HostContactTask(callback)
							.execute(RequestUrl.checkUrl);
				} else {
					enterOfflineMode();
				}
				break;
			}
			}
		}
	};

	/**
	 * Drives the chain: registration starts weather updates and asks for a token; the token leads
	 * to login and a background SplashReq; login asks for menu 0. The menu is stored and the pages
	 * built, then ads, the batch update check and the version check start together. Ads and batch
	 * results are stored in DataManager.
	 */
	@Override
	public void onProtocolSucceed(IProtocol protocol) {

		if (protocol instanceof TVRegistration) {
			((TVRegistration) protocol).getData();
			scheduleUpdateWeather();
			doTVGetToken();
			Config.logi("MainFlow", "onProtocolSucceed TVRegistration");
		} else if (protocol instanceof TVGetToken) {
			doTVLogin();
			Config.logi("MainFlow", "onProtocolSucceed TVGetToken");
			// If the version can't be read, SplashReq still gets the token with a null version.
			String version = null;
			try {
				version = getPackageManager().getPackageInfo(getPackageName(),
						0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String token = TVGetTokenData.getUserToken();
			new Thread(new SplashReq(token, version)).start();
		} else if (protocol instanceof TVLogin) {
			doGetMenu(0);
			Config.logi("MainFlow", "onProtocolSucceed TVLogin");
		} else if (protocol instanceof GetMenu) {
			GetMenuData data = ((GetMenu) protocol).getData();
			DataManager.getInstance().addData(GetMenuData.class.getName(), data);
			enterOnlineMode();
			doGetAD();
			doBatchCheckUpdate();
			doUpdate(this);
			isDataInitiliazing = false;
			Config.logi("MainFlow", "onProtocolSucceed GetMenu");
		} else if (protocol instanceof GetADs) {
			DataManager.getInstance().addData(GetADsData.class.getName(),
					protocol.getData());
			Config.logi("MainFlow", "onProtocolSucceed GetADs");
		} else if (protocol instanceof BatchCheckUpdate) {
			// The BatchCheckUpdate table is emptied before it is refilled, so it holds only the
			// latest list; the data also goes to whichever app pages PageFactory currently has.
			BatchCheckUpdateData data = (BatchCheckUpdateData) protocol
					.getData();
			Table t = Wellenia.getInstance().getDlbDb()
					.getTable("BatchCheckUpdate");
			t.deleteAll();
			t.insert(data.getContentList());
			DataManager.getInstance().addData(BatchCheckUpdateData.class.getName(), data);
			AppPageEx page = PageFactory.getInstance().getAppPageEx();
			if (page != null) {
				page.setBatchCheckUpdateData(data);
			}
			AppPageEx3 page2 = PageFactory.getInstance().getAppPageEx2();
			if (page2 != null) {
				page2.setBatchCheckUpdateData(data);
			}
			Config.logi("MainFlow", "onProtocolSucceed BatchCheckUpdate");
		}
	}

	/**
	 * Every protocol failure clears the init guard and shows a toast; only a login failure starts
	 * again at registration.
	 */
	@Override
	public void onProtocolFailed(IProtocol protocol) {
		isDataInitiliazing = false;
		String errMsg = "获取网络数据错误！";
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		if (protocol instanceof TVLogin) {
			doTVRegistration();
		}
	}

	/**
	 * An HTTP failure of any protocol except GetADs starts a new registration straight away, so
	 * the chain runs again from the beginning.
	 */
	@Override
	public void onHttpFailed(IProtocol protocol) {
		isDataInitiliazing = false;
		if (!(protocol instanceof GetADs)) {
			doTVRegistration();
		}
	}

} // end class
