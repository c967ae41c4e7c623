/*
 * Displays one menu's second-level screen on a TV metro grid: it fetches either the menu's
 * sub-menus or its content list, turns the results into page items and poster views, and loads
 * poster images only after the views exist and the page is selected. initializePage stores the
 * menu and fixed layout and sends the request; onProtocolSucceed passes the reply to the matching
 * builder, which fills pageItems, lays out the views, sets imageViewsReady and posts
 * MSG_LOAD_IMAGES if the page is already selected. onPageSelected posts the same message when the
 * page is selected and releases images when it is deselected.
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

public class TopicsPage extends MetroPage implements IPage, IAppBaseCallback {
	Context context;
	private GetMenuData.Menu menu;
	private ChildViewProvider provider;
	private AppBaseHandler handler;
	
	/**
	 * Set to the item count each time images start loading; onRequestFinished counts it down and
	 * refreshes the mirror when it reaches zero.
	 */
	private int requestCounter = 0;							//请求图片数量计数器
	private boolean isPageSelected = false;
	/**
	 * Set to true only by the two data callbacks; the image-load message is ignored until then.
	 */
	private boolean imageViewsReady = false;		//绑定数据完成，图片Views创建完成

	private ArrayList<IPageItem> pageItems = new ArrayList<IPageItem>();

	private JSONObject layout;
	/**
	 * Scale from design pixels to screen pixels. For example, displayWidth 1920 with iconWidth 960
	 * gives ratioW 2.0, so getW(200) returns 400.
	 */
	private float ratioH = 0;
	private float ratioW = 0;
	private final int MSG_LOAD_IMAGES = 1000;
	
	public TopicsPage(Context context) {
		super(context);
		init(context);
	}

	public TopicsPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TopicsPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		handler = new AppBaseHandler(this);
		provider = new ChildViewProvider(context);
		
		// The float cast keeps the division from being integer division, which would drop the
		// fraction.
		ratioH = (float) Config.displayHeight / Config.iconHeight;
		ratioW = (float) Config.displayWidth / Config.iconWidth;
	}
	
	@Override
	public String getPageName() {
		return menu.getMenuTitle();
	}
	
	@Override
	public View getPageView() {
		return this;
	}
	
	@Override
	public void finalizePage() {
		// Pending image loads are cancelled first so none runs against views whose drawables and
		// caches are being cleared.
		dataHandler.removeMessages(MSG_LOAD_IMAGES);
		//Now release all the bitmap of every item.
		provider = null;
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
		// 获取二级菜单
		new GetMenu(getContext(), Config.getInstance())
				.with(menu.getMenuId())
				.execute(handler);
	}

	/**
	 * A null reply is ignored. pageItems is rebuilt before buildFrom because the provider finds
	 * each cell's item in that list by id. Items the factory cannot create are left out, so their
	 * cells fall back to the base provider's view.
	 */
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
			// Uses the server's display cells when the reply has them, otherwise the layout given
			// to initializePage.
			getWin8().buildFrom(
					data.getDisplayCells() == null ? layout : data
							.getDisplayCells(), provider);
			// 刷新处理焦点框的滚动
			refreshFocus();
			imageViewsReady = true;
			if (isPageSelected) {
				// The short delay gives the new views time to be measured, because image loading
				// uses their width and height.
				dataHandler.sendEmptyMessageDelayed(MSG_LOAD_IMAGES, 100);
			}
		}
	}
	
	//得到二级内容
	private void getContentList() {
		new GetContentList(getContext(), Config.getInstance())
			.withMenu(menu.getMenuId())
			.withCells(true)
			.withArbitraryImg("0")
			.withPageSize(100)
			.firstPage(handler);
	}

	/**
	 * Places the first four content items by hand: index 0 is the large left cell, 1 the wide
	 * top-right cell, and 2 and 3 the two bottom-right cells. Later items are kept in pageItems,
	 * but no case in the switch adds their views. With ratioW and ratioH of 1.0 the gap is 40, the
	 * large cell is 2000 by 1280, the top-right cell 1460 by 620, and each bottom cell 710 by 620.
	 */
	private void onGettingContentList(GetContentListData data) {
		if (data != null) {
			pageItems.clear();
			for (int i = 0; i < data.getContentList().size(); i++) {
				IPageItem pageItem = PageItemFactory
						.getInstance().createContentPageItemBy(
								(GetContentListData.Content) data.getContentList().get(i), context);
				if (pageItem != null) {
					pageItems.add(pageItem);
				} else {
					// A skipped item still uses up its index, so the next item goes into the
					// following slot and that slot stays empty.
					continue;
				}

				View view = pageItem.getView(0, null);
				int cellGap = (int)(40 * ratioW);

				// 横向大视图
				int cellWidthColumnsOne = (int) (1000 * ratioW * 2.0F);
				int cellHeightColumnsOne = (int) (640 * ratioH * 2.0F);

				// 纵向双视图
				int cellWidthColumnsTwoUp = (int) (730 * ratioW * 2.0F);
				int cellWidthColumnsTwoBottom = (int) (355 * ratioW * 2.0F);

				// 绑定高度设置
				int cellHeightColumnsTwo = (int) (310 * ratioH * 2.0F);

				// 设置默认背景
				if (i == 0) {
					if (pageItem.getBackGroundView() != null) {
						pageItem.getBackGroundView().setImageResource(R.drawable.newui_square_stereoscopic);
					}
				} else if (i == 1) {
					if (pageItem.getBackGroundView() != null) {
						pageItem.getBackGroundView().setImageResource(R.drawable.newui_default_landscape_stereoscopic);
					}
				} else {
					if (pageItem.getBackGroundView() != null) {
						pageItem.getBackGroundView().setImageResource(R.drawable.newui_default_square_stereoscopic);
					}
				}

				switch (i) {
				case 0: 		//左边大视图
					{
						RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(
								cellWidthColumnsOne, cellHeightColumnsOne);
						layoutParams0.topMargin = 0;
						layoutParams0.leftMargin = 0;
						layoutParams0.rightMargin = cellGap;
						layoutParams0.bottomMargin = cellGap;
						getWin8().addView(view, layoutParams0);
					}
					break;
				case 1: 		//右上单视图
					{
						RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
								cellWidthColumnsTwoUp, cellHeightColumnsTwo);
						layoutParams1.topMargin = 0;
						layoutParams1.leftMargin = cellWidthColumnsOne + cellGap;
						layoutParams1.rightMargin = 0;
						layoutParams1.bottomMargin = cellGap;
						getWin8().addView(view, layoutParams1);
					}
					break;
				case 2:				//右下左单视图
					{
						RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
								cellWidthColumnsTwoBottom, cellHeightColumnsTwo);
						// The cell sits below the top-right row. With ratioH 1.0 the top margin is
						// 620 + 40 = 660.
						layoutParams2.topMargin = cellHeightColumnsTwo + cellGap;
						layoutParams2.leftMargin = cellWidthColumnsOne + cellGap;
						layoutParams2.rightMargin = 0;
						getWin8().addView(view, layoutParams2);
					}
					break;
				case 3:				//右下右单视图
					{
						RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
								cellWidthColumnsTwoBottom, cellHeightColumnsTwo);
						layoutParams3.topMargin = cellHeightColumnsTwo
								+ cellGap;
						// The cell goes right of both the large cell and its sibling. With ratioW
						// 1.0 the left margin is 2000 + 710 + 80 = 2790.
						layoutParams3.leftMargin = cellWidthColumnsOne
								+ cellWidthColumnsTwoBottom + cellGap * 2;
						layoutParams3.rightMargin = 8;
						getWin8().addView(view, layoutParams3);
					}
					break;
				}
			}

			// 刷新处理焦点框的滚动
			refreshFocus();

			imageViewsReady = true;
			if (isPageSelected) {
				dataHandler.sendEmptyMessageDelayed(MSG_LOAD_IMAGES, 100);
			}
		}
	}

	/**
	 * Only the pager's first page takes focus. Other pages just get the highlight drawable, which
	 * is set whenever a pager exists.
	 */
	private void refreshFocus() {
		if (getViewPager() != null) {
			int idx = getViewPager().indexOfChild(this);
			if (idx == 0) {
				getWin8().requestFocus();
				getWin8().refreshFocus();
			}
			// 添加焦点高亮图片
			getWin8().setFocusHighlightDrawable(R.drawable.newui_fucus_highlight_cir);
		}
	}
	
	/**
	 * Linear search that ignores letter case and returns the first match. It returns null when the
	 * list is null or no item has the id.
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
	 * Called by the grid for each layout cell. A cell marked "more" gets a new MorePageItem; any
	 * other cell is matched to a loaded page item by its "id".
	 */
	class ChildViewProvider extends MetroPage.MetroPageChildViewProvider {
		
		public class ItemCell {
			int rowspan;// 该路由延伸的行/列的行高
			int colspan;// 该路由延伸的行/列的列宽
			JSONObject cell;// 响应更多按钮而为拼接的json数据
			IPageItem pageItem;// 需要显示的pageItem
		}
		
		private Context context;

		public ChildViewProvider(Context context) {
			this.context = context;
		}

		@Override
		public View createCellView(int index, int rowspan, int colspan, JSONObject cell) {
			View view = null;

			IPageItem pageItem = null;
			if (cell.optBoolean("more")) {
				// MorePageItem instances are not added to pageItems, so loadItemViewImages never
				// loads images for them.
				pageItem = new MorePageItem(menu, context, rowspan, colspan);
			} else {
				pageItem = findPageItemById(pageItems, cell.optString("id"));
			}

			if (pageItem == null) {// can't find the related page item
				view = super.createCellView(index, rowspan, colspan, cell);
			} else {
				view = pageItem.getView(0, null);
				// A span covers its cells plus the gaps between them. For example, cell width 200,
				// gap 20 and colspan 3 give 3·200 + 2·20 = 640.
				view.setLayoutParams(new FrameLayout.LayoutParams(getCellWidth()* colspan + getCellGap() * (colspan - 1),
						getCellHeight() * rowspan + getCellGap() * (rowspan - 1)));
				// A tall single-column cell takes its width from the verticalCell_Width dimension
				// instead of the cell grid.
				if(2 == rowspan && 1 == colspan){
					ViewGroup.LayoutParams lp = view.getLayoutParams();
					lp.height = getCellHeight() * 2 + getCellGap();
					float cellWidth = TopicsPage.this.getResources().getDimension(R.dimen.verticalCell_Width);
					lp.width = (int) cellWidth;
					view.setLayoutParams(lp);
				}
			}

			return view;
		}
	}

	/**
	 * Passes the selection on to the child when it listens for it, so the poster can react to
	 * focus itself.
	 */
	@Override
	public void OnChildViewSelected(View child, boolean isSelected) {
		super.OnChildViewSelected(child, isSelected);
		if (child instanceof OnChildViewSelectedListener) {
			((OnChildViewSelectedListener) child).OnChildViewSelected(child, isSelected);
		}
	}

	/**
	 * Every page item's view is treated as a ContentPosterView. Image size comes from the view's
	 * current width and height, so this must run after layout. The position picks the span passed
	 * to ImageUrl: index 3 asks for colspan 1, indexes 8 and 9 ask for rowspan 1, and all others
	 * pass 0 and 0.
	 */
	private void loadItemViewImages() {
		requestCounter = pageItems.size();
		for(int i = 0, len = pageItems.size(); i < len; i++) {
			IPageItem pageItem = pageItems.get(i);
			View view = pageItem.getView(0, null);
			
			int rowspan = 0;
			int colspan = 0;
			
			// 按位置选取图片的行列尺寸
			if(i == 3) {
				colspan = 1;
			} else if(i == 8 || i == 9){
				rowspan = 1;
			}
			
			((ContentPosterView)view).getFinalBitmap().display(((ContentPosterView)view).getForegroundView(), 
				pageItem.ImageUrl(rowspan, colspan), view.getWidth(), view.getHeight());
		}
	}
	
	private void onRequestFinished() {
		requestCounter -- ;

		if(requestCounter == 0) {
			// 所有请求完成后更新镜像
			getWin8().updateMirror();
		}
	}
	
	
	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that builds the
	 * page.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_IMAGES:
				// 如果imageview没有准备好，则等待数据回调后再加载
				if (!imageViewsReady) {
					// Loading is posted again by the data callback once it has built the views and
					// set imageViewsReady.
				} else {
					loadItemViewImages();
				}
				break;
			}
		}
	};

	/**
	 * Deselecting clears the flag, cancels pending loads and frees each poster's foreground image
	 * and caches. Selecting posts a load only when the page changes from unselected to selected,
	 * so repeated calls do not queue duplicates. If the data has not arrived, the data callback
	 * posts the load later because isPageSelected is then true.
	 */
	@Override
	public void onPageSelected(boolean isSelected) {
		Config.logi("erji", "page is selected");
		
		if(!isSelected) {
			isPageSelected = false;
			dataHandler.removeMessages(MSG_LOAD_IMAGES);
			//Now release all the bitmap of every item.
			for (IPageItem pageItem : pageItems) {
				View view = pageItem.getView(0, null);
				if (view instanceof ContentPosterView) {
					if (view != null) {
						if (((ContentPosterView) view).getForegroundView() != null) {
							if ((ContentPosterView) view != null) {
								((ContentPosterView) view).getForegroundView().setImageDrawable(null);
								((ContentPosterView) view).getFinalBitmap().clearCache();
								((ContentPosterView) view).getFinalBitmap().clearDiskCache();
								((ContentPosterView) view).getFinalBitmap().clearMemoryCache();
							}
						}
					}
				}
			}
		} else {
			if (isSelected && !isPageSelected) {
				isPageSelected = true;
				//加载图片
				dataHandler.sendEmptyMessageDelayed(MSG_LOAD_IMAGES, 300);
			}
		}
	}
	
	/**
	 * Returns a new indicator item on every call, built from the current menu.
	 */
	@Override
	public IPageItem getPageIndicatorItem() {
		MenuPageItem item = new MenuPageItem(menu, context);
		return item;
	}

	private int getH(int height) {  
		return (int) (height * ratioH);  
	}  
	  
	private int getW(int width) {
		return (int) (width * ratioW);  
	}

	/**
	 * Must run before getPageName or getData, since both read menu. A struct type other than the
	 * three handled sends no request, so the page stays empty.
	 */
	@Override
	public void initializePage(GetMenuData.Menu data, JSONObject layout) {
		menu = data;
		this.layout = layout;
		this.setLeftRightPadding(getW(200), getW(70));
		int dpTop = getH(150);
		int dpBottom = getH(220);
		getWin8().setPadding(getLeftPadding(), dpTop, getRightPadding(), dpBottom);
		getWin8().setGravity(Gravity.TOP | Gravity.LEFT);
		
		switch(menu.getStructType()) {
		case SubMenu: {
			getSubMenuList();
			break;
		}
		case SubContent: {
			getContentList(); 
			break;
		}
		case SubMenuContentMix:
			// A mixed menu fetches sub-menus only when its act type is getMenu; every other act
			// type fetches content.
			if (menu.getActType() == GetMenuData.Menu.ActType.getMenu) {
				getSubMenuList();
			} else {
				getContentList();
			}
			break;
		default:
			break;
		}	
	}

	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		// The protocol's class decides which builder parses the reply; replies of any other type
		// are ignored.
		if(protocol instanceof GetMenu) {
			onGettingSubMenuList(((GetMenu)protocol).getData());
		}
		else if(protocol instanceof GetContentList) {
			onGettingContentList(((GetContentList)protocol).getData());
		}
		
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
		// Shows a short network-error message and does not retry.
		Toast.makeText(getContext(), "发生网络错误！", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public GetMenuData.Menu getData() {
		return menu;
	}
}
