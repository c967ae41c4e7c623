/*
 * An Android TV catalogue screen: a left expandable list of category menus and a right focus grid
 * of content for the selected menu, loaded a page at a time. onCreate first computes
 * screen-to-design ratios, which every later size uses, then starts a clock ticker and calls init.
 * init either fetches the menu tree with GetMenu or builds the screen from menu data cached in
 * DataManager. Selecting a list group points the grid adapter at that Menu and requests its first
 * page. Scrolling near the grid's end requests the next page. Results come back through the
 * IAppBaseCallback methods, which refresh the grid or cache the menu and rerun obtainData.
 */
package com.zalveno.qdguanghan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.SubMenuAppPageItem;
import com.zalveno.tvui.app.ItemView;
import com.zalveno.tvui.widget.FocusGridView;
import com.zalveno.tvui.widget.FocusGridView.FocusGridViewAdapter;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.wellenia.part.CustomExpandableListView;
import net.wellenia.part.CustomExpandableListView.CustomOnItemSelectListener;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class CatalogActivity extends ActivityBase implements OnScrollListener,
        IAppBaseCallback {

    private final static String TAG = "CatalogActivity";
    /**
     * indexCat is read as the group whose children are expanded and subIndex as the highlighted
     * child. selectPosition is the last flat row position chosen in the list; starting at -1 makes
     * the first selection always differ from it.
     */
    private int indexCat = -1, subIndex = -1, selectPosition = -1;

    /**
     * Sub-menus of the parent id, shown as the list's groups. It stays null until initData finds
     * cached menu data; an empty list means there are no categories, so the left panel is hidden
     * and the grid gets six columns.
     */
    private List<Menu> catPageList = null;
    /**
     * Child rows per group, indexed by group position. The adapter counts a null array or a null
     * entry as zero children.
     */
    private List<JSONObject>[] subCatPageList = null;

    private GetMenuData menuData;
    private ExpandAdapter mAdapter;
    private FocusGridView rightGridView;
    private GridMediaItemAadapter rightGridAdapter;
    private TextView searchTitle;
    private FrameLayout searchImg;
    private ImageView mDown;
    private CustomExpandableListView catExpandListView;
    private AppBaseHandler handler;

    /**
     * Set by initCalalogLeft before initGridView reads it: 5 with a category list, 6 without. It
     * is also the divisor in the grid's next-page check.
     */
    private int GRID_NUMBER_COLUMNS = 5;

    // 搜索
    private ImageView iv_search = null;
    /**
     * Records whether focus reached the search box from the grid, so DPAD_DOWN can send it back to
     * the grid instead of the list.
     */
    private boolean isFromGridView = false;
    /**
     * Updated by the grid's scroll listener. A value of 0 means the top row is on screen, which
     * lets DPAD_UP leave the grid for the search box.
     */
    private int mFirstGridViewVisibleItem = 0;

    int width = 0;
    int height = 0;
    /**
     * Screen pixels divided by the Config reference size. Each layout size below is a design-unit
     * number times one of these. If the screen is twice Config.iconHeight tall, ratioH is 2 and
     * the 132-unit group title becomes 264 px.
     */
    float ratioH = 0f;
    float ratioW = 0f;
    private Resources mResources = null;
    private TextView noData = null;
    private LinearLayout mLoadingLinLay;
    public LinearLayout dateTimeLayout;
    /**
     * Title of the row most recently highlighted in the list. Its background is cleared when the
     * list loses focus or another group is selected.
     */
    private TextView previousCatalogText = null;
    private int gSelectedPosition = 0;
    /**
     * Holds a reference to each page item built by prepareFocusView; an item is appended every
     * time a cell is prepared.
     */
    private ArrayList<IPageItem> pageItems = new ArrayList<IPageItem>();

    private final static int LOGOW = 967;
    private final static int LOGOH = 544;

    private int mCurrentPos;

    private ImageView mUp;
    public LinearLayout appManagerTop;

    /**
     * Cell sizes and gaps in pixels, filled by initGridView from the ratios. cellHeight also sizes
     * each cell's background image in prepareFocusView.
     */
    private int cellWidth;
    private int cellHeight;
    private int cellGapVertical;
    private int cellGapHorizontal;

    /**
     * 时间相关
     */
    private static final String TIME_FORMAT = "k:mm";
    /**
     * Shared by all instances and created once by the first clock ticker; each tick overwrites its
     * time.
     */
    private static Calendar mCalendar;
    public TextView mWeatherCityTextView;
    public TextView mWeatherTextView;
    public ImageView mWeatherIcon;
    public TextView mTimeTextView;
    public ImageView mNetStateIcon;
    public TextView mDateTextView; // 所有应用页面的日期显示
    public TextView mDayOfWeekTextView;// 所有应用页要显示的星期

    public ImageView mWeatherImageView; // 所有应用页面的天气显示
    Context mContext;

    /**
     * Handler and runnable of the self-rescheduling clock. onDestroy removes the runnable so the
     * clock stops posting.
     */
    private Handler mPPTVHandler;
    private Runnable mPPTVTicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        mResources = this.getResources();

        // Fullscreen with no title bar. The platform requires requestWindowFeature before
        // setContentView, so these must stay above it.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.catalog_layout2);

        // The ratios must be computed here, before any layout parameters are scaled and before
        // init, which sizes the grid and list.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        ratioH = ((float) height) / Config.iconHeight;
        ratioW = ((float) width) / Config.iconWidth;

        appManagerTop = (LinearLayout) findViewById(R.id.catelog_top);		
        android.widget.LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams) appManagerTop
                .getLayoutParams();
        // The 50 and 100 design-unit margins scale with the screen like every other size on this
        // screen.
        ll.topMargin = (int) (ratioH * 50);
        ll.rightMargin = (int) (ratioW * 100);
        appManagerTop.setLayoutParams(ll);
        mTimeTextView = (TextView) findViewById(R.id.time);
        cphChangeTimeShowForPPTV(mTimeTextView);
        mWeatherTextView = (TextView) findViewById(R.id.weather_text);
        mWeatherIcon = (ImageView) findViewById(R.id.weather_icon);
        // The weather and network icons both get a 79-unit height, scaled by ratioH.
        LinearLayout.LayoutParams mWeatherIconParams = (LinearLayout.LayoutParams) mWeatherIcon.getLayoutParams();
        mWeatherIconParams.height =(int) (ratioH * 79);
        mWeatherIcon.setLayoutParams(mWeatherIconParams);

        mNetStateIcon = (ImageView) findViewById(R.id.net_state_icon_pptv);
        LinearLayout.LayoutParams appNetStateIconParams = (LinearLayout.LayoutParams) mNetStateIcon.getLayoutParams();
        appNetStateIconParams.height =(int) (ratioH * 79);
        mNetStateIcon.setLayoutParams(appNetStateIconParams);

        mLoadingLinLay = (LinearLayout) findViewById(R.id.progress_LinLay);
        noData = (TextView) findViewById(R.id.nodata);
        // Both objects must exist before init: initData notifies mAdapter, and every GetMenu or
        // content-list request is executed with this handler, which is built around this activity.
        mAdapter = new ExpandAdapter();
        handler = new AppBaseHandler(this);
        initBottomBar();
        init();

        Wellenia.getInstance().setCatalogActivity(this);

        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        noData.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.setting_title_textsize));
    }
    /**
     * Each run writes the current time into the given TextView, then schedules itself on the
     * uptime clock, which postAtTime expects. The next run is the next whole second plus 4000 ms.
     * At uptime 12,345, 345 ms past the second, next is 13,000 + 4000 = 17,000. The delay
     * therefore always falls between 4001 and 5000 ms. The first run happens right away on the
     * calling thread.
     */
    public void cphChangeTimeShowForPPTV(final TextView cphTime) {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        mPPTVHandler = new Handler();
        /**
         * Make an action to update the current time
         */
        mPPTVTicker = new Runnable() {
            public void run() {
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                final String mTime = DateFormat.format(TIME_FORMAT, mCalendar).toString();
                cphTime.setText(mTime);
                long now = SystemClock.uptimeMillis();
                long next = now + (1000 - now % 1000);
                next = next + 4000;
                mPPTVHandler.postAtTime(mPPTVTicker, next);
            }
        };
        mPPTVTicker.run();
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
     * With startByRecommend set, the menu tree is fetched first, and obtainData runs from
     * onProtocolSucceed once the result is cached. Otherwise the screen is built from whatever
     * GetMenuData DataManager already holds.
     */
    private void init() {
        boolean startByRecommend = this.getIntent().getBooleanExtra(
        		"startByRecommend", false);
        if (startByRecommend) {
            doGetMenu(0);
        } else {
            obtainData();
        }
    }

    private void doGetMenu(int menuid) {
        new GetMenu(this.getBaseContext(), Config.getInstance()).with(menuid)
                .execute(handler);

    }

    /**
     * The order matters. initData fills menuData and catPageList. initCalalogLeft picks the column
     * count that initGridView reads. initGridView creates rightGridAdapter, which firstLoadData
     * uses. With categories present, nothing loads here; the first page comes from the list's
     * selection callback. With catPageList null, neither happens.
     */
    private void obtainData() {

        initData();
        initCalalogLeft();
        initExpandListView();
        initGridView();
        initTitle();
        if (catPageList != null && catPageList.size() == 0) {
            firstLoadData();
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the clock so it no longer posts updates for a destroyed activity.
        if (mPPTVHandler != null) {
            mPPTVHandler.removeCallbacks(mPPTVTicker);
        }
        // Clears the images on each visible ItemView cell so their drawables are released before
        // the activity is torn down.
        if (rightGridView != null) {
            for (int i = 0; i < rightGridView.getChildCount(); i++) {
                View view = rightGridView.getChildAt(i);
                if (view instanceof ItemView) {
                    ((ItemView) view).getForegroundView().setImageDrawable(null);
                    ((ItemView) view).getBackgroundView().setImageDrawable(null);
                }
            }
        }
        super.onDestroy();
    }

    private void initBottomBar() {
    }

    private void initGridView() {
        rightGridView = (FocusGridView) findViewById(R.id.rightGridView);
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) rightGridView
                .getLayoutParams();
        fl.topMargin = (int)(ratioH * 40);
        fl.leftMargin = (int)(ratioW * 40);
        fl.bottomMargin = (int)(ratioH * 40);
        // The grid is four 380-unit rows tall.
        fl.height = (int) (ratioH * 380 * 4);
        rightGridView.setLayoutParams(fl);
        rightGridView.setNumColumns(GRID_NUMBER_COLUMNS);
        rightGridView.setBackgroundColor(Color.TRANSPARENT);
        rightGridView.setHorizontalScrollBarEnabled(false);
        // The focused cell is drawn 5% larger, with the highlight drawable around it.
        rightGridView.setFocusScale(1.05f, 1.05f);
        rightGridView.setFocusHighlightDrawable(R.drawable.newui_fucus_highlight);
        cellGapHorizontal = (int) (ratioW * 60);
        cellGapVertical = (int) (ratioH * 40);
        cellWidth = (int) (ratioW * 460);
        cellHeight = (int) (ratioH * 620);
        
        rightGridView.setHorizontalSpacing(cellGapHorizontal);
        rightGridView.setVerticalSpacing(cellGapVertical);
        rightGridView.setPadding(cellGapHorizontal, cellGapVertical, cellGapHorizontal, cellGapVertical);
        rightGridView.setColumnWidth((int) (cellWidth));
        rightGridView.setFocusMovingDuration(100);
        rightGridAdapter = new GridMediaItemAadapter();

        rightGridView.setAdapter(rightGridAdapter);

        rightGridView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Config.logv("xiexietest", "scrollStateChanged" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                Config.logi("xiexietest", "onScroll " + firstVisibleItem + " "
                        + visibleItemCount + " " + totalItemCount);
                view.getScrollY();
                // Counts items after the last visible one. Integer division by the column count
                // equals 1 when the remainder is from one to just under two rows. With 5 columns,
                // total 40, first 20 and 15 visible, 5 remain and 5/5 = 1, so the next page is
                // requested. With 4 or 10 remaining the result is 0 or 2, and nothing loads.
                int unVisibleItemCount = totalItemCount - firstVisibleItem
                        - visibleItemCount;
                // 只剩最后一行未显示时加载下一页
                if (unVisibleItemCount / GRID_NUMBER_COLUMNS == 1) {
                    loadNextPage(rightGridAdapter.getMenu());
                    Config.logi("xiexietest", "onScroll");
                }

                mFirstGridViewVisibleItem = firstVisibleItem;
            }

        });

        // initExpandListView runs before this method and also requests focus, so this later
        // request leaves the grid focused when the screen first shows.
        rightGridView.requestFocus();
    }

    private void initExpandListView() {
        catExpandListView = (CustomExpandableListView) findViewById(R.id.expandlist);
        mDown = (ImageView) findViewById(R.id.arrayDown);
        // The menuId extra must be a decimal integer string; Integer.valueOf throws otherwise,
        // including when the extra is absent.
        String mId = getIntent().getStringExtra("menuId");
        int menuId = Integer.valueOf(mId);
        Menu menu = (menuData == null) ? null : menuData.findByMenuId(menuId);
        catExpandListView.requestFocus();
        catExpandListView.setAdapter(mAdapter);
        catExpandListView.setGroupIndicator(null);
        catExpandListView.setOnScrollListener(this);

        // Preselects the first group whose title equals the title of the menu named by the menuId
        // extra.
        if (catPageList != null && catPageList.size() > 0 && menu != null) {
            for (int i = 0; i < catPageList.size(); i++) {
                if (menu.getMenuTitle()
                        .equals(catPageList.get(i).getMenuTitle())) {
                    catExpandListView.setSelectedGroup(i);
                    break;
                }
            }
        }

        catExpandListView
                .setOnFocusChangeListener(new OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View view, boolean bFocused) {
                        // When the list loses focus, the last highlighted row loses its highlight
                        // background.
                        if (!bFocused) {
                            if (null != previousCatalogText) {
                                previousCatalogText
                                        .setBackgroundResource(R.drawable.indicator_corner_transparent);
                            }
                        }
                    }

                });

        catExpandListView
                .setCustomOnItemSelectListener(new CustomOnItemSelectListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                        Config.logi("xiexietest", "onItemSelected " + position);
                        noData.setVisibility(View.GONE);

                        // Acts only when the selected flat position changes, so reselecting the
                        // same row does not reload the grid.
                        if (selectPosition != position) {
                            selectPosition = catExpandListView
                                    .getSelectedItemPosition();

                            // Only group rows carry a ViewHolder tag, since child rows use
                            // ChildViewHolder. Selecting a child row therefore never switches the
                            // grid.
                            if (view.getTag() instanceof ViewHolder) {
                                int group = 0;
                                // Converts the flat position to a group index. Rows after an
                                // expanded group are shifted by its child count. If group 2 is
                                // expanded with 3 children, rows 3 to 5 are its children, row 6 is
                                // group 3, and row 7 maps to 7 - 3 = 4.
                                if (catExpandListView.isGroupExpanded(indexCat)) {
                                    if (selectPosition <= indexCat) {
                                        group = selectPosition;
                                    } else {
                                        group = selectPosition
                                                - subCatPageList[indexCat]
                                                        .size();
                                    }
                                } else {
                                    group = selectPosition;
                                }

                                Menu menu = catPageList.get(group);
                                // Points the grid at the new menu, resets its focus and scroll to
                                // the first cell, and makes UP from the grid's top row go to the
                                // search box.
                                rightGridAdapter.setMenu(menu);
                                rightGridView.resetFocus();
                                rightGridView.setNextFocusUpId(R.id.activity_main_search_fr);
                                rightGridView.setSelection(0);

                                TextView title = (TextView) view
                                        .findViewById(R.id.title);

                                title.setTextColor(mResources
                                        .getColor(R.color.second_catalog_selected));
                                title.setBackgroundResource(R.drawable.indicator_corner);
                                // The previous title is restored to white with no background,
                                // unless it has the same text as the new one.
                                if (previousCatalogText == null
                                        || previousCatalogText.getText().equals(
                                                title.getText())) {

                                } else {
                                    previousCatalogText
                                            .setTextColor(mResources
                                                    .getColor(R.color.white));
                                    previousCatalogText
                                            .setBackgroundResource(R.drawable.indicator_corner_transparent);
                                }
                                previousCatalogText = title;

                                catExpandListView.requestFocus();
                                // A count of zero means nothing is held yet for this menu, so its
                                // first page is requested. Otherwise the existing items show at
                                // once and the highlight background is cleared.
                                if (rightGridAdapter.getCount() == 0) {
                                    loadNextPage(menu);
                                } else {
                                    previousCatalogText
                                            .setBackgroundResource(R.drawable.indicator_corner_transparent);
                                }

                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        Config.logi("xiexietest", "onNothingSelected ");
                    }

                    @Override
                    public void onFocusLosed(View view) {
                        Config.logi("xiexietest", "onFocusLosed ");
                        // Keeps the selected colour but drops the background, so the row still
                        // reads as current while focus is elsewhere.
                        if (view.getTag() instanceof ViewHolder) {
                            TextView title = (TextView) view
                                    .findViewById(R.id.title);

                            title.setTextColor(mResources
                                    .getColor(R.color.second_catalog_selected));
                            title.setBackgroundResource(R.drawable.indicator_corner_transparent);
                            Config.logi("xiexietest",
                                    "onFocusLosed text" + title.getText());
                        }

                    }

                    @Override
                    public void onFocusGained(View view) {
                        Config.logi("xiexietest", "onFocusGained ");
                        // Highlights the focused group row and records it as the one to clear
                        // later.
                        if (view.getTag() instanceof ViewHolder) {
                            TextView title = (TextView) view
                                    .findViewById(R.id.title);

                            title.setTextColor(mResources
                                    .getColor(R.color.second_catalog_selected));
                            title.setBackgroundResource(R.drawable.indicator_corner);
                            previousCatalogText = title;
                        }
                    }

                });
    }

    private void initCalalogLeft() {
        // Only a non-null empty list hides the panel. Shrinking it to 0x0 as well as hiding it
        // lets the grid take the full width for six columns. A null list keeps five columns.
        if (catPageList != null && catPageList.size() == 0) {
            LinearLayout catalogLeft = (LinearLayout) findViewById(R.id.catalog_left);
            catalogLeft.setVisibility(View.INVISIBLE);
            catalogLeft.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            GRID_NUMBER_COLUMNS = 6;
        } else {
            GRID_NUMBER_COLUMNS = 5;
        }

    }

    private void initData() {
        // Like menuId, the parentid extra must be a decimal integer string. Nothing here runs
        // unless GetMenuData is already cached in DataManager under its class name.
        String parentId = getIntent().getStringExtra("parentid");
        menuData = (GetMenuData) DataManager.getInstance().getObject(
                GetMenuData.class.getName());

        if (menuData != null) {
            catPageList = menuData.getSubMenuList(Integer.valueOf(parentId));
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initTitle() {
        TextView titleName = (TextView) findViewById(R.id.catalog_title_name);

        // The title text is set only when menu data is cached; otherwise the layout's own text
        // stays.
        if (menuData != null) {
            String parentId = getIntent().getStringExtra("parentid");
            menuData.findByMenuId(Integer.valueOf(parentId));
            titleName.setText("全部分类");
        }

        LinearLayout topBar = (LinearLayout) findViewById(R.id.catalog_top_bar);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) topBar
                .getLayoutParams();
        // The top bar is 216 design units tall, that is 54 times 4.
        ll.height = (int) (ratioH * 54 * 4);
        topBar.setLayoutParams(ll);

        searchImg = (FrameLayout) findViewById(R.id.activity_main_search_fr);
        LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams)searchImg.getLayoutParams();
        lllp.width = (int) (ratioW * 460);
        lllp.height = (int) (ratioH * 140);
        searchImg.setLayoutParams(lllp);
        iv_search = (ImageView) findViewById(R.id.activity_main_search_img);
        LinearLayout.LayoutParams lllp1 = (LinearLayout.LayoutParams) iv_search
                .getLayoutParams();
        lllp1.leftMargin = (int) (ratioW * 10);
        lllp1.rightMargin = (int) (ratioW * 10);
        lllp1.height = (int) (ratioH * 70);
        lllp1.width = (int) (ratioW * 70);
        iv_search.setLayoutParams(lllp1);

        searchTitle = (TextView) findViewById(R.id.activity_main_search_txt);
        LinearLayout.LayoutParams lllp2 = (LinearLayout.LayoutParams) searchTitle
                .getLayoutParams();
        lllp2.leftMargin = (int) (ratioW * 12);
        searchTitle.setLayoutParams(lllp2);
        searchTitle.setText("搜索");
        // The search box opens SearchActivity on click and swaps its icon and text colour with
        // focus. Making it focusable lets onKeyDown move focus onto it.
        searchImg.setVisibility(View.VISIBLE);
        searchImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CatalogActivity.this,
                        SearchActivity.class);
                startActivity(intent);
            }
        });
        searchImg.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    iv_search.setImageResource(R.drawable.search_icon_focus);
                    searchTitle.setTextColor(0xffffba35);
                } else {
                    iv_search.setImageResource(R.drawable.search_icon_gray);
                    searchTitle.setTextColor(Color.WHITE);
                }
            }
        });
        searchImg.setFocusable(true);

    }

    private void firstLoadData() {

        Menu menu = null;

        // obtainData calls this only when catPageList is empty. From there, the menu always comes
        // from the menuId extra; the first branch is taken only with a non-empty list.
        if (catPageList.size() > 0) {
            menu = catPageList.get(0);
        } else {
            String mId = getIntent().getStringExtra("menuId");
            int menuId = Integer.valueOf(mId);
            menu = menuData.findByMenuId(menuId);
        }

        rightGridAdapter.setMenu(menu);
        loadNextPage(menu);
        Config.logi("tmp", "firstLoadData");
    }

    /**
     * Groups come from catPageList and children from subCatPageList at the same index. Ids are
     * plain positions and declared unstable, so the list cannot keep rows across data changes by
     * id.
     */
    class ExpandAdapter extends BaseExpandableListAdapter {

        private LayoutInflater mInflater = null;

        public ExpandAdapter() {
            mInflater = (LayoutInflater) CatalogActivity.this
                    .getBaseContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getGroupCount() {
            return (catPageList == null) ? 0 : catPageList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return (subCatPageList != null && subCatPageList[groupPosition] != null) ? subCatPageList[groupPosition]
                    .size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return (catPageList == null) ? null : catPageList
                    .get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return (subCatPageList != null && subCatPageList[groupPosition] != null) ? subCatPageList[groupPosition]
                    .get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {

            Config.logi("xiexietest", "getGroupView ");
            ViewHolder holder = null;
            // Fresh rows get a title scaled to the screen, with a transparent background. Recycled
            // rows reuse the holder stored in their tag, so that tag type must stay ViewHolder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_parent_item,
                        null);
                holder = new ViewHolder();
                holder.mTitle = (TextView) convertView.findViewById(R.id.title);
                android.widget.RelativeLayout.LayoutParams rlll = (android.widget.RelativeLayout.LayoutParams) holder.mTitle
                        .getLayoutParams();
                rlll.topMargin = (int) (ratioH*15);
                rlll.height =    (int) (ratioH * 132);
                rlll.leftMargin = (int) (ratioW*50);
                holder.mTitle
                        .setBackgroundResource(R.drawable.indicator_corner_transparent);
                holder.mTitle.setLayoutParams(rlll);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String title = ((Menu) catPageList.get(groupPosition))
                    .getMenuTitle();

            holder.mTitle.setText(title);

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition,
                final int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            Config.logi("xiexietest", "getChildView " + childPosition + " gpo "
                    + groupPosition);
            ChildViewHolder holder = null;

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.list_child_item, null);

                holder = new ChildViewHolder();
                holder.mTitle = (TextView) convertView.findViewById(R.id.title);
                holder.img_selector = (ImageView) convertView
                        .findViewById(R.id.img_child);

                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.img_selector.setVisibility(View.INVISIBLE);

            // The selected flat row is this child when selectPosition minus the group's position
            // minus one equals childPosition. Child 0 of group 2 is flat row 3, and 3 - 2 - 1 = 0.
            if ((selectPosition - groupPosition - 1) == childPosition
                    && catExpandListView.isFocused()) {
                if (childPosition == subIndex) {
                    holder.mTitle.setTextColor(mResources
                            .getColor(R.color.second_catalog_selected));
                    convertView.setBackgroundColor(Color.TRANSPARENT);

                } else {
                    holder.mTitle.setTextColor(Color.WHITE);
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                if (childPosition == subIndex) {

                    holder.mTitle
                            .setTextColor(mResources
                                    .getColor(R.color.second_catalog_selected));

                } else {
                    holder.mTitle.setTextColor(Color.WHITE);
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            // optString returns a default for a missing menutitle key, so a malformed row shows a
            // blank title instead of throwing.
            holder.mTitle
            .setText(((JSONObject) subCatPageList[groupPosition]
                    .get(childPosition)).optString("menutitle"));

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * The tag type tells group rows from child rows in the selection and focus callbacks.
     */
    private class ViewHolder {
        TextView mTitle;
        ImageView img_Expand;
    }

    private class ChildViewHolder {
        TextView mTitle;
        ImageView img_selector;
    }

    /**
     * Every count and item is read live from the current Menu's content list. A page fetched for
     * that menu shows up after notifyDataSetChanged without being copied here.
     */
    public class GridMediaItemAadapter extends FocusGridViewAdapter {

        Menu menu = null;

        public void setMenu(Menu menu) {
            this.menu = menu;
            notifyDataSetChanged();
        }

        public Menu getMenu() {
            return menu;
        }

        /**
         * With a menu set, getContentList(...).getData() must return an object; this chain does
         * not check for null.
         */
        @Override
        public int getCount() {
            return (menu == null) ? 0 : menu.getContentList(
                    CatalogActivity.this.getBaseContext(),
                    Config.getInstance()).getData().getContentList().size();
        }

        @Override
        public Object getItem(int position) {
            if (menu != null) {
                ArrayList<Content> contents = menu.getContentList(
                        CatalogActivity.this.getBaseContext(),
                        Config.getInstance()).getData().getContentList();

                // Returns null past the end of the list or when the list is null, so a cell asked
                // for early gets no item.
                return (contents == null || position >= contents.size()) ? null
                        : contents.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View prepareFocusView(int position, View convertView,
                ViewGroup parent) {
            // Builds a new page item for each call and reuses convertView through it. The
            // background view is stretched to cellHeight and given the default portrait image.
            // Positions past the current content return null.
            if (menu != null) {
                ArrayList<Content> contents = menu.getContentList(
                        CatalogActivity.this.getBaseContext(),
                        Config.getInstance()).getData().getContentList();
                if (position < contents.size()) {
                    Content content = contents.get(position);
                    IPageItem pageItem = new SubMenuAppPageItem(content,
                            CatalogActivity.this.getBaseContext());

                    if (pageItem != null) {
                        pageItems.add(pageItem);
                    }
                    View view = pageItem.getView(0, convertView);
                    if (pageItem.getBackGroundView() != null) {
                    	FrameLayout.LayoutParams fr = (FrameLayout.LayoutParams) pageItem.getBackGroundView().getLayoutParams();
                    	fr.height = cellHeight;
                    	pageItem.getBackGroundView().setLayoutParams(fr);
                    	pageItem.getBackGroundView().setScaleType(ScaleType.FIT_XY);

                    	pageItem.getBackGroundView().setImageResource(R.drawable.newui_default_portrait_stereoscopic);
                    }

                    return view;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Listener for the left list's scrolling, used to show or hide the down arrow.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        int lastItem = firstVisibleItem + visibleItemCount;
        View v = catExpandListView.getChildAt(0);
        View footerView = catExpandListView.getChildAt(catExpandListView.getChildCount() - 1);
        if (v != null) {
            v.getTop();
        }
        // With no rows on screen, the arrow is hidden.
        if (footerView == null) {
            mDown.setVisibility(View.INVISIBLE);
        } else {
            if (!(footerView instanceof RelativeLayout)) {
                String footerTitle = ((ChildViewHolder) footerView.getTag()).mTitle.getText().toString();
                if (footerTitle.equals(subCatPageList[catPageList.size() - 1].get(subCatPageList[catPageList.size() - 1].size() - 1).optString(""))) {
                    int bottom = footerView.getBottom();
                    // The arrow hides when the last row's bottom sits more than one and a half row
                    // heights above the list's bottom. With a list bottom of 900 and 100-pixel
                    // rows, the limit is 750.
                    if (bottom < catExpandListView.getBottom() - footerView.getHeight()*3/2) {
                        mDown.setVisibility(View.INVISIBLE);
                    } else {
                        mDown.setVisibility(View.VISIBLE);
                    }
                } else {
                    mDown.setVisibility(View.VISIBLE);
                }
            }
        }
        mDown.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        int action = event.getAction();
        // Key-up events are ignored, so each rule below acts on the press.
        boolean handleKeyEvent = action != KeyEvent.ACTION_UP;

        // Back finishes the screen and returns true without passing the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleKeyEvent) {
            finish();
        } else {
            Config.logv("xiexietest", "onKeyDown " + keyCode);
            if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && handleKeyEvent) {
                // UP from the grid's top row moves to the search box. The grid is made unfocusable
                // so the platform's focus search cannot pick it again, and the origin is recorded.
                if (mFirstGridViewVisibleItem == 0 && rightGridView.isFocused()) {
                    Config.logv("xiexietest", "searchImg requestfocus rightGridView");
                    rightGridView.setFocusable(false);
                    isFromGridView = true;
                    searchImg.requestFocus();

                } else if (selectPosition == 0 && catExpandListView.isFocused()) {
                    Config.logv("xiexietest", "searchImg requestfocus  catExpandListView");

                    catExpandListView.setFocusable(false);
                    rightGridView.setFocusable(false);
                    isFromGridView = false;
                    searchImg.requestFocus();
                }

            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (handleKeyEvent)) {
                // DOWN from the search box restores focusability, for the grid only while it is
                // visible, then returns focus to the remembered origin.
                if (searchImg.isFocused()) {
                    if (rightGridView.getVisibility() == View.VISIBLE) {
                        rightGridView.setFocusable(true);
                    }
                    catExpandListView.setFocusable(true);

                    if (isFromGridView) {
                        Config.logv("xiexietest", "searchImg losefocus  rightGridView");

                        rightGridView.requestFocus();
                        isFromGridView = false;
                    } else {
                        Config.logv("xiexietest", "searchImg losefocus  catExpandListView");

                        catExpandListView.requestFocus();
                    }

                }
            }

            // Every key except back is also passed to the superclass, so default handling still
            // runs after the focus changes above.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 获取信息出错
     */
    private void exitWithWarm() {
        Toast.makeText(getBaseContext(), "获取数据失败", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onProtocolSucceed(IProtocol protocol) {
        // A content page arrived. The grid is notified first so the new items show, then the
        // loading and empty indicators are hidden.
        if (protocol instanceof GetContentList) {
            rightGridAdapter.notifyDataSetChanged();
            GetContentList getContentList = (GetContentList) protocol;
            GetContentListData data = getContentList.getData();

            noData.setVisibility(View.GONE);
            mLoadingLinLay.setVisibility(View.GONE);
            // An empty page shows the no-data text and sends focus back to the list, since the
            // grid has nothing to focus.
            if (data != null && data.getContentList().size() == 0) {
                noData.setVisibility(View.VISIBLE);
                noData.setFocusable(false);
                catExpandListView.requestFocus();
            } else {
                if (previousCatalogText != null) {
                    previousCatalogText
                            .setBackgroundResource(R.drawable.indicator_corner_transparent);
                }
            }
            // With no categories, and all content fitting in one page, the grid's focus is
            // refreshed.
            if (catPageList.size() == 0
                    && data.getContentList().size() <= getContentList
                            .getPageSize()) {
                rightGridView.refreshFocus();
            }

        } else if (protocol instanceof GetMenu) {
            // The menu tree is cached under the same key initData reads, then the screen is built
            // from it.
            GetMenuData data = ((GetMenu) protocol).getData();
            DataManager.getInstance()
                    .addData(GetMenuData.class.getName(), data);
            obtainData();
        }
    };

    @Override
    public void onProtocolFailed(IProtocol protocol) {
        // Failures hide the loading bar; a failed menu request leaves the screen with a warning.
        mLoadingLinLay.setVisibility(View.GONE);
        if (protocol instanceof GetMenu) {
            exitWithWarm();
        }
    };

    /**
     * Unlike onProtocolFailed, a network failure of the menu request does not finish the activity;
     * only the loading bar is hidden.
     */
    @Override
    public void onHttpFailed(IProtocol protocol) {
        mLoadingLinLay.setVisibility(View.GONE);
    }

    /**
     * A null menu does nothing. If more pages remain, the next one is requested through handler
     * and the loading bar shows until a callback arrives. If no pages remain and the total is
     * zero, the no-data text is shown. Otherwise nothing changes.
     */
    private void loadNextPage(Menu menu) {
        if (menu != null) {
            noData.setVisibility(View.GONE);
            if (menu.getContentList(this, Config.getInstance()).hasNextPage()) {
                menu.getContentList(this, Config.getInstance()).nextPage(
                        handler);
                mLoadingLinLay.setVisibility(View.VISIBLE);

            } else if (menu.getContentList(this, Config.getInstance())
                    .getTotalSize() == 0) {
                noData.setVisibility(View.VISIBLE);
            }
        }
    }
}
