/*
 * Shows installed games as a two-row grid of tiles that scrolls sideways, as one page of a TV
 * launcher. Games are found by matching installed launcher activities against package names read
 * from an XML list in the app's files directory. When a recent-used file name is set, that file is
 * used instead and its order is kept. initializePage sets up the grid, registers for package
 * events and calls refreshContent, which rebuilds launchers, added and the tiles. Install,
 * uninstall and update events rebuild the grid again, and so does selecting the page after it was
 * deselected. The add and remove methods change single tiles and keep the LocalApp table in step.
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
import com.zalveno.qdguanghan.page.item.AppPageItemLocalUninstall;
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

public class AppPageEx4 extends MetroPage implements IPage, IAppObserver {
    /**
     * Static, so every instance shares these. refreshContent reassigns both, and the grid options,
     * capacity check and minimum width all read the current values.
     */
    private static int maxRow = 2;
    private static int maxCol = 40;
    /**
     * Computed once at class load from the starting values, 2 * 40 - 3 = 77, so later changes to
     * maxCol do not change it.
     */
    private static final int maxApp = maxRow * maxCol - 3;

    private Context context;
    private float ratioH = 0;
    private float ratioW = 0;
    /**
     * Launcher entries that matched the game list, in the order they were matched. refreshContent
     * fills it again from empty, and finalizePage clears it.
     */
    private List<ResolveInfo> launchers = new ArrayList<ResolveInfo>();

    /**
     * Only the entries that actually got a tile. System apps skipped during layout are in
     * launchers but not here. getAppsHaveNotAdded and the remove and add methods read and change
     * this list.
     */
    private List<ResolveInfo> added = new ArrayList<ResolveInfo>();

    private AppPageItemAll all;
    private AppPageItemAllNew allnew;

    private MyGameRemmand myGameRemmand;
    List<AppItem> downloadAppItems = new ArrayList<AppItem>();

    /**
     * A non-null value switches refreshContent to recent-used mode, which reads this file name
     * under the app's files directory.
     */
    private String newXmlFileName = null;
    /**
     * Makes a repeated selected=true call a no-op, so the grid is rebuilt only on a change from
     * deselected to selected.
     */
    private boolean isPageSelected = false;
    private ArrayList<XmlParserItem> gameAppPkNames = null;
    private ArrayList<XmlParserItem> gameAppPkNamesRecentUsed = null;

    /**
     * Scales a design-space height to the screen. If the display is twice the icon height, ratioH
     * is 2 and getH(100) gives 200. The cast to int truncates any fraction.
     */
    private int getH(int height) {
        return (int) (height * ratioH);
    }

    private int getW(int width) {
        return (int) (width * ratioW);
    }

    public AppPageEx4(Context context) {
        super(context);
        init(context);
    }

    public AppPageEx4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppPageEx4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets the scale ratios first, because getW below needs ratioW when it converts the 350 and 50
     * design-unit side paddings.
     */
    private void init(Context context) {

        ratioH = (float) Config.displayHeight / (float) Config.iconHeight;
        ratioW = (float) Config.displayWidth / (float) Config.iconWidth;
        this.context = context;
        all = new AppPageItemAll(context);
        allnew = new AppPageItemAllNew(context);
        int paddingDpi = getResources().getInteger(R.integer.app_page_ex_padding);
        int paddingPx = (int) UIUtils.getPixelFromDpi(getContext(), paddingDpi);
        setLeftRightPadding(getW(350), getW(50));

    }

    @Override
    public void initializePage(GetMenuData.Menu data, JSONObject layout) {
        int topDpi = getResources().getInteger(R.integer.app_page_ex_top);
        int topPadding = (int) UIUtils.getPixelFromDpi(getContext(), topDpi);
        int bottomDpi = getResources().getInteger(R.integer.app_page_ex_bottom);
        int bottomPadding = (int) UIUtils.getPixelFromDpi(getContext(), bottomDpi);

        // 屏幕宽度
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int screenWidth = d.getWidth();

        // 九宫格模式滚动
        getWin8().setGravity(Gravity.LEFT | Gravity.TOP);
        int dpTop = getH(100);
        int dpBottom = 0;
        getWin8().setPadding(getLeftPadding(), dpTop, getRightPadding(), dpBottom);
        getWin8().applyOptions(DynamicWin8View.RowColOption.FixedBoth, maxRow, maxCol);

        // Keeps the selected tile inside the scroll thresholds. Only views that themselves
        // implement OnChildViewSelectedListener cause scrolling.
        getWin8().setOnChildViewSelectedListener(new OnChildViewSelectedListener() {

            @Override
            public void OnChildViewSelected(View view, boolean byMouse) {
                if (view instanceof OnChildViewSelectedListener) {
                    if (view != null) {
                        // 左side
                        int leftPadding = view.getLeft() - getScrollX();
                        int LeftScrollThreshold = (int) getLeftScrollThreshold();
                        // 右side
                        int rightPadding = getWidth() - (view.getRight() - getScrollX());
                        int rightPaddingOri = view.getRight();
                        int pageScrollX = getScrollX();
                        int width = getWidth();
                        int RightScrollThreshold = (int) getRightScrollThreshold();

                        // Example: a tile with left 2000 and scrollX 1800 is 200 px from the left
                        // edge. If the threshold is larger than 200, the page scrolls to 2000
                        // minus the left padding, which brings the tile's left edge back to the
                        // padding. The right branch works the same way and puts the tile's right
                        // edge at the right padding from the page edge.
                        if (leftPadding < getLeftScrollThreshold()) {
                            smoothScrollTo(view.getLeft() - getLeftPadding(), 0);
                        } else if (rightPadding < getRightScrollThreshold()) {
                            smoothScrollTo(view.getRight() + getRightPadding() - getWidth(), 0);
                        }
                    }
                }
            }
        });

        // Registered before the first refresh so installs, uninstalls and updates rebuild the grid
        // from here on, until finalizePage.
        AppManager.addObserver(this);
        downloadAppItems = OtherTools.queryAppDownloadedApk(2);
        refreshContent();
    }

    public void setNewXmlFileName(String name) {
        newXmlFileName = name;
    }

    /**
     * Rebuilds everything from scratch: it removes all views and clears launchers and added, then
     * matches installed launchers against the XML lists and lays the tiles out column by column.
     */
    private void refreshContent() {
        getWin8().removeAllViews();
        launchers.clear();
        added.clear();
        String pkName = context.getPackageName();
        // The main game list is parsed in both modes, because getDownloadApkIconUrl falls back to
        // gameAppPkNames for icon URLs.
        String xmlPath = "/data/data/" + pkName + "/files/GamePackgeName.xml";
        gameAppPkNames = XmlParser.ParserGameAppNameXml(xmlPath);

        if (newXmlFileName != null) {
            xmlPath = "/data/data/" + pkName + "/files/" + newXmlFileName;
        }
        List<ResolveInfo> all_installapp = null;
        all_installapp = AppManager.getAllAppLauncher(AppPageEx4.this.getContext());
        // Recent-used mode: the order follows the XML file, and entries that are not installed are
        // dropped. Because of the break, a package with several launcher activities gives only its
        // first one. A package listed twice in the file is added twice.
        if (newXmlFileName != null) {
            gameAppPkNamesRecentUsed = RecentUsedXmlParser.ParserGameAppNameXml(xmlPath);
            Boolean isAppInstalled = false;
            for (XmlParserItem gameApp : gameAppPkNamesRecentUsed) {
                isAppInstalled = false;
                for (ResolveInfo installed_app : all_installapp) {
                    if (installed_app.activityInfo.packageName.equals(gameApp.getPkgname())) {
                        isAppInstalled = true;
                        launchers.add(installed_app);
                        break;
                    }
                }
            }
        } else {
            // Default mode: the order follows AppManager's launcher list. A package with several
            // launcher activities gives one entry per activity, since the outer loop runs over
            // activities.
            Boolean isPlaygameApp = false;
            Boolean isAppInstalled = false;
            for (ResolveInfo installed_app : all_installapp) {
                isPlaygameApp = false;
                for (XmlParserItem gameApp : gameAppPkNames) {
                    if (installed_app.activityInfo.packageName.equals(gameApp.getPkgname())) {
                        isPlaygameApp = true;
                        break;
                    }
                }
                if (isPlaygameApp) {
                    launchers.add(installed_app);
                }
            }
        }

        // Empty state: one placeholder tile pushed right by getW(950), with focus and clicks
        // turned off. Recent mode uses AppPageItemAll, and default mode uses AppPageItemAllNew.
        if (launchers.size() == 0) {
            int dpTop = getH(150);
            int dpLeft = getW(950);
            getWin8().setPadding(dpLeft, dpTop, getRightPadding(), 0);
            getWin8().setFocusable(false);
            getWin8().setClickable(false);
            if (newXmlFileName != null) {
                getWin8().addView(all.getView(0, null), 1, 1);
            } else {
                getWin8().addView(allnew.getView(0, null), 1, 1);
            }
        } else {
            int dpTop = getH(150);
            int dpBottom = 0;
            getWin8().setPadding(getLeftPadding(), dpTop, getRightPadding(), dpBottom);
            int appSize = launchers.size();
            maxRow = 2;
            // Column count is the ceiling of appSize / 2. For example, 5 apps give 3 columns and 4
            // give 2. The count includes system apps that are skipped below, so there can be more
            // columns than placed tiles need.
            maxCol = (int) (appSize % 2 == 0 ? appSize / 2 : appSize / 2 + 1);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            getWin8().setFocusHighlightDrawable(R.drawable.newui_fucus_highlight_cir);
            getWin8().setGravity(Gravity.LEFT | Gravity.TOP);
            getWin8().setFocusable(true);
            getWin8().setClickable(true);
            getWin8().applyOptions(DynamicWin8View.RowColOption.FixedBoth, maxRow, maxCol);

            // Tile sizes and spacing are in design units scaled by the ratios. Only the V width,
            // the H height and the spacing are used for placement.
            int mHorizontalSpeacing = (int) (ratioW * 40.0F);
            int mDetailWidthV = (int) (ratioW * 460.0F);
            int mDetailHeightV = (int) (ratioH * 400.0F);
            int mDetailWidthH = (int) (ratioW * 1460.0F);
            int mDetailWidthS = (int) (ratioW * 710.0F);

            int mDetailHeightH = (int) (ratioH * 620.0F);

            // With ratioW = 1 and 3 columns, the minimum width is (460 + 40) * 3 = 1500 px, enough
            // to scroll to the last column.
            getWin8().setMinimumWidth((mDetailWidthV + mHorizontalSpeacing) * maxCol);
            int pos = 0;
            for (int i = 0; i < launchers.size(); i++) {

                View view;
                ResolveInfo app = launchers.get(i);
                int flags = app.activityInfo.applicationInfo.flags;
                // system apps are not shown
                if (ApplicationInfo.FLAG_SYSTEM == (flags & ApplicationInfo.FLAG_SYSTEM)) {
                    continue;
                }

                IPageItem item;
                item = new AppPageItemLocalUninstall(app, getDownloadApkIconUrl(app), getContext());
                view = item.getView(0, null);
                if (item.getBackGroundView() != null) {
                    item.getBackGroundView().setImageResource(R.drawable.newui_default_portrait_stereoscopic);
                }

                // The ResolveInfo tag is how findAppViewBy, the updateTags methods and the remove
                // methods map a view back to its app.
                view.setTag(app);

                added.add(app);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDetailWidthV, mDetailHeightH);

                // Column-major placement: pos % maxRow is the row and pos / maxRow the column. For
                // pos = 3, column 1 sits one tile width plus spacing from the left and row 1 one
                // tile height plus spacing from the top. pos counts only the tiles placed, so a
                // system app skipped above takes no slot.
                layoutParams.topMargin = pos % maxRow == 0 ? 0 : mDetailHeightH + mHorizontalSpeacing;
                layoutParams.leftMargin = (pos / maxRow) * (mDetailWidthV + mHorizontalSpeacing);
                layoutParams.rightMargin = 8;

                getWin8().addView(view, layoutParams);
                pos++;

            }
            // After layout, the first tile is selected and focused, so remote navigation starts at
            // the left end.
            getWin8().setSelectedViewIndex(0);
            getWin8().requestFocus();
        }

    }

    /**
     * Returns null for a null app. Otherwise it returns the label the package manager resolves for
     * the entry.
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
     * Looks in the recent-used list first and then in the main game list, and returns the first
     * matching URL or null. It needs refreshContent to have run, because it loops over
     * gameAppPkNames without a null check.
     */
    private String getDownloadApkIconUrl(ResolveInfo app) {
        String mIconUrl = null;
        if (gameAppPkNamesRecentUsed != null) {
            for (XmlParserItem gameApp : gameAppPkNamesRecentUsed) {
                if (app.activityInfo.packageName.equals(gameApp.getPkgname())) {
                    mIconUrl = gameApp.getPkgurl();
                    return mIconUrl;
                }
            }
        }
        for (XmlParserItem gameApp : gameAppPkNames) {
            if (app.activityInfo.packageName.equals(gameApp.getPkgname())) {
                mIconUrl = gameApp.getPkgurl();
                break;
            }
        }
        return mIconUrl;
    }

    @Override
    public String getPageName() {
        return "我的游戏";
    }

    @Override
    public View getPageView() {
        return this;
    }

    /**
     * Unregisters first, so no package event can rebuild the grid during or after teardown. Then
     * it releases the images and network caches of poster tiles, drops all views and clears
     * launchers. added is left as it is.
     */
    @Override
    public void finalizePage() {
        AppManager.removeObserver(this);

        for (int j = 0; j < getWin8().getChildCount(); j++) {
            View item = getWin8().getChildAt(j);
            if (item instanceof ContentPosterViewForSubPPTV) {
                ((ContentPosterViewForSubPPTV) item).getForegroundView().setImageDrawable(null);
                ((ContentPosterViewForSubPPTV) item).getBackgroundView().setImageDrawable(null);
                // 清除网络缓存图片
                ((ContentPosterViewForSubPPTV) item).getFinalBitmap().clearCache();
                ((ContentPosterViewForSubPPTV) item).getFinalBitmap().clearMemoryCache();
                ((ContentPosterViewForSubPPTV) item).getFinalBitmap().clearDiskCache();
            }
        }

        getWin8().removeAllViews();

        if (launchers != null) {
            launchers.clear();
        }
    }

    @Override
    public void onPageSelected(boolean selected) {
        if (selected) {
            if (!isPageSelected) {
                isPageSelected = true;
                refreshContent();
            }
        } else {
            isPageSelected = false;
            for (int j = 0; j < getWin8().getChildCount(); j++) {
                View item = getWin8().getChildAt(j);
                if (item instanceof ContentPosterViewForSubPPTV) {
                    ((ContentPosterViewForSubPPTV) item).getForegroundView().setImageDrawable(null);
                    ((ContentPosterViewForSubPPTV) item).getBackgroundView().setImageDrawable(null);
                    // 清除网络缓存图片
                    ((ContentPosterViewForSubPPTV) item).getFinalBitmap().clearCache();
                    ((ContentPosterViewForSubPPTV) item).getFinalBitmap().clearMemoryCache();
                    ((ContentPosterViewForSubPPTV) item).getFinalBitmap().clearDiskCache();
                }
            }

        }
    }

    @Override
    public IPageItem getPageIndicatorItem() {
        return new AppPageExMenuPageItem(null, getContext());
    }

    /**
     * Menu indicator for this page. It uses the same title and does nothing when clicked.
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

    @Override
    public GetMenuData.Menu getData() {
        return null;
    }

    public void setBatchCheckUpdateData(BatchCheckUpdateData data) {
        data.hasUpdates(getContext());
    }

    /**
     * Applies update tags from the BatchCheckUpdate table to each tile whose package matches,
     * ignoring case. Each child must be an AppPageItemLocal.ItemViewEx, or the cast throws.
     */
    private void updateTags() {
        Table table = Wellenia.getInstance().getDlbDb().getTable("BatchCheckUpdate");
        List<BatchCheckUpdateData.Content> list = (List<BatchCheckUpdateData.Content>) table.query();

        for (int j = 0; j < getWin8().getChildCount(); j++) {
            AppPageItemLocal.ItemViewEx item = (AppPageItemLocal.ItemViewEx) getWin8().getChildAt(j);
            if (item != null && item.getTag() instanceof ResolveInfo) {
                ResolveInfo app = (ResolveInfo) item.getTag();
                for (BatchCheckUpdateData.Content c : list) {
                    if (c.getPackageName().equalsIgnoreCase(app.activityInfo.packageName)) {
                        item.showTags(c.getTags());
                    }
                }
            }
        }
    }

    /**
     * Same matching as updateTags, but every child must be a ContentPosterViewForSubPPTV and gets
     * the tags through setAppTag.
     */
    private void updateTagsNew() {
        Table table = Wellenia.getInstance().getDlbDb().getTable("BatchCheckUpdate");
        List<BatchCheckUpdateData.Content> list = (List<BatchCheckUpdateData.Content>) table.query();

        for (int j = 0; j < getWin8().getChildCount(); j++) {
            ContentPosterViewForSubPPTV item = (ContentPosterViewForSubPPTV) getWin8().getChildAt(j);
            if (item != null && item.getTag() instanceof ResolveInfo) {
                ResolveInfo app = (ResolveInfo) item.getTag();
                for (BatchCheckUpdateData.Content c : list) {
                    if (c.getPackageName().equalsIgnoreCase(app.activityInfo.packageName)) {
                        item.setAppTag(c.getTags());
                    }
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see the next refresh.
     */
    public List<ResolveInfo> getApps() {
        return launchers;
    }

    public List<ResolveInfo> getAddedApps() {
        return added;
    }

    /**
     * Returns launchers minus added, matched on package and activity name. When added is null or
     * empty it returns launchers itself rather than a copy.
     */
    public List<ResolveInfo> getAppsHaveNotAdded() {
        if (launchers == null || added == null || added.isEmpty()) {
            return launchers;
        }

        List<ResolveInfo> clone = new ArrayList<ResolveInfo>();
        clone.addAll(launchers);

        for (ResolveInfo addedApp : added) {
            for (ResolveInfo cloneApp : clone) {
                if (cloneApp.activityInfo.packageName.equals(addedApp.activityInfo.packageName)) {
                    if (cloneApp.activityInfo.name.equals(addedApp.activityInfo.name)) {
                        // Removes one match for each added entry. The break right after the
                        // removal leaves the for-each loop before its iterator runs again.
                        clone.remove(cloneApp);
                        break;
                    }
                }
            }
        }

        return clone;
    }

    /**
     * Does something only when a tile with the same package and activity exists. It then deletes
     * the view, the LocalApp row for that activity and the entry in added.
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
        }
    }

    /**
     * Removes every tile of a package by passing them as the remove array to updateViewPosInfo.
     * findAppViewBy(String) returns an empty list rather than null, so the LocalApp row and the
     * added entries are removed even when no tile matched.
     */
    public void removeAppView(String packageName) {

        List<View> views = findAppViewBy(packageName);
        if (views != null) {
            List<DynamicWin8View.ViewPosInfo> removeList = new ArrayList<DynamicWin8View.ViewPosInfo>();
            for (View view : views) {
                removeList.add(new DynamicWin8View.ViewPosInfo(view, 0, 0, 0));
            }
            getWin8().updateViewPosInfo(null, removeList.toArray(new DynamicWin8View.ViewPosInfo[removeList.size()]));

            Table table = Wellenia.getInstance().getDlbDb().getTable("LocalApp");
            LocalApp lp = new LocalApp();
            lp.setPackageName(packageName);
            lp.removeFrom(table);

            for (int i = 0; i < added.size(); i++) {
                ResolveInfo info = added.get(i);
                // Matches ignoring case, unlike the exact match used to find the views. The
                // decrement keeps i on the element that moved into the freed index.
                if (info.activityInfo.packageName.compareToIgnoreCase(packageName) == 0) {
                    added.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Does nothing if a tile with the same package and activity is already shown. When the grid is
     * at maxRow * maxCol children, the last entry in added is removed first. The new tile and its
     * added entry both go to the front, and a LocalApp row with the app's label is inserted.
     */
    public void addAppView(ResolveInfo info) {
        if (!hasAppView(info)) {
            if (!couldAddMoreAppView()) {
                removeAppView(added.get(added.size() - 1));
            }
            IPageItem item = new AppPageItemLocalNew(info, getDownloadApkIconUrl(info), getContext());
            View view = item.getView(0, null);

            view.setTag(info);
            getWin8().addView(0, view, 1, 1);

            Table table = Wellenia.getInstance().getDlbDb().getTable("LocalApp");
            LocalApp lp = new LocalApp();
            lp.setActivityName(info.activityInfo.name);
            lp.setPackageName(info.activityInfo.packageName);
            lp.setTitle(info.loadLabel(getContext().getPackageManager()).toString());
            table.insert(lp);

            added.add(0, info);
        }
    }

    /**
     * Matches package and activity name, ignoring case. Views with a null tag are skipped, and a
     * tag of any type other than ResolveInfo throws on the cast.
     */
    public View findAppViewBy(ResolveInfo info) {
        for (int i = 0; i < getWin8().getChildCount(); i++) {
            View view = getWin8().getChildAt(i);
            ResolveInfo app = (ResolveInfo) view.getTag();
            if (app != null && app.activityInfo.packageName.equalsIgnoreCase(info.activityInfo.packageName)) {
                if (app.activityInfo.name.equalsIgnoreCase(info.activityInfo.name)) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Matches the package name exactly, case included, and collects every tile of that package.
     */
    public List<View> findAppViewBy(String packageName) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < getWin8().getChildCount(); i++) {
            View view = getWin8().getChildAt(i);
            ResolveInfo app = (ResolveInfo) view.getTag();
            if (app != null && app.activityInfo.packageName.compareTo(packageName) == 0) {
                views.add(view);
            }
        }
        return views;
    }

    private boolean hasAppView(ResolveInfo info) {
        return findAppViewBy(info) != null;
    }

    /**
     * Capacity follows the current static grid size. After a refresh with 5 apps it is 2 * 3 = 6
     * tiles.
     */
    private boolean couldAddMoreAppView() {
        return getWin8().getChildCount() < (maxRow * maxCol);
    }

    /**
     * Any package event rebuilds the whole grid; the package name is not used.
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
