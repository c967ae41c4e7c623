/*
 * Full-screen page showing recently used apps through an AppPageEx3 view given the name
 * RecentUsedPackageName.xml, with a top bar holding a clock, weather and network icons. Sizes
 * scale from the screen's pixel size: ratioW/ratioH against a 3840x2200 reference for margins, and
 * dialogratioW/H against Config's markman size for icon heights. A Handler re-posts a Runnable to
 * refresh the clock until onDestroy removes it. The page is not built when the starting intent
 * sets startByRecommend to true. A Back key press finishes the activity, and DCChannelAgent is
 * notified on resume and pause.
 */
package com.zalveno.qdguanghan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dataeye.channel.tv.DCChannelAgent;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.appbase.prj.bmtv.protocol.GetMenu;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.page.AppPageEx3;
import com.selrorix.wodou.R;

import java.util.Calendar;

import net.wellenia.tools.SoundPoolManager;

@SuppressLint("NewApi")
public class RecentPlayActivity extends ActivityBase {
	public ImageView mWeatherImageView;
	public TextView mTimeTextView;
	public TextView mDateTextView;
	public LinearLayout dateTimeLayout;
	public TextView mWeatherTextView;
	public TextView mDayOfWeekTextView;
	public TextView mWeatherCityTextView;
	public ImageView mWeatherIcon;
	public ImageView mNetStateIcon;
	private AppPageEx3 appPage;
	private LinearLayout mLoadingLinLay;
	Context mContext;
	/**
	 * Reference size for ratioW and ratioH is 3840 by 2200; a 1920x1080 screen gives ratioW 0.5
	 * and ratioH about 0.49.
	 */
	private static final int LOGOW = 1920 * 2;
    private static final int LOGOH = 2200;
    private static final String timeFormat = "k:mm"; // PPTV时间  
    private Handler mPPTVHandler; // 记录时间更新用Handler  
    private Runnable mPPTVTicker; // 记录时间更新  
    /**
     * Static, so every instance shares one Calendar, created by the first clock start.
     */
    private static Calendar mCalendar; // 记录时间类
    float dialogratioH;
    float dialogratioW;
    int width = 0;
    int height = 0;
    float ratioH = 0;
    float ratioW = 0;
    private Resources mResources = null;
    public LinearLayout appManagerTop;
	private TextView noData = null;
	private AppBaseHandler handler;
	DisplayMetrics dm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mResources = getResources();
		  // requestWindowFeature must come before setContentView, which Android enforces by
		  // throwing otherwise.
		  this.getWindow()
          .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  setContentView(R.layout.catalog2);
		  dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
			height = dm.heightPixels;
			ratioH = (float) height / LOGOH;
			ratioW = (float) width / LOGOW;
			dialogratioH = (float) height / Config.markmanHeight;
            dialogratioW = (float) width / Config.markmanWidth;
            mLoadingLinLay = (LinearLayout) findViewById(R.id.progress_LinLay);
            noData = (TextView) findViewById(R.id.nodata);
		// init reads the ratios computed above, so it must run after them; it touches only the
		// title and page views, not the top bar.
		init();
		// 定时刷新时间
        appManagerTop = (LinearLayout) findViewById(R.id.catelog_top);
              mTimeTextView = (TextView) findViewById(R.id.time);
              // Starts the clock; the first run sets the text immediately and schedules the next
              // update.
              cphChangeTimeShowForPPTV(mTimeTextView);
              mWeatherTextView = (TextView) findViewById(R.id.weather_text);
              mWeatherIcon = (ImageView) findViewById(R.id.weather_icon);
              mNetStateIcon = (ImageView) findViewById(R.id.net_state_icon_pptv);
              LinearLayout.LayoutParams appManagerTopParams = (LinearLayout.LayoutParams) appManagerTop
                      .getLayoutParams();
              // Margins scale with the screen, e.g. at 1920 width the right margin is (int)(0.5 *
              // 100) = 50 pixels.
              appManagerTopParams.rightMargin= (int) (ratioW * 100);
              appManagerTopParams.topMargin = (int) (ratioH * 50);
              appManagerTop.setLayoutParams(appManagerTopParams);
              LinearLayout.LayoutParams appNetStateIconParams = (LinearLayout.LayoutParams) mNetStateIcon
                      .getLayoutParams();
              // Both icons get a height of 22 markman units, scaled by dialogratioH and truncated
              // to whole pixels.
              appNetStateIconParams.height= (int) (dialogratioH * 22);
              mNetStateIcon.setLayoutParams(appNetStateIconParams);
              LinearLayout.LayoutParams weatherIconParams = (LinearLayout.LayoutParams) mWeatherIcon
                      .getLayoutParams();
              weatherIconParams.height= (int) (dialogratioH * 22);
              mWeatherIcon.setLayoutParams(weatherIconParams);
              Wellenia.getInstance().setRecentPlayActivity(this);
	}
	/**
	 * Both helpers truncate toward zero, e.g. getW(395) with ratioW 0.5 gives 197.
	 */
	private int getH(int height){
        return (int) (height * ratioH);
    }
    private int getW(int width){
        return (int) (width * ratioW);
    }
	@Override
	protected void onResume() {
		super.onResume();
		DCChannelAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DCChannelAgent.onPause(this);
	}

	private void init() {
		// A missing extra defaults to false, so the page is built unless the caller sets the flag
		// to true.
		boolean startByRecommend  = getIntent().getBooleanExtra("startByRecommend", false);
		if(!startByRecommend)
			obtainData();
	}

	private void doGetMenu(int menuid) {
		GetMenu protocol = new GetMenu(getBaseContext(), Config.getInstance())
				.with(menuid);
		protocol.execute(handler);
	}

	private void obtainData() {

		TextView titleName = (TextView) findViewById(R.id.catalog_title_name);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleName.getLayoutParams();
		// Offsets of 148 and 395 are in reference units and are converted to screen pixels by getH
		// and getW.
		lp.topMargin =  getH((int) ( 148));
		lp.leftMargin = getW(395);
		titleName.setLayoutParams(lp);
		initAppPageView();
	}

	private void initAppPageView() {
		appPage = (AppPageEx3) findViewById(R.id.appPage);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) appPage
				.getLayoutParams();
		lp.topMargin = getH((int) 30);
		appPage.setLayoutParams(lp);
		// The file name is set before initializePage, which is called with null for both
		// arguments.
		appPage.setNewXmlFileName("RecentUsedPackageName.xml");
		appPage.initializePage(null, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the ticker stops the self-reposting clock, which would otherwise keep
		// scheduling itself after the activity is gone; finalizePage runs only if the page was
		// built, which is skipped when startByRecommend is true.
		if (mPPTVHandler != null) {
			mPPTVHandler.removeCallbacks(mPPTVTicker);
		}
		if (appPage != null) {
			appPage.finalizePage();
		}
	}


	private void initTitle() {
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key sound is played for every event that reaches this method, before Back is checked.
        SoundPoolManager.getInstance().palykey(keyCode, event, -1);
		boolean ret = true;
		boolean handled = false;
		int action = event.getAction();
		// ret is true for any action other than ACTION_UP, so Back finishes the activity on press;
		// all other keys go to the base class.
		if (action != KeyEvent.ACTION_UP) {
			ret = true;
		} else {
			ret = false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && ret) {
			handled = true;
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * When the menu's content list has more pages, the next page is requested through handler and
	 * the loading view is shown; otherwise an empty list shows the no-data text. A null menu
	 * changes nothing.
	 */
	private void loadNextPage(GetMenuData.Menu menu) {
		if (menu != null) {
			noData.setVisibility(View.GONE);
			if (menu.getContentList(this, Config.getInstance()).hasNextPage()) {
				menu.getContentList(this, Config.getInstance()).nextPage(
						this.handler);
				mLoadingLinLay.setVisibility(View.VISIBLE);
			} else if (menu.getContentList(this, Config.getInstance())
					.getTotalSize() == 0) {
				noData.setVisibility(View.VISIBLE);
			}
		}
	}

	private void exitWithWarm() {
		// The toast reads "failed to get data", and the activity then closes.
		Toast.makeText(getBaseContext(), "获取数据失败", Toast.LENGTH_LONG).show();
		finish();
	}
	public void cphChangeTimeShowForPPTV(final TextView cphTime) {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }

        mPPTVHandler = new Handler();

        mPPTVTicker = new Runnable() {
            public void run() {
                mCalendar.setTimeInMillis(System.currentTimeMillis()); // 更新Calendar
                // In the format "k:mm", k is the hour from 1 to 24, so midnight shows as 24:00 and
                // 9:05 shows as 9:05.
                String mTime = android.text.format.DateFormat.format(timeFormat,
                        mCalendar).toString(); // 更新时间
                cphTime.setText(mTime); // 显示时间
                long now = android.os.SystemClock.uptimeMillis();
                // Rounds up to the next whole uptime second, then adds 4 seconds, e.g. now 12,345
                // gives 12,345 + 655 + 4,000 = 17,000, so updates come every 4 to 5 seconds,
                // aligned to second boundaries on the uptime clock that postAtTime uses.
                long next = now + (1000 - now % 1000)+4000; // 为保证时间的准确，将更新时间与系统时间同步
                mPPTVHandler.postAtTime(mPPTVTicker, next);
            }
        };
        mPPTVTicker.run();
    }  

}
