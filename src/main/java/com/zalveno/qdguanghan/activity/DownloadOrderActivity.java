/*
 * Shows a full-screen grid of content for one menu entry, but only after it checks that the
 * network and a check host can be reached. onCreate scales the layout to the screen, starts the
 * clock and posts a connectivity check to dataHandler. A reachable host leads to enterOnlineMode;
 * any other result leads to a retry-or-exit dialog. When online, the sub-menus of the parent id
 * are read from DataManager, where a GetMenu request first puts them when startByRecommend is set.
 * A next-page request is sent for each sub-menu, and the entry menu's content-list result fills
 * appPage. Any protocol or HTTP failure shows a toast and closes the screen.
 */
package com.zalveno.qdguanghan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dataeye.channel.tv.DCChannelAgent;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.appbase.prj.bmtv.protocol.GetContentList;
import com.zalveno.appbase.prj.bmtv.protocol.GetMenu;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.data.DataManager;
import com.zalveno.qdguanghan.page.SubAppPage;
import com.dalnolio.wasutv4ics.utils.Utils;
import com.selrorix.wodou.R;

import java.util.Calendar;
import java.util.List;

import net.wellenia.tools.HostContactTask;
import net.wellenia.tools.RequestUrl;

@SuppressLint("NewApi")
public class DownloadOrderActivity extends ActivityBase implements ViewPager.OnPageChangeListener,IAppBaseCallback {
	
	public LinearLayout appManagerTop;
	
	private LinearLayout mainBody;
	private LinearLayout title_ll;

	/**
	 * Sub-menus of the parent id from the intent. initData sets this list, and firstLoadData walks
	 * it to send one request per menu.
	 */
	private List<GetMenuData.Menu> catPageList = null;

	private LayoutInflater mInflater;

	int width = 0;
	int height = 0;
	/**
	 * These first values come from Config. onCreate overwrites both with the real screen size
	 * divided by Config's icon size, and getH and getW scale design-space sizes by them.
	 */
	private float ratioH = Config.displayHeight / Config.iconHeight;
	private float ratioW = Config.displayWidth / Config.iconWidth;
	DisplayMetrics dm = null;

	private Dialog dialogNetDisconnect = null;

	private LinearLayout.LayoutParams lllp = null;

	// PPTV-style top bar
	public ImageView mNetStateIcon;
	public ImageView mWeatherIcon;
	public TextView mWeatherTextView;
	public TextView mTimeTextView;
	private static final String TIME_FORMAT = "k:mm";
	/**
	 * Static, so every instance of this class shares one Calendar, which is created only on first
	 * use.
	 */
	private static Calendar mCalendar;
	private Handler mPPTVHandler;
	private Runnable mPPTVTicker;
	
	Context mContext;
	/**
	 * Loading spinner container. loadNextPage shows it; the entry menu's result or any failure
	 * hides it.
	 */
	private LinearLayout mLoadingLinLay;
	
	private SubAppPage appPage = null;
	private AppBaseHandler handler;
	private static final int MSG_CHECK_NETWORK_CONNECTIVITY = 10000;
	/**
	 * Gate for onProtocolSucceed, which ignores results while this is false. enterOnlineMode sets
	 * it after sending its requests, and onDestroy clears it.
	 */
	private boolean isWaitingLoading = false;  // wait loading data
	/**
	 * Id of the menu whose content fills the page. Only a GetContentList result with this id
	 * updates appPage.
	 */
	private int entryMenuId;
	private GetMenuData menuData;

	public TextView actionMouseTv;
	public TextView actionHandShankTv;
	public TextView actionRemoteTv;
	public TextView actionAllTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.catalog_recommand_linear);
		
		dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		ratioH = ((float) height / (float) Config.iconHeight);
		ratioW = ((float) width / (float) Config.iconWidth);
		
		mLoadingLinLay = (LinearLayout) findViewById(R.id.progress_LinLay_main_catalog);
		mainBody = (LinearLayout) findViewById(R.id.main_body_recommand);
		title_ll = (LinearLayout) findViewById(R.id.ll_catalog_title_recommand);
		lllp = (LinearLayout.LayoutParams) title_ll.getLayoutParams();
		// Margins are given in design pixels and scaled by getH and getW. For example, with ratioH
		// at 0.5 the top margin of 148 becomes 74.
		lllp.topMargin = getH(148);
		lllp.bottomMargin = getH(80);
		lllp.leftMargin = getW(400);
		lllp.gravity = Gravity.LEFT;
		title_ll.setLayoutParams(lllp);
		
		appManagerTop = (LinearLayout) findViewById(R.id.catelog_top);
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) appManagerTop
				.getLayoutParams();
		ll.topMargin = (int) (50 * ratioH);
		ll.rightMargin = (int) (100 * ratioW);
		appManagerTop.setLayoutParams(ll);

		mTimeTextView = (TextView) findViewById(R.id.time);
		cphChangeTimeShowForPPTV(mTimeTextView);
		mWeatherTextView = (TextView) findViewById(R.id.weather_text);
		mWeatherIcon = (ImageView) findViewById(R.id.weather_icon);
		LinearLayout.LayoutParams mWeatherIconParams = (LinearLayout.LayoutParams) mWeatherIcon
				.getLayoutParams();
		mWeatherIconParams.height = (int) (79 * ratioH);
		mWeatherIcon.setLayoutParams(mWeatherIconParams);
		mNetStateIcon = (ImageView) findViewById(R.id.net_state_icon_pptv);
		LinearLayout.LayoutParams appNetStateIconParams = (LinearLayout.LayoutParams) mNetStateIcon
				.getLayoutParams();
		appNetStateIconParams.height = (int) (79 * ratioH);
		mNetStateIcon.setLayoutParams(appNetStateIconParams);
		
		Wellenia.getInstance().setDownloadOrderActivity(this);
		handler = new AppBaseHandler(this);
		
		// Starts the connectivity check through the main-thread handler. The page itself is loaded
		// only after the check succeeds.
		dataHandler.sendMessage(Message.obtain(dataHandler,
				MSG_CHECK_NETWORK_CONNECTIVITY));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to DCChannelAgent; onPause reports the pause the same way.
		DCChannelAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DCChannelAgent.onPause(this);
	}
	
	/**
	 * Scales a vertical size from design space to screen pixels and truncates toward zero. getW
	 * does the same with ratioW.
	 */
	private int getH(int height) {
		return (int) (height * ratioH);
	}

	private int getW(int width) {
		return (int) (width * ratioW);
	}
	
	/**
	 * Requests menu data for the given id through handler. The result arrives in
	 * onProtocolSucceed, which stores it in DataManager and then calls obtainData.
	 */
	private void doGetMenu(int menuid){
		new GetMenu(getBaseContext(),Config.getInstance()).with(menuid).execute(handler);
	}
	
	/**
	 * Expects initData to have filled menuData and catPageList, and the intent to carry menuId as
	 * an integer string. Each sibling whose title differs from the entry menu's title gets a
	 * request with no spinner. When the entry menu is not found, every sibling gets one and no
	 * spinner is shown. The match is by title, so a sibling that shares the entry menu's title is
	 * skipped.
	 */
	private void firstLoadData() {

		String mId = getIntent().getStringExtra("menuId");
		int menuId = Integer.valueOf(mId);
		entryMenuId = menuId;
		GetMenuData.Menu menu = menuData.findByMenuId(menuId);
		for (GetMenuData.Menu menuSub : catPageList) {
			if (menu == null || !menuSub.getMenuTitle().equals(menu.getMenuTitle())) {
				loadNextPageForCount(menuSub);
			}
		}
		// The entry menu is requested last, and only this call shows the loading spinner.
		loadNextPage(menu);
	}
	
	/**
	 * initData must run first, because firstLoadData reads the menu data and sub-menu list that it
	 * sets. initAppPageView then binds and lays out appPage.
	 */
	private void obtainData() {
		initData();
		firstLoadData();
		initAppPageView();
	}

	private void initAppPageView() {
		appPage = (SubAppPage)findViewById(R.id.appPage_recommand);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)appPage.getLayoutParams();
		lp.topMargin = getH(30);
		appPage.setLayoutParams(lp);
		appPage.initializePage(null, null);
	}

	
	/**
	 * Needs GetMenuData already stored in DataManager under its class name, and the parentid extra
	 * must parse as an integer.
	 */
	private void initData() {
		String parentId = getIntent().getStringExtra("parentid");
		menuData = (GetMenuData)DataManager.getInstance().getObject(GetMenuData.class.getName());
		catPageList = menuData.getSubMenuList(Integer.valueOf(parentId));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mPPTVHandler is always set because onCreate calls cphChangeTimeShowForPPTV. Removing the
		// ticker ends the clock's self-reposting chain.
		mPPTVHandler.removeCallbacks(mPPTVTicker);
		if(appPage!=null){
			appPage.finalizePage();
			appPage = null;
		}
		// With mContext cleared, dataHandler, enterOnlineMode and enterOfflineMode do nothing if a
		// check result arrives after destruction.
		mContext = null;
		isWaitingLoading = false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int index) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}


	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		if (isWaitingLoading) {
			if (protocol instanceof GetContentList) {
				GetContentList getContentList = (GetContentList) protocol;
				// Requests for sibling menus also report here, but only the entry menu's result
				// changes the view.
				if (getContentList.getMenuId() == entryMenuId) {
					mLoadingLinLay.setVisibility(View.GONE);
					mainBody.setVisibility(View.VISIBLE);

					GetContentListData data = getContentList.getData();
					data.getContentList();
					appPage.refreshContent(data.getContentList());
					// Selects the first tile and moves focus into the page, so key navigation
					// starts there.
					appPage.getWin8().setSelectedViewIndex(0);
					appPage.requestFocus();
				}

			} else if (protocol instanceof GetMenu) {
				GetMenu getMenu = (GetMenu) protocol;
				GetMenuData data = getMenu.getData();
				// Stored under the same key that initData reads back, so obtainData can run
				// straight after.
				DataManager.getInstance().addData(GetMenuData.class.getName(), data);
				obtainData();
			}
		}
	}

	/**
	 * Any failure, including one for a sibling's request, hides the spinner and closes the screen
	 * through exitWithWarm. onHttpFailed does the same.
	 */
	@Override
	public void onProtocolFailed(IProtocol protocol) {
		mLoadingLinLay.setVisibility(View.INVISIBLE);
		exitWithWarm();
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
		mLoadingLinLay.setVisibility(View.INVISIBLE);
		exitWithWarm();
	}
	
	/**
	 * Sends the same request as loadNextPageForCount but also shows the spinner, which
	 * onProtocolSucceed hides when the entry menu's content arrives. A null menu does nothing.
	 */
	private void loadNextPage(GetMenuData.Menu menu) {

		if (menu != null) {
			menu.getContentList(this, Config.getInstance()).nextPage(handler);
			mLoadingLinLay.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadNextPageForCount(GetMenuData.Menu menu) {

		if (menu != null) {
			menu.getContentList(this, Config.getInstance()).nextPage(handler);
		}
	}
	
	/**
	 * Shows a long toast with a fixed message, then finishes the activity.
	 */
	private void exitWithWarm(){
		Toast.makeText(getBaseContext(), "\u83b7\u53d6\u6570\u636e\u5931\u8d25", Toast.LENGTH_LONG).show();
		finish();
	}
	
	/**
	 * Writes the current time into cphTime and runs the ticker once at once. Each run reposts
	 * itself on mPPTVHandler, which is bound to the calling main thread, so setText always runs
	 * there.
	 */
	public void cphChangeTimeShowForPPTV(final TextView cphTime) {
		if (mCalendar == null)
			mCalendar = Calendar.getInstance();
		mPPTVHandler = new Handler();
		mPPTVTicker = new Runnable() {
			@Override
			public void run() {
				mCalendar.setTimeInMillis(System.currentTimeMillis());
				String mTime = DateFormat.format(TIME_FORMAT, mCalendar).toString();
				cphTime.setText(mTime);
				// next tick on a whole second, about five seconds from now
				long now = SystemClock.uptimeMillis();
				// Rounds up to the next whole second, then adds four seconds. For example, now at
				// 12,345 ms gives 12,345 + 655 + 4,000 = 17,000. So each tick lands 4,001 to 5,000
				// ms later, on a second boundary.
				long next = now + (1000 - now % 1000) + 4000;
				mPPTVHandler.postAtTime(mPPTVTicker, next);
			}
		};
		mPPTVTicker.run();
	}
		
    /**
     * Starts this screen. parentid picks the sub-menu list and menuId picks the entry menu; both
     * are parsed as integers later. startByRecommend is not set here, so enterOnlineMode uses menu
     * data already in DataManager.
     */
    public static void launch(Context context, String id,String menuId) {
        Intent intent = new Intent(context, DownloadOrderActivity.class);
        intent.putExtra("parentid", id);
        intent.putExtra("menuId", menuId);
        context.startActivity(intent);
    }
    
    /**
     * Builds a full-screen dialog from net_disconnect_dialog, with margins and button sizes scaled
     * by getH and getW. The view sized here as cancel is the same dis_setting_button that is later
     * wired as the exit button, and confirm is the retry button.
     */
    private void showNetDisconnectDialog(Context ctx) {
		mInflater = LayoutInflater.from(ctx);
		LinearLayout upgradeLayout = (LinearLayout) mInflater.inflate(
				R.layout.net_disconnect_dialog, null);
		upgradeLayout.setBackgroundColor(0xE037373D);
		
		TextView tv = (TextView) upgradeLayout.findViewById(R.id.tv_dis_1);
		LinearLayout.LayoutParams lltemp = (LinearLayout.LayoutParams) tv
				.getLayoutParams();
		lltemp.topMargin = getH(800);
		tv.setLayoutParams(lltemp);
		
		final TextView tv1 = (TextView) upgradeLayout.findViewById(R.id.tv_dis_2);
		LinearLayout.LayoutParams lltemp1 = (LinearLayout.LayoutParams) tv1
				.getLayoutParams();
		lltemp1.topMargin = getH(50);
		tv1.setLayoutParams(lltemp1);
		
		
		LinearLayout ll_button = (LinearLayout) upgradeLayout
				.findViewById(R.id.ll_dis_button);
		LinearLayout.LayoutParams lltemp2 = (LinearLayout.LayoutParams) ll_button
				.getLayoutParams();
		lltemp2.topMargin = getH(130);
		ll_button.setLayoutParams(lltemp2);

		Button confirm = (Button) upgradeLayout.findViewById(R.id.dis_retry_button);
		LinearLayout.LayoutParams lltemp3 = (LinearLayout.LayoutParams) confirm
				.getLayoutParams();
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

		Dialog dialog = new Dialog(ctx, R.style.DialogTheme);
		dialog.setContentView(upgradeLayout);
		Window dialogWindow = dialog.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.show();
		dialogNetDisconnect = dialog;
		Button exitButton = (Button) dialogNetDisconnect.findViewById(R.id.dis_setting_button);
		Button retryButton = (Button) dialogNetDisconnect.findViewById(R.id.dis_retry_button);

		exitButton.setText("\u9000\u51fa");
		
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogNetDisconnect.dismiss();
				exit();
			}
		});
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogNetDisconnect.dismiss();
				// Retry sends the check message again, which restarts the whole check and, on
				// success, the load.
				dataHandler.sendMessage(Message.obtain(dataHandler, MSG_CHECK_NETWORK_CONNECTIVITY));
			}
		});
	}
    
	/**
	 * Created while the activity is built on the main thread, so its messages are handled there.
	 */
	public Handler dataHandler = new Handler() {
		
		private HostContactTask.IContactHostCallback callback = new HostContactTask.IContactHostCallback() {
			
			@Override
			public void onContactResult(boolean isReachable) {
				if(isReachable) {
					enterOnlineMode();
				}
				else {
					enterOfflineMode();
				}
			}
		};

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHECK_NETWORK_CONNECTIVITY:
				// A null mContext means onDestroy has run, so the check is dropped.
				if (mContext != null) {
					if (Utils.isNetworkConnected(mContext)) {
						// A connected interface is not enough. HostContactTask probes
						// RequestUrl.checkUrl, and the callback picks online or offline mode from
						// its result.
						new HostContactTask(callback).execute(new String[]{RequestUrl.checkUrl});
					} else {
						enterOfflineMode();
					}
				}
				break;
			default:
			}
		}
	};
	
	/**
	 * Loads the menu data once the host is reachable.
	 */
	private void enterOnlineMode() {
		if (mContext != null ) {
			// With startByRecommend set, doGetMenu(0) asks for menu data first, and obtainData
			// then runs from onProtocolSucceed. Without it, the menu data must already be in
			// DataManager.
			boolean startByRecommend = getIntent().getBooleanExtra("startByRecommend", false);
			if(startByRecommend) {
				doGetMenu(0);
			} else {
				obtainData();
			}
			// Opens the gate in onProtocolSucceed for the responses just requested.
			isWaitingLoading = true;
		}
	}
	
	/**
	 * Shows the network disconnect dialog.
	 */
	private void enterOfflineMode() {
		// Runs for every failed check, including one started by retry, so each failure shows a new
		// dialog.
		if (mContext != null) {
			showNetDisconnectDialog(mContext);
		}
	}
	
}
