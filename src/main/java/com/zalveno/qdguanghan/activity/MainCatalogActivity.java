/*
 * Shows a full-screen catalog of one parent menu's sub-menus as swipeable pages of apps, with an
 * extra page that gathers every item. On create it scales its layout to the display, starts a
 * clock that redraws every few seconds, and posts a connectivity check to dataHandler. A reachable
 * host leads to enterOnlineMode; otherwise a dialog offers retry or exit. Online mode either
 * fetches a menu tree first through GetMenu, cached in DataManager, or goes straight to
 * obtainData, which reads the cached menu data and requests content for each sub-menu. Each
 * GetContentList response reaches onProtocolSucceed, which rebuilds all pages and selects the
 * entry menu's page, but only while the static isWaitingLoading flag is set.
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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
import com.zalveno.appbase.prj.bmtv.model.GetContentListData.Content;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData.Menu;
import com.zalveno.appbase.prj.bmtv.protocol.GetContentList;
import com.zalveno.appbase.prj.bmtv.protocol.GetMenu;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.data.DataManager;
import com.zalveno.qdguanghan.page.IPage;
import com.zalveno.qdguanghan.page.MetroPage;
import com.zalveno.qdguanghan.page.PageIndicator;
import com.zalveno.qdguanghan.page.SubAppPage;
import com.dalnolio.wasutv4ics.utils.Utils;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.wellenia.tools.HostContactTask;
import net.wellenia.tools.RequestUrl;

/**
 * Implements OnPageChangeListener to keep the indicator in step with swipes, and IAppBaseCallback
 * to receive the menu and content-list responses that handler delivers.
 */
@SuppressLint("NewApi")
public class MainCatalogActivity extends ActivityBase implements
		OnPageChangeListener, IAppBaseCallback {
	private static final String TAG = "MainCatalogActivity";
	private LinearLayout mLoadingLinLay;
	private LinearLayout mainBody;

	private AppBaseHandler handler;
	/**
	 * Sub-menus of the parent menu named by the intent; it stays null when the parent id or cached
	 * menu data is missing, and its order decides which sub-menus onProtocolSucceed reads first.
	 */
	private List<Menu> catPageList = null;
	private GetMenuData menuData;
	/**
	 * Parsed from the menuId extra; a GetContentList response for this id is the first one allowed
	 * to build the pages.
	 */
	private int entryMenuId;
	private Menu entryMenu;
	int width = 0;
	int height = 0;
	/**
	 * Stays -1 until initData finds the sub-menu list; with -1 or 0 the page-building loop runs no
	 * iterations, leaving only the aggregate page.
	 */
	private int catPageListSize = -1;
	
	/**
	 * These starting values are replaced in onCreate by the measured pixel size divided by the
	 * icon design size; getH and getW scale design units by them.
	 */
	private static float ratioH = Config.displayHeight
			/ Config.iconHeight;
	private static float ratioW = Config.displayWidth
			/ Config.iconWidth;

	Context mContext;
	static DisplayMetrics dm = null;
	public LinearLayout appManagerTop;
	private PageIndicator indicator = null;
	private LinearLayout.LayoutParams lllp = null;
	
	private UiPagerAdapter adapter;
	private ViewPager pager = null;
	/**
	 * Pages in display order; UiPagerAdapter is given this same list instance and reads it
	 * directly.
	 */
	private ArrayList<IPage> pages = new ArrayList<IPage>();
	/**
	 * Runs the connectivity check on the main thread; MSG_CHECK_NETWORK_CONNECTIVITY is posted
	 * from onCreate and again from the dialog's retry button.
	 */
	public Handler dataHandler = new Handler() {
		
		// The host check's boolean outcome picks online mode or the disconnect dialog.
		private HostContactTask.IContactHostCallback callback = new HostContactTask.IContactHostCallback() {
			@Override
			public void onContactResult(boolean result) {
				if (result) {
					Config.logi("HostContactTask", "enterOnlineMode");
					enterOnlineMode();
				} else {
					Config.logi("HostContactTask", "enterOfflineMode");
					enterOfflineMode();
				}

			}
		};

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHECK_NETWORK_CONNECTIVITY:
				// mContext is nulled in onDestroy, so a message handled after the activity is gone
				// does nothing.
				if (mContext != null) {
					if (Utils.isNetworkConnected(mContext)) {
						new HostContactTask(callback)
								.execute(new String[] { RequestUrl.checkUrl });
					} else {// 没有网络，进入离线模式
						// off line mode
						enterOfflineMode();
					}
				}
				break;
			}
		}
	};
	public TextView mTimeTextView = null;
	public TextView mWeatherTextView = null;
	public ImageView mWeatherIcon = null;
	public ImageView mNetStateIcon = null;
	private static LayoutInflater mInflater = null;
	private static final int MSG_CHECK_NETWORK_CONNECTIVITY = 10000 ;
	public TextView actionRemoteTv, actionMouseTv, actionHandShankTv,actionAllTv;

	private LinearLayout title_ll;
	private static Dialog dialogNetDisconnect = null;
	/**
	 * Static, so it is shared by every instance; onProtocolSucceed ignores responses until
	 * enterOnlineMode sets it, and onCreate and onDestroy reset it.
	 */
	private static boolean isWaitingLoading = false;
	private Runnable mPPTVTicker;
	private Handler mPPTVHandler;
	private static final String TIME_FORMAT = "k:mm";
	private static Calendar mCalendar = null;
	private static Context mParentCtx = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// 隐藏状态栏

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView below, since a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.catalog_main_linear);
		
		dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		isWaitingLoading = false;

		width = dm.widthPixels;
		height = dm.heightPixels;
		// With a width of 1280 pixels and an iconWidth of 1920, ratioW is about 0.667 and
		// getW(400) gives 266 pixels.
		ratioH = (float) height / Config.iconHeight;
		ratioW = (float) width / Config.iconWidth;

		mLoadingLinLay = (LinearLayout) findViewById(R.id.progress_LinLay_main_catalog);
		mainBody = (LinearLayout) findViewById(R.id.main_body_catalog);
		title_ll = (LinearLayout) findViewById(R.id.ll_catalog_title_subpage);
		indicator =  (PageIndicator) findViewById(R.id.page_indicator_sub_catalog);

		lllp=(LinearLayout.LayoutParams)title_ll.getLayoutParams();
		lllp.topMargin=getH(148);
		lllp.bottomMargin=getH(80);
		lllp.leftMargin=getW(400);
		lllp.gravity=Gravity.LEFT;
		title_ll.setLayoutParams(lllp);

		pager = (ViewPager) findViewById(R.id.view_pager_main_catalog);
		pager.setOnPageChangeListener(this);
		
		// The indicator is bound to the same pager, and subpage mode is set before
		// onProtocolSucceed adds any page indicators.
		indicator.setPager(pager);
		indicator.setSubPageIndicator(true);
		
		appManagerTop = (LinearLayout) findViewById(R.id.catelog_top);

		LinearLayout.LayoutParams appManagerParams = (LinearLayout.LayoutParams) appManagerTop
				.getLayoutParams();
		appManagerParams.topMargin = (int) (ratioH * 50);
		appManagerParams.rightMargin = (int) (ratioW * 100);
		appManagerTop.setLayoutParams(appManagerParams);

		/**
		 * 时间设置
		 */
		mTimeTextView = (TextView) findViewById(R.id.time);
		// Draws the time at once and schedules further updates on mPPTVHandler; onDestroy removes
		// that ticker.
		cphChangeTimeShowForPPTV(mTimeTextView);
		/**
		 * 天气与网络
		 */
		mWeatherTextView = (TextView) findViewById(R.id.weather_text);

		mWeatherIcon = (ImageView) findViewById(R.id.weather_icon);
		LinearLayout.LayoutParams mWeatherIconParams = (LinearLayout.LayoutParams) mWeatherIcon
				.getLayoutParams();
		mWeatherIconParams.height = (int) (ratioH * 79);
		mWeatherIcon.setLayoutParams(mWeatherIconParams);
		
		mNetStateIcon= (ImageView) findViewById(R.id.net_state_icon_pptv);
		LinearLayout.LayoutParams appNetStateIconParams = (LinearLayout.LayoutParams) mNetStateIcon
				.getLayoutParams();
		appNetStateIconParams.height = (int) (ratioH * 79);
		mNetStateIcon.setLayoutParams(appNetStateIconParams);

		// handler has to exist before online mode runs, because every request is executed with it
		// and its results come back to this activity's IAppBaseCallback methods; the check message
		// itself is handled only after onCreate returns.
		handler = new AppBaseHandler(this);
		dataHandler.sendMessage(Message.obtain(dataHandler,
				MSG_CHECK_NETWORK_CONNECTIVITY));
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



	// 提高密度处理
	private static int getH(int height) {
		// Truncates toward zero: with ratioH 0.5, getH(79) is 39.
		return (int) (height * ratioH);
	}

	private static int getW(int width) {
		return (int) (width * ratioW);
	}

	private void doGetMenu(int menuid) {
		// The GetMenu response lands in onProtocolSucceed, which caches it in DataManager and then
		// calls obtainData.
		new GetMenu(getBaseContext(), Config.getInstance()).with(menuid)
				.execute(handler);
	}

	private void firstLoadData() {
		String mId = getIntent().getStringExtra("menuId");
		// Integer.valueOf throws NumberFormatException when the extra is absent or not a number,
		// so callers must always supply menuId.
		int menuId = Integer.valueOf(mId);
		Menu menu = null;
		this.entryMenuId = menuId;
		// Without cached menu data, menu stays null and no request is sent, so the loading view is
		// never shown.
		if (menuData != null)
			menu = this.menuData.findByMenuId(menuId);
		this.entryMenu = menu;
		if (menu != null) {
			// Each sub-menu other than the entry one, compared by title, has its first content
			// page requested without the loading view so its page count can be filled; the entry
			// menu is requested last with the loading view shown.
			for (Menu menuSub : catPageList) {
				if (!menuSub.getMenuTitle().equals(menu.getMenuTitle())) {
					loadNextPageForCount(menuSub);
				}
			}

			loadNextPage(menu);
		}
	}

	private void obtainData() {
		// Old pages are finalized and removed, and a new adapter is attached to the now-empty list
		// before the menu data is read and the content requests go out.
		for (IPage page : pages) {
			page.finalizePage();
		}

		pages.clear();
		pager.removeAllViews();
		indicator.clear();
		adapter = new UiPagerAdapter(pages);
		pager.setAdapter(adapter);
		initData();
		firstLoadData();

	}

	private void initData() {
		String parentId = getIntent().getStringExtra("parentid");
		this.menuData = (GetMenuData) DataManager.getInstance().getObject(
				GetMenuData.class.getName());

		// Both the parentid extra and cached menu data are needed; otherwise catPageList keeps
		// whatever value it already had.
		if (parentId != null && this.menuData != null) {
			this.catPageList = menuData
					.getSubMenuList(Integer.valueOf(parentId));
		}
		if (catPageList != null) {
			catPageListSize = catPageList.size();
		}
		// 得到节目名称
		TextView title = (TextView) findViewById(R.id.catalog_title_name);
		if (menuData != null) {
			Menu menu = this.menuData.findByMenuId(Integer.valueOf(parentId));
			// The header shows the parent menu's title, or is blank when that id is not in the
			// menu data.
			title.setText(menu != null ? menu.getMenuTitle() : "");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Finalizing pages and removing the clock ticker stops posted work from touching destroyed
		// views; clearing mContext makes a late connectivity message or host-check result do
		// nothing.
		if (pages != null) {
			for (IPage page : pages) {
				page.finalizePage();
			}

			pages.clear();
		}
		pager.removeAllViews();
		indicator.clear();
		if (mPPTVHandler != null) {
			mPPTVHandler.removeCallbacks(mPPTVTicker);
		}
		isWaitingLoading = false;
		mContext = null;
	}

	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		// One slot for each kind of page; a slot left null is skipped when pages are added, and
		// the remote, mouse and gamepad titles start with a count of zero.
		IPage remotePage = null;
		IPage mousePage = null;
		IPage gamepadPage = null;
		IPage otherPage = null;
		String  remoteTitle = "遥控器(0)" ;
		String  mouseTitle = "鼠标(0)" ;
		String  gamepadTitle = "手柄(0)" ;
		// Names a page kind, 0 to 4, until it is turned into a list position further down; 0
		// stands for the aggregate page.
		int firstSelect = 0;
		if (isWaitingLoading) {
			if (protocol instanceof GetContentList) {
				GetContentList getContentList = (GetContentList) protocol;
				// The entry menu's response builds the pages, and a sub-menu's response that comes
				// after it builds them again; the items are read back from each menu's content list.
				if (getContentList.getMenuId() == this.entryMenuId || pages.size() > 0) {
					// Each qualifying response finalizes and removes every earlier page before
					// building, so the set is replaced rather than added to.
					if (pages != null && pages.size() > 0) {
						for (IPage page : pages) {
							page.finalizePage();
						}
						pages.clear();
						pager.removeAllViews();
						indicator.clear();
					}
					mLoadingLinLay.setVisibility(View.GONE);
					mainBody.setVisibility(View.VISIBLE);
					// Every branch below increments this, so only the first three sub-menus in
					// catPageList are read; with four sub-menus the fourth never gets a page.
					int finishCount = 0;
					ArrayList<Content> contentsAll = new ArrayList<GetContentListData.Content>();
					for (int i = 0; i < catPageListSize && finishCount < 3; i++) {

						// Reads whatever this sub-menu's content list holds at the moment, so a
						// sub-menu whose response has not arrived yet may show fewer items until a
						// later rebuild.
						ArrayList<Content> contents = catPageList.get(i)
								.getContentList(getBaseContext(),
										Config.getInstance()).getData()
								.getContentList();
						// Mouse and gamepad need an exact title match and remote only a substring;
						// anything else fills the single other slot, so a later unmatched sub-menu
						// replaces an earlier one.
						if (catPageList.get(i).getMenuTitle().equals("鼠标") ) {
							contentsAll.addAll(contents);
							if (contents.size() > 0) {
								// Five items give a title ending in (5); an empty list keeps (0).
								mouseTitle = "鼠标(" + contents.size() + ")" ;
							}
							mousePage = new SubAppPage(this,
									contents, mouseTitle);
							((MetroPage) mousePage).setViewPager(pager);
							if (catPageList.get(i).getMenuTitle()
									.equals(this.entryMenu.getMenuTitle())) {
								firstSelect = 2;
							}

							finishCount++;
						} else if (catPageList.get(i).getMenuTitle().equals("手柄") ) {
							contentsAll.addAll(contents);
							if (contents.size() > 0) {
								gamepadTitle = "手柄(" + contents.size() + ")" ;
							}
							gamepadPage = new SubAppPage(this,
									contents, gamepadTitle);
							((MetroPage) gamepadPage).setViewPager(pager);
							if (catPageList.get(i).getMenuTitle()
									.equals(this.entryMenu.getMenuTitle())) {
								firstSelect = 3;
							}
							finishCount++;
						} else if (catPageList.get(i).getMenuTitle().contains("遥控") ) {
							contentsAll.addAll(contents);
							if (contents.size() > 0) {
								remoteTitle = "遥控器(" + contents.size() + ")" ;
							}
							remotePage = new SubAppPage(this,
									contents, remoteTitle);
							((MetroPage) remotePage).setViewPager(pager);
							if (catPageList.get(i).getMenuTitle()
									.equals(this.entryMenu.getMenuTitle())) {
								firstSelect = 1;
							}
							finishCount++;
						} else {
							contentsAll.addAll(contents);
							String  otherTitle = "其他(0)" ;
							if (contents.size() > 0) {
								otherTitle = "其他(" + contents.size() + ")" ;
							}
							otherPage = new SubAppPage(this,
									contents, otherTitle);
							((MetroPage) otherPage).setViewPager(pager);
							if (catPageList.get(i).getMenuTitle()
									.equals(this.entryMenu.getMenuTitle())) {
								firstSelect = 4;
							}
							finishCount++;
						}
					}
					// The aggregate list is the sub-menu lists joined in loop order, so its count
					// is their sum: 3 remote plus 2 mouse items give (5).
					String  allTitle="全部(" + contentsAll.size() + ")" ;
					IPage allPage = new SubAppPage(this, contentsAll, allTitle);
					((MetroPage) allPage).setViewPager(pager);
					// Pages are added in a fixed order: all, remote, mouse, gamepad, other. The
					// firstSelect values set above name a page in this order and are mapped to its
					// position in the list below.
					if (allPage != null) {
						indicator.addPageIndicator(allPage);
						pages.add(allPage);
					}
					if (remotePage != null) {
						indicator.addPageIndicator(remotePage);
						pages.add(remotePage);
					}
					if (mousePage != null) {
						indicator.addPageIndicator(mousePage);
						pages.add(mousePage);
					}
					if (gamepadPage != null) {
						indicator.addPageIndicator(gamepadPage);
						pages.add(gamepadPage);
					}
					if (otherPage != null) {
						indicator.addPageIndicator(otherPage);
						pages.add(otherPage);
					}
					IPage[] orderedPages = { allPage, remotePage, mousePage, gamepadPage, otherPage };
					// Turns the kind into a list position: if mouse (2) is chosen and no remote
					// page was built, orderedPages[2] sits at index 1; a kind with no page gives
					// indexOf -1, clamped to 0, the aggregate page.
					firstSelect = Math.max(0, pages.indexOf(orderedPages[firstSelect]));
					if (pages.size() > 0) {
						adapter.dataChanged(pages);
						// Up to four pages on each side of the current one stay attached, so with
						// at most five pages every page stays instantiated while swiping.
						pager.setOffscreenPageLimit(4);
						indicator.setActiveIndicatorIndex(firstSelect);
						pager.setCurrentItem(firstSelect);

						IPage page = pages.get(firstSelect);
						SubAppPage mp = (SubAppPage) page;
						Config.logv("xiexie",
								"onProtocolSucceed 1 firstSelect = "
										+ firstSelect);
						// Focus goes to the pager first, then into the selected page's grid when
						// it has items, so key navigation starts inside the grid; an empty page
						// leaves focus on the pager.
						pager.requestFocus();
						if (mp.getContentSize() > 0) {
							Config.logv("xiexie",
									"onProtocolSucceed 2 pageitems = "
											+ mp.getContentSize());
							mp.getWin8().requestFocus();
							mp.getWin8().refreshFocus();
						}

					}

					return;
				}
			} else if (protocol instanceof GetMenu) {
				GetMenu getMenu = (GetMenu) protocol;
				GetMenuData data = getMenu.getData();
				// The menu tree is cached before obtainData, because initData reads it back from
				// DataManager.
				DataManager.getInstance().addData(GetMenuData.class.getName(),
						data);
				obtainData();

			}
		}
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
		// Failures only hide the loading view; pages already built stay as they are, and no
		// request is repeated.
		mLoadingLinLay.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
		mLoadingLinLay.setVisibility(View.INVISIBLE);
	}

	/**
	 * The loading view shown here stays until a response builds the pages or a failure callback
	 * hides it.
	 */
	private void loadNextPage(Menu menu) {
		if (menu != null) {
			menu.getContentList(this, Config.getInstance()).nextPage(
					this.handler);
			mLoadingLinLay.setVisibility(View.VISIBLE);
		}
	}

	private void loadNextPageForCount(Menu menu) {
		if (menu != null) {
			menu.getContentList(this, Config.getInstance()).nextPage(
					this.handler);
		}
	}

	private void exitWithWarm() {
		Toast.makeText(this.getBaseContext(), "获取数据失败", Toast.LENGTH_LONG)
				.show();
		this.finish();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// Keeps the indicator on the swiped-to page and points the grid's up navigation at the
		// indicator, so pressing up from the grid reaches the page tabs.
		if (indicator != null) {
			indicator.setActiveIndicatorIndex(index);
		}
		if (index < pages.size()) {
			IPage page = pages.get(index);
			MetroPage mp = (MetroPage) page;
			mp.getWin8().setNextFocusUpId(R.id.page_indicator_sub_catalog);
			Config.logv("xiexie", "onPageSelected index = " + index);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Uses each IPage itself as the pager's key object and its page view as the attached view.
	 */
	private class UiPagerAdapter extends PagerAdapter {
		ArrayList<IPage> pages;
		IPage currentPage = null;

		public UiPagerAdapter(ArrayList<IPage> pages) {
			this.pages = pages;
			this.currentPage = null;
			Config.logv("xiexie", "UiPagerAdapter initialized");

		}

		/**
		 * Clearing currentPage makes the next setPrimaryItem call onPageSelected(true) on the
		 * primary page even when it is the same object as before.
		 */
		public void dataChanged(ArrayList<IPage> pages) {
			this.pages = pages;
			this.currentPage = null;
			this.notifyDataSetChanged();
			Config.logv("xiexie", "UiPagerAdapter dataChanged ");
		}

		@Override
		public int getCount() {
			return pages != null ? pages.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages still in the list keep their index; pages no longer in it return
			// POSITION_NONE, so notifyDataSetChanged makes the pager destroy them.
			int index = pages != null ? pages.indexOf(object) : -1;
			return index >= 0 ? index : POSITION_NONE;
		}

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

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
			IPage page = (IPage) object;
			Config.logv("xiexie", "setPrimaryItem 1 position = " + position);
			// The pager calls this repeatedly; comparing with currentPage means each page gets
			// onPageSelected(false) once when it stops being primary and onPageSelected(true) once
			// when it becomes primary.
			if (currentPage != null && currentPage != page) {
				currentPage.onPageSelected(false);
				Config.logv("xiexie", "setPrimaryItem 2 position = " + position);
			}
			if (page != null && currentPage != page) {
				currentPage = page;
				currentPage.onPageSelected(true);
				Config.logv("xiexie", "setPrimaryItem 3 position = " + position);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The returned page is the key that isViewFromObject later matches against the view
			// added here.
			IPage page = pages.get(position);
			if (page != null) {
				container.addView(page.getPageView());
			}
			return page;
		}
	}

	/*************************************** 时间显示格式 ********************************************/

	public void cphChangeTimeShowForPPTV(final TextView cphTime) {
		// Static, so a single Calendar is reused by every instance's ticker.
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}
		mPPTVHandler = new Handler();
		mPPTVTicker = new Runnable() {
			public void run() {
				mCalendar.setTimeInMillis(System.currentTimeMillis());
				String mTime = DateFormat.format(TIME_FORMAT, mCalendar)
						.toString();
				cphTime.setText(mTime);
				// Calculate delay to the next full second
				long now = SystemClock.uptimeMillis();
				long next = now + (1000 - now % 1000);

				// Four more seconds are added: at uptime 12,300 ms the rounded 13,000 becomes
				// 17,000, so the clock redraws every 4 to 5 seconds; postAtTime uses the same
				// uptime clock.
				next = next + (4 * 1000);
				// Set the handle to wake on next interval
				mPPTVHandler.postAtTime(mPPTVTicker, next);
			}
		};
		// The first run is synchronous, so the time shows immediately, and each run posts the next
		// one.
		mPPTVTicker.run();
	}

	private void showNetDisconnectDialog(Context ctx) {
		// Builds a full-screen dialog and sizes its margins and buttons in design units through
		// getH and getW; the dialog is kept in dialogNetDisconnect so the button listeners can
		// dismiss it.
		mInflater = LayoutInflater.from(mContext);
		LinearLayout upgradeLayout = (LinearLayout) mInflater.inflate(
				R.layout.net_disconnect_dialog, null);
		upgradeLayout.setBackgroundColor(0xe037373d);

		TextView titleTv = (TextView) upgradeLayout
				.findViewById(R.id.tv_dis_1);
		LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleTv
				.getLayoutParams();
		titleParams.topMargin = getH(800);
		titleTv.setLayoutParams(titleParams);

		TextView subTitleTv = (TextView) upgradeLayout
				.findViewById(R.id.tv_dis_2);
		LinearLayout.LayoutParams subTitleParams = (LinearLayout.LayoutParams) subTitleTv
				.getLayoutParams();
		subTitleParams.topMargin = getH(50);
		subTitleTv.setLayoutParams(subTitleParams);

		LinearLayout ll_button = (LinearLayout) upgradeLayout
				.findViewById(R.id.ll_dis_button);
		LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) ll_button
				.getLayoutParams();
		buttonLayoutParams.topMargin = getH(130);
		ll_button.setLayoutParams(buttonLayoutParams);

		Button confirm = (Button) upgradeLayout
				.findViewById(R.id.dis_retry_button);
		LinearLayout.LayoutParams confirmParams = (LinearLayout.LayoutParams) confirm
				.getLayoutParams();
		confirmParams.leftMargin = getW(1330);
		confirmParams.width = getW(550);
		confirmParams.height = getH(150);
		confirm.setLayoutParams(confirmParams);

		Button cancel = (Button) upgradeLayout
				.findViewById(R.id.dis_setting_button);

		LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) cancel
				.getLayoutParams();
		cancelParams.leftMargin = getW(50);
		cancelParams.width = getW(550);
		cancelParams.height = getH(150);
		cancel.setLayoutParams(cancelParams);

		Dialog dialog = new Dialog(ctx, R.style.DialogTheme);
		dialog.setContentView(upgradeLayout);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.show();
		dialogNetDisconnect = dialog;
		final Button exitButton = (Button) dialogNetDisconnect
				.findViewById(R.id.dis_setting_button);
		final Button retryButton = (Button) dialogNetDisconnect
				.findViewById(R.id.dis_retry_button);
		// Exit dismisses and calls exit(); retry dismisses and posts the connectivity check again,
		// which opens a new dialog if the host still cannot be reached.
		exitButton.setText("退出");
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
				dataHandler
						.sendMessage(Message.obtain(dataHandler,
								MSG_CHECK_NETWORK_CONNECTIVITY));
			}
		});
	}

	private void enterOnlineMode() {
		if (mContext != null) {
			// With startByRecommend set, menu id 0 is fetched first and obtainData runs from its
			// response; otherwise the cached menu data is used at once.
			boolean startByRecommend = getIntent().getBooleanExtra(
					"startByRecommend", false);
			if (startByRecommend) {
				this.doGetMenu(0);
			} else {
				obtainData();
			}
			isWaitingLoading = true;
		}
	}

	private void enterOfflineMode() {
		// off line mode
		if (mContext != null) {
			showNetDisconnectDialog(mContext);
		}
	}
	
	/**
	 * Both ids travel as strings, and initData and firstLoadData parse them with Integer.valueOf,
	 * so each must be a decimal integer.
	 */
	public static void launch(Context context,String parentId,String menuId){
		Intent intent=new Intent(context,MainCatalogActivity.class);
		intent.putExtra("parentid", parentId);
		intent.putExtra("menuId", menuId);
		context.startActivity(intent);
	}
}
