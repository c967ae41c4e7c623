/*
 * Builds a horizontally scrolling two-row grid of installed games, picking launcher activities by
 * package names parsed from XML files in the app's private files directory. refreshContent does
 * the work: it clears the grid and the launchers and added lists, matches installed launchers
 * against either the recent-used list (once setNewXmlFileName gave a name) or the default game
 * list, then adds one poster per non-system match, or a single placeholder when nothing matches.
 * initializePage must run first, and finalizePage unregisters and tears down. addAppView and
 * removeAppView edit single views and keep the LocalApp table and added in step.
 */
package com.zalveno.qdguanghan.page;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zalveno.appbase.app.AppManager;
import com.zalveno.appbase.app.IAppObserver;
import com.zalveno.appbase.db.Table;
import com.zalveno.appbase.prj.bmtv.model.BatchCheckUpdateData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.contentposter.pptv.ContentPosterViewForSubPPTV;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.RecentUsedXmlParser;
import com.zalveno.qdguanghan.XmlParser;
import com.zalveno.qdguanghan.XmlParserItem;
import com.zalveno.qdguanghan.activity.Wellenia;
import com.zalveno.qdguanghan.db.LocalApp;
import com.zalveno.qdguanghan.page.item.AppPageItemAll;
import com.zalveno.qdguanghan.page.item.AppPageItemAllNew;
import com.zalveno.qdguanghan.page.item.AppPageItemLocal;
import com.zalveno.qdguanghan.page.item.AppPageItemLocalNew;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.MenuPageItem;
import com.zalveno.qdguanghan.ui.v2add.MyGameRemmand;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.utils.UIUtils;
import com.zalveno.tvui.widget.DynamicWin8View;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.List;

import net.wellenia.db.entity.AppItem;
import net.wellenia.tools.OtherTools;

import org.json.JSONObject;

public class AppPageEx3 extends MetroPage implements IPage, IAppObserver {
	/**
	 * Scale factors from the Config icon design size to the display size, set in init; getH and
	 * getW return 0 until then.
	 */
	private float ratioH = 0;
	private float ratioW = 0;

	/**
	 * Static, so the maxCol that refreshContent computes is shared by every instance;
	 * couldAddMoreAppView compares the child count against maxRow * maxCol.
	 */
	private static int maxRow = 2;
	private static int maxCol = 40;
	/**
	 * Fixed at class load from the initial values, 2 * 40 - 3 = 77, and not changed when
	 * refreshContent later rewrites maxCol.
	 */
	private static final int maxApp = (maxRow * maxCol) - 3;

	/**
	 * Placeholder items for an empty grid: refreshContent shows all when a file name has been set
	 * and allnew otherwise.
	 */
	private AppPageItemAll all;
	private AppPageItemAllNew allnew;

	private Context context;

	private MyGameRemmand myGameRemmand;
	/**
	 * launchers holds every match from the last refresh, system apps included; added holds only
	 * those that got a view, plus any that addAppView inserted at the front.
	 */
	private List<ResolveInfo> launchers = new ArrayList<ResolveInfo>();
	private List<ResolveInfo> added = new ArrayList<ResolveInfo>();

	/**
	 * Truncates toward zero, so with ratioH = 0.75, getH(150) gives 112.
	 */
	private int getH(int height) {
		return (int) (height * ratioH);
	}

	private int getW(int width) {
		return (int) (width * ratioW);
	}

	public AppPageEx3(Context context) {
		super(context);
		init(context);
	}

	public AppPageEx3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppPageEx3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Indicator item for this page; clicking it does nothing.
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
		}
	}

	/**
	 * The ratios must be computed before setLeftRightPadding, which reads them through getW, so
	 * Config must already hold the display and icon sizes when the view is constructed.
	 */
	private void init(Context context) {
		ratioH = (float) Config.displayHeight / (float) Config.iconHeight;
		ratioW = (float) Config.displayWidth / (float) Config.iconWidth;
		this.context = context;
		all = new AppPageItemAll(context);
		allnew = new AppPageItemAllNew(context);

		int paddingDpi = getResources().getInteger(R.integer.app_page_ex_padding);
		int paddingPixel = (int) UIUtils.getPixelFromDpi(getContext(), paddingDpi);
		
		setLeftRightPadding(getW(350), getW(50));
	}

	@Override
	public GetMenuData.Menu getData() {
		// The menu passed to initializePage is not stored, so this always returns null.
		return null;
	}

	@Override
	public IPageItem getPageIndicatorItem() {
		// Builds a new item with a null menu on each call.
		return new AppPageExMenuPageItem(null, this.getContext());
	}

	@Override
	public void initializePage(GetMenuData.Menu menu, JSONObject appsPageJson) {
		int topDpi = getResources().getInteger(R.integer.app_page_ex_top);
		int topPixel = (int) UIUtils.getPixelFromDpi(getContext(), topDpi);

		int bottomDpi = getResources().getInteger(R.integer.app_page_ex_bottom);
		int bottomPixel = (int) UIUtils.getPixelFromDpi(getContext(), bottomDpi);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		// Provisional 2 x 40 layout; refreshContent reapplies it with a column count fitted to the
		// matched apps.
		getWin8().setGravity(Gravity.LEFT | Gravity.TOP);

		getWin8().setPadding(getLeftPadding(), getH(100), getRightPadding(), 0);

		getWin8().applyOptions(DynamicWin8View.RowColOption.FixedBoth, maxRow, maxCol);

		// Keeps the selected tile clear of the viewport edges. If its left edge, measured from
		// scrollX, is closer than the left threshold, the page scrolls so that edge sits one left
		// padding in; if its right edge is too close to the right side, it scrolls so the edge
		// sits one right padding short of the viewport's right side.
		getWin8().setOnChildViewSelectedListener(new OnChildViewSelectedListener() {
			@Override
			public void OnChildViewSelected(View selectedView, boolean fromUser) {
				// Only views that themselves implement OnChildViewSelectedListener trigger
				// scrolling.
				if (selectedView instanceof OnChildViewSelectedListener) {
					if (selectedView != null) {
						int distLeft = selectedView.getLeft() - getScrollX();
						int distRight = getWidth() - (selectedView.getRight() - getScrollX());

						int left = selectedView.getLeft();
						int right = selectedView.getRight();
						int scrollX = getScrollX();
						int width = getWidth();

						int leftScrollThreshold = (int) getLeftScrollThreshold();
						int rightScrollThreshold = (int) getRightScrollThreshold();

						if (distLeft < getLeftScrollThreshold()) {
							smoothScrollTo(selectedView.getLeft() - getLeftPadding(), 0);
						} else if (distRight < getRightScrollThreshold()) {
							smoothScrollTo(
									selectedView.getRight() + getRightPadding() - getWidth(), 0);
						}
					}
				}
			}
		});

		// After this, until finalizePage, every install, uninstall or update rebuilds the whole
		// grid through refreshContent.
		AppManager.addObserver(this);
		downloadAppItems = OtherTools.queryAppDownloadedApk(2);
		refreshContent();
	}

	/**
	 * null selects the default list in refreshContent; a new name takes effect only on the next
	 * refresh.
	 */
	private String newXmlFileName = null;

	public void setNewXmlFileName(String newXmlFileName) {
		this.newXmlFileName = newXmlFileName;
	}

	private void refreshContent() {
		// Views, launchers and added are reset.
		getWin8().removeAllViews();

		launchers.clear();
		added.clear();
		// The default list is parsed on every refresh, even when the recent-used list drives the
		// grid, because getDownloadApkIconUrl falls back to it.
		String pkName = context.getPackageName();
		String oldPath = "/data/data/" + pkName + "/files/GamePackgeName.xml";
		gameAppPkNames = XmlParser.ParserGameAppNameXml(oldPath);

		String newPath = oldPath;
		if (null != newXmlFileName) {
			newPath = "/data/data/" + pkName + "/files/" + newXmlFileName;
		}
		List<ResolveInfo> allInstalledApp = AppManager.getAllAppLauncher(getContext());
		// Recent-used mode keeps the XML order and adds at most one launcher per entry, the first
		// installed activity in that package. Default mode keeps AppManager's order and adds every
		// launcher activity whose package is listed.
		if (null != newXmlFileName) {
			gameAppPkNamesRecentUsed = RecentUsedXmlParser.ParserGameAppNameXml(newPath);
			boolean isAppInstalled = false;
			for (XmlParserItem storName : gameAppPkNamesRecentUsed) {
				isAppInstalled = false;
				for (ResolveInfo resolveInfo : allInstalledApp) {
					if (resolveInfo.activityInfo.packageName.equals(storName.getPkgname())) {
						isAppInstalled = true;
						launchers.add(resolveInfo);
						break;
					}
				}
			}
		} else {
			boolean isPlaygameApp = false;
			// 遍历所有已安装应用
			isPlaygameApp = false;
			for (ResolveInfo resolveInfo : allInstalledApp) {
				isPlaygameApp = false;
				for (XmlParserItem storName : gameAppPkNames) {
					if (resolveInfo.activityInfo.packageName.equals(storName.getPkgname())) {// 如果包名是游戏包名，则添加到列表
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
			getWin8().setPadding(getLeftPadding(), getH(150), getRightPadding(), 0);

			// Columns are the app count divided by two, rounded up: 5 apps give 5 / 2 + 1 = 3
			// columns, 4 apps give 2.
			int appCount = launchers.size();
			maxRow = 2;
			maxCol = (appCount % maxRow == 0) ? (appCount / maxRow) : (appCount / maxRow + 1);

			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			getWin8().setFocusHighlightDrawable(R.drawable.newui_fucus_highlight_cir);

			getWin8().setGravity(Gravity.LEFT | Gravity.TOP);
			getWin8().setFocusable(true);
			getWin8().setClickable(true);

			getWin8().applyOptions(DynamicWin8View.RowColOption.FixedBoth, maxRow, maxCol);

			// Every tile is w1 wide and h2 tall. The rows are h2 + padding apart and the columns
			// w1 + padding apart.
			int padding = (int) (ratioW * 40);//间距
			int w1 = (int) (ratioW * 460);//双行
			int h1 = (int) (ratioH * 400);
			int w3 = (int) (ratioW * 1460);//单行
			int w2 = (int) (ratioW * 710);
			int h2 = (int) (ratioH * 620);

			// Wide enough to scroll through every column: 3 columns need 3 * (w1 + padding).
			getWin8().setMinimumWidth((w1 + padding) * maxCol);
			int pos = 0;
			for (int i = 0; i < launchers.size(); i++) {

				ResolveInfo appInfo = launchers.get(i);
				// FLAG_SYSTEM is the bit with value 1, so comparing the masked flags to 1 tests
				// it. A system app stays in launchers but gets no view and does not advance pos,
				// so the tiles leave no gaps.
				boolean isSystemApp = 1 == (appInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
				if (!isSystemApp) {
					AppPageItemLocalNew item = new AppPageItemLocalNew(appInfo,
							getDownloadApkIconUrl(appInfo), getContext());

					// The ResolveInfo tag is how findAppViewBy and the tag updaters map a view
					// back to its app.
					View view = item.getView(0, null);
					if (item.getBackGroundView() != null) {
						item.getBackGroundView().setImageResource(R.drawable.newui_default_portrait_stereoscopic);
					}

					view.setTag(appInfo);
					added.add(appInfo);
					RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(w1, h2);
					// Even positions go in the top row and odd ones in the bottom row, both in
					// column pos / 2. For pos = 3 that is column 1, bottom row, with leftMargin = w1 +
					// padding and topMargin = h2 + padding.
					if (pos % 2 == 0) {
						lps.topMargin = 0;
					} else {
						lps.topMargin = h2 + padding;
					}
					lps.leftMargin = (w1 + padding) * (pos / 2);
					lps.rightMargin = 8;

					getWin8().addView(view, lps);
					pos++;
				}
			}
			getWin8().setSelectedViewIndex(0);
			getWin8().requestFocus();
		} else {
			// With no matches, a wide left padding pushes the single placeholder toward the
			// middle, and the grid refuses focus and clicks.
			getWin8().setPadding(getW(950), getH(150), getRightPadding(), 0);
			getWin8().setFocusable(false);
			getWin8().setClickable(false);
			if (null != newXmlFileName) {
				getWin8().addView(all.getView(0, null), 1, 1);
			} else {
				getWin8().addView(allnew.getView(0, null), 1, 1);
			}
		}
	}

	private ArrayList<XmlParserItem> gameAppPkNames = null;
	private ArrayList<XmlParserItem> gameAppPkNamesRecentUsed = null;

	/**
	 * Returns null when app is null; otherwise the label as PackageManager resolves it.
	 */
	public String getTitle(ResolveInfo app) {
		String title = null;

		if (app != null) {
			PackageManager pm = context.getPackageManager();
			title = app.loadLabel(pm).toString();
		}
		return title;
	}

	/**
	 * Looks in the recent-used list first, then the default list, and returns null when neither
	 * lists the package. The recent-used list keeps whatever the last refresh with a file name
	 * parsed.
	 */
	private String getDownloadApkIconUrl(ResolveInfo appInfo) {
		String pkgUrl = null;

		if (gameAppPkNamesRecentUsed != null) {
			for (XmlParserItem storName : gameAppPkNamesRecentUsed) {
				if (appInfo.activityInfo.packageName.equals(storName.getPkgname())) {
					pkgUrl = storName.getPkgurl();
					return pkgUrl;
				}
			}
		}

		for (XmlParserItem storName : gameAppPkNames) {
			if (appInfo.activityInfo.packageName.equals(storName.getPkgname())) {
				pkgUrl = storName.getPkgurl();
				break;
			}
		}

		return pkgUrl;
	}

	@Override
	public String getPageName() {
		return "我的游戏";
	}

	@Override
	public void onPageSelected(boolean fromUser) {
	}

	@Override
	public View getPageView() {
		return this;
	}// 返回pageview

	@Override
	public void finalizePage() {// 非选中界面执行释放操作
		AppManager.removeObserver(this);
		for (int i = 0; i < getWin8().getChildCount(); i++) {
			View view = getWin8().getChildAt(i);
			if (view instanceof ContentPosterViewForSubPPTV) {
				((ContentPosterViewForSubPPTV) view).getForegroundView().setImageDrawable(null);
				((ContentPosterViewForSubPPTV) view).getBackgroundView().setImageDrawable(null);
				((ContentPosterViewForSubPPTV) view).getFinalBitmap().clearCache();
				((ContentPosterViewForSubPPTV) view).getFinalBitmap().clearMemoryCache();
				((ContentPosterViewForSubPPTV) view).getFinalBitmap().clearDiskCache();
			}
		}
		getWin8().removeAllViews();
		if (launchers != null)
			launchers.clear();

	}

	List<AppItem> downloadAppItems = new ArrayList<AppItem>();

	/**
	 * Only asks the data to check for updates with this context; the result is not kept.
	 */
	public void setBatchCheckUpdateData(BatchCheckUpdateData data) {
		data.hasUpdates(getContext());
	}

	/**
	 * Reads every BatchCheckUpdate row and, for each child tagged with a ResolveInfo, shows the
	 * tags of every row whose package matches, ignoring case. Each child is cast to ItemViewEx.
	 */
	private void updateTags() {
		Table t = Wellenia.getInstance().getDlbDb().getTable("BatchCheckUpdate");
		List<BatchCheckUpdateData.Content> bcu = (List<BatchCheckUpdateData.Content>) t.query();
		for (int i = 0; i < getWin8().getChildCount(); i++) {
			AppPageItemLocal.ItemViewEx iv = (AppPageItemLocal.ItemViewEx) getWin8().getChildAt(i);
			if (iv != null && iv.getTag() instanceof ResolveInfo) {
				ResolveInfo info = (ResolveInfo) iv.getTag();
				for (BatchCheckUpdateData.Content c : bcu) {
					if (c.getPackageName().equalsIgnoreCase(info.activityInfo.packageName)) {
						iv.showTags(c.getTags());
					}
				}
			}
		}
	}

	/**
	 * Same matching as updateTags, but for poster views, which take the tags through setAppTag.
	 */
	private void updateTagsNew() {
		Table t = Wellenia.getInstance().getDlbDb().getTable("BatchCheckUpdate");
		List<BatchCheckUpdateData.Content> bcu = (List<BatchCheckUpdateData.Content>) t.query();
		for (int i = 0; i < getWin8().getChildCount(); i++) {
			ContentPosterViewForSubPPTV iv = (ContentPosterViewForSubPPTV) getWin8().getChildAt(i);
			if (iv != null && iv.getTag() instanceof ResolveInfo) {
				ResolveInfo info = (ResolveInfo) iv.getTag();
				for (BatchCheckUpdateData.Content c : bcu) {
					if (c.getPackageName().equalsIgnoreCase(info.activityInfo.packageName)) {
						iv.setAppTag(c.getTags());
					}
				}
			}
		}
	}

	/**
	 * Returns the live list, which the next refresh clears and refills.
	 */
	public List<ResolveInfo> getApps() {
		return launchers;
	}

	public List<ResolveInfo> getAddedApps() {
		return added;
	}

	/**
	 * Copies launchers and drops one entry per added app with the same package and activity name.
	 * When added is empty, the launchers list itself is returned, not a copy.
	 */
	public List<ResolveInfo> getAppsHaveNotAdded() {
		List<ResolveInfo> ret = launchers;
		if (launchers != null && (added != null && !added.isEmpty())) {
			ret = new ArrayList<ResolveInfo>();
			ret.addAll(launchers);
			for (ResolveInfo a : added) {
				for (ResolveInfo l : ret) {
					if (l.activityInfo.packageName.equals(a.activityInfo.packageName)
							&& l.activityInfo.name.equals(a.activityInfo.name)) {
						ret.remove(l);
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Acts only when a matching view exists. It then deletes the view, deletes the LocalApp row by
	 * activity and package, and takes the app out of added.
	 */
	public void removeAppView(ResolveInfo app) {
		View view = findAppViewBy(app);
		if (view != null) {
			getWin8().delView(view);

			// 从数据库删除
			Table table = Wellenia.getInstance().getDlbDb().getTable("LocalApp");
			LocalApp lp = new LocalApp();
			lp.setActivityName(app.activityInfo.name);
			lp.setPackageName(app.activityInfo.packageName);
			lp.removeFrom(table);

			// 从内存删除
			added.remove(app);
		}
	}

	/**
	 * findAppViewBy(String) never returns null, so the LocalApp rows for the package are deleted
	 * even when no view matched. The loop steps i back after each removal so the element that
	 * slides into slot i is still checked.
	 */
	public void removeAppView(String packageName) {
		List<View> findAppViewBy = findAppViewBy(packageName);
		if (findAppViewBy != null) {
			List<DynamicWin8View.ViewPosInfo> del = new ArrayList<DynamicWin8View.ViewPosInfo>();
			for (View view : findAppViewBy)
				del.add(new DynamicWin8View.ViewPosInfo(view, 0, 0, 0));
			getWin8().updateViewPosInfo(null, del.toArray(new DynamicWin8View.ViewPosInfo[del.size()]));

			// 从数据库删除
			Table table = Wellenia.getInstance().getDlbDb().getTable("LocalApp");
			LocalApp lp = new LocalApp();
			lp.setPackageName(packageName);
			lp.removeFrom(table);

			// 从内存删除
			for (int i = 0; i < added.size(); i++) {
				ResolveInfo a = added.get(i);
				if (a.activityInfo.packageName.compareToIgnoreCase(packageName) == 0) {
					added.remove(i);
					i--;
				}
			}

		}
	}

	/**
	 * Does nothing when a view for the same package and activity already exists. On a full grid,
	 * the last app in added is removed first. The new app goes to the front of the grid, the table
	 * and added.
	 */
	public void addAppView(ResolveInfo app) {
		if (!hasAppView(app)) {
			if (!couldAddMoreAppView())
				removeAppView(added.get(added.size() - 1)); // 删除最后一个app

			// 添加到页面
			AppPageItemLocalNew item = new AppPageItemLocalNew(app,
					getDownloadApkIconUrl(app), getContext());

			View view = item.getView(0, null);
			view.setTag(app);
			getWin8().addView(0, view, 1, 1);

			// 更新数据库
			Table table = Wellenia.getInstance().getDlbDb().getTable("LocalApp");
			LocalApp lp = new LocalApp();
			lp.setActivityName(app.activityInfo.name);
			lp.setPackageName(app.activityInfo.packageName);
			lp.setTitle(app.loadLabel(getContext().getPackageManager()).toString());
			table.insert(lp);

			// 更新内存
			added.add(0, app);
		}
	}

	/**
	 * Matches package and activity name, ignoring case, and returns the first matching child.
	 * Every child's tag is cast to ResolveInfo.
	 */
	public View findAppViewBy(ResolveInfo app) {
		for (int i = 0; i < getWin8().getChildCount(); i++) {
			View view = getWin8().getChildAt(i);
			ResolveInfo tagInfo = (ResolveInfo) view.getTag();
			if (tagInfo != null
					&& tagInfo.activityInfo.packageName.equalsIgnoreCase(app.activityInfo.packageName)
					&& tagInfo.activityInfo.name.equalsIgnoreCase(app.activityInfo.name))
				return view;
		}
		return null;
	}

	/**
	 * Compares package names exactly, case included, unlike the ResolveInfo overload. Returns an
	 * empty list when nothing matches.
	 */
	public List<View> findAppViewBy(String packageName) {
		List<View> list = new ArrayList<View>();
		for (int i = 0; i < getWin8().getChildCount(); i++) {
			View view = getWin8().getChildAt(i);
			ResolveInfo tagInfo = (ResolveInfo) view.getTag();
			if (tagInfo != null
					&& tagInfo.activityInfo.packageName.compareTo(packageName) == 0)
				list.add(view);
		}
		return list;
	}

	private boolean hasAppView(ResolveInfo app) {
		return (findAppViewBy(app) != null);
	}

	/**
	 * Capacity follows the last refresh: 5 apps give 3 columns, so 6 slots.
	 */
	private boolean couldAddMoreAppView() {
		return (getWin8().getChildCount() < maxRow * maxCol);
	}

	/**
	 * Each of these callbacks ignores the package name and rebuilds the whole grid.
	 */
	@Override
	public void onApplicationInstalled(Intent intent, String packageName) {
		refreshContent();
	}

	@Override
	public void onApplicationUninstalled(Intent intent, String packageName) {
		refreshContent();
	}

	@Override
	public void onApplicationUpdated(Intent intent, String packageName) {
		refreshContent();
	}
}
