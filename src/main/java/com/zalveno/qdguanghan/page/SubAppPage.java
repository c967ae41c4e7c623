/*
 * Shows a horizontally scrolling grid of content posters in two rows, built from the content list
 * and title given to the constructor. Every constructor calls init, which derives scale ratios
 * from the Config display and icon sizes, then sets the win8 container's padding and layout
 * options. Content is laid out lazily: onPageSelected calls refreshContent once, on its first call
 * with scrolled true. A null or empty list shows a single placeholder item instead. The page also
 * holds launcher and added-app lists and can work out which launchers are not yet added.
 */
package com.zalveno.qdguanghan.page;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalveno.appbase.db.Table;
import com.zalveno.appbase.prj.bmtv.model.BatchCheckUpdateData;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.contentposter.pptv.ContentPosterViewForSubPPTV;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.Wellenia;
import com.zalveno.qdguanghan.page.item.AppPageItemAllNew;
import com.zalveno.qdguanghan.page.item.AppPageItemLocal;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.MenuPageItem;
import com.zalveno.qdguanghan.page.item.SubMenuAppPageItem;
import com.zalveno.qdguanghan.ui.ContentPosterView;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.utils.UIUtils;
import com.zalveno.tvui.widget.DynamicWin8View;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.List;

import net.wellenia.db.entity.AppItem;

import org.json.JSONObject;

/**
 * 分页Page       
 */

public class SubAppPage extends MetroPage implements IPage {
	/**
	 * Static, so the row and column counts are shared by every instance; refreshContent overwrites
	 * them, and initializePage applies whatever values the latest refresh left.
	 */
	private static int maxRow = 2;
	private static int maxCol = 40;
	private AppPageItemAllNew allnew;
	private Context context;
	/**
	 * Both ratios stay 0 until init runs, so getH and getW return 0 before that.
	 */
	private float ratioH = 0f,ratioW = 0f;
	private int getH(int value){
		return (int) (value * ratioH);
	}
	private int getW(int value){
		return (int) (value * ratioW);
	}
	public SubAppPage(Context context) {
		super(context);
		init(context);
	}

	public SubAppPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SubAppPage(Context context, ArrayList<GetContentListData.Content> list,String txt) {
		super(context);
		subcontents = list;
		title = txt;
		init(context);
	}

	public SubAppPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private List<ResolveInfo> launchers;
	private List<ResolveInfo> added;
	List<AppItem> downloadAppItems = new ArrayList<AppItem>();

	private String title = null;
	private ArrayList<GetContentListData.Content> subcontents = null;

	public int getContentSize(){
		return subcontents != null ? subcontents.size() : 0;
	}
	private ArrayList<IPageItem> pageItems = new ArrayList<IPageItem>();
/**
 * 初始化页面
 */
	private void init(Context context){
		// If the display is 1080 high and the icon height is 720, ratioH is 1.5 and getH(100)
		// gives 150.
		ratioH = (float)Config.displayHeight/Config.iconHeight;
		ratioW = (float) Config.displayWidth/Config.iconWidth;
		launchers = new ArrayList<ResolveInfo>();
		added = new ArrayList<ResolveInfo>();
		this.context = context;
		allnew = new AppPageItemAllNew(context);
		allnew.setTitle("暂无相关数据");
		setLeftRightPadding(getW(350),getW(50));
		// Arguments are null because initializePage uses neither of them; it only sets up the
		// container.
		initializePage(null,null);
	}
	
	/**
	 * 页面的初始化
	 */
	
	@Override
	public void initializePage(GetMenuData.Menu data, JSONObject layout) {
		int top = getResources().getInteger(R.integer.app_page_ex_top);
		int topPx = (int) UIUtils.getPixelFromDpi(getContext(), top);
		int bottom = getResources().getInteger(R.integer.app_page_ex_bottom);
		int bottomPx = (int) UIUtils.getPixelFromDpi(getContext(), bottom);
		// Padding and the grid size are set here and set again by refreshContent once content
		// arrives.
		getWin8().setGravity(Gravity.TOP | Gravity.LEFT);
		int paddingTopPx =  getH(100);
		int paddingBottomPx = 0;
		getWin8().setPadding(getLeftPadding() , paddingTopPx, getRightPadding(),paddingBottomPx);
		getWin8().applyOptions(DynamicWin8View.RowColOption.FixedBoth, maxRow, maxCol);
		getWin8().setOnChildViewSelectedListener(new OnChildViewSelectedListener() {

			@Override
			public void OnChildViewSelected(View v, boolean selected) {
				// Only children that themselves implement the listener cause scrolling.
				if (v instanceof OnChildViewSelectedListener) {
					if (v != null && selected) {
						// left is the gap from the view's left edge to the visible left edge;
						// right is the gap from its right edge to the visible right edge.
						int left = v.getLeft() - getScrollX();
						int right = getWidth() - (v.getRight() - getScrollX());
						// Scrolls so the view sits leftPadding from the left edge, or its right
						// edge sits rightPadding from the right edge, whichever threshold is
						// crossed first.
						if (left < getLeftScrollThreshold()) {
							smoothScrollTo(v.getLeft() - getLeftPadding(),
									0);
						} else if (right < getRightScrollThreshold()) {
							smoothScrollTo(v.getRight()
									+ getRightPadding() - getWidth(),
									0);
						}
					}
				}
			}
		});

	}

	public void refreshContent() {
		refreshContent(subcontents);
	}
	
/**
 * 刷新子页面内容
 */
	
	public void refreshContent(ArrayList<GetContentListData.Content> subContent) {	
		// Clears old items before rebuilding, so repeated refreshes do not stack views.
		pageItems.clear();	
		getWin8().removeAllViews();
		if (subContent == null || subContent.size() == 0) {
			// Extra top and left padding places the placeholder well inside the page, and focus
			// and clicks are turned off because there is nothing to select.
			int  topPx = getH(150);
			int leftPx = getW(950);
			getWin8().setPadding(leftPx, topPx, getRightPadding(), 0);
			getWin8().setFocusable(false);
			getWin8().setClickable(false);
			getWin8().addView(allnew.getView(0, null), 1, 1);
		} else {
			int  topPx = getH(100);
			int bottomPx =  0;
			getWin8().setPadding(getLeftPadding() , topPx, getRightPadding(),bottomPx);
			final int size = subContent.size();
			  maxRow = 2;
			  // Columns are size divided by 2, rounded up; for example, 5 items give 3 columns.
			  maxCol = (size % 2 == 0)? (size / 2):(size/2+1);
			getWin8().setFocusHighlightDrawable(R.drawable.newui_fucus_highlight_cir);
			getWin8().setGravity(Gravity.TOP | Gravity.LEFT);
			getWin8().setFocusable(true);
			getWin8().setClickable(true);
			getWin8().applyOptions(DynamicWin8View.RowColOption.FixedBoth, maxRow, maxCol);
			int hGap = (int) (ratioW * 40);
			int mWidthOne = (int) (ratioW * 460);
			int mHeightTwo = (int) (ratioH * 620);
			// Minimum width is the column stride times the columns; with ratioW 1.0 and 3 columns
			// that is (460+40)*3 = 1500.
			getWin8().setMinimumWidth((mWidthOne+hGap) * maxCol);
			for (int i = 0; i < subContent.size(); i++) {
				final IPageItem app = new SubMenuAppPageItem(subContent.get(i),context);
				if (app != null){
					pageItems.add(app);
				}
				final View v = app.getView(0, null);
				if (app.getBackGroundView() != null) {
					app.getBackGroundView().setImageResource(
							R.drawable.newui_default_portrait_stereoscopic);
				}
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidthOne, mHeightTwo);
				// Items fill column by column: item i goes to row i%2 and column i/2. For example,
				// i=3 is in the second row, offset by height plus gap, and the second column,
				// offset by one stride of 500 at ratio 1.0.
				layoutParams.topMargin = (i % 2 == 0)?0:(mHeightTwo + hGap);
				layoutParams.leftMargin = ((mWidthOne+hGap) * (i / 2));
				layoutParams.rightMargin = 8;
				getWin8().addView(v, layoutParams);
			
			}
			// Called once, after every poster has been added.
			getWin8().updateMirror();
		}
	}
/**
 * 刷新焦点
 */
	private void refreshFocus() {
		// Focus is requested only when this page is the first child of its view pager.
		if (getViewPager() != null) {
			int index = getViewPager().indexOfChild(this);
			if (index == 0) {
				getWin8().requestFocus();
				getWin8().refreshFocus();
			}
		}
	}
/**
 * 结束页面,清除图标缓存
 */
	@Override
	public void finalizePage() {
		// Drops the images of each poster child and clears its bitmap memory and disk caches.
		int size = getWin8().getChildCount();
		for (int i = 0; i < size; i++) {
			View v = getWin8().getChildAt(i);
			if (v instanceof ContentPosterView) {
				((ContentPosterView) v).getForegroundView()
						.setImageDrawable(null);
				((ContentPosterView) v).getBackgroundView().setImageDrawable(
						null);
				((ContentPosterView) v).getFinalBitmap().clearCache();
				((ContentPosterView) v).getFinalBitmap().clearMemoryCache();
				((ContentPosterView) v).getFinalBitmap().clearDiskCache();
			}
		}
	}
	
	private boolean isInitialized = false;

	@Override
	public void onPageSelected(boolean scrolled) {
		// The flag makes the first scrolled selection the only one that builds content; later
		// selections keep the existing views.
		if (!isInitialized && scrolled) {
			isInitialized = true;
			refreshContent();
		}
	}

	@Override
	public IPageItem getPageIndicatorItem() {
		// Uses null menu data; the item's name comes from this page's title, and clicking it does
		// nothing.
		return new SubMenuPageItem(null, getContext());
	}
	public class SubMenuPageItem extends MenuPageItem{

		public SubMenuPageItem(GetMenuData.Menu data, Context context) {
			super(data, context);
		}
		@Override
		public String Name() {
			return SubAppPage.this.title;
		}
		@Override
		public void onClick() {
		}
	
	}
	
	public void setBatchCheckUpdateData(BatchCheckUpdateData data) {
		data.hasUpdates(getContext());
	}
	
	@SuppressWarnings({"unused", "unchecked"})
	private void updateTags() {
		// Reads the BatchCheckUpdate table and shows tags on each child tagged with a ResolveInfo
		// whose package name matches, ignoring case.
		Table t = Wellenia.getInstance().getDlbDb().getTable("BatchCheckUpdate");
		List<BatchCheckUpdateData.Content> bcu = (List<BatchCheckUpdateData.Content>) t.query();
		for (int i = 0; i < getWin8().getChildCount(); i++) {
			AppPageItemLocal.ItemViewEx item = (AppPageItemLocal.ItemViewEx) getWin8().getChildAt(i);
			if (item != null && item.getTag() instanceof ResolveInfo) {
				ResolveInfo app = (ResolveInfo) item.getTag();
				for (BatchCheckUpdateData.Content c : bcu) {
					if (c.getPackageName().equalsIgnoreCase(
							app.activityInfo.packageName)) {
						item.showTags(c.getTags());
					}
				}
			}
		}
	}
	@SuppressWarnings({"unused", "unchecked"})
	private void updateTagsNew() {
		// Same matching as updateTags, but for ContentPosterViewForSubPPTV children, setting their
		// app tags.
		Table t = Wellenia.getInstance().getDlbDb().getTable("BatchCheckUpdate");
		List<BatchCheckUpdateData.Content> bcu = (List<BatchCheckUpdateData.Content>) t.query();
		for (int i = 0; i < getWin8().getChildCount(); i++) {
			ContentPosterViewForSubPPTV item = (ContentPosterViewForSubPPTV) getWin8().getChildAt(i);
			if (item != null && item.getTag() instanceof ResolveInfo) {
				ResolveInfo app = (ResolveInfo) item.getTag();
				for (BatchCheckUpdateData.Content c : bcu) {
					if (c.getPackageName().equalsIgnoreCase(
							app.activityInfo.packageName)) {
						item.setAppTag(c.getTags());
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
	
	public List<ResolveInfo> getAppsHaveNotAdded() {
		// Returns the launchers list itself, not a copy, when there is nothing to subtract.
		if (launchers == null || added == null || added.isEmpty()) {
			return launchers;
		}
		List<ResolveInfo> result = new ArrayList<ResolveInfo>();
		result.addAll(launchers);
		// For each added entry, removes the first launcher with the same package and activity
		// name. The break right after remove stops iteration over the changed list, which would
		// otherwise throw ConcurrentModificationException.
		for (ResolveInfo rInfo : added) {
			for (ResolveInfo app : result) {
				if (app.activityInfo.packageName.equals(rInfo.activityInfo.packageName)
						&& app.activityInfo.name.equals(rInfo.activityInfo.name)) {
					result.remove(app);
					break;
				}
			}
		}
		return result;
	}

	@Override
	public String getPageName() {
		return title;
	}

	@Override
	public View getPageView() {
		return this;
	}

	@Override
	public GetMenuData.Menu getData() {
		// This page has no menu data of its own.
		return null;
	}

}
