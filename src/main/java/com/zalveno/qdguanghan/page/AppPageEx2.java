/*
 * Shows a two-row, horizontally scrolling grid of installed launcher apps that match package names
 * read from an XML file in the app's files directory. refreshContent rebuilds the launchers list
 * and the grid, and also rebuilds added, which holds only the entries that got a view.
 * initializePage sets up the grid and registers the page with AppManager, and finalizePage
 * unregisters it. Each install, uninstall or update callback rebuilds the grid and then reapplies
 * update tags read from the BatchCheckUpdate table. addAppView and removeAppView change single
 * tiles and keep the LocalApp table and added in step with the grid.
 */
package com.zalveno.qdguanghan.page;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zalveno.appbase.app.AppManager;
import com.zalveno.appbase.app.IAppObserver;
import com.zalveno.appbase.db.Table;
import com.zalveno.appbase.prj.bmtv.model.BatchCheckUpdateData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.RecentUsedXmlParser;
import com.zalveno.qdguanghan.XmlParser;
import com.zalveno.qdguanghan.XmlParserItem;
import com.zalveno.qdguanghan.activity.Wellenia;
import com.zalveno.qdguanghan.db.LocalApp;
import com.zalveno.qdguanghan.page.item.AppPageItemAll;
import com.zalveno.qdguanghan.page.item.AppPageItemLocal;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.MenuPageItem;
import com.zalveno.qdguanghan.ui.v2add.MyGameRemmand;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.utils.UIUtils;
import com.zalveno.tvui.widget.DynamicWin8View;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppPageEx2 extends MetroPage implements IPage, IAppObserver {
	private Context context;
	private MyGameRemmand myGameRemmand;
	private List<ResolveInfo> launchers = new ArrayList<ResolveInfo>();
	private List<ResolveInfo> added = new ArrayList<ResolveInfo>();
	/**
	 * Static, so every instance shares these; refreshContent rewrites maxCol for all of them.
	 */
	private static int maxRow = 2;
	private static int maxCol = 40;
	/**
	 * Evaluated once at class load from the starting values, 2 * 40 - 3 = 77; later writes to
	 * maxCol do not change it.
	 */
	private static final int maxApp = maxRow * maxCol - 3;
	private String newXmlFileName = null;
	/**
	 * Scale factors from the layout's icon dimensions to the real display, set in init before any
	 * padding is computed; getH and getW multiply by them and truncate to int.
	 */
	private float ratioH = 0;
	private float ratioW = 0;

	public AppPageEx2(Context context) {
		super(context);
		init(context);
	}

	public AppPageEx2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppPageEx2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * For example, a display height of 1080 against an icon height of 720 gives a ratio of 1.5, so
	 * getH(150) returns 225.
	 */
	private int getH(int height) {
		return (int) (height * ratioH);
	}

	private int getW(int width) {
		return (int) (width * ratioW);
	}

	private AppPageItemAll all;

	private void init(Context context) {
		ratioH = (float) Config.displayHeight / (float) Config.iconHeight;
		ratioW = (float) Config.displayWidth / (float) Config.iconWidth;
		this.context = context;

		all = new AppPageItemAll(context);

		// 设置页面左右间距
		int dpisTmp = getResources().getInteger(R.integer.app_page_ex_padding);
		int dpis = (int) UIUtils.getPixelFromDpi(getContext(), dpisTmp);

		// Must run after the ratios are set above, otherwise getW would scale by zero.
		setLeftRightPadding(getW(350), getW(50));
	}

	@Override
	public void initializePage(GetMenuData.Menu data, JSONObject layout) {
		int dpis = getResources().getInteger(R.integer.app_page_ex_top);
		int dpi = (int) UIUtils.getPixelFromDpi(getContext(), dpis);

		int dpisTmp = getResources()
				.getInteger(R.integer.app_page_ex_bottom);
		int actualDpi = (int) UIUtils.getPixelFromDpi(getContext(), dpisTmp);
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int mScreenWidth = display.getWidth();
		getWin8().setGravity(Gravity.TOP | Gravity.LEFT);
		getWin8().setPadding(getLeftPadding(), getH(150), getRightPadding(), 0);
		getWin8().applyOptions(DynamicWin8View.RowColOption.FixedBoth, maxRow,
				maxCol);
		getWin8().setOnChildViewSelectedListener(
				new OnChildViewSelectedListener() {

					@Override
					public void OnChildViewSelected(View v, boolean keyCodeLeft) {
						// lpos and rpos are the child's distance from the left and right edges of
						// the visible area. When either falls under its threshold, the page
						// scrolls so the child sits just inside the matching padding.
						if (v instanceof OnChildViewSelectedListener
								&& v != null) {
							int lpos = v.getLeft() - getScrollX();
							int rpos = getWidth()
									- (v.getRight() - getScrollX());
							if (lpos < getLeftScrollThreshold()) {
								smoothScrollTo(
										v.getLeft() - getLeftPadding(), 0);
							} else if (rpos < getRightScrollThreshold()) {
								smoothScrollTo(v.getRight() + getRightPadding()
										- getWidth(), 0);
							}
						}
					}
				});
		// Registered before the first refresh so that install changes rebuild the grid;
		// finalizePage removes the observer.
		AppManager.addObserver(this);
		refreshContent();
	}

	public void setNewXmlFileName(String newName) {
		newXmlFileName = newName;
	}

	private void refreshContent() {

		// Clears every tile and both lists first, so each call rebuilds the whole grid from
		// scratch.
		getWin8().removeAllViews();
		getWin8().applyOptions(DynamicWin8View.RowColOption.FixedBoth, maxRow,
				maxCol);
		launchers.clear();
		added.clear();
		// 获取指定游戏包名
		String pkName = context.getPackageName();
		String gameMxlPath = "/data/data/" + pkName
				+ "/files/GamePackgeName.xml";
		if (newXmlFileName != null)
			gameMxlPath = "/data/data/" + pkName + "/files/" + newXmlFileName;

		List<ResolveInfo> allInstalledApp = AppManager
				.getAllAppLauncher(getContext());
		// With a custom file name, tiles follow the XML order, and a package listed twice is added
		// twice. Otherwise they follow the installed order, and every launcher activity of a
		// listed package is added once.
		if (newXmlFileName != null) {
			ArrayList<XmlParserItem> names = RecentUsedXmlParser
					.ParserGameAppNameXml(gameMxlPath);

			// 在主机应用中寻找游戏程序
			Boolean isPlaygameApp = false;
			for (XmlParserItem storName : names) {
				isPlaygameApp = false;
				for (ResolveInfo resolveInfo : allInstalledApp) {
					if (resolveInfo.activityInfo.packageName.equals(storName
							.getPkgname())) {
						isPlaygameApp = true;
						launchers.add(resolveInfo);
						break;
					}
				}
			}
		} else {
			ArrayList<XmlParserItem> gameAppPkNames = XmlParser
					.ParserGameAppNameXml(gameMxlPath);

			// 在主机应用中寻找游戏程序
			Boolean isPlaygameApp = false;
			for (ResolveInfo resolveInfo : allInstalledApp) {
				isPlaygameApp = false;
				for (XmlParserItem storName : gameAppPkNames) {
					if (resolveInfo.activityInfo.packageName.equals(storName
							.getPkgname())) {
						isPlaygameApp = true;
						break;
					}
				}
				if (isPlaygameApp) {
					launchers.add(resolveInfo);
				}
			}
		}
		if (launchers.size() != 0) {
			getWin8().setPadding(getLeftPadding(), getH(150),
					getRightPadding(), 0);
			// Column count is the number of launchers divided by two, rounded up: 5 launchers give
			// 3 columns, so couldAddMoreAppView then allows 6 tiles.
			maxCol = launchers.size() % 2 == 0 ? launchers.size() / 2 : launchers.size() / 2 + 1;
			maxRow = 2;
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			// Integer division happens before the multiply: a 1920-pixel screen with 400 pixels of
			// padding gives 1520 / 4 = 380, times 3 columns = 1140.
			getWin8().setMinimumWidth((screenWidth-getLeftPadding()
					-getRightPadding())/4*maxCol);
			getWin8().setFocusHighlightDrawable(
					R.drawable.newui_fucus_highlight_cir);
			getWin8().setGravity(Gravity.TOP | Gravity.LEFT);
			getWin8().setFocusable(true);
			getWin8().setClickable(true);
			getWin8().applyOptions(DynamicWin8View.RowColOption.FixedBoth,
					maxRow, maxCol);
			for (int i = 0; i < launchers.size(); i++) {
				ResolveInfo appInfo = launchers.get(i);
				// System apps stay in launchers but get
				// no view and never enter added.
				if (1 != (appInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)) {
					AppPageItemLocal app = new AppPageItemLocal(
							appInfo, getContext());
					View view = app.getView(0, null);
					view.setTag(appInfo);
					added.add(appInfo);
					getWin8().addView(view, 1, 1);
				}
			}
			// Focus starts on the first tile, which is the first non-system launcher.
			getWin8().setSelectedViewIndex(0);
			getWin8().requestFocus();
		} else {
			// With no match, a single AppPageItemAll view is shown, offset by a wide left padding,
			// and the grid takes no focus.
			getWin8().setPadding(getW(950), getH(150), getRightPadding(), 0);
			getWin8().setFocusable(false);
			getWin8().setClickable(false);
			getWin8().addView(all.getView(0, null), 1, 1);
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

	public class AppPageExMenuPageItem extends MenuPageItem {

		public AppPageExMenuPageItem(GetMenuData.Menu data, Context context) {
			super(data, context);
		}

		@Override
		public void onClick() {

		}

		@Override
		public String Name() {
			return "我的游戏";
		}
	}

	@Override
	public void finalizePage() {

		AppManager.removeObserver(this);
		getWin8().removeAllViews();

		if (launchers != null) {
			launchers.clear();
		}

	}

	@Override
	public void onPageSelected(boolean isSelected) {

	}

	@Override
	public IPageItem getPageIndicatorItem() {
		// Returns a new indicator item with null menu data on every call.
		return new AppPageExMenuPageItem(null, getContext());
	}

	@Override
	public GetMenuData.Menu getData() {
		return null;
	}

	public void setBatchCheckUpdateData(BatchCheckUpdateData data) {
		// updateTags afterwards reads the BatchCheckUpdate table, not the data object passed in.
		data.hasUpdates(getContext());
		updateTags();
	}

	/**
	 * For each grid child tagged with a ResolveInfo, showTags is called once for every table row
	 * whose package name matches, ignoring case.
	 */
	private void updateTags() {
		Table t = Wellenia.getInstance().getDlbDb()
				.getTable("BatchCheckUpdate");
		List<BatchCheckUpdateData.Content> bcu = (List<BatchCheckUpdateData.Content>) t.query();

		for (int i = 0; i < getWin8().getChildCount(); i++) {
			AppPageItemLocal.ItemViewEx v = (AppPageItemLocal.ItemViewEx) getWin8()
					.getChildAt(i);
			if (v != null && v.getTag() instanceof ResolveInfo) {
				ResolveInfo info = (ResolveInfo) v.getTag();
				for (BatchCheckUpdateData.Content c : bcu) {
					if (c.getPackageName().equalsIgnoreCase(
							info.activityInfo.packageName)) {
						v.showTags(c.getTags());
					}
				}
			}
		}
	}

	public List<ResolveInfo> getApps() {
		return launchers;
	}

	public List<ResolveInfo> getAddedApps() {
		return added;
	}

	/** 获取还没有添加到视图中应用 */
	public List<ResolveInfo> getAppsHaveNotAdded() {
		// When nothing was added, this returns the launchers list itself rather than a copy, so
		// changes to the result reach launchers.
		if (launchers == null || added == null || added.isEmpty()) {
			return launchers;
		} else {
			ArrayList<ResolveInfo> result = new ArrayList<ResolveInfo>();
			result.addAll(launchers);
			// Each added entry removes at most one copy whose package and activity names match
			// exactly. The break right after remove keeps the loop from going on over the list it
			// just changed.
			for (ResolveInfo pkgx : added) {
				for (ResolveInfo pkgy : result) {
					if (pkgy.activityInfo.packageName
							.equals(pkgx.activityInfo.packageName)
							&& pkgy.activityInfo.name
									.equals(pkgx.activityInfo.name)) {
						result.remove(pkgy);
						break;
					}
				}
			}
			return result;
		}
	}

	/**
	 * Views are matched by package and activity name, ignoring case, but added.remove relies on
	 * ResolveInfo equality. The view and the LocalApp row go away even if no entry in added is
	 * removed.
	 */
	public void removeAppView(ResolveInfo app) {
		View view = findAppViewBy(app);
		if (view != null) {
			getWin8().delView(view);

			Table table = Wellenia.getInstance().getDlbDb()
					.getTable("LocalApp");
			LocalApp lp = new LocalApp();
			lp.setActivityName(app.activityInfo.name);
			lp.setPackageName(app.activityInfo.packageName);
			lp.removeFrom(table);
			added.remove(app);
		}
	}

	public void removeAppView(String packageName) {
		// findAppViewBy(String) always returns a list, possibly empty, so the table row and the
		// added entries are removed even when no view matched.
		List<View> views = findAppViewBy(packageName);
		if (views != null) {
			List<DynamicWin8View.ViewPosInfo> removeList = new ArrayList<DynamicWin8View.ViewPosInfo>();
			for (View view : views) {
				// Each matching view is passed as a zero-size position in the removal array given
				// to updateViewPosInfo.
				removeList.add(new DynamicWin8View.ViewPosInfo(view, 0, 0, 0));
			}
			getWin8().updateViewPosInfo(null,
					removeList.toArray(new DynamicWin8View.ViewPosInfo[removeList.size()]));
			Table table = Wellenia.getInstance().getDlbDb()
					.getTable("LocalApp");
			LocalApp lp = new LocalApp();
			lp.setPackageName(packageName);
			lp.removeFrom(table);
			for (int i = 0; i < added.size(); i++) {
				ResolveInfo add = added.get(i);
				// Package match ignores case here, while the view search above is case-sensitive.
				// The i-- keeps the index on the element that slid into the removed slot.
				if (add.activityInfo.packageName.compareToIgnoreCase(packageName) == 0) {
					added.remove(i);
					i--;
				}
			}
		}
	}

	public void addAppView(ResolveInfo app) {
		// Does nothing if a tile with the same package and activity already exists. When the grid
		// is at maxRow * maxCol tiles, the last entry in added is dropped first.
		if (!hasAppView(app)) {
			if (!couldAddMoreAppView()) {
				// 找到最后一个view
				ResolveInfo last = added.get(added.size() - 1);
				removeAppView(last);
			}
			AppPageItemLocal appPageItemLocal = new AppPageItemLocal(
					app, getContext());
			View view = appPageItemLocal
					.getView(0, null);
			view.setTag(app);
			// The new tile goes to the front of the grid, and added gets it at index 0 as well, so
			// the last entry in added stays the oldest insertion.
			getWin8().addView(0, view, 1, 1);

			Table table = Wellenia.getInstance().getDlbDb()
					.getTable("LocalApp");
			LocalApp lp = new LocalApp();
			lp.setActivityName(app.activityInfo.name);
			lp.setPackageName(app.activityInfo.packageName);
			lp.setTitle(app.loadLabel(getContext().getPackageManager())
					.toString());
			table.insert(lp);
			added.add(0, app);
		}
	}

	public View findAppViewBy(ResolveInfo app) {
		for (int i = 0; i < getWin8().getChildCount(); i++) {
			View view = getWin8().getChildAt(i);

			// Every child's tag is cast to ResolveInfo; children with a null tag are skipped, and
			// the first match wins.
			ResolveInfo a = (ResolveInfo) view.getTag();
			if (a != null
					&& a.activityInfo.packageName
							.equalsIgnoreCase(app.activityInfo.packageName)
					&& a.activityInfo.name
							.equalsIgnoreCase(app.activityInfo.name)) {
				return view;
			}
		}
		return null;
	}

	public List<View> findAppViewBy(String packageName) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < getWin8().getChildCount(); i++) {
			View view = getWin8().getChildAt(i);

			ResolveInfo a = (ResolveInfo) view.getTag();
			if (a != null) {
				if (a.activityInfo.packageName.compareTo(packageName) == 0) {
					views.add(view);
				}
			}
		}
		return views;
	}

	private boolean hasAppView(ResolveInfo app) {
		return findAppViewBy(app) != null;
	}

	private boolean couldAddMoreAppView() {
		// Capacity follows the static grid size set by the latest refreshContent, not the fixed
		// 77.
		return getWin8().getChildCount() < maxRow * maxCol;
	}

	@Override
	public void onApplicationInstalled(Intent intent, String packageName) {
		// Refresh must come before tagging, because it replaces every child view that updateTags
		// would mark.
		refreshContent();
		updateTags();
	}

	@Override
	public void onApplicationUninstalled(Intent intent, String packageName) {
		refreshContent();
		updateTags();
	}

	@Override
	public void onApplicationUpdated(Intent intent, String packageName) {
		refreshContent();
		updateTags();
	}
}
