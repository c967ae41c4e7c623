/*
 * Shows a horizontally scrolling two-row grid of installed, launchable apps whose package names
 * appear in a package-name XML list under the app's files directory, or in a recent-used XML when
 * setNewXmlFileName has given one. initializePage lays out the grid, registers this page as an
 * AppManager observer and calls refreshContent. refreshContent clears and refills launchers (the
 * matched apps) and added (the apps that got a view). The install, uninstall and update callbacks
 * rerun refreshContent. The add and remove methods keep the grid, added and the LocalApp table in
 * step, and finalizePage unregisters the observer.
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

public class AppPageEx5 extends MetroPage implements IPage, IAppObserver {
    /**
     * Static and not final, so refreshContent rewrites these for every instance;
     * couldAddMoreAppView reads the last values written.
     */
    private static int maxRow = 2;
    private static int maxCol = 40;
    /**
     * Computed once at class load from the starting values 2 and 40, giving 77; later changes to
     * maxRow or maxCol do not change it.
     */
    private static final int maxApp = maxRow * maxCol - 3;
    /**
     * Scale factors from the design size in Config to the real display, set in init; getH and getW
     * multiply by them and truncate toward zero.
     */
    private float ratioH = 0;
    private float ratioW = 0;

    private Context context;


    /**
     * Apps matched against the XML list on the last refresh, including system apps that get no
     * view.
     */
    private List<ResolveInfo> launchers = new ArrayList<ResolveInfo>();
    /**
     * Apps that have a view in the grid; addAppView puts new entries at the front, so the last
     * entry is the one evicted when the grid is full.
     */
    private List<ResolveInfo> added = new ArrayList<ResolveInfo>();

    List<AppItem> downloadAppItems = new ArrayList<AppItem>();


    private AppPageItemAll all;
    private AppPageItemAllNew allnew;

    private String newXmlFileName = null;

    /**
     * Reparsed on every refresh; getDownloadApkIconUrl falls back to it.
     */
    private ArrayList<XmlParserItem> gameAppPkNames = null;
    /**
     * Parsed only when newXmlFileName is set, and it keeps its last value otherwise, so
     * getDownloadApkIconUrl keeps checking it first.
     */
    private ArrayList<XmlParserItem> gameAppPkNamesRecentUsed = null;

    private MyGameRemmand myGameRemmand;


    /**
     * Scales a design-space height, for example with ratioH 1.5 getH(100) gives 150.
     */
    private int getH(int pix) {
        return (int) (pix * ratioH);
    }

    private int getW(int pix) {
        return (int) (pix * ratioW);
    }

    public AppPageEx5(Context context) {
        super(context);
        init(context);
    }

    public AppPageEx5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppPageEx5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The ratios must be set before setLeftRightPadding below, because getW reads ratioW.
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
    public GetMenuData.Menu getData() {

        return null;
    }

    @Override
    public void initializePage(GetMenuData.Menu data, JSONObject target) {
        int topDpi = getResources().getInteger(R.integer.app_page_ex_top);
        int topPx = (int) UIUtils.getPixelFromDpi(getContext(), topDpi);
        int bottomDpi = getResources().getInteger(R.integer.app_page_ex_bottom);
        int bottomPx = (int) UIUtils.getPixelFromDpi(getContext(), bottomDpi);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int windowWidth = display.getWidth();
        // Top padding and the 2 by 40 grid set here are only starting values; refreshContent
        // overrides both.
        getWin8().setGravity(Gravity.TOP | Gravity.LEFT);

        getWin8().setPadding(getLeftPadding(), getH(100), getRightPadding(), 0);
        getWin8().applyOptions(DynamicWin8View.RowColOption.FixedBoth, maxRow, maxCol);
        // Keeps the selected tile inside the visible area: when its visible margin on one side
        // falls under that side's scroll threshold, the page scrolls so the tile sits one padding
        // width from that edge.
        getWin8().setOnChildViewSelectedListener(new OnChildViewSelectedListener() {
            @Override
            public void OnChildViewSelected(View view, boolean animate) {
                if (view instanceof OnChildViewSelectedListener) {
                    if (view != null) {
                        // Visible distance between the tile's left edge and the page's left edge,
                        // and below, between its right edge and the page's right edge.
                        int leftVisableWidth = view.getLeft() - getScrollX();
                        int rightVisableWidth = getWidth() - (view.getRight() - getScrollX());
                        int childleft = view.getLeft();
                        int childright = view.getRight();
                        int scrollleft = getScrollX();
                        int scrollwidth = getWidth();
                        int left = (int) getLeftScrollThreshold();
                        int right = (int) getRightScrollThreshold();


                        if (leftVisableWidth < getLeftScrollThreshold()) {
                            smoothScrollTo(view.getLeft() - getLeftPadding(), 0);
                        } else if (rightVisableWidth < getRightScrollThreshold()) {
                            // Scrolls so the tile's right edge plus the right padding lines up
                            // with the page's right edge.
                            smoothScrollTo(view.getRight() + getRightPadding() - getWidth(), 0);
                        }
                    }
                }
            }
        });

        // Registered before the first refresh so install or uninstall events rebuild the grid from
        // then on.
        AppManager.addObserver(this);
        downloadAppItems = OtherTools.queryAppDownloadedApk(2);
        // setNewXmlFileName must be called before this to affect the first build; a later call
        // only takes effect on the next app event.
        refreshContent();
    }

    //最近使用设置的方法的名字
    public void setNewXmlFileName(String newName) {
        this.newXmlFileName = newName;
    }


    /**
     * Rebuilds the grid from scratch: clears views and both lists, matches installed launchers
     * against the XML list, then lays out one tile per non-system match or one placeholder when
     * nothing matched.
     */
    private void refreshContent() {

        getWin8().removeAllViews();
        launchers.clear();
        added.clear();


        //---------------OLD VERSION---------
        String pkName = this.context.getPackageName();
        String oldName = "/data/data/" + pkName + "/files/GamePackgeName.xml";
        gameAppPkNames = XmlParser.ParserGameAppNameXml(oldName);
        // Only used when newXmlFileName is set, and then replaced by that file's full path.
        String st = pkName;
        if (this.newXmlFileName != null) {
            //最近使用
            st = "/data/data/" + pkName + "/files/" + this.newXmlFileName;

        }
        List<ResolveInfo> allInstalledApp = AppManager.getAllAppLauncher(getContext());

        // The recent-used branch keeps the XML order and adds only the first launcher activity of
        // each package, while an entry listed twice adds its app twice. The other branch keeps the
        // launcher query order and adds every launcher activity of a listed package.
        if (this.newXmlFileName != null) {
            //----------------NEW VERSION---------------
            gameAppPkNamesRecentUsed = RecentUsedXmlParser.ParserGameAppNameXml(st);
            Boolean isGame = false;
            for (XmlParserItem gingle : gameAppPkNamesRecentUsed) {
                isGame = false;
                for (ResolveInfo appion : allInstalledApp) {
                    if (appion.activityInfo.packageName.equals(gingle.getPkgname())) {
                        isGame = true;
                        launchers.add(appion);
                        break;
                    }
                }
            }

        } else {

            Boolean isGame = false;
            for (ResolveInfo appion : allInstalledApp) {
                isGame = false;
                for (XmlParserItem gingle : gameAppPkNames) {
                    if (appion.activityInfo.packageName.equals(gingle.getPkgname())) {
                        isGame = true;
                        break;
                    }
                }
                if (isGame) {
                    launchers.add(appion);
                }
            }

        }


        if (launchers.size() != 0) {
            getWin8().setPadding(getLeftPadding(), getH(150), getRightPadding(), 0);
            // Two rows, with the columns rounded up: 5 apps give 5 / 2 + 1 = 3 columns, 4 apps
            // give 2.
            int App = launchers.size();
            maxRow = 2;
            if (App % 2 == 0) {
                maxCol = App / 2;
            } else {
                maxCol = App / 2 + 1;
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            getWin8().setFocusHighlightDrawable(R.drawable.newui_fucus_highlight_cir);
            getWin8().setGravity(Gravity.TOP | Gravity.LEFT);
            getWin8().setFocusable(true);
            getWin8().setClickable(true);
            getWin8().applyOptions(DynamicWin8View.RowColOption.FixedBoth, maxRow, maxCol);

            int space = (int) (40 * ratioW);
            int width = (int) (460 * ratioW);
            int height = (int) (400 * ratioH);

            int w2 = (int) (1460 * ratioW);
            int w1 = (int) (710 * ratioW);
            int h2 = (int) (620 * ratioH);


            // Minimum width fits maxCol columns of tile plus gap, for example with ratioW 1 and 3
            // columns (460 + 40) * 3 = 1500.
            getWin8().setMinimumWidth((width + space) * maxCol);

            int pos = 0;
            for (int i = 0; i < launchers.size(); i++) {

                ResolveInfo appInfo = launchers.get(i);
                // FLAG_SYSTEM is bit 1, so the masked value is 1 only for system apps, and only
                // non-system apps get a tile. maxCol above still counts the system ones.
                if (1 != (appInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)) {

                    IPageItem item = new AppPageItemLocalUninstall(appInfo, getDownloadApkIconUrl(appInfo), getContext());
                    View view = item.getView(0, null);

                    if (item.getBackGroundView() != null) {
                        item.getBackGroundView().setImageResource(R.drawable.newui_default_portrait_stereoscopic);
                    }

                    view.setTag(appInfo);


                    added.add(appInfo);
                    // two rows, filled column by column
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, h2);
                    // Even pos goes to the top row and odd pos to the bottom row. For example,
                    // pos = 3 gets topMargin h2 + space and leftMargin (width + space) * 1.
                    params.topMargin = (pos % 2 == 0) ? 0 : h2 + space;
                    // pos only advances for tiles that were added, so skipped system apps leave no
                    // gaps.
                    params.leftMargin = ((width + space) * (pos / 2));
                    params.rightMargin = 8;

                    getWin8().addView(view, params);
                    pos++;


                }


            }
            getWin8().setSelectedViewIndex(0);
            this.getWin8().requestFocus();
        } else {
            // No match: the grid loses focus and shows one 1x1 placeholder, the AppPageItemAll
            // when a recent-used file is set and the AppPageItemAllNew otherwise.
            getWin8().setPadding(getW(950), getH(150), getRightPadding(), 0);
            getWin8().setFocusable(false);
            getWin8().setClickable(false);

            if (this.newXmlFileName != null) {
                getWin8().addView(all.getView(0, null), 1, 1);
            } else {
                getWin8().addView(allnew.getView(0, null), 1, 1);
            }
        }

    }


    /**
     * Returns the launcher label loaded through the package manager, or null for a null entry.
     */
    public String getTitle(ResolveInfo appInfo) {

        if (appInfo != null) {
            PackageManager manager = context.getPackageManager();
            String title = appInfo.loadLabel(manager).toString();
            return title;
        } else
            return null;
    }

    /**
     * Looks up the URL stored for this package, first in the recent-used list and then in the
     * package-name list; the first exact package match wins and null means no entry.
     */
    private String getDownloadApkIconUrl(ResolveInfo resolve) {

        //----------new version----------------
        if (null != gameAppPkNamesRecentUsed) {
            for (XmlParserItem pk : gameAppPkNamesRecentUsed) {
                if (resolve.activityInfo.packageName.equals(pk.getPkgname())) {
                    return pk.getPkgurl();
                }
            }
        }

        //----------old version---------------
        for (XmlParserItem pk : gameAppPkNames) {
            if (resolve.activityInfo.packageName.equals(pk.getPkgname())) {
                return pk.getPkgurl();
            }
        }

        return null;
    }


    @Override
    public String getPageName() {

        return "\u6211\u7684\u6e38\u620f";
    }

    @Override
    public View getPageView() {
        return this;
    }

    @Override
    public void finalizePage() {
        // Unregistered first, so no later app event can rebuild the grid after it is cleared;
        // added is left as it is.
        AppManager.removeObserver(this);
        getWin8().removeAllViews();
        if (launchers != null) {
            launchers.clear();
        }
    }

    @Override
    public void onPageSelected(boolean animate) {

    }


    @Override
    public IPageItem getPageIndicatorItem() {
        // Builds a new indicator item with no menu data on each call.
        return new AppPageExMenuPageItem(null, getContext());
    }


    /**
     * Applies the tags stored in the BatchCheckUpdate table to each grid child whose tag is a
     * ResolveInfo, matching the package name case-insensitively. Every child must be an ItemViewEx
     * for the cast to pass, and every matching table entry is applied in query order.
     */
    private void updateTags() {
        Table t = Wellenia.getInstance().getDlbDb().getTable("BatchCheckUpdate");
        List<BatchCheckUpdateData.Content> bcu = (List<BatchCheckUpdateData.Content>) t.query();
        for (int i = 0; i < getWin8().getChildCount(); ++i) {
            AppPageItemLocal.ItemViewEx v = (AppPageItemLocal.ItemViewEx) getWin8().getChildAt(i);
            if (v == null) {
                continue;
            }
            if (!(v.getTag() instanceof ResolveInfo)) {
                continue;
            }
            ResolveInfo info = (ResolveInfo) (v.getTag());
            for (BatchCheckUpdateData.Content c : bcu) {
                if (c.getPackageName().equalsIgnoreCase(info.activityInfo.packageName)) {
                    v.showTags(c.getTags());
                }
            }
        }
    }


    /**
     * Same matching as updateTags, but every child must be a ContentPosterViewForSubPPTV and tags
     * go through setAppTag.
     */
    private void updateTagsNew() {
        Table t = Wellenia.getInstance().getDlbDb().getTable("BatchCheckUpdate");
        List<BatchCheckUpdateData.Content> bcu = (List<BatchCheckUpdateData.Content>) t.query();

        for (int i = 0; i < getWin8().getChildCount(); ++i) {
            ContentPosterViewForSubPPTV v = (ContentPosterViewForSubPPTV) getWin8().getChildAt(i);
            if (v == null) {
                continue;
            }
            if (!(v.getTag() instanceof ResolveInfo)) {
                continue;
            }
            ResolveInfo info = (ResolveInfo) (v.getTag());
            for (BatchCheckUpdateData.Content c : bcu) {
                if (c.getPackageName().equalsIgnoreCase(info.activityInfo.packageName)) {
                    v.setAppTag(c.getTags());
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

    /**
     * Returns launchers itself when nothing is added. Otherwise it returns a copy with one entry
     * removed per added app, matched by package and activity name. The loop breaks right after
     * removing, so the iteration never continues over a changed list.
     */
    public List<ResolveInfo> getAppsHaveNotAdded() {
        if (launchers == null || added == null || added.isEmpty()) {
            return launchers;
        }
        ArrayList<ResolveInfo> l = new ArrayList<ResolveInfo>();
        l.addAll(launchers);
        for (ResolveInfo ai : added) {
            for (ResolveInfo i : l) {
                if (i.activityInfo.packageName.equals(ai.activityInfo.packageName)
                        && i.activityInfo.name.equals(ai.activityInfo.name)) {
                    l.remove(i);
                    break;
                }
            }
        }
        return l;
    }

    /**
     * Removes the tile matched by package and activity, then the LocalApp row for that pair, then
     * the entry in added; nothing happens when no tile matches.
     */
    public void removeAppView(ResolveInfo ai) {
        View v = findAppViewBy(ai);
        if (v != null) {
            getWin8().delView(v);
            Table t = Wellenia.getInstance().getDlbDb().getTable("LocalApp");
            LocalApp lp = new LocalApp();
            lp.setActivityName(ai.activityInfo.name);
            lp.setPackageName(ai.activityInfo.packageName);
            lp.removeFrom(t);
            added.remove(ai);
        }
    }

    /**
     * Removes every tile of the package and the LocalApp rows for it. findAppViewBy always returns
     * a list, so the table row is removed even when no tile matched.
     */
    public void removeAppView(String packageName) {
        List<View> l = findAppViewBy(packageName);
        if (l != null) {
            List<DynamicWin8View.ViewPosInfo> ll = new ArrayList<DynamicWin8View.ViewPosInfo>();

            for (View v : l) {
                ll.add(new DynamicWin8View.ViewPosInfo(v, 0, 0, 0));
            }
            getWin8().updateViewPosInfo(null, ll.toArray(new DynamicWin8View.ViewPosInfo[]{}));
            Table t = Wellenia.getInstance().getDlbDb().getTable("LocalApp");
            LocalApp lp = new LocalApp();
            lp.setPackageName(packageName);
            lp.removeFrom(t);


            for (int i = 0; i < added.size(); i++) {
                ResolveInfo r = added.get(i);
                if (r.activityInfo.packageName.compareToIgnoreCase(packageName) == 0) {
                    added.remove(i);
                    // Steps back so the element that moved into slot i is checked too; for
                    // example, with two matching entries side by side, both are removed.
                    i--;
                }
            }

        }
    }

    /**
     * Adds a tile at grid index 0 when none exists yet for this package and activity, first
     * evicting the oldest added app when the grid is full. It then records the app, with its
     * label, in the LocalApp table and at the front of added.
     */
    public void addAppView(ResolveInfo ai) {
        if (!hasAppView(ai)) {
            if (!couldAddMoreAppView()) {
                removeAppView(added.get(added.size() - 1));
            }
            IPageItem item = new AppPageItemLocalNew(ai, getDownloadApkIconUrl(ai), getContext());
            View v = item.getView(0, null);
            v.setTag(ai);
            getWin8().addView(0, v, 1, 1);
            Table t = Wellenia.getInstance().getDlbDb().getTable("LocalApp");
            LocalApp lp = new LocalApp();
            lp.setActivityName(ai.activityInfo.name);
            lp.setPackageName(ai.activityInfo.packageName);
            lp.setTitle(ai.loadLabel(getContext().getPackageManager()).toString());
            t.insert(lp);
            added.add(0, ai);
        }
    }

    /**
     * 该方法会遍历view所有子节点tag，效率很低，不适用于频繁调用
     */
    public View findAppViewBy(ResolveInfo ai) {
        for (int i = 0; i < getWin8().getChildCount(); ++i) {
            View v = getWin8().getChildAt(i);
            // Every child's tag must be a ResolveInfo or null for this cast; package and activity
            // names are compared ignoring case.
            ResolveInfo rInfo = (ResolveInfo) v.getTag();
            if (rInfo != null) {
                if (rInfo.activityInfo.packageName.equalsIgnoreCase(ai.activityInfo.packageName)) {
                    if (rInfo.activityInfo.name.equalsIgnoreCase(ai.activityInfo.name)) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 该方法会遍历view所有子节点tag，效率很低，不适用于频繁调用
     */
    public List<View> findAppViewBy(String packageName) {
        List<View> l = new ArrayList<View>();
        for (int i = 0; i < getWin8().getChildCount(); ++i) {
            View v = getWin8().getChildAt(i);
            ResolveInfo rInfo = (ResolveInfo) v.getTag();
            if (rInfo != null) {
                // Unlike the lookup by ResolveInfo, this compares the package name
                // case-sensitively.
                if (rInfo.activityInfo.packageName.compareTo(packageName) == 0) {

                    l.add(v);

                }
            }
        }
        return l;
    }

    private boolean hasAppView(ResolveInfo ai) {
        View v = findAppViewBy(ai);
        return v != null;
    }

    private boolean couldAddMoreAppView() {
        // Compares against the grid size from the last refresh; for example, 5 launchers give 2 *
        // 3 = 6 slots.
        return getWin8().getChildCount() < (maxRow * maxCol);

    }

    @Override
    public void onApplicationInstalled(Intent intent, String packageName) {
        // Each app event rebuilds the whole grid, whatever the package.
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


    /**
     * Indicator entry for this page: clicks do nothing and Name returns the same fixed text as
     * getPageName.
     */
    public class AppPageExMenuPageItem extends MenuPageItem {


        public AppPageExMenuPageItem(GetMenuData.Menu menu, Context context) {
            super(menu, context);
        }

        @Override
        public void onClick() {
        }

        @Override
        public String Name() {
            return "\u6211\u7684\u6e38\u620f";
        }
    }

    /**
     * Passes the context to the data's own update check; nothing is stored on this page.
     */
    public void setBatchCheckUpdateData(BatchCheckUpdateData data) {
        data.hasUpdates(getContext());
    }
}
