/*
 * Shows a fixed grid of two image tiles that open AppManagerActivity with different Index extras,
 * using no network data. init builds the tile list at construction, and initializePage later gives
 * each layout cell its tile by position. Tapping a tile starts its Intent, or shows a coming-soon
 * toast when it has none or the launch throws. The tab indicator is a new ManageMenuPageItem with
 * a fixed title and no click action.
 */
package com.zalveno.qdguanghan.page;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.qdguanghan.activity.AppManagerActivity;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.MenuPageItem;
import com.selrorix.wodou.R;

import java.util.ArrayList;

import net.wellenia.ui.ComingSoonToast;

import org.json.JSONObject;

public class ManagePage extends MetroPage implements IPage {

	/**
	 * Tile behind one grid cell: holds the drawable to show and the Intent to launch, and serves
	 * as that cell's click listener.
	 */
	class PageItem implements IPageItem, View.OnClickListener {
		public final int image; // 图片资源
		public Intent intent = null; // 可以包名/类名或者Intent对象

		public PageItem(int image) {
			this.image = image;
		}

		public PageItem(int image, Intent intent) {
			this.image = image;
			this.intent = intent;
		}

		public PageItem(int image, String packageName, String activityName) {
			this.image = image;
			// An Intent is built only when both names are given; with either one null the tile has
			// no target and a click shows the toast.
			if (packageName != null && activityName != null) {
				this.intent = new Intent();
				this.intent.setClassName(packageName, activityName);
			}
		}

		@Override
		public void onClick() {
			if (intent != null) {
				// Launching can throw, for example when no activity matches the Intent; the error
				// is logged and the toast is shown instead.
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					ComingSoonToast.show(getContext());
				}
			} else {
				ComingSoonToast.show(getContext());
			}
		}

		@Override
		public void onClick(View view) {
			onClick();
		}

		@Override
		public String Id() {
			return null;
		}

		@Override
		public String Name() {
			return null;
		}

		@Override
		public int ImageResId(int rowspan, int colspan) {
			return 0;
		}

		@Override
		public String ImageUrl(int rowspan, int colspan) {
			return null;
		}

		@Override
		public View getView(int type, View view) {
			return null;
		}

		@Override
		public ImageView getBackGroundView() {
			return null;
		}
	}

	private Context context;

	private ArrayList<IPageItem> pageItems = new ArrayList<IPageItem>();

	private boolean isInitialized = false;

	public ManagePage(Context context) {
		super(context);
		init(context);
	}

	public ManagePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ManagePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		Intent intent = new Intent();// 打开应用程序管理
		intent.setClass(context, AppManagerActivity.class);
		// NEW_TASK lets startActivity work even when the stored context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("Index", 0);
		
		Intent intent4 = new Intent();// 打开插广管理
		intent4.setClass(context, AppManagerActivity.class);
		intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent4.putExtra("Index", 1);
		// List order is cell order: cell 0 gets the Index 0 Intent and cell 1 the Index 1 Intent.
		pageItems.add(new PageItem(R.drawable.localapp_manage, intent));
		pageItems.add(new PageItem(R.drawable.localapp_manage, intent4));

		setLeftScrollPadding(100); // 设置左侧留边宽度
		setRightScrollPadding(100); // 设置右侧留边宽度
	}

	@Override
	public void initializePage(GetMenuData.Menu data, JSONObject layout) {
		getWin8().buildFrom(layout, new MetroPageChildViewProvider() {
			@Override
			public View createCellView(int index, int rowspan, int colspan, JSONObject cell) {
				ImageView image = (ImageView) super.createCellView(index, rowspan, colspan, cell);
				
				// Cells past the tile count keep the blank view from the base provider; the cast
				// relies on pageItems holding only PageItem objects.
				if (index < pageItems.size()) {
					PageItem item = (PageItem) pageItems.get(index);
					image.setImageResource(item.image);
					image.setOnClickListener(item);
				}
				// A cell two rows tall and one column wide spans both rows plus the gap between
				// them, e.g. cellHeight 272 and gap 16 give 560, with its width taken from the
				// verticalCell_Width dimension.
				if(2 == rowspan && 1 == colspan){
					ViewGroup.LayoutParams lp = image.getLayoutParams();
					lp.height = getCellHeight() * 2 + getCellGap();
					float cellWidth = getResources().getDimension(R.dimen.verticalCell_Width);
					lp.width = (int) cellWidth;
					image.setLayoutParams(lp);
				}
				
				// The base provider makes cells non-focusable, so tiles are made focusable here to
				// be reachable by key navigation.
				image.setFocusable(true);
				return image;
			}
		});
	}

	@Override
	public String getPageName() {
		return "管理";
	}

	@Override
	public View getPageView() {
		return this;
	}

	@Override
	public void finalizePage() {
	}

	@Override
	public void onPageSelected(boolean selected) {
		// Only the first call, whether selecting or deselecting, refreshes the mirror.
		if (!isInitialized) {
			isInitialized = true;
			getWin8().updateMirror();
		}
	}

	@Override
	public IPageItem getPageIndicatorItem() {
		// A new indicator item is made on each call with a null menu, so its title comes only from
		// the overridden Name.
		return new ManageMenuPageItem(null, context);
	}

	@Override
	public GetMenuData.Menu getData() {
		return null;
	}

	class ManageMenuPageItem extends MenuPageItem {
		public ManageMenuPageItem(GetMenuData.Menu menu, Context context) {
			super(menu, context);
		}

		@Override
		public void onClick() {

		}

		@Override
		public String Name() {
			return "管理";
		}
	}
}
