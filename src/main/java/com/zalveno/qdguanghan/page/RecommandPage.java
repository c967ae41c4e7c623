/*
 * Shows one menu's page of poster tiles on a metro-style TV screen. initializePage stores the menu
 * and a fallback cell layout, then requests either a sub-menu list or a content list. Its result
 * is turned into page items in pageItems, whose views are placed in the Win8 container in one of
 * two ways: from cell JSON through ChildViewProvider, or at fixed scaled positions. Both paths set
 * imageViewsReady. A delayed message posted when the page is selected polls that flag before
 * loading poster images. Leaving the page cancels the message and clears the images and caches.
 */
package com.zalveno.qdguanghan.page;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dataeye.channel.tv.DCPage;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.appbase.prj.bmtv.protocol.GetContentList;
import com.zalveno.appbase.prj.bmtv.protocol.GetMenu;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.MenuPageItem;
import com.zalveno.qdguanghan.page.item.MorePageItem;
import com.zalveno.qdguanghan.page.item.PageItemFactory;
import com.zalveno.qdguanghan.ui.ContentPosterView;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.app.PosterView;
import com.selrorix.wodou.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecommandPage extends MetroPage implements IPage, IAppBaseCallback {
	
	/**
	 * Set by initializePage; getPageName, getData and both request builders read it, so they must
	 * not run before that call.
	 */
	private GetMenuData.Menu menu;
	private AppBaseHandler handler;
	private ChildViewProvider provider;
	/**
	 * Set to the number of page items when images start loading, and counted down by
	 * onRequestFinished.
	 */
	private int requestCounter = 0;
	/**
	 * Guards against posting a second image-load message when the page is reported selected again
	 * while already selected.
	 */
	private boolean isPageSelected = false;
	/**
	 * Becomes true at the end of either data callback, after the item views are in the container;
	 * the load message keeps re-posting until then.
	 */
	private boolean imageViewsReady = false;
	/**
	 * Fallback cell layout for the sub-menu path, used when the menu response carries no display
	 * cells.
	 */
	private JSONObject layout;
	/**
	 * Items from the latest response; cleared at the start of each data callback and searched by
	 * id when cells are built.
	 */
	private ArrayList<IPageItem> pageItems = new ArrayList<IPageItem>();
	/**
	 * Scale factors from the design size to the screen; for example a 1280-pixel-wide display
	 * against a 1920 design width gives ratioW 0.666, so getW(480) yields 320.
	 */
	private float ratioH=0;
	private float ratioW=0;
	Context context;
	
	public RecommandPage(Context context) {
		super(context);
		init(context);
	}

	public RecommandPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecommandPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		handler = new AppBaseHandler(this);
		provider = new ChildViewProvider(context);
		ratioH = (float)Config.displayHeight / (float)Config.iconHeight;
		ratioW = (float)Config.displayWidth / (float)Config.iconWidth;
	}
	
	@Override
	public String getPageName() {
		return menu.getMenuTitle();
	}

	@Override
	public View getPageView() {
		return this;
	}
	
	private final int MSG_LOAD_IMAGES = 1000;
	/**
	 * Runs on the thread that created the page. MSG_LOAD_IMAGES retries every 100 ms until the
	 * item views exist, then loads all poster images once.
	 */
	private Handler dataHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case MSG_LOAD_IMAGES:{
					if(!imageViewsReady) {
						dataHandler.sendEmptyMessageDelayed(MSG_LOAD_IMAGES,100);
					}else {
						loadItemViewImages();
					}
					break;
				}
				default:{
					break;
				}
			}
		}
	};

	@Override
	public void finalizePage() {
		// Cancels any pending load before the posters are emptied, so images are not fetched into
		// a page being torn down.
		dataHandler.removeMessages(MSG_LOAD_IMAGES);
		provider = null; 
		// Empties the foreground and background images of each poster child and clears its bitmap
		// loader's memory and disk caches.
		for (int i = 0; i < getWin8().getChildCount(); i++) {
			View view = getWin8().getChildAt(i);
			if (view instanceof PosterView) {
				((PosterView) view).getForegroundView().setImageDrawable(null);
				((PosterView) view).getBackgroundView().setImageDrawable(null);
				((ContentPosterView) view).getFinalBitmap().clearCache();
				((ContentPosterView) view).getFinalBitmap().clearMemoryCache();
				((ContentPosterView) view).getFinalBitmap().clearDiskCache();
			}
		}
	}

	
	private void getSubMenuList() {
		// Asks the server for the children of this menu; the reply arrives through
		// onProtocolSucceed as GetMenu data.
		new GetMenu(getContext(), Config.getInstance())
		.with(menu.getMenuId())
		.execute(handler);
	}

	private void onGettingSubMenuList(GetMenuData data) {
		if (data != null) {
			pageItems.clear();
			for (GetMenuData.Menu menu : data.getMenulist()) {
				IPageItem pageItem = PageItemFactory.getInstance()
						.createMenuPageItemBy(menu, context);
				if (pageItem != null) {
					pageItems.add(pageItem);
				}
			}
			// The items must be in pageItems before buildFrom runs, because the provider looks
			// each cell's item up there by id.
			getWin8().buildFrom(data.getDisplayCells() == null ? layout : data.getDisplayCells(), provider);
			refreshFocus();
			imageViewsReady = true;
		}
	}
	
	private void getContentList() {
		// Requests the first page of up to 100 content entries for this menu, with cell data; the
		// reply comes back as GetContentList data.
		new GetContentList(getContext(), Config.getInstance())
		.withMenu(menu.getMenuId())
		.withCells(true)
		.withArbitraryImg("0")
		.withPageSize(100)
		.firstPage(handler);
	}

	private void onGettingContentList(GetContentListData data) {
		if (data != null) {
			pageItems.clear();
			// All sizes are design pixels scaled to the screen. With ratio 1: gap 40, narrow
			// column 480 by 400, wide top cell 1400 by 620, lower cells 680 by 620, and an extra
			// 60 before the second column.
			int cellGap			= getW(40);
			int cellWidthColumnsOne	= getW(480);
			int cellHeightColumnsOne	= getH(400);
			int extCellGap	= getW(60);
			int cellWidthColumnsTwoUp	= getW(1400);
			int cellWidthColumnsTwoBottom	= getW(680);
			int cellHeightColumnsTwo	= getH(620);
			
			int cellWidthColumnsThree	= cellWidthColumnsOne;
			for (int i = 0; i < data.getContentList().size(); i++) {
				IPageItem pageItem = PageItemFactory.getInstance()
						.createContentPageItemBy(data.getContentList().get(i),
								context);
				if (pageItem == null) {
					continue;
				}
				pageItems.add(pageItem);
				// The same view returned here is later fetched again by loadItemViewImages and the
				// deselect cleanup, which cast it to ContentPosterView.
				View view = pageItem.getView(0, null);
				if (view instanceof ContentPosterView)
				{
					((ContentPosterView) view).getTitleView().setVisibility(
							View.INVISIBLE);
				}
				//设置默认背景图
				if (i == 3) {
					if(pageItem.getBackGroundView()!=null) {
						pageItem.getBackGroundView().setImageResource(R.drawable.newui_default_landscape_stereoscopic);
					}
				}
				else
				{
					if(pageItem.getBackGroundView()!=null) {
						pageItem.getBackGroundView().setImageResource(R.drawable.newui_default_square_stereoscopic);
					}
				}

				
				switch(i){
				// Indexes 0 to 2 stack in the narrow first column, with top margins 0, 440 and 880
				// at ratio 1.
				case 0:	{
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidthColumnsOne, cellHeightColumnsOne);
					layoutParams.topMargin = 0;
					layoutParams.leftMargin = 0;
					layoutParams.rightMargin = cellGap;
					layoutParams.bottomMargin = cellGap;
					getWin8().addView(view, layoutParams);
					
					break;
				}case 1:	{
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidthColumnsOne, cellHeightColumnsOne);
					layoutParams.topMargin = cellHeightColumnsOne+cellGap;
					layoutParams.leftMargin = 0;
					layoutParams.rightMargin = cellGap;
					layoutParams.bottomMargin = cellGap;
					getWin8().addView(view, layoutParams);
					
					break;
				}case 2:	{
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidthColumnsOne, cellHeightColumnsOne);
					layoutParams.topMargin = cellHeightColumnsOne*2+cellGap*2;
					layoutParams.leftMargin = 0;
					layoutParams.rightMargin = cellGap;
					getWin8().addView(view, layoutParams);
					
					break;
				}case 3:	{
					// Index 3 is the wide top cell of the second column, at left 480+40+60 = 580
					// at ratio 1; indexes 4 and 5 sit side by side beneath it.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidthColumnsTwoUp, cellHeightColumnsTwo);
					layoutParams.topMargin = 0;
					layoutParams.leftMargin = cellWidthColumnsOne+cellGap+extCellGap;
					layoutParams.rightMargin = 8;
					getWin8().addView(view, layoutParams);
					break;
				}case 4:	{
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidthColumnsTwoBottom, cellHeightColumnsTwo);
					layoutParams.topMargin = cellHeightColumnsTwo+cellGap;
					layoutParams.leftMargin = cellWidthColumnsOne+cellGap+extCellGap;
					layoutParams.rightMargin = 8;
					getWin8().addView(view, layoutParams);
					break;
				}case 5:	{
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidthColumnsTwoBottom, cellHeightColumnsTwo);
					layoutParams.topMargin = cellHeightColumnsTwo+cellGap;
					// At ratio 1 this is 480+680+80+60 = 1300, one lower-cell width and gap right
					// of index 4.
					layoutParams.leftMargin = cellWidthColumnsOne+cellWidthColumnsTwoBottom+cellGap*2+extCellGap;
					layoutParams.rightMargin = 8;
					getWin8().addView(view, layoutParams);
					break;
				}case 6:	{
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidthColumnsTwoBottom, cellHeightColumnsTwo);
					layoutParams.topMargin = 0;
					// Indexes 6 and 7 form the next column, at left 480+1400+80+60 = 2020 at ratio
					// 1. Indexes 8 and 9 sit one lower-cell width and gap further on, at 2740.
					layoutParams.leftMargin = cellWidthColumnsOne+cellWidthColumnsTwoUp+cellGap*2+extCellGap;
					layoutParams.rightMargin = 8;
					getWin8().addView(view, layoutParams);
					break;
				}case 7:	{
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidthColumnsTwoBottom, cellHeightColumnsTwo);
					layoutParams.topMargin = cellHeightColumnsTwo+cellGap;
					layoutParams.leftMargin = cellWidthColumnsOne+cellWidthColumnsTwoUp+cellGap*2+extCellGap;
					layoutParams.rightMargin = 8;
					getWin8().addView(view, layoutParams);
					break;
				}case 8:	{
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidthColumnsTwoBottom, cellHeightColumnsTwo);
					layoutParams.topMargin = 0;
					layoutParams.leftMargin = cellWidthColumnsOne+cellWidthColumnsTwoUp+cellWidthColumnsTwoBottom+cellGap*3+extCellGap;
					layoutParams.rightMargin = 8;
					getWin8().addView(view, layoutParams);
					break;
				}case 9:	{
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidthColumnsTwoBottom, cellHeightColumnsTwo);
					layoutParams.topMargin = cellHeightColumnsTwo+cellGap;
					layoutParams.leftMargin = cellWidthColumnsOne+cellWidthColumnsTwoUp+cellWidthColumnsTwoBottom+cellGap*3+extCellGap;
					layoutParams.rightMargin = 8;
					getWin8().addView(view, layoutParams);
					break;
				}default:{
					
					// Items from index 10 on alternate rows: even indexes on top, odd ones below.
					// Both indexes of a pair share a column; for example, 10 and 11 sit one step of
					// cellGap+cellWidthColumnsTwoBottom right of cells 8 and 9, and each later pair
					// a further step of cellGap+cellWidthColumnsThree.
					if (i < 8) return;
					
					if (i % 2 == 0) {
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidthColumnsThree, cellHeightColumnsTwo);
						layoutParams.topMargin = 0;
						// At ratio 1, index 10 lands at 480+1400+1360+160+60 = 3460; index 12 adds
						// 40+480 to reach 3980. The integer division keeps each odd index in the
						// same column as the even index before it.
						layoutParams.leftMargin = cellWidthColumnsOne+cellWidthColumnsTwoUp+cellWidthColumnsTwoBottom*2+cellGap*4+extCellGap+(i-10)/2*(cellGap+cellWidthColumnsThree);
						layoutParams.rightMargin = 8;
						getWin8().addView(view, layoutParams);
					}else {
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidthColumnsThree, cellHeightColumnsTwo);
						layoutParams.topMargin = cellHeightColumnsTwo+cellGap;
						layoutParams.leftMargin = cellWidthColumnsOne+cellWidthColumnsTwoUp+cellWidthColumnsTwoBottom*2+cellGap*4+extCellGap+(i-10)/2*(cellGap+cellWidthColumnsThree);
						layoutParams.rightMargin = 8;
						getWin8().addView(view, layoutParams);
					}
					break;
				}
				}
			}
			
			refreshFocus();
			imageViewsReady = true;
		}
	}
	
	private void refreshFocus() {
		// Does nothing while the page is not yet in a pager. Only the pager's first page takes
		// focus, so later pages do not steal it while loading.
		if(getViewPager()!=null) {
			int idx = getViewPager().indexOfChild(this);
			if (idx == 0) {
				getWin8().requestFocus();
				getWin8().refreshFocus();
			}
			getWin8().setFocusHighlightDrawable(R.drawable.newui_fucus_highlight_cir);
		}
	}
	
	/**
	 * Linear search with a case-insensitive id match. Returns the first match, or null when the
	 * list is null or holds no match.
	 */
	private IPageItem findPageItemById(ArrayList<IPageItem> items, String id) {
		IPageItem item = null;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				IPageItem pi = items.get(i);
				if (pi != null) {
					if (pi.Id().equalsIgnoreCase(id)) {
						item = pi;
						break;
					}
				}
			}
		}
		return item;
	}

	@Override
	public void OnChildViewSelected(View view, boolean selected) {
		super.OnChildViewSelected(view, selected);
		// Passes the selection change on to the cell view itself when that view reacts to it,
		// after the base page's handling.
		if (view instanceof OnChildViewSelectedListener) {
			((OnChildViewSelectedListener)view).OnChildViewSelected(view, selected);
		}
	}
	
	private void loadItemViewImages() {
		int num = 0;
		// Each item's poster is requested at the view's current size; index 3, the wide cell, asks
		// ImageUrl for a one-column span, all others for zero spans.
		requestCounter = pageItems.size();
		for( IPageItem pageItem: pageItems) {
			View view = pageItem.getView(0,null);
			int rowspan=0;
			int colspan=0;
			if (num == 3) {
				colspan=1;
				rowspan=0;
			}
			ContentPosterView tmp = (ContentPosterView)view;
			tmp.getFinalBitmap().display(tmp.getForegroundView(),pageItem.ImageUrl(rowspan,colspan),view.getWidth(),view.getHeight());
			num++;
		}
	}
	
	private void onRequestFinished() {
		// Refreshes the container's mirror only on the call that brings the counter from 1 down to
		// 0.
		if (--requestCounter == 0) {
			getWin8().updateMirror();
		}
	}

	@Override
	public void onPageSelected(boolean selected) {
	
		Config.logi("erji", "page is selected");
		
		if (!selected) {
			
			DCPage.onExit("推荐页面");
			
			isPageSelected =  false;
			// Removing the pending load first keeps it from refilling posters that the loop below
			// empties.
			dataHandler.removeMessages(MSG_LOAD_IMAGES);
			//离开页面时清除海报图片并释放图片缓存
			for( IPageItem pageItem: pageItems) {
				View view = pageItem.getView(0,null);
				if(view instanceof ContentPosterView && view != null 
						&& ((ContentPosterView)view).getForegroundView() != null
						&& ((ContentPosterView)view) != null) {
					((ContentPosterView)view).getForegroundView().setImageDrawable(null);
					((ContentPosterView)view).getFinalBitmap().clearCache();
					((ContentPosterView)view).getFinalBitmap().clearDiskCache();
					((ContentPosterView)view).getFinalBitmap().clearMemoryCache();
				}
			}
		} else if (selected && !isPageSelected) {

			DCPage.onEntry("推荐页面");
			
			isPageSelected = true;
			// The 300 ms delay gives the pager time to settle before images are fetched.
			dataHandler.sendEmptyMessageDelayed(MSG_LOAD_IMAGES,300);
		}
	}

	@Override
	public IPageItem getPageIndicatorItem() {
		// Builds a new indicator item from the current menu on every call.
		MenuPageItem item = new MenuPageItem(menu, context);
		return item;
	}
	
	private int getH(int height) {
		return (int)(height*ratioH);
	}
	private int getW(int width) {
		return (int)(width*ratioW);
	}

	@Override
	public void initializePage(GetMenuData.Menu data, JSONObject layout) {
		menu = data;
		this.layout = layout;
		// Left and right padding of 200 and 70 design pixels, plus the top and bottom padding
		// below, frame the container.
		setLeftRightPadding(getW(200), getW(70));
		int dpTop = getH(150);
		int dpBottom = getH(220);
		getWin8().setPadding(getLeftPadding(), dpTop, getRightPadding(), dpBottom);
		getWin8().setGravity(Gravity.LEFT  | Gravity.TOP);
		
		// SubMenu loads child menus and SubContent loads content. Mixed menus choose by action
		// type, and any other struct type sends no request, leaving the page empty.
		switch (menu.getStructType()) {
		case SubMenu:
			getSubMenuList();
			break;
		case SubContent:
			getContentList();
			break;
		case SubMenuContentMix:
			if (menu.getActType() == GetMenuData.Menu.ActType.getMenu) {
				getSubMenuList();
			}
			else {
				getContentList();
			}
			break;
		default: break;
		}
	}

	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		
		// Sends each reply to the handler for its request type; other protocols are ignored.
		if (protocol instanceof GetMenu) {
			onGettingSubMenuList(((GetMenu)protocol).getData());
		}
		else if (protocol instanceof GetContentList) {
			onGettingContentList(((GetContentList)protocol).getData());
		}
		
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
		
		// Shows a short network-error toast and sends no new request.
		Toast.makeText(getContext(), "发生网络错误！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public GetMenuData.Menu getData() {
		return menu;
	}
	/**
	 * Builds cell views for Win8.buildFrom from the shared pageItems list. Cells with no matching
	 * item fall back to the base provider's view.
	 */
	class ChildViewProvider extends MetroPageChildViewProvider {

		private Context context;
		public ChildViewProvider(Context context)  {
			this.context = context;
		}

		public class ItemCell{
			JSONObject cell;
			int rowspan;
			int colspan;
			IPageItem  pageItem;
		}

		@Override
		public View createCellView(int index, int rowspan, int colspan,
				JSONObject cell) {
			
			IPageItem pageItem = null;
			View view = null;
			
			// A cell flagged "more" gets a new MorePageItem for this menu instead of an id lookup.
			if(cell.optBoolean("more")) {
				pageItem = new MorePageItem(menu, context, rowspan, colspan);
				
			} else {
				pageItem = findPageItemById(pageItems, cell.optString("id"));
			}
			
			if (pageItem == null) {
				
				view = super.createCellView(index, rowspan, colspan, cell);
			}
			else {
				view = pageItem.getView(0,null);
				// Spanned size adds the inner gaps: colspan 2 with cell width w and gap g gives
				// 2w+g; rowspan 1 gives just the cell height.
				view.setLayoutParams(new FrameLayout.LayoutParams(
						getCellWidth()*colspan+getCellGap()*(colspan-1), 
						getCellHeight()*rowspan+getCellGap()*(rowspan-1)));
				//竖直的 2x1 单元格：高度跨两行，宽度取 verticalCell_Width
				if((2 == rowspan) && (1 == colspan)) {
					ViewGroup.LayoutParams lp = view.getLayoutParams();
					lp.height = (int)getCellHeight() * 2 +  getCellGap();
					float cellWidth = getResources().getDimension(R.dimen.verticalCell_Width);
					lp.width = (int)cellWidth;
					view.setLayoutParams(lp);
				}
			}
			
			return view;
		}
		
	}

}
