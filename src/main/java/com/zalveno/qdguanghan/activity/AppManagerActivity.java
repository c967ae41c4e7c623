/*
 * Runs an app manager screen with a left catalog of five entries, each showing one ListView
 * stacked inside a FrameLayout. The five lists are, in order, apps downloading, downloaded
 * packages, installed apps with updates, removable game apps, and the download storage choice.
 * onCreate builds the storage rows first, then the lists, then the catalog, so appLists holds five
 * ItemList wrappers indexed like the catalog. Every refresh swaps one slot by inserting a new
 * wrapper and removing the one after it. Lists are requeried on catalog selection, on broadcasts,
 * on the app observer callbacks and on messages that row views post to mLaunchHandler, while the
 * nested static classes fetch a download URL and start a download thread.
 */
package com.zalveno.qdguanghan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dataeye.channel.tv.DCChannelAgent;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.app.AppManager;
import com.zalveno.appbase.app.IAppObserver;
import com.zalveno.appbase.net.IDownload;
import com.zalveno.appbase.prj.bmtv.model.BatchCheckUpdateData;
import com.zalveno.appbase.prj.bmtv.model.GetAppDownloadUrlData;
import com.zalveno.appbase.prj.bmtv.protocol.GetAppDownloadUrl;
import com.zalveno.appbase.utils.StorageUtils;
import com.zalveno.player.protocol.StorageInfoEx;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.XmlParser;
import com.zalveno.qdguanghan.XmlParserItem;
import com.zalveno.qdguanghan.data.DataManager;
import com.zalveno.qdguanghan.ui.LeftCatalog;
import com.zalveno.qdguanghan.ui.StorageInfoActionView;
import com.zalveno.qdguanghan.ui.v2add.AppManagerActionViewDownloadedManager;
import com.zalveno.qdguanghan.ui.v2add.AppManagerActionViewDownloadingManager;
import com.zalveno.qdguanghan.ui.v2add.AppManagerActionViewUninstall;
import com.zalveno.qdguanghan.ui.v2add.AppManagerActionViewUpdate;
import com.zalveno.qdguanghan.ui.v2add.ApplicationInfoEx;
import com.zalveno.qdguanghan.ui.v2add.StorageInfoAdapter;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.selrorix.wodou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.wellenia.db.entity.AppItem;
import net.wellenia.downloadnew.DownloadSqlHelper;
import net.wellenia.service.AppDownloadService;
import net.wellenia.tools.OtherTools;
import net.wellenia.tools.StorageCheck;
import net.wellenia.updatenew.DownloadThread;
import net.wellenia.updatenew.UpdateSqlHelper;

/**
 * Registered as an IAppObserver in setupListView and removed again in onDestroy, so install and
 * uninstall callbacks only arrive while the screen exists.
 */
public class AppManagerActivity extends ActivityBase implements IAppObserver {
	
	/**
	 * Static so the nested static LocalAppDownloadManager can reach it; it stays null until an
	 * AppManagerActivity has run onCreate, and onProtocolSucceed writes through it.
	 */
	private static UpdateSqlHelper updateHelper = null;
	public static final int APPINFO_LAYOUT_UNISTALL = 1;
	public static final int APPINFO_LAYOUT_DOWNLOADING = 2;
	public static final int APPINFO_LAYOUT_DOWNLOADMANAGER = 3;
	/**
	 * Static flag reset to true on every onCreate and cleared when a download-done broadcast or
	 * message 5 arrives.
	 */
	public static boolean mIsSelectThreadContinue = true;
	/**
	 * Static catalog index that onKeyDown reads when the left key is pressed.
	 */
	public static int currentPosition = 0;

	Context mContext;
	
	LeftCatalog catalog;
	
	private StorageInfoActionView itemView;
	
	private AppInfoAdapter allappsAdapter;
	
	private AppInfoExAdapter hasupdateappsAdapter;
	
	private boolean init = false;

	private ListView updateList;
	
	/**
	 * Always five entries, one per catalog position: 0 downloading, 1 downloaded, 2 updates, 3
	 * uninstall, 4 storage; a slot holds a placeholder list when its data is empty, and every
	 * replacement is an add at the index followed by a remove at index plus one, which keeps the
	 * size at five.
	 */
	private ArrayList<ItemList> appLists = new ArrayList<ItemList>();
	
	private FrameLayout listContainer;
	private View upDateView;
	private LinearLayout appManagerHeightSet;
	private View downView;

	/**
	 * One map per storage row with keys title, used, available, percent, isChecked, isFocused and
	 * path; the storage adapter, the click listener and the focus listeners all read and mutate
	 * these same maps.
	 */
	private List<Map<String, Object>> listItems;

	private StorageInfoAdapter storageInfoAdapter;

	private List<StorageInfoEx> storages = new ArrayList<StorageInfoEx>();

	private List<StorageUtils.StorageInfo> storageBases = new ArrayList<StorageUtils.StorageInfo>();

	/**
	 * Path stored in the first storage row and used as the default choice when no download path
	 * has been saved yet.
	 */
	private String exStoragePath = "";

	/**
	 * Scale factors from the design size to the real display, used by every size computed on this
	 * screen; with a 1080 high display and a 1080 design height ratioH is 1.0.
	 */
	private float ratioH = 0;

	private float ratioW = 0;

	private List<ApplicationInfoEx> liApplicationInfos = new ArrayList<ApplicationInfoEx>();

	private List<AppItem> downloadedApkItem = new ArrayList<AppItem>();
	
	private List<AppItem> downloadingApkItem = new ArrayList<AppItem>();

	private DownloadSqlHelper dbHelper = null;
	
	private AppItemAdapter downloadManagerAdapter;

	private AppItemAdapter downloadingAdater;
	List<ApplicationInfo> uninstallApplicationInfos = new ArrayList<ApplicationInfo>();
	
	List<String> appsRecomm = new ArrayList<String>();

	private AppInfoAdapter downloadsAdapter;
	/**
	 * Row of the storage list last selected with the remote, kept so focus returning to the list
	 * re-highlights the same row.
	 */
	int storagePosition = 0;
	/**
	 * Editor over storagePreferences; the storage click listener commits the chosen path through
	 * it.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences storagePreferences;

	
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_manager);
		
		mContext = getApplicationContext();
		// Saved download path lives in this private preferences file under the key
		// current_download_path_name, which getData reads and onitemClick writes.
		storagePreferences = getSharedPreferences("current_download_path", Context.MODE_PRIVATE);
		editor = storagePreferences.edit();
		exStoragePath = Config.getInternalSDcardpath();
		
		// Integer sizes are cast to float first; integer division would truncate a ratio such as
		// 1920/1280 to 1.
		ratioH = (float) Config.displayHeight / (float) Config.markmanHeight;
		ratioW = (float) Config.displayWidth / (float) Config.markmanWidth;
		
		// Custom download actions funnel into mHttpDownloadReceiver; it is unregistered in
		// onDestroy.
		IntentFilter intentpackage = new IntentFilter();

		intentpackage.addAction("com.download.done.liear");
		intentpackage.addAction("update_size_not_available");
		intentpackage.addAction("update_download_finish");
		intentpackage.addAction("reflash.downloading.page");
		intentpackage.addAction("reflash.downloading.page.connect");
		registerReceiver(mHttpDownloadReceiver, intentpackage);

		// Package broadcasts carry a package: URI, so the filter needs this data scheme or it
		// matches no install events.
		IntentFilter intentInstall = new IntentFilter();
		intentInstall.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentInstall.addDataScheme("package");
		registerReceiver(mPackgeAddReceiver, intentInstall);
		
		dbHelper = DownloadSqlHelper.getInstance(getApplicationContext());
		updateHelper = UpdateSqlHelper.getInstance(getApplicationContext());
		
		// Reset on every creation because the flag is static and may still be false from an
		// earlier instance.
		mIsSelectThreadContinue = true;
		
		// getData must run before setupListView because the storage adapter is built from
		// listItems; setupCategory comes after so that its selection listener finds appLists
		// already filled.
		getData();
		setupListView();
		setupCategory();
		setupStorageView();
		
		// The list holds only this one string, so each placeholder list shows exactly one row.
		String tx = getResources().getString(R.string.no_download_item);
		appsRecomm.add(tx);
		TextView view = (TextView) findViewById(R.id.app_manager_title_tv);
		
		appManagerTop = (LinearLayout) findViewById(R.id.manager_top);
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) appManagerTop.getLayoutParams();
		// Design margins are scaled then quartered, for example 50 with ratioH 1.5 gives 75 / 4 =
		// 18 pixels after truncation.
		ll.topMargin = (int) ((50 * ratioH)/4.0f);
		ll.rightMargin = (int) ((100.0f * ratioW)/4.0f);
		appManagerTop.setLayoutParams(ll);
		
		
		// Starts the clock ticker at once; it keeps rescheduling itself until onDestroy removes
		// the callback.
		mTimeTextView = (TextView) findViewById(R.id.time);
		cphChangeTimeShowForPPTV(mTimeTextView);
		
		mWeatherTextView = (TextView) findViewById(R.id.weather_text);
		mWeatherIcon = (ImageView) findViewById(R.id.weather_icon);
		LinearLayout.LayoutParams mWeatherIconParams = (LinearLayout.LayoutParams) mWeatherIcon.getLayoutParams();
		mWeatherIconParams.height = (int) ((79.0f * ratioH)/4.0f);
		mWeatherIcon.setLayoutParams(mWeatherIconParams);
		mNetStateIcon = (ImageView) findViewById(R.id.net_state_icon_pptv);
		LinearLayout.LayoutParams appNetStateIconParams = (LinearLayout.LayoutParams) mNetStateIcon.getLayoutParams();
		appNetStateIconParams.height = (int) ((79.0f * ratioH)/4.0f);
		mNetStateIcon.setLayoutParams(appNetStateIconParams);
		
		Wellenia.getInstance().setManagerActivity(this);
	}
	
	public LinearLayout appManagerTop;
	public LinearLayout dateTimeLayout;
	
	
		
	private Runnable mPPTVTicker;
	 
	private Handler mPPTVHandler;
	private static Calendar mCalendar;
	public TextView mDateTextView;
	public TextView mTimeTextView;
	private static final String DATE_FORMAT_PATTERN = "k:mm";
	/**
	 * Builds a self-rescheduling Runnable on a main-thread Handler that writes the current time in
	 * k:mm form, 24-hour with no leading zero on the hour. The Calendar is static and created only
	 * once, then shared by later instances.
	 */
	public void cphChangeTimeShowForPPTV(final TextView cphTime) {

		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}
		mPPTVHandler = new Handler();
		mPPTVTicker = new Runnable() {
			@Override
			public void run() {
				// Refreshes the shared Calendar on each tick so DateFormat renders the current
				// time, not the time of the first call.
				mCalendar.setTimeInMillis(System.currentTimeMillis());
				
				CharSequence mTime = DateFormat.format(DATE_FORMAT_PATTERN,
						mCalendar);
				cphTime.setText(mTime);
				long now = SystemClock.uptimeMillis();
				// Aligns the next tick to a whole second four seconds later: with now = 12345 ms
				// this gives 12345 + 655 + 4000 = 17000 ms of uptime, matching postAtTime's uptime
				// clock.
				long next = now + (1000 - now % 1000) + 4000;
				mPPTVHandler.postAtTime(mPPTVTicker, next);
			}
		};
		// The first run happens synchronously, so the text is filled before the first frame rather
		// than after a delay.
		mPPTVTicker.run();
		
	}

	public TextView mDayOfWeekTextView;
	public TextView mWeatherTextView;
	public ImageView mWeatherImageView;
	public ImageView mWeatherIcon;
	public ImageView mNetStateIcon;
	public TextView mWeatherCityTextView;
	
	/**
	 * Fills appLists in slot order: for each of the first four sources either a real list or a
	 * placeholder from loadRemmandView is added, then the storage list is added, and finally every
	 * wrapped ListView is put into the FrameLayout with full-size params.
	 */
	private void setupListView() {
		listContainer = (FrameLayout) findViewById(R.id.app_manager_lv);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		
		// Registers for install and uninstall callbacks before the lists are built.
		AppManager.addObserver(this);
		
		// Status 1 queries in-progress downloads; an empty result puts a placeholder in slot 0.
		downloadingApkItem = getDownloadedApk(1);
		if (downloadingApkItem.size() == 0) {
			loadRemmandView();
		} else {
			downloadingAdater = new AppItemAdapter(this,downloadingApkItem,APPINFO_LAYOUT_DOWNLOADING);
			appLists.add(new DownloadManageList(this,downloadingAdater));
		}
		
		downloadedApkItem = getDownloadedApk(2);
		if (downloadedApkItem.size() == 0) {
			loadRemmandView();
		}else{
			downloadManagerAdapter = new AppItemAdapter(this,downloadedApkItem,APPINFO_LAYOUT_DOWNLOADMANAGER);
			appLists.add(new DownloadManageList(this,downloadManagerAdapter));
		}
		
		liApplicationInfos = getNeedUpdateApps();
		if (liApplicationInfos.size() == 0) {
			loadRemmandView();
		} else {
			hasupdateappsAdapter = new AppInfoExAdapter(this,liApplicationInfos);
			appLists.add(new DownloadManageList(this,hasupdateappsAdapter));
		}
		
		// false leaves system apps out of the removable list.
		uninstallApplicationInfos = combineBatchCheckUpdateData(false);
		if (uninstallApplicationInfos.size() == 0) {
			loadRemmandView();
		}else{
			downloadsAdapter = new AppInfoAdapter(
					this, uninstallApplicationInfos);
			appLists.add(new AppList(this, downloadsAdapter));
		}
		
		allappsAdapter = new AppInfoAdapter(
				this, AppManager.getAllAppInfo(this, true));
		
		// Must run after getData, since listItems is the adapter's data.
		storageInfoAdapter = new StorageInfoAdapter(getApplicationContext(), listItems);
		
		appLists.add(new StorageList(this, storageInfoAdapter));
		appManagerHeightSet = (LinearLayout) findViewById(R.id.app_manager_height_set);
		// All five views are added to the same FrameLayout on top of each other;
		// setAppsSourceByIndex decides which one is visible.
		for (ItemList appList : appLists) {
			listContainer.addView(appList.getListView(), lp);
		}
	}

	/**
	 * Appends a placeholder list built on the one-row appsRecomm data, holding the slot index that
	 * setupListView is currently filling.
	 */
	private void loadRemmandView() {

		AppNoItemAdapter downloadManagerNoItemAdapter = new AppNoItemAdapter(this,appsRecomm);
		appLists.add(new DownloadManageList(this, downloadManagerNoItemAdapter));
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * The five labels are added in catalog order (downloading, download manager, game updates,
	 * game uninstall, download location) and must stay aligned with the slot order of appLists.
	 * Software layer type is set on the catalog view before its data.
	 */
	private void setupCategory() {
		catalog = (LeftCatalog) findViewById(R.id.app_manager_category);
		catalog.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		List<String> catalogData = new ArrayList<String>();
		catalogData.add("正 在 下 载");
		catalogData.add("下 载 管 理");
		catalogData.add("游 戏 更 新");
		catalogData.add("游 戏 卸 载");
		catalogData.add("下 载 位 置");
		catalog.setdata(catalogData);
		// Each selection first hides every list, then requeries the four data sources and patches
		// their slots, and only then shows the slot matching position, so the shown list reflects
		// current data.
		catalog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Config.logi("qiujy", "onItemSelected");
				// Hides every slot first; views added later in this handler start GONE and only
				// the chosen one is shown at the end.
				for (int i = 0; i < appLists.size(); i++) {
					appLists.get(i).getListView().setVisibility(View.GONE);
				}
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				// Three cases for slot 2: existing adapter with data gets its data replaced, no
				// adapter but data builds a new list over the placeholder, adapter but no data
				// turns the slot back into a placeholder and drops the adapter.
				liApplicationInfos = getNeedUpdateApps();
				if (hasupdateappsAdapter != null && liApplicationInfos.size() != 0) {
					hasupdateappsAdapter.setApps(liApplicationInfos);
				}else if (hasupdateappsAdapter == null && liApplicationInfos.size() != 0) {
					hasupdateappsAdapter = new AppInfoExAdapter(mContext,liApplicationInfos);
					appLists.add(2, new DownloadManageList(mContext,hasupdateappsAdapter));
					appLists.remove(3);
					listContainer.addView(appLists.get(2).getListView(), lp);
				}else if (hasupdateappsAdapter != null && liApplicationInfos.size() == 0) {
					flashDownloadItemView(2);
					hasupdateappsAdapter = null;
				}
				
				// Unlike the other slots, the downloading slot gets a fresh adapter and list
				// whenever items exist, whether or not an adapter was already present.
				downloadingApkItem = getDownloadedApk(1);
				
				if (downloadingAdater != null && downloadingApkItem.size() != 0) {
					downloadingAdater = new AppItemAdapter(mContext,downloadingApkItem,APPINFO_LAYOUT_DOWNLOADING);
					appLists.add(0, new DownloadManageList(mContext, downloadingAdater));
					appLists.remove(1);
					listContainer.addView(appLists.get(0).getListView(), lp);
				}else if (downloadingAdater == null && downloadingApkItem.size() != 0) {
					downloadingAdater = new AppItemAdapter(mContext,downloadingApkItem,APPINFO_LAYOUT_DOWNLOADING);
					appLists.add(0, new DownloadManageList(mContext, downloadingAdater));
					appLists.remove(1);
					listContainer.addView(appLists.get(0).getListView(), lp);
				}else if (downloadingAdater != null && downloadingApkItem.size() == 0) {
					flashDownloadItemView(0);
					downloadingAdater = null;
				}
				
				// Same three-way update for slot 1 using downloaded packages, status 2.
				downloadedApkItem = getDownloadedApk(2);
				
				if (downloadManagerAdapter != null && downloadedApkItem.size() != 0) {
					downloadManagerAdapter.setApps(downloadedApkItem);
				}else if (downloadManagerAdapter == null && downloadedApkItem.size() != 0) {
					downloadManagerAdapter = new AppItemAdapter(mContext,downloadedApkItem,APPINFO_LAYOUT_DOWNLOADMANAGER);
					appLists.add(1, new DownloadManageList(mContext,downloadManagerAdapter));
					appLists.remove(2);
					listContainer.addView(appLists.get(1).getListView(), lp);
				}else if (downloadManagerAdapter != null && downloadedApkItem.size() == 0) {
					flashDownloadItemView(1);
					downloadManagerAdapter = null;
				}
				
				// Same three-way update for slot 3 using the removable game apps.
				uninstallApplicationInfos = combineBatchCheckUpdateData(false);
				
				if (downloadsAdapter != null && uninstallApplicationInfos.size() != 0) {
					downloadsAdapter.setApps(uninstallApplicationInfos);
				}else if (downloadsAdapter == null && uninstallApplicationInfos.size() != 0) {
					downloadsAdapter = new AppInfoAdapter(mContext, uninstallApplicationInfos);
					appLists.add(3, new AppList(mContext, downloadsAdapter));
					appLists.remove(4);
					listContainer.addView(appLists.get(3).getListView(), lp);
				}else if (downloadsAdapter != null && uninstallApplicationInfos.size() == 0) {
					flashDownloadItemView(3);
					downloadsAdapter = null;
				}
				// Position equals the slot index because catalog labels and appLists share one
				// order; position 4 shows the storage list.
				setAppsSourceByIndex(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	/**
	 * Marks only the clicked storage row as checked and persists that row's path, so the choice
	 * survives restarts and getData checks it next time.
	 */
	public class onitemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			for (int i = 0; i < listItems.size(); i++) {
				if (i == arg2) {
					listItems.get(i).put("isChecked", true);
					// commit writes synchronously on the UI thread; the stored value is the row's
					// path, either exStoragePath or /data.
					editor.putString("current_download_path_name", listItems.get(i).get("path").toString());
    				editor.commit();
				} else {
					listItems.get(i).put("isChecked", false);
				}
			}
			storageInfoAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Fills the internal and external storage labels and progress bars; the external block is only
	 * filled when the SD total is above zero, which also keeps its division from dividing by zero.
	 */
	private void setupStorageView() {
		TextView view = (TextView)findViewById(R.id.data_usedsize_t);
		// Internal storage
		TextView dataUsedSize = (TextView) findViewById(R.id.data_usedsize);
		dataUsedSize.setText(StorageCheck.getDataUsedHumanSize() + "/" + StorageCheck.getDataTotalHumanSize());
		dataUsedSize.setVisibility(View.VISIBLE);
		getResources().getDimension(R.dimen.storage_textSize);
		ProgressBar dataUsedSizeBar = (ProgressBar) findViewById(R.id.app_manager_progress_data_size);
		// Used percentage is (total - available) * 100 / total computed in long before the cast;
		// total 8000 and available 2000 gives 600000 / 8000 = 75.
		int dataUsedSizeBarProgress = (int) ((StorageCheck.getDataTotalSize() - StorageCheck.getDataAvailSize()) * 100 / StorageCheck.getDataTotalSize());
		dataUsedSizeBar.setProgress(dataUsedSizeBarProgress);
		LinearLayout.LayoutParams dataUsedSizeBarParams = (LinearLayout.LayoutParams) dataUsedSizeBar.getLayoutParams();
		dataUsedSizeBarParams.height = Config.getH(18, ratioH);
		dataUsedSizeBar.setLayoutParams(dataUsedSizeBarParams);
		// External storage
		if (StorageCheck.getSDTotalSize() > 0) {
			TextView sdUsedSize = (TextView) findViewById(R.id.sd_usedsize);
			TextView view1 = (TextView)findViewById(R.id.sd_usedsize_t);
			sdUsedSize.setText(StorageCheck.getSDUsedHumanSize() + "/" + StorageCheck.getSDTotalHumanSize());
			sdUsedSize.setVisibility(View.VISIBLE);
			ProgressBar sdUsedSizeBar = (ProgressBar) findViewById(R.id.app_manager_progress_SD_size);
			int sdUsedSizeBarProgress = (int) ((StorageCheck.getSDTotalSize() - StorageCheck.getSDAvailSize()) * 100 / StorageCheck.getSDTotalSize());
			sdUsedSizeBar.setProgress(sdUsedSizeBarProgress);
			LinearLayout.LayoutParams sdUsedSizeBarParams = (LinearLayout.LayoutParams) sdUsedSizeBar.getLayoutParams();
			sdUsedSizeBarParams.height = Config.getH(18, ratioH);
			sdUsedSizeBar.setLayoutParams(sdUsedSizeBarParams);
		}
		TextView view1 = (TextView)findViewById(R.id.app_manager_title_tv);
	}
		
	/**
	 * Shows the slot at index and hides all others; an index outside 0 to 4 hides every list.
	 */
	private void setAppsSourceByIndex(int index) {
		for (int i = 0; i < appLists.size(); i++) {
			appLists.get(i).getListView().setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}
		
	
	
	
	
	/**
	 * Gives the activity one way to reach the ListView of any slot, whatever adapter type it
	 * wraps.
	 */
	public interface ItemList {
		public ListView getListView();
	}

	/**
	 * Adapter for placeholder lists; it shows each string of the shared appsRecomm list, which
	 * holds one message.
	 */
	class AppNoItemAdapter extends BaseAdapter{

		List<String> appsRecomm = null;
		Context context;
		LayoutInflater mInflater;
		
		public AppNoItemAdapter(Context context,List<String> appsRecomm){
			this.appsRecomm = appsRecomm;
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return appsRecomm .size();
		}
		@Override
		public Object getItem(int position) {
			return appsRecomm .get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The inflater is recreated from the application context on every call, replacing the
			// one set in the constructor.
			mInflater = LayoutInflater.from(getApplicationContext());
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.download_manage_no_item_recommad, null);
				}		
			
			TextView tv = (TextView) convertView.findViewById(R.id.tv_login_phnum);
			tv.setText(appsRecomm.get(position));
			// Only the first row is stretched, to Config.getH(400, ratioH), so the single message
			// fills the list area.
			if (position == 0) {
				LinearLayout.LayoutParams fLayoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
				fLayoutParams.height = Config.getH(400, ratioH);
				tv.setLayoutParams(fLayoutParams);
			}
			
			return convertView;
		}
	}
	
	/**
	 * Wraps one ListView; overloads differ by adapter type and by whether the list starts hidden
	 * with dividers and selection handling.
	 */
	public class DownloadManageList implements ItemList {
		ListView list;
		/**
		 * Placeholder form: no divider and no focus setup, and it keeps the default visibility
		 * rather than starting GONE; visibility is later set through setAppsSourceByIndex.
		 */
		DownloadManageList(Context context, AppNoItemAdapter adapter){
			list = new ListView(context);
			list.setAdapter(adapter);
			LinearLayout.LayoutParams lytp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			list.setLayoutParams(lytp);
			list.setDivider(null);
		}
		/**
		 * Update-list form: rows can take focus, the list starts GONE, and selection is forwarded
		 * to rows that implement OnChildViewSelectedListener.
		 */
		DownloadManageList(Context context, AppInfoExAdapter adapter) {
			list = new ListView(context);
			list.setAdapter(adapter);
			list.setItemsCanFocus(true);
			// preView remembers the last selected row so that it can be told it lost selection
			// before the new row is told it gained it.
			list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				private View preView = null;

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if (preView != null && preView instanceof OnChildViewSelectedListener) {
						((OnChildViewSelectedListener) preView).OnChildViewSelected(view, false);
					}
					if (view instanceof OnChildViewSelectedListener) {
						((OnChildViewSelectedListener) view).OnChildViewSelected(view, true);
					}
					preView = view;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					if (preView != null && preView instanceof OnChildViewSelectedListener) {
						((OnChildViewSelectedListener) preView).OnChildViewSelected(preView, false);
					}
				}
			});
			// Starts hidden; the caller shows it through setAppsSourceByIndex.
			list.setVisibility(View.GONE);
			list.setDivider(getResources().getDrawable(R.drawable.divider_line));
			list.setVerticalScrollBarEnabled(false);
		}

		/**
		 * Convenience form with no header view.
		 */
		DownloadManageList(Context context, AppItemAdapter adapter) {
			this(context, adapter, null);
		}

		/**
		 * Download-list form; an optional header is added before setAdapter, and selection is
		 * forwarded to rows the same way as in the update-list form.
		 */
		DownloadManageList(Context context, AppItemAdapter adapter, View header) {
			list = new ListView(context);
			if (header != null) {
				list.addHeaderView(header);
			}
			list.setAdapter(adapter);
			list.setItemsCanFocus(true);
			list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				private View preView = null;

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if (preView != null && preView instanceof OnChildViewSelectedListener) {
						((OnChildViewSelectedListener) preView).OnChildViewSelected(view, false);
					}
					if (view instanceof OnChildViewSelectedListener) {
						((OnChildViewSelectedListener) view).OnChildViewSelected(view, true);
					}
					preView = view;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					if (preView != null && preView instanceof OnChildViewSelectedListener) {
						((OnChildViewSelectedListener) preView).OnChildViewSelected(preView, false);
					}
				}
			});
			list.setVisibility(View.GONE);
			list.setDivider(getResources().getDrawable(R.drawable.divider_line));
			list.setVerticalScrollBarEnabled(false);
		}

		@Override
		public ListView getListView() {
			return list;
		}
	}

	/**
	 * Adapter for downloading (type 2) and downloaded (type 3) items; the type fixed at
	 * construction selects which row view class is built and bound.
	 */
	class AppItemAdapter extends ArrayAdapter<AppItem> {
		List<AppItem> apps = null;
		int type;

		public AppItemAdapter(Context context,List<AppItem> apps,int type) {
			// The resource id is never used because getView builds its own views, and getCount is
			// overridden to read the apps list rather than ArrayAdapter's own storage.
			super(context, -1);
			this.type = type;
			setApps(apps);
		}

		public void setApps(List<AppItem> apps) {
			this.apps = apps;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return apps != null ? apps.size() : 0;
		}

		@Override
		public AppItem getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled views are cast back to the same class, which holds because each adapter uses a
		 * single type. Downloading rows also get dbHelper, and both row kinds get mLaunchHandler
		 * so they can post the messages handled below.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AppItem appInfo = getItem(position);
			LinearLayout layout = null;
			
			if (type == APPINFO_LAYOUT_DOWNLOADING) {
				if (convertView == null) {
					layout = new AppManagerActionViewDownloadingManager(getContext());
				} else {
					layout = (AppManagerActionViewDownloadingManager) convertView;
				}
				((AppManagerActionViewDownloadingManager)layout).setAppInfo(appInfo,mLaunchHandler,dbHelper);
			}else if (type == APPINFO_LAYOUT_DOWNLOADMANAGER) {
				if (convertView == null) {
					layout = new AppManagerActionViewDownloadedManager(getContext());
				} else {
					layout = (AppManagerActionViewDownloadedManager) convertView;
				}
				((AppManagerActionViewDownloadedManager)layout).setAppInfo(appInfo,mLaunchHandler);
			}
			

			
			return layout;

		}
	}
	
	/**
	 * Wrapper for the uninstall slot; it starts GONE with dividers, and its selection listener
	 * does nothing.
	 */
	public class AppList implements ItemList {
		ListView list;

		AppList(Context context, AppInfoAdapter adapter) {
			this(context, adapter, null);
		}

		AppList(Context context, AppInfoAdapter adapter, View header) {
			list = new ListView(context);
			if (header != null) {
				list.addHeaderView(header);
			}
			list.setAdapter(adapter);
			list.setItemsCanFocus(true);
			list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			list.setVisibility(View.GONE);
			list.setDivider(getResources().getDrawable(R.drawable.divider_line));
			list.setVerticalScrollBarEnabled(false);
		}

		@Override
		public ListView getListView() {
			return list;
		}
	}
	
	/**
	 * Adapter over installed ApplicationInfo entries; every row is an
	 * AppManagerActionViewUninstall, and recycled rows are rebound to the new app.
	 */
	class AppInfoAdapter extends ArrayAdapter<ApplicationInfo> {

		List<ApplicationInfo> apps = null;

		public AppInfoAdapter(Context context, List<ApplicationInfo> apps) {
			super(context, -1);
			setApps(apps);
		}

		public void setApps(List<ApplicationInfo> apps) {
			this.apps = apps;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return apps != null ? apps.size() : 0;
		}

		@Override
		public ApplicationInfo getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ApplicationInfo appInfo = getItem(position);
			Config.logi("qiujy","AppManagerActionViewUninstall");
			AppManagerActionViewUninstall itemView;
			
			if (convertView == null) {				
				itemView = new AppManagerActionViewUninstall(
						getContext());
			} else {
				itemView = (AppManagerActionViewUninstall) convertView;
			}
			itemView.setAppInfo(appInfo);
			return itemView;

		}
	}
	
	/**
	 * When cached batch update data exists, narrows the installed apps to those whose package
	 * names appear in the game package XML under the app's files dir, in XML order, and otherwise
	 * returns every installed app.
	 */
	private List<ApplicationInfo> combineBatchCheckUpdateData(
			boolean includeSystemApp) {
		List<ApplicationInfo> localApps = AppManager.getAllAppInfo(this,
				includeSystemApp);
		BatchCheckUpdateData data = (BatchCheckUpdateData) DataManager
				.getInstance().getObject(BatchCheckUpdateData.class.getName());
		// The XML filter applies only when batch update data has been cached; with no data the
		// full local list is returned unfiltered.
		if (data != null) {
			String pkName = mContext.getPackageName();
			// The XML path is built from the running package name, so it points into this app's
			// own files directory.
			String gameMxlPath = "/data/data/" + pkName + "/files/" + "GamePackgeName.xml";
			ArrayList<XmlParserItem> gameAppPkNames = XmlParser.ParserGameAppNameXml(gameMxlPath);
			List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
			// Removing a matched app from localApps with i-- afterwards keeps the scan from
			// skipping the next element and stops an app from being added twice. XML names a, b
			// over local apps b, a, c give the result a, b.
			for (XmlParserItem storName:gameAppPkNames) {
				for (int i = 0; i < localApps.size(); i++) {
					ApplicationInfo appInfo = localApps.get(i);
					if (storName.getPkgname().equalsIgnoreCase(appInfo.packageName)) {
						// Package names are compared ignoring case.
						apps.add(localApps.remove(i));
						i--;
					}
				}
			}
			
			localApps = apps;
		}
		return localApps;
	}
	
	/**
	 * Returns installed non-system apps that have at least one cached update entry with the same
	 * package name for which compareVersionWith returns true. With no cached data or no local list
	 * it returns an empty list, never null.
	 */
	private List<ApplicationInfoEx> getNeedUpdateApps() {
		List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		List<ApplicationInfoEx> appExs = new ArrayList<ApplicationInfoEx>();
		BatchCheckUpdateData data = (BatchCheckUpdateData) DataManager
				.getInstance().getObject(BatchCheckUpdateData.class.getName());
		List<ApplicationInfo> localApps = AppManager.getAllAppInfo(this, false);
		// Several entries for one package can match, and apps.contains keeps each app in the
		// result once.
		if (data != null && localApps != null) {
			for (BatchCheckUpdateData.Content content : data.getContentList()) {
				for (int i = 0; i < localApps.size(); i++) {
					ApplicationInfo appInfo = localApps.get(i);
					if (content.getPackageName().equalsIgnoreCase(appInfo.packageName)
							&& content.compareVersionWith(this, appInfo) && !apps.contains(appInfo)) {
						apps.add(appInfo);
					}
				}
			}
			for (ApplicationInfo appInfo : apps) {
				// Every result starts in the NO_UPDATING state.
				ApplicationInfoEx applicationInfoEx = new ApplicationInfoEx(appInfo, ApplicationInfoEx.NO_UPDATING);
				appExs.add(applicationInfoEx);
			}
		}
		return appExs;
	}
	
	/**
	 * Status 2 queries finished downloads and status 1 queries in-progress ones; any other value
	 * returns an empty list.
	 */
	public static List<AppItem> getDownloadedApk(int downloadStatus) {
		List<AppItem> appItems = new ArrayList<AppItem>();
		if (downloadStatus == 2) {
			appItems = OtherTools.queryAppDownloadedApk(2);
		}else if (downloadStatus == 1) {
			appItems = OtherTools.queryAppDownloadingApk();
		}
		return appItems;
	}
	
	/**
	 * Adapter for the update slot; for each row it looks up the cached update entry to show next
	 * to the installed app.
	 */
	class AppInfoExAdapter extends ArrayAdapter<ApplicationInfoEx> {

		List<ApplicationInfoEx> apps = null;

		public AppInfoExAdapter(Context context, List<ApplicationInfoEx> apps) {
			super(context, -1);
			setApps(apps);
		}

		public void setApps(List<ApplicationInfoEx> apps) {
			this.apps = apps;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return apps != null ? apps.size() : 0;
		}

		@Override
		public ApplicationInfoEx getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ApplicationInfoEx appInfo = getItem(position);
			AppManagerActionViewUpdate itemView;

			if (convertView == null) {
				itemView = new AppManagerActionViewUpdate(getContext());
			} else {
				itemView = (AppManagerActionViewUpdate) convertView;
			}
			// Reads the cache again for every row, so a row reflects the current cached data.
			BatchCheckUpdateData data = (BatchCheckUpdateData) DataManager
					.getInstance().getObject(BatchCheckUpdateData.class.getName());
			if (data != null) {
				BatchCheckUpdateData.Content update = null;
				for (BatchCheckUpdateData.Content content : data
						.getContentList()) {
					if (content.getPackageName().equalsIgnoreCase(
							appInfo.getInfo().packageName)) {
						// Among entries for the same package the first is kept unless a later
						// entry's compareVersionWith against it returns true, in which case that
						// later entry replaces it.
						if (update == null) {
							update = content;
						} else {
							if (content.compareVersionWith(update)) {
								update = content;
							}
						}
						
					}
				}
				// The row is bound only when a matching entry was found.
				if (update != null) {
					itemView.setAppInfo(appInfo, mLaunchHandler,updateHelper);
					itemView.setUpdateContent(update);
				}				
			}
			return itemView;

		}
		
	}
	
	/**
	 * After any install the uninstall list is recomputed and the downloaded list is requeried; an
	 * empty downloaded list turns slot 1 into a placeholder and shows it.
	 */
	@Override
	public void onApplicationInstalled(Intent intent, String packageName) {
		
		if (downloadsAdapter != null) {
			downloadsAdapter.setApps(combineBatchCheckUpdateData(false));
		}
		downloadedApkItem = getDownloadedApk(2);
		if (downloadManagerAdapter != null) {
			downloadManagerAdapter.setApps(downloadedApkItem);
		}		
		
		// Runs even when downloadManagerAdapter is null, so slot 1 is replaced by a fresh
		// placeholder in that case too.
		if (downloadedApkItem.size() == 0) {
			flashDownloadItemView(1);
		}
		
	}

	/**
	 * Recomputes the removable app list twice, once for the adapter and once for the emptiness
	 * check; empty turns slot 3 into a placeholder.
	 */
	@Override
	public void onApplicationUninstalled(Intent intent, String packageName) {
		if (downloadsAdapter != null) {
			downloadsAdapter.setApps(combineBatchCheckUpdateData(false));
		}
		if (combineBatchCheckUpdateData(false).size() == 0) {
			flashDownloadItemView(3);
		}
		
	}

	@Override
	public void onApplicationUpdated(Intent intent, String packageName) {
	}
	

	
	/**
	 * On a package install, removes the stored update package and its record for that package, if
	 * one exists, and asks mLaunchHandler to recompute the update list.
	 */
	private BroadcastReceiver mPackgeAddReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				Config.logi("qiujy", "mPackgeAddReceiver getDataString = " + intent.getDataString());
				String pkName = intent.getDataString();
				// The data string has the form package:name, and dropping the first 8 characters,
				// the length of package:, leaves the bare package name.
				final String pkNameTrim = pkName.substring(8, pkName.length());
				
				final String savePath = updateHelper.getDownloadPath(pkNameTrim);
				
				// A null path means no update record exists for this package, so nothing is
				// refreshed or deleted.
				if (savePath != null) {
					Message msg = new Message();
					msg.what = 6;
					mLaunchHandler.sendMessage(msg);
					
					// File deletion and the database delete run on a worker thread to keep them
					// off the UI thread.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							File file = new File(savePath);
							if (file.exists()) {
								file.delete();
							}
							updateHelper.delete(pkNameTrim);
						}
					}).start();
				}
				
				
			}
		}
	};
	
	/**
	 * Created on the main thread, so row views and the package receiver can post UI changes here.
	 * msg.what selects the action, and in cases 1 and 2 it also serves as the slot index for a
	 * placeholder.
	 */
	private Handler mLaunchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT
					);
			switch (msg.what) {
			// Requeries downloading items; when any exist, slot 0 gets a new list and is shown,
			// otherwise the download counters in Config are zeroed and slot 0 becomes a
			// placeholder.
			case 0:
				msg.getData().getString("url");
				for (int i = 0; i < appLists.size(); i++) {
					appLists.get(i).getListView().setVisibility(View.GONE);
				}
				downloadingApkItem = getDownloadedApk(1);
				if (downloadingApkItem.size()!=0) {
					downloadingAdater = new AppItemAdapter(mContext,downloadingApkItem,APPINFO_LAYOUT_DOWNLOADING);
					appLists.add(0, new DownloadManageList(mContext,downloadingAdater));
					appLists.remove(1);
					listContainer.addView(appLists.get(0).getListView(), lp);
					setAppsSourceByIndex(0);
				}else if (downloadingApkItem.size()==0) {
					// Zeroing these counters is tied to the downloading list being found empty.
					Config.currentDownloadNum = 0;
					Config.currentWaitNum = 0;
					flashDownloadItemView(0);
					downloadingAdater = null;
				}
				break;
			// Removes the first downloaded item whose download URL equals the url extra, then
			// notifies the adapter; since the adapter holds the same list object, the removal
			// shows up without setApps.
			case 1:
				String pkg = msg.getData().getString("url");
				for (int i = 0; i < downloadedApkItem.size(); i++) {
					AppItem appItem = downloadedApkItem.get(i);
					if (appItem.getDownloadUrl().equals(pkg)) {
						downloadedApkItem.remove(i);
						break;
					}
				}
								
				if (downloadManagerAdapter != null) {
					downloadManagerAdapter.notifyDataSetChanged();
				}

				if (downloadedApkItem.size() == 0) {
					// msg.what is 1 here, so the placeholder replaces slot 1, the downloaded list.
					flashDownloadItemView(msg.what);
				}
				break;
			// Removes the first update entry whose package equals contentPkName from the list the
			// adapter shares; msg.what 2 also names slot 2 for the placeholder.
			case 2:
				String contentPkName = msg.getData().getString("contentPkName");
				for (int i = 0; i < liApplicationInfos.size(); i++) {
					ApplicationInfoEx appInfo = liApplicationInfos.get(i);
					if (appInfo.getInfo().packageName.equals(contentPkName)) {
						liApplicationInfos.remove(i);
						break;
					}
				}

				if (hasupdateappsAdapter != null) {
					hasupdateappsAdapter.notifyDataSetChanged();
				}
				if (liApplicationInfos.size() == 0) {
					flashDownloadItemView(msg.what);
				}
				break;
			// Moves the catalog to the first entry.
			case 4:
				catalog.setSelectedIndex(0);
				break;
			// Requeries downloaded items, either updating the adapter or building slot 1 when none
			// existed, then shows slot 1 and selects it in the catalog.
			case 5:
				msg.getData().getString("url");
				mIsSelectThreadContinue = false;
				downloadedApkItem = getDownloadedApk(2);
				if (downloadManagerAdapter != null) {
					downloadManagerAdapter.setApps(downloadedApkItem);
				}else {
					downloadManagerAdapter = new AppItemAdapter(mContext,downloadedApkItem,APPINFO_LAYOUT_DOWNLOADMANAGER);
					appLists.add(1, new DownloadManageList(mContext,downloadManagerAdapter));
					appLists.remove(2);
					listContainer.addView(appLists.get(1).getListView(), lp);
				}
				setAppsSourceByIndex(1);
				catalog.setSelectedIndex(1);
				listContainer.invalidate();
				break;
			// Sent by mPackgeAddReceiver after an install; if no update candidates remain, a
			// no-contents layout is added over the list container, and any earlier instance is
			// removed first so they do not stack.
			case 6:
				liApplicationInfos = getNeedUpdateApps();
				if (hasupdateappsAdapter != null) {
					hasupdateappsAdapter.setApps(liApplicationInfos);
				}
				if (liApplicationInfos.size() == 0) {
					FrameLayout.LayoutParams updatelp = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT
							);
					// removeView with a null view, before the first inflate, is a no-op in
					// ViewGroup.
					listContainer.removeView(upDateView);
					upDateView = LayoutInflater.from(mContext).inflate(R.layout.update_catelog_nocontents, listContainer, false);
					listContainer.addView(upDateView, updatelp);
					listContainer.invalidate();
				}
				break;
			}
		}
	};
	
	/**
	 * Builds the two storage rows, external path then /data, and checks the one matching the saved
	 * path, or exStoragePath when nothing is saved. Must run before setupListView.
	 */
	private void getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		// no SD card reports a total size of 0
		int sdUsedSizeBarProgress = StorageCheck.getSDTotalSize() > 0
				? (int) ((StorageCheck.getSDTotalSize() - StorageCheck.getSDAvailSize()) * 100 / StorageCheck.getSDTotalSize())
				: 0;
		map.put("title", getString(R.string.SD));
		map.put("used", getString(R.string.space_used_title) + " " + StorageCheck.getSDAvailHumanSize());
		map.put("available", getString(R.string.space_available_title) + " " + StorageCheck.getSDUsedHumanSize() + "/" + StorageCheck.getSDTotalHumanSize());
		map.put("percent", sdUsedSizeBarProgress);
		map.put("isChecked", false);
		map.put("isFocused", false);
		map.put("path", exStoragePath);
		list.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>();
		// Same used-percent formula as setupStorageView; unlike the SD row it is not guarded by a
		// zero-size check.
		int dataUsedSizeBarProgress = (int) ((StorageCheck.getDataTotalSize() - StorageCheck.getDataAvailSize()) * 100 / StorageCheck.getDataTotalSize());
		map1.put("title", getString(R.string.data));
		map1.put("used", getString(R.string.space_used_title) + " " + StorageCheck.getDataAvailHumanSize());
		map1.put("available", getString(R.string.space_available_title) + " " + StorageCheck.getDataUsedHumanSize() + "/" + StorageCheck.getDataTotalHumanSize());
		map1.put("percent", dataUsedSizeBarProgress);
		map1.put("isChecked", false);
		map1.put("isFocused", false);
		map1.put("path", "/data");
		list.add(map1);

		// An empty default means no choice has been saved yet.
		String root = storagePreferences.getString("current_download_path_name", "");
		
		// Matching is case-insensitive; a saved /data checks the second row, and a saved path that
		// matches neither row leaves both unchecked.
		if (root.equals("")) {
			for (int i = 0; i < list.size(); i++) {
				if (exStoragePath.equalsIgnoreCase((String) list.get(i).get("path"))) {
					list.get(i).put("isChecked", true);
				}
			}
			
		}else {
			for (int i = 0; i < list.size(); i++) {
				if (root.equalsIgnoreCase((String) list.get(i).get("path"))) {
					list.get(i).put("isChecked", true);
				}
			}
		}
		
		// Assigned only after both rows are complete, so the storage adapter never sees a partial
		// list.
		listItems = list;
	}
	
	/**
	 * Wrapper for the storage slot; clicks choose the download path, and selection and focus drive
	 * the isFocused flag in listItems that the storage adapter draws from.
	 */
	public class StorageList implements ItemList {
		ListView list;


		StorageList(Context context, StorageInfoAdapter adapter) {
			this(context, adapter, null);
		}

		StorageList(Context context, final StorageInfoAdapter adapter, View header) {
			list = new ListView(context);
			if (header != null) {
				list.addHeaderView(header);
			}
			list.setAdapter(adapter);
			list.setItemsCanFocus(true);
			list.setVisibility(View.GONE);
			list.setOnItemClickListener(new onitemClick());
			list.setDivider(null);
			// Single-choice mode with a custom selector; the checked state shown in rows still
			// comes from the isChecked flags in listItems.
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			list.setSelector(R.drawable.list_selector);
			list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Records the selected row and marks only it focused, so the adapter
					// highlights one row at a time.
					storagePosition = position;
					for (int i = 0; i < listItems.size(); i++) {
						if (i == position) {
							listItems.get(i).put("isFocused", true);
						}else {
							listItems.get(i).put("isFocused", false);
						}
					}
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					for (int i = 0; i < listItems.size(); i++) {
						listItems.get(i).put("isFocused", false);
					}
					adapter.notifyDataSetChanged();
				}
			});
			list.setVerticalScrollBarEnabled(false);
			// Losing focus clears every highlight, and regaining it restores the highlight on
			// storagePosition, because the list's selection callbacks may not repeat when focus
			// returns.
			list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						for (int i = 0; i < listItems.size(); i++) {
								listItems.get(i).put("isFocused", false);
						}
						adapter.notifyDataSetChanged();
					}else {
						for (int i = 0; i < listItems.size(); i++) {
							if (i == storagePosition) {
								listItems.get(i).put("isFocused", true);
							}else {
								listItems.get(i).put("isFocused", false);
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
			});
		}

		@Override
		public ListView getListView() {
			return list;
		}
	}
	
	/**
	 * Each action is tested separately, so one intent can only match one branch; the extras read
	 * by the update branches must be present or getString fails on a null Bundle.
	 */
	private BroadcastReceiver mHttpDownloadReceiver = new BroadcastReceiver () {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			// A finished download requeries downloaded items, builds slot 1 if needed, hides any
			// no-updates view, and shows and selects slot 1.
			if (action.equals("com.download.done.liear")) {
				intent.getExtras().getString("data");
				mIsSelectThreadContinue = false;
				
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
				
				// This branch creates the adapter with the receiver's context rather than
				// mContext.
				downloadedApkItem = getDownloadedApk(2);
					if (downloadManagerAdapter != null) {
						downloadManagerAdapter.setApps(downloadedApkItem);
					}else {
						downloadManagerAdapter = new AppItemAdapter(context,downloadedApkItem,APPINFO_LAYOUT_DOWNLOADMANAGER);
						appLists.add(1, new DownloadManageList(context,downloadManagerAdapter));
						appLists.remove(2);
						listContainer.addView(appLists.get(1).getListView(), lp);
					}
				  	appManagerHeightSet.setVisibility(View.VISIBLE);
				  	// upDateView only exists once the "no updates" view has been inflated
				  	if (upDateView != null) {
						upDateView.setVisibility(View.GONE);
				  	}
				  	setAppsSourceByIndex(1);
					catalog.setSelectedIndex(1);
					listContainer.invalidate();
				
			}		
			
			// Shows a low-space toast and drops the package's update record on a worker thread.
			if (action.equals("update_size_not_available")) {
				Bundle bundle = intent.getExtras();
				String packageName = bundle.getString("data");
				Toast.makeText(getApplicationContext(), "下载空间不足,请清理内存空间"
						, Toast.LENGTH_LONG).show();
				final String packageName1 = packageName;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						updateHelper.delete(packageName1);
					}
				}).start();
			}
			// Looks up the saved path for the package, sets it to mode 755 and hands it to
			// AppManager.install.
			if (action.equals("update_download_finish")) {
				Bundle bundle = intent.getExtras();
				String packageName = bundle.getString("data");
				String savePath = updateHelper.getDownloadPath(packageName);
				AppDownloadService.chmod("755", savePath);
				AppManager.install(context, savePath);
			}
			
			// Rebuilds slot 0 from the downloadingApkItem list already held, without requerying,
			// and shows it.
			if (action.equals("reflash.downloading.page")) {
				for (int i = 0; i < appLists.size(); i++) {
					appLists.get(i).getListView().setVisibility(View.GONE);
				}
				// The list is not checked for emptiness here, so an empty result gives an empty
				// list rather than a placeholder.
				downloadingAdater = new AppItemAdapter(mContext,downloadingApkItem,APPINFO_LAYOUT_DOWNLOADING);
				appLists.add(0, new DownloadManageList(mContext,downloadingAdater));
				appLists.remove(1);

				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT
						);
				listContainer.addView(appLists.get(0).getListView(), lp);
				setAppsSourceByIndex(0);
			}
			
			// Requeries in-progress downloads first; non-empty shows a rebuilt slot 0, empty turns
			// slot 0 into a placeholder.
			if (action.equals("reflash.downloading.page.connect")) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT
						);
				downloadingApkItem = getDownloadedApk(1);
				for (int i = 0; i < appLists.size(); i++) {
					appLists.get(i).getListView().setVisibility(View.GONE);
				}
				if (downloadingApkItem.size() != 0) {
					downloadingAdater = new AppItemAdapter(mContext,downloadingApkItem,APPINFO_LAYOUT_DOWNLOADING);
					appLists.add(0,new DownloadManageList(mContext,downloadingAdater));
					appLists.remove(1);
					listContainer.addView(appLists.get(0).getListView(), lp);
					setAppsSourceByIndex(0);
				}else if (downloadingApkItem.size() == 0) {
					flashDownloadItemView(0);
					downloadingAdater = null;
				}
			}
		}
		
	};
	
	
	/**
	 * Download listener for one content id: it tracks percent progress and forwards every callback
	 * to an optional inner listener set through setDownloadListener.
	 */
	public static class LocalAppDownloadData implements IDownload.IDownloadListener {

		private Context context;
		private String contentId;
		private IDownload.IDownloadListener listener;
		/**
		 * -1 until the first progress callback, so callers can tell no progress yet from 0
		 * percent.
		 */
		private long progress = -1;
		private String packgeName;

		public LocalAppDownloadData(Context context, String contentId) {
			this.context = context;
			this.contentId = contentId;
		}

		public String getContentId() {
			return contentId;
		}
		
		public String getpackgeName() {
			return packgeName;
		}

		public void setDownloadListener(IDownload.IDownloadListener listener, String packgeName1) {
			this.listener = listener;
			this.packgeName = packgeName1;
		}

		public IDownload.IDownloadListener getDownloadListener() {
			return listener;
		}

		public long getProgress() {
			return progress;
		}

		@Override
		public void onDownloadProgress(long totalSize, long downloadedSize) {
			// Integer percent: 512 of 2048 bytes gives 51200 / 2048 = 25.
			progress = 100 * downloadedSize / totalSize;
			if (listener != null) {
				listener.onDownloadProgress(totalSize, downloadedSize);
			}
		}

		@Override
		public void onDownloadCompleted(String toPath) {
			// Removes itself from AppDownloadService.downloads before installing, so
			// findLocalAppDownloadDataById stops returning it.
			LocalAppDownloadManager.getInstance(context).dequeue(this);
			AppManager.install(context, toPath);
			if (listener != null) {
				listener.onDownloadCompleted(toPath);
			}
		}

		/**
		 * The error toast is shown only when an inner listener is set.
		 */
		@Override
		public void onError(int code, String message) {
			if (listener != null) {
				listener.onError(code, message);
				Toast.makeText(context, "下载出错了", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Lazily created singleton that asks the server for an app's download URL and, on success,
	 * records the download and starts a DownloadThread.
	 */
	public static class LocalAppDownloadManager implements IAppBaseCallback {

		private static LocalAppDownloadManager instance = null;

		private Context context;
		private AppBaseHandler handler;
		private String packgeName;

		private LocalAppDownloadManager(Context context) {
			this.context = context;
			handler = new AppBaseHandler(this);
		}

		/**
		 * The instance keeps the first context passed in; later calls ignore their argument.
		 */
		public static LocalAppDownloadManager getInstance(Context context) {
			if (instance == null) {
				instance = new LocalAppDownloadManager(context);
			}
			return instance;
		}

		/**
		 * packgeName is a single field, so a second enqueue before the first reply arrives changes
		 * the package name used for both replies.
		 */
		public void enqueue(String contentId, String packgeName) {
			this.packgeName = packgeName;
			GetAppDownloadUrl protocol = new GetAppDownloadUrl(context, Config.getInstance());
			protocol.withContentID(contentId).execute(handler);
		}

		/**
		 * Removes the entry only if it is present in the shared static downloads list.
		 */
		public void dequeue(LocalAppDownloadData download) {
			int idx = AppDownloadService.downloads.indexOf(download);
			if (idx >= 0) {
				AppDownloadService.downloads.remove(download);
			}
		}

		/**
		 * Returns the first entry whose content id matches ignoring case, or null.
		 */
		public LocalAppDownloadData findLocalAppDownloadDataById(String contentId) {
			LocalAppDownloadData rst = null;
			for (LocalAppDownloadData download : AppDownloadService.downloads) {
				if (download.getContentId().equalsIgnoreCase(contentId)) {
					rst = download;
					break;
				}
			}
			return rst;
		}
		

		@Override
		public void onProtocolSucceed(IProtocol protocol) {
			GetAppDownloadUrl getAppDownloadUrl = (GetAppDownloadUrl) protocol;
			GetAppDownloadUrlData data = getAppDownloadUrl.getData();
			String toPath = "";
			long availableSize = 0;
			// Uses external storage only when it is mounted, writable and reports free space, and
			// otherwise falls back to a fixed directory under /data/data with the data partition's
			// free space.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
					&& Environment.getExternalStorageDirectory().canWrite() && StorageCheck.getSDAvailSize() > 0) {
				toPath = Environment.getExternalStorageDirectory().getPath();
				availableSize = StorageCheck.getSDAvailSize();
			}else {
				toPath = "/data/data/com.selrorix.wodou";
				availableSize = StorageCheck.getDataAvailSize();
			}
			String url = data.getDownloadUrl();
			String fileName = getUrlLastIndex(url);
			// Drops the last four characters, the .apk suffix that getUrlLastIndex guarantees:
			// toPath /storage/x with game.apk gives /storage/x/game for the thread and
			// /storage/x/game.apk as the recorded save path.
			String needDownloadFileName = toPath + File.separator + fileName.substring(0, fileName.length() - 4);
			String savePath = toPath + File.separator + fileName;
			// The record is written before the thread starts, so getDownloadPath can resolve the
			// package as soon as install or failure broadcasts arrive.
			updateHelper.insert(packgeName, 0, savePath, 0, 0,data.getDownloadUrl());
			DownloadThread thread = new DownloadThread(context, url, needDownloadFileName,availableSize, packgeName);
			thread.start();
		}

		/**
		 * Returns the text after the last slash of url, or an empty string for an empty url.
		 */
		private String getUrlLastIndex(String url) {

			String fileName;
			if (TextUtils.isEmpty(url)) {
				fileName = "";
			} else {

				String lastSegment = url.substring(url.lastIndexOf("/") + 1,
						url.length());
				// A last segment without the .apk suffix is replaced by a name built from the
				// current millis, an underscore, a random number below 10000 and .apk, such as
				// <millis>_4821.apk.
				if (!lastSegment.endsWith(".apk")) {
					fileName = System.currentTimeMillis() + "_"
							+ (int) (Math.random() * 10000) + ".apk";
				} else {
					fileName = lastSegment;
				}
			}
			return fileName;
		}

		@Override
		public void onProtocolFailed(IProtocol protocol) {

		}

		@Override
		public void onHttpFailed(IProtocol protocol) {
		}
	}
	
	
	/**
	 * Replaces slot type with a placeholder list, adds its view to the container and shows that
	 * slot; type must be 0 to 3 so that the remove at type + 1 takes out the old wrapper.
	 */
	private void flashDownloadItemView(int type) {
		AppNoItemAdapter downloadManagerNoItemAdapter = new AppNoItemAdapter(this,appsRecomm);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT
				);
		// Insert then remove keeps appLists at five entries: after the add the old wrapper sits at
		// type + 1.
		appLists.add(type, new DownloadManageList(this, downloadManagerNoItemAdapter));
		appLists.remove(type + 1);
		listContainer.addView(appLists.get(type).getListView(), lp);
		setAppsSourceByIndex(type);
		listContainer.setFocusable(false);
		listContainer.invalidate();
		
	}
	
	/**
	 * Stops the clock ticker, unregisters both receivers and leaves the app observer list so no
	 * callback reaches a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPPTVHandler != null) {
			mPPTVHandler.removeCallbacks(mPPTVTicker);
		}
		unregisterReceiver();
		AppManager.removeObserver(this);
	}
	/**
	 * Each field is nulled after unregistering, so a second call skips receivers that are already
	 * gone.
	 */
	private void unregisterReceiver() {
		if (mHttpDownloadReceiver != null) {
			unregisterReceiver(mHttpDownloadReceiver);
			mHttpDownloadReceiver = null;
		}
		if (mPackgeAddReceiver != null) {
			unregisterReceiver(mPackgeAddReceiver);
			mPackgeAddReceiver = null;
		}
	}
	/**
	 * On DPAD left, reselects the catalog entry equal to currentPosition when it is 0 to 4 and
	 * does nothing for other values; every key, left included, is still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (currentPosition == 0) {
				catalog.setSelectedIndex(0);
			} else if (currentPosition == 1) {
				catalog.setSelectedIndex(1);
			} else if (currentPosition == 2) {
				catalog.setSelectedIndex(2);
			} else if (currentPosition == 3) {
				catalog.setSelectedIndex(3);
			} else if (currentPosition == 4) {
				catalog.setSelectedIndex(4);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
