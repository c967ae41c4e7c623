/*
 * Shows one menu's content items as a single horizontally scrolling row of posters, with a
 * background image and description that follow the selected item. onCreate scales every view from
 * the real display size, starts a clock ticker and posts a connectivity check. A reachable host
 * leads to enterOnlineMode and anything else to a disconnect dialog offering retry or exit.
 * Online, it either fetches the menu tree first (when started by recommend) or reads it from
 * DataManager, then requests a page of the chosen menu's content list. Results arrive in
 * onProtocolSucceed, which acts only while isWaitingLoading is set, stores the page in data and
 * sizes the grid to one column per item.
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
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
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
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.SubMenuAppPageItem;
import com.zalveno.qdguanghan.ui.ContentPosterViewOld;
import com.dalnolio.wasutv4ics.utils.Utils;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.wellenia.tools.HostContactTask;

@SuppressLint("NewApi")
public class TopicsDetailActivity extends ActivityBase implements IAppBaseCallback {
	/**
	 * The only message what-code dataHandler handles; sending it starts a connectivity check, both
	 * from onCreate and from the dialog's retry button.
	 */
	private static final int MSG_CHECK_NETWORK_CONNECTIVITY = 10000;
	private HorizontalScrollView scrollView;
	private List<GetMenuData.Menu> catPageList = null;
	int width = 0;
	int height = 0;
	/**
	 * Starting values only; onCreate replaces both ratios with the real display size divided by
	 * the Config icon size, and every design measurement in this class is multiplied by them.
	 */
	private float ratioH = Config.displayHeight / Config.iconHeight;
	private float ratioW = Config.displayWidth / Config.iconWidth;
	DisplayMetrics dm = null;
	Context mContext;
	private LayoutInflater mInflater;
	private Dialog dialogNetDisconnect = null;
	/**
	 * Gates onProtocolSucceed: it is set by enterOnlineMode and cleared in onDestroy, so results
	 * arriving outside that window are ignored.
	 */
	private boolean isWaitingLoading = false;
	private TopicsListAdapter mAdapter = null;
	private GetMenuData menuData;
	/**
	 * The latest content page; each GetContentList success replaces it rather than appending, and
	 * the adapter reports zero items while it is null.
	 */
	private GetContentListData data = null;
	private LinearLayout ll_topics_detail;
	private GridView gridView;
	private LinearLayout mLoadingLinLay;
	/**
	 * getView appends a new page item on every call, so this list grows with each redraw until
	 * onDestroy releases the poster images and clears it.
	 */
	private ArrayList<IPageItem> pageItems = new ArrayList<IPageItem>();
	private int cellWidth;
	private int cellHeight;
	private int cellGapHorizontal;
	private int cellGapVertical;
	private int gSelectedPosition = 0;
	/**
	 * Horizontal scroll offset in pixels last passed to scrollView.scrollTo; the selection
	 * listener compares column edges against it.
	 */
	private int mCurrentPos;
	private FinalBitmap finalbitmap;
	private ImageView mBgImageView;

	/**
	 * URL of the background currently shown, kept so that reselecting an item with the same image
	 * does not reload it.
	 */
	private String currentBGUrl = null;
	private TextView mTopicsTitle;
	private TextView mTopicsDetailDesc;
	private LinearLayout textViewNoContent;
	public ImageView nocontentImg;
	private AppBaseHandler handler;

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		// Opens the detail screen for the clicked content; items only exist once data is set, so
		// data is non-null here.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AppDetailActivity.launch(mContext, data.getContentList().get(position).getContentId(),
					Intent.FLAG_ACTIVITY_NEW_TASK, true);
		}
	};

	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			int columns = 0;
			int currentcolumn = 0;
			switch (parent.getId()) {
			case R.id.gv_topics_detail:
				gSelectedPosition = position;
				// All items sit in one row, so the column count equals the item count and the
				// modulo leaves the position unchanged.
				columns = mAdapter.getCount();
				currentcolumn = gSelectedPosition % columns;
				// keep the selected column within a window of six visible columns
				if ((currentcolumn + 1) * (cellWidth + cellGapHorizontal) > (mCurrentPos + (cellWidth + cellGapHorizontal)
						* 6)
						&& (currentcolumn + 1) * (cellWidth + cellGapHorizontal) > (cellWidth + cellGapHorizontal) * 6) {
					// The right edge of the selected column has passed the six visible steps, so
					// the view is scrolled to make it the sixth visible column. With a step of 500
					// and offset 0, selecting column 6 gives 7*500=3500 > 3000, so the offset
					// becomes (7-6)*500=500.
					mCurrentPos = (currentcolumn + 1 - 6) * (cellWidth + cellGapHorizontal);
					scrollView.scrollTo(mCurrentPos, 0);
				} else if ((cellWidth + cellGapHorizontal) * currentcolumn < mCurrentPos) {
					// The selected column's left edge is left of the view, so the view moves back
					// by one step; with offset 500, selecting column 0 gives 0 < 500 and the
					// offset becomes 0.
					mCurrentPos = mCurrentPos - (cellWidth + cellGapHorizontal);
					scrollView.scrollTo(mCurrentPos, 0);
				}
				if (data.getContentList().get(position) != null) {
					if (data.getContentList().get(position).getUrl6Squares() != null) {
						setBGImageUrl(data.getContentList().get(position).getUrl6Squares());
					} else {
						mBgImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
						mBgImageView.setImageDrawable(null);
						currentBGUrl = null;
					}
					if (data.getContentList().get(position).getDescription() != null) {
						mTopicsDetailDesc.setText(data.getContentList().get(position).getDescription());
					}
				}
				break;
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * A URL equal to the current one returns early; otherwise it is recorded. Whenever a URL is
	 * recorded, all FinalBitmap caches are cleared before display, so each new background is
	 * fetched again. A null url leaves currentBGUrl unchanged and still reaches display.
	 */
	public void setBGImageUrl(String url) {
		if (url != null) {
			if (currentBGUrl != null && currentBGUrl.equals(url)) {
				return;
			} else
				currentBGUrl = url;
		}

		if (currentBGUrl != null) {
			finalbitmap.clearCache();
			finalbitmap.clearDiskCache();
			finalbitmap.clearMemoryCache();
		}

		finalbitmap.display(mBgImageView, url, -1, -1);

	}

	/**
	 * Runs the connectivity check on the main thread. No local network goes straight to offline
	 * mode, otherwise HostContactTask probes Config.getCheckUrl() and its result picks the mode.
	 * After onDestroy mContext is null and the message is ignored.
	 */
	public Handler dataHandler = new Handler() {
		private HostContactTask.IContactHostCallback callback = new HostContactTask.IContactHostCallback() {
			@Override
			public void onContactResult(boolean result) {
				if (result) {
					enterOnlineMode();
				} else {
					enterOfflineMode();
				}
			}
		};

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHECK_NETWORK_CONNECTIVITY:
				if (mContext != null) {
					if (Utils.isNetworkConnected(mContext)) {
						new HostContactTask(callback).execute(Config.getCheckUrl());
					} else {
						enterOfflineMode();
					}
				}
				break;
			}

		}
	};

	private Handler mPPTVHandler;
	private Runnable mPPTVTicker;
	/**
	 * Static, so one Calendar is shared by every instance of this activity and only created by the
	 * first ticker.
	 */
	private static Calendar mCalendar;
	/**
	 * Hour, colon and two-digit minutes, formatted by android.text.format.DateFormat.
	 */
	private static final String TIME_FORMAT = "k:mm";

	public TextView mTimeTextView;
	public TextView mWeatherTextView;
	public ImageView mWeatherIcon;
	public TextView actionAllTv;
	public TextView actionHandShankTv;
	public TextView actionRemoteTv;
	public TextView actionMouseTv;
	public LinearLayout appManagerTop;
	public ImageView mNetStateIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, which Android enforces, so these
		// two lines cannot be reordered.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topics_detail);
		mBgImageView = (ImageView) findViewById(R.id.topicsdetail_img);
		dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		ratioH = (float) height / Config.iconHeight;
		ratioW = (float) width / Config.iconWidth;

		finalbitmap = FinalBitmap.create(this);

		appManagerTop = (LinearLayout) this.findViewById(R.id.topics_detail_top);
		LinearLayout.LayoutParams fr = (LinearLayout.LayoutParams) appManagerTop.getLayoutParams();
		fr.topMargin = (int) (50 * ratioH);
		fr.rightMargin = (int) (100 * ratioW);
		appManagerTop.setLayoutParams(fr);

		mTimeTextView = (TextView) this.findViewById(R.id.time);
		// Shows the time at once; the ticker then reschedules itself, which is why onDestroy
		// removes mPPTVTicker from mPPTVHandler.
		cphChangeTimeShowForPPTV(mTimeTextView);
		mWeatherTextView = (TextView) findViewById(R.id.weather_text);
		mWeatherIcon = (ImageView) findViewById(R.id.weather_icon);
		LinearLayout.LayoutParams mWeatherIconParams = (LinearLayout.LayoutParams) mWeatherIcon.getLayoutParams();
		mWeatherIconParams.height = (int) (35 * 2 * ratioH);
		mWeatherIcon.setLayoutParams(mWeatherIconParams);

		mNetStateIcon = (ImageView) findViewById(R.id.net_state_icon_pptv);
		LinearLayout.LayoutParams appNetStateIconParams = (LinearLayout.LayoutParams) mNetStateIcon.getLayoutParams();
		appNetStateIconParams.height = (int) (35 * 2 * ratioH);
		mNetStateIcon.setLayoutParams(appNetStateIconParams);

		mTopicsTitle = (TextView) findViewById(R.id.tv_topics_title);
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mTopicsTitle.getLayoutParams();
		ll.topMargin = (int) (80 * ratioH);
		ll.leftMargin = (int) (400 * ratioW);
		ll.bottomMargin = (int) (300 * ratioH);
		mTopicsTitle.setLayoutParams(ll);

		mTopicsDetailDesc = (TextView) findViewById(R.id.tv_topic_desc);
		LinearLayout.LayoutParams ll1 = (LinearLayout.LayoutParams) mTopicsDetailDesc.getLayoutParams();
		ll1.leftMargin = (int) (480 * ratioW);
		ll1.rightMargin = (int) (200 * ratioW);
		ll1.height = (int) (520 * ratioH);
		mTopicsDetailDesc.setLayoutParams(ll1);

		ll_topics_detail = (LinearLayout) findViewById(R.id.ll_topics_detail);
		// The poster row stays hidden until a non-empty content page arrives.
		ll_topics_detail.setVisibility(View.INVISIBLE);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView_topics_detail);
		LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
		ll2.leftMargin = (int) (450 * ratioW);
		ll2.topMargin = (int) (200 * ratioH);
		ll2.rightMargin = (int) (200 * ratioW);
		scrollView.setLayoutParams(ll2);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		gridView = (GridView) findViewById(R.id.gv_topics_detail);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setHorizontalScrollBarEnabled(false);

		textViewNoContent = (LinearLayout) this.findViewById(R.id.textView_topicsdetail_no_content);
		nocontentImg = (ImageView) findViewById(R.id.topicsdetail_no_content_img);
		android.widget.LinearLayout.LayoutParams nocontentImgParams = (android.widget.LinearLayout.LayoutParams) nocontentImg
				.getLayoutParams();
		nocontentImgParams.height = (int) (230 * ratioH);
		nocontentImgParams.width = (int) (230 * ratioW);
		nocontentImgParams.topMargin = (int) (126 * ratioH);
		nocontentImgParams.bottomMargin = (int) (60 * ratioH);
		nocontentImg.setLayoutParams(nocontentImgParams);
		mLoadingLinLay = (LinearLayout) this.findViewById(R.id.progress_LinLay_topics);
		Wellenia.getInstance().setTopicsDetailActivity(this);
		// Every protocol request in this class is executed with this handler, which is built with
		// this activity as its callback.
		handler = new AppBaseHandler(this);
		// The message is queued, not handled immediately, so the adapter and cell sizes set below
		// are in place before any loading begins.
		dataHandler.sendMessage(Message.obtain(dataHandler, MSG_CHECK_NETWORK_CONNECTIVITY));
		mAdapter = new TopicsListAdapter(this);
		gridView.setAdapter(mAdapter);
		gridView.setVisibility(View.VISIBLE);
		gridView.setHorizontalScrollBarEnabled(true);
		gridView.setOnItemSelectedListener(onItemSelectedListener);
		gridView.setOnItemClickListener(onItemClickListener);
		gridView.setStretchMode(GridView.NO_STRETCH);
		// Cell sizes feed showGridView's width calculation and the scroll arithmetic; the adapter
		// sizes each poster with the same 460x620 design values.
		cellGapHorizontal = (int) (40 * ratioW);
		cellGapVertical = (int) (40 * ratioH);
		cellWidth = (int) (460 * ratioW);
		cellHeight = (int) (620 * ratioH);
		gridView.setHorizontalSpacing(cellGapHorizontal);
		gridView.setVerticalSpacing(cellGapVertical);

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

	/**
	 * Scales a design height and truncates; getH(800) at a ratioH of 0.5 gives 400.
	 */
	private int getH(int height) {
		return (int) (height * ratioH);
	}

	private int getW(int width) {
		return (int) (width * ratioW);
	}

	private void doGetMenu(int menuid) {
		new GetMenu(getBaseContext(), Config.getInstance()).with(menuid).execute(handler);
	}

	/**
	 * Requires a numeric "menuId" extra and a menuData that contains that menu; the title is shown
	 * and the first content page is requested.
	 */
	private void firstLoadData() {
		String mId = getIntent().getStringExtra("menuId");
		int menuId = Integer.valueOf(mId);
		GetMenuData.Menu menu = menuData.findByMenuId(menuId);
		mTopicsTitle.setText(menu.getMenuTitle());
		loadNextPage(menu);
	}

	private void obtainData() {
		// initData has to run first, because firstLoadData reads the menuData it loads.
		initData();
		firstLoadData();
	}

	private void showGridView() {
		// all items are laid out in a single row
		int columns = mAdapter.getCount();
		LinearLayout.LayoutParams f2 = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		gridView.setColumnWidth(cellWidth);
		if (columns > 0) {
			// Width fits every column, the gaps between them and 100 pixels of slack; 3 columns of
			// 460 with a 40 gap give 1380+80+100=1560.
			f2.width = cellWidth * columns + cellGapHorizontal * (columns - 1) + 100;
			gridView.setLayoutParams(f2);
		} else {
			f2.width = Config.displayWidth;
			gridView.setLayoutParams(f2);
		}
		// Setting the column count to the item count keeps all posters in one row inside the
		// horizontal scroll view.
		gridView.setNumColumns(columns);
		gridView.requestFocus();
	}

	private void initData() {
		String parentId = getIntent().getStringExtra("parentid");
		// Reads the menu tree cached under the class-name key, the same key a GetMenu success
		// writes; "parentid" must be numeric when the tree is present.
		menuData = (GetMenuData) DataManager.getInstance().getObject(GetMenuData.class.getName());
		if (menuData != null)
			catPageList = menuData.getSubMenuList(Integer.valueOf(parentId));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears each poster's foreground image so the bitmaps are no longer held by views.
		for (IPageItem pageItem : pageItems) {
			View view = pageItem.getView(0, null);
			if (view instanceof ContentPosterViewOld) {
				if (view != null) {
					if (((ContentPosterViewOld) view).getForegroundView() != null) {
						if ((ContentPosterViewOld) view != null)
							((ContentPosterViewOld) view).getForegroundView().setImageDrawable(null);
					}
				}
			}
		}
		pageItems.clear();
		mPPTVHandler.removeCallbacks(mPPTVTicker);
		// Nulling mContext makes later connectivity results no-ops, and clearing isWaitingLoading
		// makes later protocol results ignored.
		mContext = null;
		isWaitingLoading = false;

	}

	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		if (isWaitingLoading) {
			if (protocol instanceof GetContentList) {
				GetContentList getContentList = (GetContentList) protocol;
				mLoadingLinLay.setVisibility(View.GONE);
				data = getContentList.getData();
				// A total size of zero shows the empty-state layout and leaves the grid hidden;
				// otherwise the grid is sized first, then the adapter is told to redraw.
				if (data.getTotalSize() == 0) {
					textViewNoContent.setVisibility(View.VISIBLE);
				} else {
					ll_topics_detail.setVisibility(View.VISIBLE);
					showGridView();
					mAdapter.notifyDataSetChanged();
				}

			} else if (protocol instanceof GetMenu) {
				GetMenuData data = ((GetMenu) protocol).getData();
				// Caches the menu tree where initData looks for it, then loads the requested menu
				// from it.
				DataManager.getInstance().addData(GetMenuData.class.getName(), data);
				obtainData();

			}
		}
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
		// Any protocol or HTTP failure hides the spinner and closes the screen with a toast.
		mLoadingLinLay.setVisibility(View.INVISIBLE);
		exitWithWarm();
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
		mLoadingLinLay.setVisibility(View.INVISIBLE);
		exitWithWarm();
	}

	/**
	 * Requests the menu's next content page and shows the spinner; loadNextPageForCount issues the
	 * same request without the spinner. A null menu does nothing.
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

	private void exitWithWarm() {
		Toast.makeText(getBaseContext(), "获取数据失败", Toast.LENGTH_LONG).show();
		this.finish();

	}

	/**
	 * Adapts the current data page to poster views; every method reads the outer data field, so
	 * the adapter changes with it.
	 */
	class TopicsListAdapter extends BaseAdapter {
		private Context mCtx = null;

		public TopicsListAdapter(Context context) {
			this.mCtx = context;
		}

		@Override
		public int getCount() {
			// The count is the length of the loaded list, because getItem and getView index
			// getContentList() by position.
			return data != null ? data.getContentList().size() : 0;
		}

		@Override
		public GetContentListData.Content getItem(int position) {
			return data.getContentList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh page item is built for each call instead of being looked up, and the
			// recycled convertView is passed to it.
			IPageItem pageItem = new SubMenuAppPageItem(data.getContentList().get(position), mCtx);
			if (pageItem != null) {
				pageItems.add(pageItem);
			}
			View view = pageItem.getView(0, convertView);

			if (pageItem.getBackGroundView() != null) {
				// The placeholder poster is sized to one grid cell, 460x620 design units.
				pageItem.getBackGroundView().setImageResource(R.drawable.newui_default_portrait_stereoscopic);
				FrameLayout.LayoutParams fr = (FrameLayout.LayoutParams) pageItem.getBackGroundView().getLayoutParams();
				fr.width = (int) (460 * ratioW);
				fr.height = (int) (620 * ratioH);
				pageItem.getBackGroundView().setLayoutParams(fr);
			}

			// Item views must not take clicks or focus, otherwise they would consume key events
			// and the GridView's selection and click listeners would not fire.
			view.setClickable(false);
			view.setFocusable(false);
			return view;
		}

	}


	private void enterOnlineMode() {
		if (mContext != null) {
			// Started from a recommend entry, the root menu (id 0) is fetched first and its
			// success calls obtainData; otherwise the cached menu tree is used at once.
			boolean startByRecommend = getIntent().getBooleanExtra("startByRecommend", false);
			if (startByRecommend) {
				doGetMenu(0);
			} else {
				obtainData();
			}
			isWaitingLoading = true;
		}
	}

	private void enterOfflineMode() {
		if (mContext != null) {
			showNetDisconnectDialog(mContext);
		}
	}

	/**
	 * Builds a full-screen disconnect dialog whose sizes are scaled like the rest of the screen
	 * and stores it in dialogNetDisconnect so the button listeners can dismiss it.
	 */
	private void showNetDisconnectDialog(Context ctx) {
		mInflater = LayoutInflater.from(ctx);
		LinearLayout upgradeLayout = (LinearLayout) mInflater.inflate(R.layout.net_disconnect_dialog, null);
		upgradeLayout.setBackgroundColor(0xe037373d);
		TextView tv = (TextView) upgradeLayout.findViewById(R.id.tv_dis_1);
		LinearLayout.LayoutParams lltemp = (LinearLayout.LayoutParams) tv.getLayoutParams();
		lltemp.topMargin = getH(800);
		tv.setLayoutParams(lltemp);

		TextView tv1 = (TextView) upgradeLayout.findViewById(R.id.tv_dis_2);
		LinearLayout.LayoutParams lltemp1 = (LinearLayout.LayoutParams) tv1.getLayoutParams();
		lltemp1.topMargin = getH(50);
		tv1.setLayoutParams(lltemp1);

		LinearLayout ll_button = (LinearLayout) upgradeLayout.findViewById(R.id.ll_dis_button);
		LinearLayout.LayoutParams lltemp2 = (LinearLayout.LayoutParams) ll_button.getLayoutParams();
		lltemp2.topMargin = getH(130);
		ll_button.setLayoutParams(lltemp2);

		Button confirm = (Button) upgradeLayout.findViewById(R.id.dis_retry_button);
		LinearLayout.LayoutParams lltemp3 = (LinearLayout.LayoutParams) confirm.getLayoutParams();
		lltemp3.leftMargin = getW(1330);
		lltemp3.width = getW(550);
		lltemp3.height = getH(150);
		confirm.setLayoutParams(lltemp3);

		Button cancel = (Button) upgradeLayout.findViewById(R.id.dis_setting_button);
		LinearLayout.LayoutParams lltemp4 = (LinearLayout.LayoutParams) cancel.getLayoutParams();
		lltemp4.leftMargin = getW(50);
		lltemp4.width = getW(550);
		lltemp4.height = getH(150);
		cancel.setLayoutParams(lltemp4);

		Dialog dialog = new Dialog(ctx, R.style.DialogTheme);
		dialog.setContentView(upgradeLayout);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		dialogNetDisconnect = dialog;

		// The settings button is relabelled as exit and calls ActivityBase.exit(); retry dismisses
		// the dialog and posts a new connectivity check.
		Button exitButton = (Button) dialogNetDisconnect.findViewById(R.id.dis_setting_button);
		Button retryButton = (Button) dialogNetDisconnect.findViewById(R.id.dis_retry_button);
		exitButton.setText("退出");
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogNetDisconnect.dismiss();
				ActivityBase.exit();
			}
		});
		retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogNetDisconnect.dismiss();
				dataHandler.sendMessage(Message.obtain(dataHandler, MSG_CHECK_NETWORK_CONNECTIVITY));
			}
		});

	}

	public void cphChangeTimeShowForPPTV(final TextView cphTime) {
		if (mCalendar == null) {

			mCalendar = Calendar.getInstance();
		}

		mPPTVHandler = new Handler();

		mPPTVTicker = new Runnable() {
			public void run() {

				mCalendar.setTimeInMillis(System.currentTimeMillis());
				String mTime = DateFormat.format(TIME_FORMAT, mCalendar).toString();
				cphTime.setText(mTime);

				// next tick: the following full second plus four seconds
				long now = SystemClock.uptimeMillis();
				// postAtTime uses the uptime clock, so the next tick is computed from it:
				// now=12345 gives 12345+655=13000, plus 4000 is 17000, about five seconds later on
				// a whole second.
				long next = now + (1000 - now % 1000);
				next = next + 4000;
				mPPTVHandler.postAtTime(mPPTVTicker, next);
			}

		};
		mPPTVTicker.run();

	}

	/**
	 * Starts this screen with the parent menu id, used for the sub-menu list, and the menu id
	 * whose content is shown; startByRecommend is not set, so it reads as false.
	 */
	public static void launch(Context context, String parentId, String menuId) {
		Intent intent = new Intent(context, TopicsDetailActivity.class);
		intent.putExtra("parentid", parentId);
		intent.putExtra("menuId", menuId);
		context.startActivity(intent);
	}
}
