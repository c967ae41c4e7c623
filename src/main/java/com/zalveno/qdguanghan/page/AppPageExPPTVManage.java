/*
 * A TV grid page that asks the server for either a submenu list or a content list for its menu,
 * then fills its grid with the resulting items. initializePage picks the request, and results
 * return through onProtocolSucceed by way of the AppBaseHandler. Menu results build the grid from
 * a JSON cell layout, with ChildViewProvider mapping cell ids to items. Content results place the
 * first five item views at computed positions. Deselecting the page clears poster images and
 * caches and resets imageViewsReady, and selecting it posts a delayed message that reloads images
 * only when that flag is false.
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

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.appbase.prj.bmtv.protocol.GetContentList;
import com.zalveno.appbase.prj.bmtv.protocol.GetMenu;
import com.zalveno.contentposter.pptv.actionsub.ContentPosterViewForActionSubPPTV;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.page.item.AppPageItemPPTVManage;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.MenuPageItem;
import com.zalveno.qdguanghan.page.item.PageItemFactory;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.selrorix.wodou.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppPageExPPTVManage extends MetroPage implements IPage, IAppBaseCallback {

	Context context;

	private AppBaseHandler handler;
	private ChildViewProvider provider;
	private GetMenuData.Menu menu;
	/**
	 * Set to the item count when image loads start, and counted down by onRequestFinished to
	 * trigger a mirror update at zero.
	 */
	private int requestCounter = 0;
	private boolean isInitialized = false;
	/**
	 * True once a result has built the views or images were loaded; deselection resets it so the
	 * next selection reloads images.
	 */
	private boolean imageViewsReady = false;
	// 数据源
	private ArrayList<IPageItem> pageItems = new ArrayList<IPageItem>();
	/**
	 * Fallback grid layout from initializePage, used when a menu response carries no display
	 * cells.
	 */
	private JSONObject layout;
	private float ratioH = 0;
	private float ratioW = 0;
	float ratioHIcon;
	float ratioWIcon;

	// 消息
	private final int MSG_LOAD_IMAGES = 1000;

	/**
	 * Supplies grid cells by matching a cell's id to a position in pageItems.
	 */
	class ChildViewProvider extends
			MetroPage.MetroPageChildViewProvider {

		private Context context;

		public ChildViewProvider(Context context) {
			this.context = context;
		}

		public class ItemCell {
			IPageItem pageItem;
			JSONObject cell;
			int rowspan;
			int colspan;
		}

		@Override
		public View createCellView(int index, int rowspan, int colspan,
				JSONObject cell) {
			IPageItem pageItem = null;
			 // Ids "21" to "27" map to list indexes 0 to 6 when the list is long enough; an empty
			 // list, an unknown id or a short list falls through to the default cell.
			 if (pageItems == null || pageItems.size() == 0) {
			 } else if (cell.optString("id").equals("21")) {
			 if (pageItems.size() > 0) {
			 pageItem = pageItems.get(0);
			 }
			 } else if (cell.optString("id").equals("22")) {
			 if (pageItems.size() > 1) {
			 pageItem = pageItems.get(1);
			 }
			 } else if (cell.optString("id").equals("23")) {
			 if (pageItems.size() > 2) {
			 pageItem = pageItems.get(2);
			 }
			 } else if (cell.optString("id").equals("24")) {
				 if (pageItems.size() > 3) {
				 pageItem = pageItems.get(3);
				 }
			 } else if (cell.optString("id").equals("25")) {
				 if (pageItems.size() > 4) {
				 pageItem = pageItems.get(4);
				 }
			 } else if (cell.optString("id").equals("26")) {
				 if (pageItems.size() > 5) {
				 pageItem = pageItems.get(5);
				 }
			 } else if (cell.optString("id").equals("27")) {
				 if (pageItems.size() > 6) {
				 pageItem = pageItems.get(6);
				 }
			 }

			View childView;
			if (pageItem == null) {
				childView = super.createCellView(index, rowspan, colspan, cell);
			} else {
				childView = pageItem.getView(0, null);

				// Spanned size is span times cell size plus the gaps between cells; with cell
				// 200x170 and gap 10, colspan 2 and rowspan 1 give 410x170.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						colspan * getCellWidth() + (colspan - 1)
								* getCellGap(), rowspan * getCellHeight()
								+ (rowspan - 1) * getCellGap());
				childView.setLayoutParams(layoutParams);

				// A tall single-column cell keeps the spanned height (2*170+10 = 350 in the
				// example) but takes its width from a fixed dimension resource.
				if (2 == rowspan && 1 == colspan) {
					ViewGroup.LayoutParams lp = childView.getLayoutParams();
					lp.height = getCellHeight() * 2 + getCellGap();
					float cellWidth = AppPageExPPTVManage.this.getResources().getDimension(
							R.dimen.verticalCell_Width);
					lp.width = (int) cellWidth;
					childView.setLayoutParams(lp);

				}

			}
			return childView;
		}
	}

	public AppPageExPPTVManage(Context context) {
		super(context);
		init(context);
	}

	public AppPageExPPTVManage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppPageExPPTVManage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		this.context = context;
		handler = new AppBaseHandler(this);
		provider = new ChildViewProvider(context);
		// 定义比例尺寸
		ratioH = (float) Config.displayHeight / Config.markmanHeight;
		ratioW = (float) Config.displayWidth / Config.markmanWidth;
		int cellHeight = Config.getH(173, ratioH);
		int cellWidth = Config.getW(207, ratioW);
		this.setCellHeight(cellHeight);
		this.setCellWidth(cellWidth);
		
		ratioHIcon = (float) Config.displayHeight / Config.iconHeight;
		ratioWIcon = (float) Config.displayWidth / Config.iconWidth;

		// getW and getH read ratioWIcon and ratioHIcon, so these padding calls must come after the
		// ratios are set just above.
		this.setLeftRightPadding(getW(200), getW(70));
		int dpTop = (int) getH(150);
		int dpBottom = (int) getH(220);
		this.getWin8().setPadding(getLeftPadding(), dpTop, getRightPadding(),
				dpBottom);
		this.getWin8().setGravity(Gravity.LEFT | Gravity.TOP);
		this.getWin8().setFocusHighlightDrawable(
				R.drawable.newui_fucus_highlight_cir);
	}

	/**
	 * Truncates the scaled value; with a ratio of 0.5, getH(150) gives 75.
	 */
	private int getH(int heightSrc) {
		return (int) (heightSrc * ratioHIcon);
	}

	private int getW(int widthSrc) {
		return (int) (widthSrc * ratioWIcon);
	}

	/**
	 * Reads menu, so it depends on initializePage having run first.
	 */
	@Override
	public String getPageName() {
		return menu.getMenuTitle();
	}

	@Override
	public View getPageView() {
		return this;
	}

	/**
	 * Drops the provider, then clears the drawables and all three bitmap caches of each poster
	 * view among the grid's children.
	 */
	@Override
	public void finalizePage() {
		provider = null;
		for (int i = 0; i < this.getWin8().getChildCount(); i++) {
			View view = this.getWin8().getChildAt(i);
			if (view instanceof ContentPosterViewForActionSubPPTV) {
				((ContentPosterViewForActionSubPPTV) view).getForegroundView()
						.setImageDrawable(null);

				((ContentPosterViewForActionSubPPTV) view).getBackgroundView()
						.setImageDrawable(null);

				((ContentPosterViewForActionSubPPTV) view).getFinalBitmap()
						.clearCache();
				((ContentPosterViewForActionSubPPTV) view).getFinalBitmap()
						.clearMemoryCache();
				((ContentPosterViewForActionSubPPTV) view).getFinalBitmap()
						.clearDiskCache();
			}
		}

	}
	

	private void getSubMenuList() {
		new GetMenu(getContext(), Config.getInstance()).with(menu.getMenuId())
				.execute(handler);
	}

	/**
	 * A null response is ignored; items the factory returns as null are skipped, so list positions
	 * follow only the created items.
	 */
	private void onGettingSubMenuList(GetMenuData data) {
		if (data != null) {
			pageItems.clear();
			for (GetMenuData.Menu menuItem : data.getMenulist()) {
				IPageItem pageItem = PageItemFactory.getInstance()
						.createMenuPageItemBy(menuItem, context);
				if (pageItem != null) {
					pageItems.add(pageItem);
				}
			}
			getWin8().buildFrom(
					data.getDisplayCells() == null ? layout : data
							.getDisplayCells(), provider);
			refreshFocus();
			imageViewsReady = true;
		}
	}

	/**
	 * Requests up to 100 entries of the first page, with cell data included.
	 */
	private void getContentList() {
		new GetContentList(getContext(), Config.getInstance())
				.withMenu(menu.getMenuId()).withCells(true)
				.withArbitraryImg("0").withPageSize(100).firstPage(handler);
	}

	private void onGettingContentList(GetContentListData data) {
		if (data != null) {

			if (data != null) {

				// At a ratio of 1 the values are spacing 40, width 820, short height 620 and tall
				// height 1280, so two short cells plus one spacing (620+40+620) match one tall
				// cell.
				int cellSpec = (int) (ratioWIcon * 40);// 边距
				int cellWidth = (int) (ratioWIcon * 820);// 宽度
				int cellHeightOne = (int) (ratioHIcon * 620);// 小格高度
				int cellHeightTwo = (int) (ratioHIcon * 1280);// 大格高度

				pageItems.clear();
				for (int i = 0; i < data.getContentList().size(); i++) {
					IPageItem pageItem = (IPageItem) new AppPageItemPPTVManage(
							data.getContentList().get(i), i, getContext());
					if (pageItem != null) {
						pageItems.add(pageItem);
					}

					View view = pageItem.getView(0, null);
					// The first three items get a portrait placeholder background until their
					// poster loads.
					if ((i == 0 || i == 1 || i == 2)
							&& pageItem.getBackGroundView() != null) {
						pageItem.getBackGroundView()
								.setImageResource(
										R.drawable.newui_default_portrait_stereoscopic);
					}

					// Items 0 to 2 form tall columns at left 0, 860 and 1720 (ratio 1); items 3
					// and 4 stack in a fourth column at left 2580 with tops 0 and 660; later items
					// are listed but not placed.
					switch (i) {
					case 0:
					case 1:
					case 2:
						RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(
								cellWidth, cellHeightTwo);
						layoutParams0.topMargin = 0;
						layoutParams0.leftMargin = (cellWidth + cellSpec) * i;
						layoutParams0.rightMargin = cellSpec;
						layoutParams0.bottomMargin = 0;
						getWin8().addView(view, layoutParams0);
						break;
					case 3:
					case 4:
						RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
								cellWidth, cellHeightOne);
						layoutParams3.topMargin = (cellHeightOne + cellSpec)
								* (i - 3);
						layoutParams3.leftMargin = (cellWidth + cellSpec) * 3;
						layoutParams3.rightMargin = cellSpec;
						layoutParams3.bottomMargin = (4 - i) * cellSpec;
						getWin8().addView(view, layoutParams3);
						break;
					}
				}
				refreshFocus();
				imageViewsReady = true;
			}

		}
	}

	/**
	 * Only the page at index 0 of the view pager takes focus, so building other pages does not
	 * move focus.
	 */
	private void refreshFocus() {
		if (getViewPager() != null) {
			int idx = getViewPager().indexOfChild(this);
			if (idx == 0) {
				getWin8().requestFocus();
				getWin8().refreshFocus();
			}
		}
	}

	/**
	 * Returns the first item whose id matches case-insensitively, or null if none matches or the
	 * list is null.
	 */
	private IPageItem findPageItemById(ArrayList<IPageItem> items, String id) {
		IPageItem item = null;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				IPageItem pi = items.get(i);
				if (pi != null && pi.Id().equalsIgnoreCase(id)) {
					item = pi;
					break;
				}
			}
		}
		return item;
	}

	/**
	 * After the base handling, forwards the selection to the chosen view when that view also
	 * listens for selection.
	 */
	@Override
	public void OnChildViewSelected(View selectView,boolean haveFocus)
	{

		super.OnChildViewSelected(selectView,  haveFocus);
		
		if (selectView instanceof OnChildViewSelectedListener)
		{
            ((OnChildViewSelectedListener)selectView).OnChildViewSelected(selectView, haveFocus);
		}
	}
	
	/**
	 * Loads each item's foreground image at the view's current width and height, so the views
	 * should be laid out before this runs.
	 */
	private void loadItemViewImages() {
		requestCounter = pageItems.size();
		for (IPageItem pageItem : pageItems) {

			View view = pageItem.getView(0, null);
			
			ContentPosterViewForActionSubPPTV posterView = 
					(ContentPosterViewForActionSubPPTV)view;
	
			posterView.getFinalBitmap().display(posterView.getForegroundView(),pageItem.ImageUrl(0, 0), view.getWidth(), view.getHeight());
		}
	}

	/**
	 * Mirror updates once, when the last of the counted requests finishes.
	 */
	private void onRequestFinished() {
		if (--requestCounter == 0)
			getWin8().updateMirror();
	}

	@Override
	public void onPageSelected(boolean selected) {

		// Releases each poster's foreground drawable and caches while the page is off screen, and
		// marks images as needing a reload.
		if (!selected) {

			for (IPageItem pageItem : pageItems) {
				View view = pageItem.getView(0, null);
				if (view instanceof ContentPosterViewForActionSubPPTV
						&& view != null
						&& ((ContentPosterViewForActionSubPPTV) view).getForegroundView() != null
						&& (ContentPosterViewForActionSubPPTV) view != null) {

					((ContentPosterViewForActionSubPPTV) view)
							.getForegroundView().setImageDrawable(null);
				
					((ContentPosterViewForActionSubPPTV) view)
							.getFinalBitmap().clearCache();

					((ContentPosterViewForActionSubPPTV) view)
							.getFinalBitmap().clearDiskCache();
				
					((ContentPosterViewForActionSubPPTV) view)
							.getFinalBitmap().clearMemoryCache();
				
					imageViewsReady = false;
				}
			}
		}

		if (selected) {
			// The 300 ms delay holds off image loading until the page
			// is selected. Images reload only if deselection released them.
			dataHandler.sendEmptyMessageDelayed(MSG_LOAD_IMAGES, 300);

		}
	}

	/**
	 * A Handler made with no Looper binds to the thread that constructs the page, so messages run
	 * on that thread.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_IMAGES:
				if (!imageViewsReady) {
					loadItemViewImages();
				}
				break;
			}
		}
	};

	@Override
	public IPageItem getPageIndicatorItem() {
		return new MenuPageItem(menu, context);
	}

	/**
	 * SubMenuContentMix chooses between the two requests by act type; other struct types send no
	 * request and the page stays empty.
	 */
	@Override
	public void initializePage(GetMenuData.Menu data, JSONObject layout) {
		menu = data;
		this.layout = layout;
		switch (menu.getStructType()) {
		case SubMenu:
			getSubMenuList();
			break;
		case SubContent:
			getContentList();
			break;
		case SubMenuContentMix:
			if (menu.getActType() == GetMenuData.Menu.ActType.getMenu)
				getSubMenuList();
			else
				getContentList();
			break;
		default:
			break;
		}
	}

	/**
	 * Routes each response by protocol type to the matching builder.
	 */
	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		if (protocol instanceof GetMenu) {
			onGettingSubMenuList(((GetMenu) protocol).getData());
		} else if (protocol instanceof GetContentList) {
			onGettingContentList(((GetContentList) protocol).getData());
		}
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
	}

	/**
	 * A network failure shows a short toast and leaves the page as it was.
	 */
	@Override
	public void onHttpFailed(IProtocol protocol) {
		Toast.makeText(getContext(), "发生网络错误！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public GetMenuData.Menu getData() {
		return menu;
	}

}
