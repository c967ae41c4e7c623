/*
 * Shows a TV grid page of fixed three rows by seven columns. The first column is frozen and holds
 * three fixed entry tiles (plus, minor, manager); it is followed by user-added app tiles and a
 * help text. `apps` caches launchable activities from AppManager. `added` tracks the ResolveInfo
 * of each shown app tile, and every add or remove is also written to the "LocalApp" table so
 * initAddedView can rebuild the tiles from it, newest dateAdded first. As an IAppObserver
 * registered in initializePage and removed in finalizePage, it refreshes the cache and tiles on
 * install, uninstall and update; tiles carry their ResolveInfo as view tag, which every lookup
 * reads.
 */
package com.zalveno.qdguanghan.page;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalveno.appbase.app.AppManager;
import com.zalveno.appbase.app.IAppObserver;
import com.zalveno.appbase.db.Table;
import com.zalveno.appbase.prj.bmtv.model.BatchCheckUpdateData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.player.utils.Tools;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.AllAppActivity;
import com.zalveno.qdguanghan.activity.Wellenia;
import com.zalveno.qdguanghan.db.LocalApp;
import com.zalveno.qdguanghan.page.item.AppPageItemLocal;
import com.zalveno.qdguanghan.page.item.AppPageItemManager;
import com.zalveno.qdguanghan.page.item.AppPageItemMinor;
import com.zalveno.qdguanghan.page.item.AppPageItemPlus;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.MenuPageItem;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.utils.UIUtils;
import com.zalveno.tvui.widget.DynamicWin8View;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppPageEx extends MetroPage implements IPage, IAppObserver {

	@SuppressWarnings("unused")
	private static final String TAG = "AppPageEx";
	/**
	 * Tab indicator for this page, built with a null menu and handed out by getPageIndicatorItem.
	 */
	private AppPageExMenuPageItem appPageExMenuPageItem;

	/**
	 * Cap on app tiles; couldAddMoreAppView compares the grid child count against this plus 3 for
	 * the fixed entries, so 21 children means full.
	 */
	private static final int maxApp = 18;
	private static final int maxRow = 3;
	private static final int maxCol = 7;

	/**
	 * Replaced on install and update, pruned in place on uninstall.
	 */
	private List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
	/**
	 * Kept in step with the app tiles and the LocalApp rows: each add or remove below touches all
	 * three.
	 */
	private List<ResolveInfo> added = new ArrayList<ResolveInfo>();
	private AppPageItemPlus plus;
	private AppPageItemMinor minor;
	private AppPageItemManager manager;
	private TextView helpMsg;
	
	private final int SHOW_NOTIFY_ICON = 1;
	private final int REFRESH_ADDED_VIEW = 2;
	
	public AppPageEx(Context context) {
		super(context);
		init(context);
		initHelpMsg(context);
	}

	public AppPageEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		initHelpMsg(context);
	}

	public AppPageEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		initHelpMsg(context);
	}
	
	/**
	 * 初始化帮助信息的view
	 * @param context
	 */
	private void initHelpMsg(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent only to pull out the help TextView, which showHelpMsg later
		// places in the grid.
		View view = inflater.inflate(R.layout.common_items, null);
		helpMsg = (TextView) view.findViewById(R.id.apppageex_helpMsg);
	}
	
	private void init(Context context) {
		plus = new AppPageItemPlus(this, context);
		minor = new AppPageItemMinor(this, context);
		manager = new AppPageItemManager(context);
		
		// The resource value is in dp and is converted to pixels, then used for both sides.
		int paddingDpi = getResources().getInteger(R.integer.app_page_ex_padding);
		int padding = (int)UIUtils.getPixelFromDpi(getContext(), paddingDpi);
		setLeftRightPadding(padding, padding);
		appPageExMenuPageItem = new AppPageExMenuPageItem(null, getContext());
	}

	@Override
	public void initializePage(GetMenuData.Menu data, JSONObject layout) {
		int topDpi = getResources().getInteger(R.integer.app_page_ex_top);
		int dpTop = (int)UIUtils.getPixelFromDpi(getContext(), topDpi);
		int bottomDpi = getResources().getInteger(R.integer.app_page_ex_bottom);
		int dpBottom = (int)UIUtils.getPixelFromDpi(getContext(), bottomDpi);
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int screenWidth = display.getWidth();
		// Exact width test: e.g. a 1280-wide screen gets TOP|CENTER, only exactly 1920 gets
		// CENTER.
		if(1920 != screenWidth) {
			// 非1920宽度时，顶部水平居中
			getWin8().setGravity(Gravity.TOP | Gravity.CENTER);
		} else {
			// 1920宽度时，居中
			getWin8().setGravity(Gravity.CENTER);
		}
		getWin8().setPadding(getLeftPadding(), dpTop, getRightPadding(), dpBottom);
		
		// One frozen column is where initAddedView puts the three entry tiles via addFrozenView.
		getWin8().freezeColumns(1);
		getWin8().applyOptions(DynamicWin8View.RowColOption.FixedBoth, maxRow, maxCol);      
		
		// Must be loaded before initAddedView, since a stored app gets a tile only if it matches
		// an entry here.
		apps = AppManager.getAllAppLauncher(getContext());

		initAddedView();

		// Registered after the grid is built, so install and uninstall callbacks act on existing
		// tiles.
		AppManager.addObserver(this);
		showHelpMsg();
	}
	
	/**
	 * 初始化所有view
	 */
	private void initAddedView() {
		// 加上固定的三个入口
		getWin8().addFrozenView(plus.getView(0, null), 1, 1);
		// Same 1x1 size as the plus tile; the three fixed entries fill the frozen column.
		getWin8().addFrozenView(minor.getView(0, null), 1, 1);
		getWin8().addFrozenView(manager.getView(0, null), 1, 1);
		
		// 子控件被选中时，转发给子控件自身处理
		getWin8().setOnChildViewSelectedListener(new OnChildViewSelectedListener() {
			@Override
			public void OnChildViewSelected(View v, boolean hasFocus) {
				// Only tiles that implement the listener themselves get the focus change; other
				// children are ignored.
				if (v instanceof OnChildViewSelectedListener) {
					((OnChildViewSelectedListener)v).OnChildViewSelected(v, hasFocus);
				}
			}
		});

		// 从数据库中拿出本地应用(已经排好序)
		List<LocalApp> lps = (List<LocalApp>) Wellenia.getInstance().getDlbDb()
				.getTable("LocalApp").query("dateAdded DESC");
		getContext().getPackageManager();
		// A stored row with no matching launcher activity, compared case-insensitively on package
		// and activity name, yields no tile but stays in the table.
		for (LocalApp la : lps) { // 遍历数据库里的APP与Launcher中的APP
			for (ResolveInfo appInfo : apps) {
				if (appInfo.activityInfo.packageName.equalsIgnoreCase(la
						.getPackageName())
						&& appInfo.activityInfo.name
								.equalsIgnoreCase(la.getActivityName())) {
					AppPageItemLocal app = new AppPageItemLocal(appInfo,
							getContext());
					View view = app.getView(0, null);
					// findAppViewBy reads this tag; children without a ResolveInfo tag are never
					// matched.
					view.setTag(appInfo); // 给View绑定数据
					added.add(appInfo);
					getWin8().addView(view, 1, 1); // 将每个Item的View放上去
				}
			}
		}
	}

	@Override
	public String getPageName() {
		return "我的游戏";
	}

	@Override
	public View getPageView() {
		return this;
	}

	@Override
	public void finalizePage() {
		// Unregisters first so no callback touches the grid while it is being emptied.
		AppManager.removeObserver(this);
		getWin8().removeAllViews();
		added.clear();
	}

	@Override
	public void onPageSelected(boolean selected) {

	}

	@Override
	public IPageItem getPageIndicatorItem() {
		return appPageExMenuPageItem;
	}

	/**
	 * Tab item for this page; clicking it opens AllAppActivity instead of showing page data.
	 */
	public class AppPageExMenuPageItem extends MenuPageItem {

		public AppPageExMenuPageItem(GetMenuData.Menu menu, Context context) {
			super(menu, context);

		}

		@Override
		public String Name() {
			return "我的游戏";

		}

		@Override
		public void onClick() {
			 Intent intent=new Intent(AppPageEx.this.getContext(),AllAppActivity.class);				
			 AppPageEx.this.getContext().startActivity(intent);
			    
		}

	}

	/**
	 * Only switches the manager badge on; nothing here switches it off.
	 */
	public void setBatchCheckUpdateData(BatchCheckUpdateData data) {
		if (data.hasUpdates(getContext())) {
			manager.showNotifyIcon(true);
		}
	}

	@Override
	public GetMenuData.Menu getData() {
		return null;
	}

	/**
	 * 返回Launcher中的APP信息
	 */
	public List<ResolveInfo> getApps() {
		return apps;
	}

	/**
	 * 已经添加的App
	 * @return
	 */
	public List<ResolveInfo> getAddedApps() {
		return added;
	}
	
	/**
	 * 从阿格中获取App数据中移除那些已经被添加的数据
	 * @return
	 */
	public List<ResolveInfo> getAppsHaveNotAdded() {
		// With nothing added, `apps` itself is returned, not a copy. Otherwise a copy drops the
		// first exact-case match per added entry; the break after remove stops iterating the
		// changed list. Example: apps [A,B,C], added [B] gives [A,C].
		List<ResolveInfo> result = null;
		if (apps == null || added == null || added.isEmpty()) {
			result = apps;
			return result;
		}
		
		result = new ArrayList<ResolveInfo>();
		result.addAll(apps);
		for (ResolveInfo info : added) {
			for (ResolveInfo info2 : result) {
				if (info2.activityInfo.packageName.equals(info.activityInfo.packageName) 
						&& info2.activityInfo.name.equals(info.activityInfo.name)) {
					result.remove(info2);
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * No-op when no tile matches; otherwise removes the view, the table row matched by package and
	 * activity, and the list entry, then re-shows help if the grid is back to the fixed entries.
	 */
	public void removeAppView(ResolveInfo app) {
		View view = findAppViewBy(app);
		if (view != null) {
			getWin8().delView(view);
			
			Table table = Wellenia.getInstance().getDlbDb().getTable("LocalApp");
			LocalApp lp = new LocalApp();
			lp.setActivityName(app.activityInfo.name);
			lp.setPackageName(app.activityInfo.packageName);
			lp.removeFrom(table);
			
			added.remove(app);
			
			showHelpMsg();
		}
	}
	
	/**
	 * 根据包名移除已经加入到显示界面中的itemview.
	 */
	public void removeAppView(String packageName) {
		List<View> views = findAppViewBy(packageName);
		// findAppViewBy(String) never returns null, so this block runs even when no tile matched,
		// and the table delete uses the package alone.
		if (views != null) {
			DynamicWin8View.ViewPosInfo vpi = null;
			List<DynamicWin8View.ViewPosInfo> removeList = new ArrayList<DynamicWin8View.ViewPosInfo>();
			for (View view : views) {
				vpi = new DynamicWin8View.ViewPosInfo(view, 0, 0, 0); // 这里代表整体移除
				removeList.add(vpi);
			}
			getWin8().updateViewPosInfo(null, removeList.toArray(new DynamicWin8View.ViewPosInfo[removeList.size()]));
		
			// Deleting by package alone covers every activity of that package stored in the table.
			Table table = Wellenia.getInstance().getDlbDb().getTable("LocalApp");
			LocalApp lp = new LocalApp();
			lp.setPackageName(packageName);
			lp.removeFrom(table);
		
			// showHelpMsg runs once per removed entry.
			for (int i = 0; i < added.size(); i++) {
				ResolveInfo add = added.get(i);
				if (add.activityInfo.packageName.compareToIgnoreCase(packageName) == 0) {
					added.remove(i--); // 回退下标，避免跳过下一项
					showHelpMsg();
				}
			}
		}
	}
	
	/**
	 * Removes the help only when it is the child at index 3, the first slot after the three fixed
	 * entries.
	 */
	private void hideHelpMsg() {
		if (getWin8().getChildCount() >= 4) {
			View child = getWin8().getChildAt(3);
			if (child instanceof TextView && child == helpMsg) {
				getWin8().delView(child);
			}
		}
	}
	
	private void showHelpMsg() {
		// Fewer than 4 children means only the fixed entries remain, so help is inserted spanning
		// 3 rows by 5 columns; otherwise focus moves to index 3.
		if (getWin8().getChildCount() < 4) {
			getWin8().addView(0, helpMsg, 3, 5);
		} else {
			getWin8().setSelectedViewIndex(3);
		}
	}
	
	/**
	 * 添加ResolveInfo到最后的一个位置，第二个参数相当于order num.
	 * @param app
	 * @param orderNum 记录该View的相对位置信息.
	 */
	public void addAppViewToLast(final ResolveInfo app, final long orderNum) {
		Config.logi(TAG, "addAppViewToLast start");
		if (app == null) {
			return;
		}
		// Null input, an existing tile or a full grid each end the call with nothing stored.
		if (hasAppView(app)) { // 检查有无该View
			Tools.log(TAG, "hasAppView is true");
			return;
		} else if (!couldAddMoreAppView()) {
			Tools.log(TAG, "couldAddMoreAppView is false");
			return;
		} else {
			hideHelpMsg();
			// Captured before posting so the later view insert uses the same index as the list
			// insert below. The table row and list are updated now, while the view is created
			// later on the main activity's handler.
			final int location = added.size(); // 添加到已添加列表的最后
			Wellenia.getInstance().getMainActivity().dataHandler.post(new Runnable() {
				@Override
				public void run() {
					AppPageItemLocal apl = new AppPageItemLocal(app, getContext());
					View view = apl.getView(0, null);
					view.setTag(app);
					getWin8().addView(location, view, 1, 1);
					getWin8().refreshDrawableState();
					//直接申通显示新增小角标
					((AppPageItemLocal.ItemViewEx) view).showNotifyIcon(true);
				}
			});

			Table table = Wellenia.getInstance().getDlbDb().getTable(
					"LocalApp");
			LocalApp lp = new LocalApp();
			lp.setActivityName(app.activityInfo.name);
			lp.setPackageName(app.activityInfo.packageName);
			lp.setTitle(app.loadLabel(getContext().getPackageManager())
					.toString());
			// Stored so addAppViewToLast(String) can derive the next number from the table.
			lp.setOrderNum(orderNum);
			lp.setShowNotifyIcon(true);
			table.insert(lp);
			added.add(location, app);
			Config.logi(TAG, "addAppViewToLast end");
		}
	}

	/**
	 * 添加ResolveInfo到第一个位置
	 * 
	 * @param app
	 */
	public void addAppView(final ResolveInfo app) {

		// Inserts at the front; when full it evicts the last added entry through removeAppView,
		// which also deletes its row and may show help, so hideHelpMsg runs afterwards. No
		// orderNum is stored here.
		if (hasAppView(app)) {// 检查有无该View
			return;
		} else {
			if (!couldAddMoreAppView()) {
				removeAppView(added.get(added.size() - 1));// 如果达到了最大应用，移除最后的那一个
			}
			hideHelpMsg();
			AppPageItemLocal apl = new AppPageItemLocal(app, getContext());
			View view = apl.getView(0, null);
			view.setTag(app);
			getWin8().addView(0, view, 1, 1);

			Table table = Wellenia.getInstance().getDlbDb().getTable(
					"LocalApp");
			LocalApp lp = new LocalApp();
			lp.setActivityName(app.activityInfo.name);
			lp.setPackageName(app.activityInfo.packageName);
			lp.setTitle(app.loadLabel(getContext().getPackageManager())
					.toString());
			table.insert(lp);
			added.add(0, app);
		}

	}

	/**
	 * 查找View
	 * 
	 * @param app
	 * @return
	 */
	public View findAppViewBy(ResolveInfo app) {
		// Scans every child, including fixed entries and help, and matches package and activity
		// case-insensitively.
		View view = null;
		for (int i = 0; i < getWin8().getChildCount(); i++) {
			view = getWin8().getChildAt(i);
			ResolveInfo tag = (ResolveInfo) view.getTag();
			if (tag != null && tag.activityInfo.packageName.equalsIgnoreCase(app.activityInfo.packageName)) {
				if (tag.activityInfo.name.equalsIgnoreCase(app.activityInfo.name)) { // 再一次判断Activity名。
					return view;
				}
			}
		}
		view = null;
		return view;
	}
	
	public List<View> findAppViewBy(String packageName) {
		List<View> views = new ArrayList<View>();
		View view = null;
		for (int i = 0; i < getWin8().getChildCount(); i++) {
			view = getWin8().getChildAt(i);
			ResolveInfo tag = (ResolveInfo) view.getTag();
			// Package match here is case-sensitive, unlike the other lookups in this page.
			if (tag != null && tag.activityInfo.packageName.compareTo(packageName) == 0) {
				views.add(view);
			}
		}
		return views;
	}

	private boolean hasAppView(ResolveInfo app) {
		return findAppViewBy(app) != null;
	}

	private boolean couldAddMoreAppView() {
		// 18 + 3 = 21 children.
		return getWin8().getChildCount() < (maxApp + 3);
	}
	
	@Override
	public void onApplicationInstalled(Intent intent, String packageName) {
		// The cache is refreshed first so findResolvInfo can see the new package.
		apps = AppManager.getAllAppLauncher(getContext()); // 重新获得已经安装好的App.
		addAppViewToLast(packageName);
	}
	
	/**
	 * 根据包名把新安装的应用加到最后
	 * @param packageName
	 */
	public void addAppViewToLast(String packageName) {
		List<LocalApp> lps = (List<LocalApp>) Wellenia
				.getInstance().getDlbDb().getTable("LocalApp")
				.query("dateAdded DESC");
		// Adds only while the table has fewer than 18 rows and none with this package. Rows come
		// newest first, so the new one gets the last row's orderNum minus one: last row 5 gives 4,
		// an empty table gives 0. A package with no launcher activity yields null, which
		// addAppViewToLast ignores.
		if (lps.size() < 18 && !localAppIsExists(packageName, lps)) {
			ResolveInfo now_app = null;
			long minDateAdded = getMinOrderNum(lps);
			now_app = findResolvInfo(packageName);
			addAppViewToLast(now_app, minDateAdded);
		}
		//直接申通显示首页Tab的角标
		Wellenia.getInstance().getMainActivity().dataHandler.post(new Runnable() {
			@Override
			public void run() {
				// The tab badge is posted even when no tile was added.
				MenuPageItem.IndicatorItemView indicatorItemView = (MenuPageItem.IndicatorItemView) AppPageEx.this.getPageIndicatorItem().getView(-1,
						null);
				indicatorItemView.showNotifyIcon(true);
			}
		});
	}
	
	/**
	 * 查看本地是否存在次app
	 * @param packageName
	 * @param lps
	 * @return
	 */
	private boolean localAppIsExists(String packageName, List<LocalApp> lps) {
		boolean contanined = false;
		for (LocalApp lp : lps) {
			// Case-insensitive package compare; the activity name is not checked.
			if (packageName.equalsIgnoreCase(lp.getPackageName())) {
				contanined = true;
				break;
			}
		}
		return contanined;
	}
	
	private long getMinOrderNum(List<LocalApp> lps) {
		long minDateAdded = 0;
		// 查找最早安装的app.
		if (lps.size() > 0) {
			// Takes the last row of the list passed in, which in this page is sorted by dateAdded
			// DESC.
			minDateAdded = lps.get(lps.size() - 1).getOrderNum() - 1;
		}
		return minDateAdded;
	}
	
	/**
	 * 根据包名查找应用的信息
	 * @param packageName
	 * @return
	 */
	private ResolveInfo findResolvInfo(String packageName) {
		ResolveInfo now_app = null;
		for (ResolveInfo app : apps) {
			// First case-insensitive package match only; other launcher activities of the same
			// package are not returned.
			if (packageName.equalsIgnoreCase(app.activityInfo.packageName)) {
				now_app = app;
				break;
			}
		}
		return now_app;
	}

	@Override
	public void onApplicationUninstalled(Intent intent, String packageName) {
		// Tiles and table rows go first, then the cache entries, so later lookups cannot find the
		// package.
		removeAppView(packageName);
		for (int i = 0; i < apps.size(); i++) {
			ResolveInfo app = apps.get(i);
			if (app.activityInfo.packageName.compareToIgnoreCase(packageName) == 0) {
				apps.remove(i--); // 回退下标，继续检查下一项
			}
		}
	}

	@Override
	public void onApplicationUpdated(Intent intent, String packageName) {
		// Reloads the cache and rebinds each surviving tile's tag to the fresh ResolveInfo;
		// findAppViewBy matches by names, so the old tile is still found.
		apps = AppManager.getAllAppLauncher(getContext()); // 重新获得已经安装好的App.
		List<ResolveInfo> newAdded = new ArrayList<ResolveInfo>();
		for (int i = 0; i < added.size(); i++) {
			ResolveInfo add = added.get(i);
			boolean find = false;
			for (ResolveInfo app : apps) {
				if (app.activityInfo.packageName.equalsIgnoreCase(add.activityInfo.packageName)) {
					if (app.activityInfo.name.equalsIgnoreCase(add.activityInfo.name)) {
						find = true;
						newAdded.add(app);
						View view = findAppViewBy(app);
						if (view != null) {
							view.setTag(app);
						}
						break;
					}
				}
			}
			// The component no longer exists after the update, so its tile and table row are
			// removed.
			if (!find) {
				View view = findAppViewBy(add);
				if (view != null) {
					getWin8().delView(view);
				}
				Table table = Wellenia.getInstance().getDlbDb().getTable("LocalApp");
				LocalApp lp = new LocalApp();
				lp.setActivityName(add.activityInfo.name);
				lp.setPackageName(add.activityInfo.packageName);
				lp.removeFrom(table);
			}
		}
		// Replaced wholesale: only components still present remain, in their old order.
		added = newAdded;
	}
	
}
