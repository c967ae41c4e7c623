/*
 * Fills one menu page from the server: initializePage picks, from the menu's struct and act types,
 * whether to request sub-menus or a content list, and the reply comes back through AppBaseHandler
 * to onProtocolSucceed. Each reply replaces pageItems with items from PageItemFactory and rebuilds
 * the grid from the reply's display cells or the fallback layout, matching cells to items by id.
 * Poster images are loaded separately, after the page is first selected and the grid exists, and
 * the mirror is refreshed when the count of pending image requests reaches zero. finalizePage
 * stops that loading and clears poster drawables.
 */
package com.zalveno.qdguanghan.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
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
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.app.PosterView;
import com.zalveno.tvui.volley.ForceCachedImageLoader;
import com.zalveno.tvui.volley.ImageReq;
import com.selrorix.wodou.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class MediaPage extends MetroPage implements IPage, IAppBaseCallback {

	/**
	 * Supplies grid cells for the current menu, turning matched page items into their own views
	 * and leaving unmatched cells blank.
	 */
	class ChildViewProvider extends MetroPageChildViewProvider {
		private Context context;

		public ChildViewProvider(Context context) {
			super();
			this.context = context;
		}

		public class ItemCell {
			IPageItem pageItem;
			int rowspan;
			int colspan;
			JSONObject cell;
		}

		@Override
		public View createCellView(int index, int rowspan, int colspan, JSONObject cell) {
			IPageItem pageItem;
			// A cell flagged more gets a new MorePageItem; any other cell is matched to pageItems
			// by its id, ignoring case, and the first match wins.
			if (cell.optBoolean("more")) {
				pageItem = new MorePageItem(menu, context, rowspan, colspan);
			} else {
				pageItem = findPageItemById(pageItems, cell.optString("id"));
			}

			View view = null;
			// With no item for this id the cell gets the transparent placeholder from MetroPage.
			if (pageItem == null) {
				view = super.createCellView(index, rowspan, colspan, cell);
			} else {
				view = pageItem.getView(0, null);
				// Size spans whole cells plus the gaps between them: with cell width 272 and gap
				// 16, colspan 2 gives 272 * 2 + 16 = 560 px.
				view.setLayoutParams(new FrameLayout.LayoutParams(
						getCellWidth() * colspan + getCellGap() * (colspan - 1),
						getCellHeight() * rowspan + getCellGap() * (rowspan - 1)));
				// Cells two rows by one column get a height of two cells plus one gap and a width
				// from the verticalCell_Width dimension.
				if(2 == rowspan && 1 == colspan){//竖版电影
					ViewGroup.LayoutParams lp = view.getLayoutParams();
					lp.height = getCellHeight() * 2 + getCellGap();
					float cellWidth = getResources().getDimension(R.dimen.verticalCell_Width);
					lp.width = (int) cellWidth;
					view.setLayoutParams(lp);
				}
			}
			return view;
		}
	}

	/**
	 * Image requests still waiting to report; set in loadItemViewImages and counted down by
	 * onRequestFinished.
	 */
	private int requestCounter = 0;
	private GetMenuData.Menu menu;
	private AppBaseHandler handler;
	Context context;
	private ChildViewProvider provider;
	private JSONObject layout;
	private boolean isInitialized = false;
	/**
	 * Set only after a reply has built the grid; until then the image-loading message keeps
	 * re-posting itself.
	 */
	private boolean imageViewsReady = false;

	private ArrayList<IPageItem> pageItems = new ArrayList<IPageItem>();

	private final int MSG_LOAD_IMAGES = 1000;

	@SuppressLint("HandlerLeak")
	private Handler dataHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_LOAD_IMAGES:
				// Re-posts every 300 ms, so images are requested only after the grid has been
				// built from a reply.
				if (!imageViewsReady) {
					dataHandler.sendEmptyMessageDelayed(MSG_LOAD_IMAGES, 300);
				} else {
					loadItemViewImages();
				}
				break;
			default:
				break;
			}
		}
	};

	public MediaPage(Context context) {
		super(context);
		init(context);
	}

	public MediaPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MediaPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		handler = new AppBaseHandler(this);
		provider = new ChildViewProvider(context);
		getWin8().showMirror(true);
	}

	@Override
	public String getPageName() {
		// menu is set in initializePage, so this must be called after it.
		return menu.getMenuTitle();
	}

	@Override
	public View getPageView() {
		return this;
	}

	@Override
	public void finalizePage() {
		// Removing the pending message stops the polling loop; clearing both poster drawables
		// drops this page's references to the poster images.
		dataHandler.removeMessages(MSG_LOAD_IMAGES);
		provider = null;
		for (int i = 0; i < getWin8().getChildCount(); ++i) {
			View view = getWin8().getChildAt(i);
			if (view instanceof PosterView) {
				((PosterView) view).getForegroundView().setImageDrawable(null);
				((PosterView) view).getBackgroundView().setImageDrawable(null);
			}
		}
	}

	private void getSubMenuList() {
		GetMenu protocol = new GetMenu(getContext(), Config.getInstance()).with(menu.getMenuId());
		// The reply arrives asynchronously in onProtocolSucceed through handler.
		protocol.execute(handler);
	}

	private void onGettingSubMenuList(GetMenuData data) {
		if (data != null) {
			// Each reply replaces the previous items; null results from the factory are skipped.
			pageItems.clear();
			for (GetMenuData.Menu item : data.getMenulist()) {
				IPageItem pageItem = PageItemFactory.getInstance().createMenuPageItemBy(item, context);
				if (pageItem != null) {
					pageItems.add(pageItem);
				}
			}
			// Display cells sent with the reply take priority; the layout given to initializePage
			// is the fallback.
			getWin8().buildFrom(data.getDisplayCells() == null ? layout : data.getDisplayCells(), provider);
			refreshFocus();
			imageViewsReady = true;
		}
	}

	private void getContentList() {
		// Only the first page is fetched, with a page size of 100 and cell layout included.
		GetContentList protocol = new GetContentList(getContext(), Config.getInstance()).withMenu(menu.getMenuId())
				.withCells(true).withArbitraryImg("0").withPageSize(100);
		protocol.firstPage(handler);
	}

	private void onGettingContentList(GetContentListData data) {
		if (data != null) {
			pageItems.clear();
			for (GetContentListData.Content item : data.getContentList()) {
				IPageItem pageItem = PageItemFactory.getInstance().createContentPageItemBy(item, context);
				if (pageItem != null) {
					pageItems.add(pageItem);
				}
			}
			getWin8().buildFrom(data.getDisplayCells() == null ? layout : data.getDisplayCells(), provider);
			refreshFocus();
			imageViewsReady = true;
		}
	}

	private void refreshFocus() {
		ViewPager pager = getViewPager();
		if (pager != null) {
			int idx = pager.indexOfChild(this);
			// Focus is moved into the grid only when this page is the pager's first child view.
			if (idx == 0) {
				getWin8().requestFocus();
				getWin8().refreshFocus();
			}
		}
	}

	/**
	 * Linear search returning the first item whose Id equals id ignoring case, or null when items
	 * is null or nothing matches.
	 */
	private IPageItem findPageItemById(ArrayList<IPageItem> items, String id) {
		IPageItem item = null;
		if (items != null) {
			for (int i = 0; i < items.size(); ++i) {
				IPageItem pi = items.get(i);
				if (pi != null && pi.Id().equalsIgnoreCase(id)) {
					item = pi;
					break;
				}
			}
		}
		return item;
	}

	@Override
	public void OnChildViewSelected(View view, boolean gainFocus) {
		super.OnChildViewSelected(view, gainFocus);
		// After the base handling, selection changes are passed on to cell views that implement
		// OnChildViewSelectedListener themselves.
		if (view instanceof OnChildViewSelectedListener) {
			((OnChildViewSelectedListener) view).OnChildViewSelected(view, gainFocus);
		}
	}

	private void loadItemViewImages() {
		// One pending request is counted per item before any request is sent.
		requestCounter = pageItems.size();
		for (final IPageItem pageItem : pageItems) {
			View view = pageItem.getView(0, null);
			// Each request is sized to the item view's current width and height.
			ImageReq.get(getContext(), pageItem.ImageUrl(0, 0), new ForceCachedImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// A failed request counts down at once.
					onRequestFinished();
				}

				@Override
				public void onResponse(ForceCachedImageLoader.ImageContainer imageContainer, boolean isImmediate) {
					// A loaded poster fades in over 500 ms and the countdown runs after the same
					// 500 ms, so the mirror update follows the fade.
					if (imageContainer.getBitmapDrawable() != null && imageContainer.getBitmapDrawable().getBitmap() != null) {
						View tmp = pageItem.getView(0, null);
						if (tmp instanceof PosterView) {
							PosterView view = (PosterView) tmp;
							view.getForegroundView().setImageDrawable(imageContainer.getBitmapDrawable());
							Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
							fadeIn.setInterpolator(new DecelerateInterpolator());
							fadeIn.setDuration(500L);
							view.getForegroundView().setAnimation(fadeIn);
						}
						postDelayed(new Runnable() {
							@Override
							public void run() {
								onRequestFinished();
							}
						}, 500);
					}
				}
			}, view.getWidth(), view.getHeight());
		}
	}

	private void onRequestFinished() {
		--requestCounter;
		// The mirror is refreshed when the last pending request reports, e.g. with three items
		// after the third.
		if (requestCounter == 0) {
			getWin8().updateMirror();
		}
	}

	@Override
	public void onPageSelected(boolean selected) {
		// Only the first call, selected or not, schedules the image load 300 ms later.
		if (!isInitialized) {
			isInitialized = true;
			dataHandler.sendEmptyMessageDelayed(MSG_LOAD_IMAGES, 300);
		}
	}

	@Override
	public IPageItem getPageIndicatorItem() {
		MenuPageItem item = new MenuPageItem(menu, context);
		return item;
	}

	@Override
	public void initializePage(GetMenuData.Menu data, JSONObject layout) {
		this.menu = data;
		this.layout = layout;
		// menu must not be null; struct types other than the three below fetch nothing.
		switch (menu.getStructType()) {
		case SubMenu:
			getSubMenuList();
			break;
		case SubContent:
			getContentList();
			break;
		case SubMenuContentMix:
			// For mixed menus the act type decides: getMenu requests sub-menus, anything else
			// requests contents.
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
		// Replies are told apart by protocol class; any other protocol is ignored.
		if (protocol instanceof GetMenu) {
			onGettingSubMenuList(((GetMenu) protocol).getData());
		} else if (protocol instanceof GetContentList) {
			onGettingContentList(((GetContentList) protocol).getData());
		}
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
		Toast.makeText(getContext(), "发生网络错误！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public GetMenuData.Menu getData() {
		return menu;
	}
}
