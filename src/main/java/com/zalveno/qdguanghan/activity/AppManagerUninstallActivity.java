/*
 * Full-screen app page that hosts an AppPageEx4 view, positions a title, and shows a header with a
 * clock, weather and network icons. onCreate computes two sets of scale factors: width and height
 * against a 3840x2200 reference for layout margins, and against Config's markman size for icon
 * heights. init skips loading content when the intent carries startByRecommend true; otherwise
 * obtainData lays out the title and initializes the page. onDestroy cancels the clock ticker and
 * finalizes the page. A back key press closes the activity.
 */
package com.zalveno.qdguanghan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.prj.bmtv.protocol.GetMenu;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.page.AppPageEx4;
import com.selrorix.wodou.R;

import java.util.Calendar;

import net.wellenia.tools.SoundPoolManager;

@SuppressLint("NewApi")
public class AppManagerUninstallActivity extends ActivityBase {

	Context mContext;
	/**
	 * 应用卸载页面顶部区域
	 */
	private static final String TIME_FORMAT = "k:mm";
	/**时间的*/
	public TextView mTimeTextView;
	public LinearLayout dateTimeLayout;
	public TextView mDateTextView;
	public TextView mDayOfWeekTextView;
	private static Calendar mCalendar;
	/**天气*/
	public TextView mWeatherTextView;
	public TextView mWeatherCityTextView;
	public ImageView mWeatherIcon;
	public ImageView mWeatherImageView;

	private Handler mPPTVHandler;
	private Runnable mPPTVTicker;
	public ImageView mNetStateIcon;
	public LinearLayout appManagerTop;
	/**
	 * Display size divided by Config's markman size; used only for icon heights.
	 */
	float dialogratioW,dialogratioH;

	/**
	 * 声明一个AppPageEx4类
	 */
	private AppPageEx4 appPage;

	/**
	 * 声明要用到的数据
	 */
	
	private AppBaseHandler handler;

	
	int width = 0;
	int height = 0;

	/**
	 * Display size divided by LOGOW and LOGOH, the reference used by getW, getH and the header
	 * margins.
	 */
	float ratioH = 0, ratioW = 0;

	DisplayMetrics dm = null;

	 /**
	 * 进入页面的loading界面
	 */
	private static final int LOGOH = 2200;
	private static final int LOGOW = 3840;
	private LinearLayout mLoadingLinLay;
	


	private Resources mResources = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		mResources = getResources();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不要title
		setContentView(R.layout.catalog_uninstall);

		/**
		 * 首先初始化，获取一下当前屏幕的数据
		 */
		dm = new DisplayMetrics();
		// Reads the real display size that both sets of ratios are derived from.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		/**
		 * 预览界面的时候，背景背图片高度和宽度
		 */
		ratioH = height / (float) LOGOH;
		// At a width of 1920 this gives 0.5, so getW(395) yields 197.
		ratioW = width / (float) LOGOW;
		
		dialogratioH=((float)(height)/Config.markmanHeight);
		dialogratioW = ((float)(width)/Config.markmanWidth);
		/**
		 * 加载目录缩略图的过程UI调用的时候
		 */
		mLoadingLinLay=(LinearLayout) findViewById(R.id.progress_LinLay);
		/**无数据提示*/
		noData = (TextView) findViewById(R.id.nodata);
		// Runs after setContentView because obtainData and initAppPageView look up views.
		init();

		appManagerTop = (LinearLayout) findViewById(R.id.catelog_top);
		mTimeTextView = (TextView) findViewById(R.id.time);
		// Starts the clock at once. The ticker's callbacks are removed in onDestroy.
		cphChangeTimeShowForPPTV(mTimeTextView);
		mWeatherTextView = (TextView) findViewById(R.id.weather_text);
		mWeatherIcon = (ImageView) findViewById(R.id.weather_icon);
		mNetStateIcon = (ImageView) findViewById(R.id.net_state_icon_pptv);
		LinearLayout.LayoutParams appManagerTopParams = (LinearLayout.LayoutParams) appManagerTop
				.getLayoutParams();
		// Header margins scale with ratioW and ratioH, not the dialog ratios.
		appManagerTopParams.rightMargin = (int) (100 * ratioW);
		appManagerTopParams.topMargin = (int) (50 * ratioH);
		appManagerTop.setLayoutParams(appManagerTopParams);
		LinearLayout.LayoutParams appNetStateIconParams = (LinearLayout.LayoutParams) mNetStateIcon
				.getLayoutParams();
		// A 22-unit reference height: at a display height equal to markmanHeight the icon is 22
		// pixels.
		appNetStateIconParams.height = (int) (22 * dialogratioH);
		mNetStateIcon.setLayoutParams(appNetStateIconParams);
		LinearLayout.LayoutParams weatherIconParams = (LinearLayout.LayoutParams) mWeatherIcon
				.getLayoutParams();
		weatherIconParams.height = (int) (22 * dialogratioH);
		mWeatherIcon.setLayoutParams(weatherIconParams);

		Wellenia.getInstance().setAppManagerUninstallActivity(this);
	}

	/**
	 * Truncates toward zero, so small values can scale down to 0.
	 */
	private int getH(int number) {

		return (int) (number * ratioH);
	}

	private int getW(int number) {
		return (int) (number * ratioW);
	}
	private TextView noData=null;
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	@SuppressWarnings("static-access")

	private void init() {
		/**
		 * 判断是不是应用映射启动
		 */
		boolean fromRecommend = getIntent().getBooleanExtra("startByRecommend",
				false);
		// When started with startByRecommend true, obtainData is skipped, so appPage stays null
		// and onDestroy does not finalize it.
		if (fromRecommend == true) {
			return;
		}
		/**
		 * 加载本机的应用列表
		 */
		obtainData();
	}

	/**
	 * Passes the menu id to a GetMenu request built with the base context and the Config instance,
	 * then executes it with the handler field.
	 */
	private void doGetMenu(int nmenuid) {

		new GetMenu(getBaseContext(), Config.getInstance()).with(nmenuid)
				.execute(handler);
	}

	private void obtainData() {
		TextView titleName = (TextView) findViewById(R.id.catalog_title_name);
		LinearLayout.LayoutParams titleNameParams = (LinearLayout.LayoutParams) titleName
				.getLayoutParams();
		titleNameParams.topMargin = getH(148);
		titleNameParams.leftMargin = getW(395);
		
		titleName.setLayoutParams(titleNameParams);
		/**
		 * 初始化APPPAGE控件
		 */
		initAppPageView();
		

	}

	private void initAppPageView() {
		appPage = (AppPageEx4) findViewById(R.id.appPage);
		FrameLayout.LayoutParams appPageParams = (FrameLayout.LayoutParams) appPage
				.getLayoutParams();
		appPageParams.topMargin = getH(30);
		appPage.setLayoutParams(appPageParams);

		// The page is set up with a null XML name and null arguments.
		appPage.setNewXmlFileName(null);
		appPage.initializePage(null, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The ticker is cancelled only here, so the clock keeps posting updates while the activity
		// is stopped until it is destroyed.
		if (mPPTVHandler != null) {
			mPPTVHandler.removeCallbacks(mPPTVTicker);
		}

		// Null when init returned early, so finalizePage runs only for a page that was
		// initialized.
		if (appPage != null) {
			appPage.finalizePage();
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean myretval = false;
		// The key sound plays for every key before any other handling.
		SoundPoolManager.getInstance().palykey(keyCode, event,-1);
		
		int nAction = event.getAction();
		// Any action other than ACTION_UP counts as a press.
		boolean down = nAction != KeyEvent.ACTION_UP;
		// Back finishes the activity and returns true so the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && down) {
			finish();
			return true;
		}
		else {
			// Every other key keeps the default Activity handling.
			myretval = super.onKeyDown(keyCode, event);

		}
		return myretval;

	}
	
	/**
	 * mCalendar is static and shared across instances; it is created once and reset to the current
	 * time on each tick.
	 */
	public void cphChangeTimeShowForPPTV(final TextView cphTime){
     	if(mCalendar==null){
    		mCalendar=Calendar.getInstance();
    	}
    	
    	mPPTVHandler = new Handler();
    	   mPPTVTicker=new Runnable() {
    	    	
    	    	@Override
    	    	public void run() {
    	    		
    	    		mCalendar.setTimeInMillis(System.currentTimeMillis());
    	    		
    	    		String mTime=DateFormat.format(TIME_FORMAT, mCalendar).toString();

    	    		cphTime.setText(mTime);
    	        
    	            // Schedule the next update 4 seconds after the next whole second
    	            long now = SystemClock.uptimeMillis();
    	            // Next tick is 4 seconds after the next whole second: at uptime 2500 this
    	            // gives 2500 + 500 + 4000 = 7000.
    	            long next = now + (1000 - now % 1000)+4*1000;
    	            
    	            mPPTVHandler.postAtTime(mPPTVTicker, next);
    	        }
    	   };
    	   // Displays the time at once, before the first scheduled tick.
    	   mPPTVTicker.run();
       }
}
