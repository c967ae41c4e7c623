/*
 * Shows installed apps as a grid of tiles. initializePage registers the page as the launcher
 * model's callbacks, starts the loader and keeps the layout JSON. When the loader calls
 * bindAllApplications, the list is stored and the grid is rebuilt through ChildViewProvider. The
 * provider maps each cell place to an app tile, a tile that opens the full app list, or a default
 * cell. bindAppsChanged rebuilds only when the leading packages differ. Tile clicks launch the
 * app's intent in a new task and ignore ActivityNotFoundException and SecurityException.
 */
package com.zalveno.qdguanghan.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.AllAppActivity;
import com.zalveno.qdguanghan.activity.Wellenia;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.MenuPageItem;
import com.selrorix.wodou.R;

import java.util.ArrayList;

import net.wellenia.ui.app.ApplicationInfo;
import net.wellenia.ui.app.ItemInfo;
import net.wellenia.ui.app.LauncherModel;

import org.json.JSONObject;

public class AppPage extends MetroPage implements IPage, LauncherModel.Callbacks {
	private final String TAG = "AppPage";
	/**
	 * Null until the first bindAllApplications; while null, every cell gets the base provider's
	 * default view.
	 */
	private ArrayList<ApplicationInfo> mApps;
	private ChildViewProvider mProvider;
	/**
	 * Saved by initializePage and reused by every rebuild in bindAllApplications and
	 * bindAppsChanged.
	 */
	private JSONObject mLayout;
	private boolean selected = false;

	public AppPage(Context context) {
		super(context);
		init();
	}

	public AppPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AppPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mProvider = new ChildViewProvider(getContext());
	}

	@Override
	public String getPageName() {
		return "我的游戏";
	}

	@Override
	public View getPageView() {
		return this;
	}

	@Override
	public void finalizePage() {
	}

	/**
	 * 获取当前可显示界面
	 */
	@Override
	public int getCurrentWorkspaceScreen() {
		return 0;
	}

	@Override
	public void startBinding() {
	}

	@Override
	public void bindItems(ArrayList<ItemInfo> shortcuts, int start, int end) {

	}

	/**
	 * 绑定快捷方式，添加结束调用
	 */
	@Override
	public void finishBindingItems() {

	}

	/**
	 * 绑定已安装应用
	 */
	@Override
	public void bindAllApplications(ArrayList<ApplicationInfo> apps) {
		// Replaces the whole list and rebuilds every cell from the saved layout.
		mApps = apps;
		getWin8().buildFrom(mLayout, mProvider);
	}

	/**
	 * 增加新安装应用调用
	 */
	@Override
	public void bindAppsAdded(ArrayList<ApplicationInfo> apps) {
	}

	/**
	 * 更新已安装应用调用
	 */
	@Override
	public void bindAppsUpdated(ArrayList<ApplicationInfo> apps) {
	}

	/**
	 * 卸载应用调用
	 */
	@Override
	public void bindAppsRemoved(ArrayList<ApplicationInfo> apps) {
	}

	@Override
	public void bindAppsfavorite(ArrayList<ApplicationInfo> apps) {
	}

	/**
	 * Example: 12 old and 11 new apps pass the size test, so only places 0 to 8 are compared, and
	 * the same order means no rebuild. 5 old and 6 new apps fail it and always rebuild.
	 */
	@Override
	public void bindAppsChanged(ArrayList<ApplicationInfo> apps) {
		boolean isChanged = false;
		// only the first 9 apps are shown, so only those are compared
		if (apps.size() == mApps.size() || ((apps.size() >= 9) && (mApps.size() >= 9))) {
			for (int i = 0; i < 9 && i < mApps.size(); i++) {
				String existPackageName = mApps.get(i).componentName.getPackageName();
				String removePackageName = apps.get(i).componentName.getPackageName();
				if (!existPackageName.equals(removePackageName)) {
					isChanged = true;
					break;
				}
			}
		}
		else
		{
			isChanged = true;
		}
		if (isChanged) {
			mApps = apps;
			getWin8().buildFrom(mLayout, mProvider);
			// Restores focus after the rebuild replaces the views.
			getWin8().refreshFocus();
		}
	}

	@Override
	public boolean isAllAppsVisible() {
		return true;
	}

	/**
	 * Builds a 1x1 tile, where span*cellSize + (span-1)*gap reduces to one cell's width and
	 * height. The ApplicationInfo is stored as the icon's tag so the shared click handler can find
	 * its intent.
	 */
	private View createAppView(Context context, ApplicationInfo applicationInfo) {
		int rowCount = 1;
		int colCount = 1;
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.all_app_gv_item, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(colCount * getCellWidth() + (colCount - 1)
				* getCellGap(), rowCount * getCellHeight() + (rowCount - 1) * getCellGap());
		view.setLayoutParams(params);
		TextView nameTV = (TextView) view.findViewById(R.id.all_app_gv_item_TV);
		ImageView iconImgV = (ImageView) view.findViewById(R.id.all_app_gv_item_imgV);
		iconImgV.setFocusable(true);
		iconImgV.setImageBitmap(applicationInfo.iconBitmap);
		iconImgV.setTag(applicationInfo);
		nameTV.setText(applicationInfo.title);
		iconImgV.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				ApplicationInfo appInfo = (ApplicationInfo) view.getTag();
				startActivitySafely(view, appInfo.intent);
			}
		});
		return view;
	}

	/**
	 * Same 1x1 size as an app tile; a click opens AllAppActivity.
	 */
	private View createMoreView(Context context) {
		int rowCount = 1;
		int colCount = 1;
		ImageView moreImgV = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(colCount * getCellWidth() + (colCount - 1)
				* getCellGap(), rowCount * getCellHeight() + (rowCount - 1) * getCellGap());
		moreImgV.setLayoutParams(params);
		moreImgV.setImageResource(R.drawable.newui_all_app);
		moreImgV.setFocusable(true);
		moreImgV.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), AllAppActivity.class);
				getContext().startActivity(intent);
			}
		});
		return moreImgV;
	}

	/**
	 * Returns true only if the launch went through; a missing activity or a security error gives
	 * false instead of an exception.
	 */
	private boolean startActivitySafely(View v, Intent intent) {
		boolean result = false;
		try {
			result = startActivity(v, intent);
		} catch (ActivityNotFoundException e) {
		}
		return result;
	}

	@SuppressLint("NewApi")
	boolean startActivity(View v, Intent intent) {
		// Adds the flag to the app's own stored intent; repeated clicks only set the same bit
		// again.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getContext().startActivity(intent);
			return true;
		} catch (SecurityException e) {
		}
		return false;
	}

	class ChildViewProvider extends MetroPageChildViewProvider {
		private View view;
		private Context mContext;
		private LayoutInflater mInflater;

		public ChildViewProvider(Context context) {
			super();
			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mContext = context;
		}

		@Override
		public View createCellView(int place, int rowspan, int colspan, JSONObject data) {
			View view;
			if (null == mApps) {
				Config.logi(TAG, "createCellView() mApps null");
				view = super.createCellView(place, rowspan, colspan, data);
			} else {
				int size = mApps.size();
				// the 10th cell (or the one right after the last app) opens the full app list
				if (place < size) {
					if (9 == place) {
						view = createMoreView(mContext);
					} else {
						ApplicationInfo applicationInfo = mApps.get(place);
						view = createAppView(mContext, applicationInfo);
					}
				} else {
					if (place == size) {
						view = createMoreView(mContext);
					} else {
						view = super.createCellView(place, rowspan, colspan, data);
					}
				}

			}
			return view;
		}

	}

	@Override
	public void onPageSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public IPageItem getPageIndicatorItem() {
		// The indicator tab opens the full app list directly.
		return new AppMenuPageItem(null, getContext());
	}

	@Override
	public void initializePage(GetMenuData.Menu menu, JSONObject layout) {
		// Requires the context to be an Activity whose Application is Wellenia, and registers this
		// page as the loader's callbacks.
		Wellenia app = (Wellenia) ((Activity) getContext()).getApplication();
		LauncherModel model = app.setLauncherModelCallbacks(this);
		model.startLoader(getContext(), true);
		// Every later rebuild uses this layout.
		mLayout = layout;
	}

	@Override
	public GetMenuData.Menu getData() {
		return null;
	}

	public static final String INTENT_EXTRA_IGNORE_LAUNCH_ANIMATION = "com.personal.INGORE_LAUNCH_ANIMATION";

	class AppMenuPageItem extends MenuPageItem {

		public AppMenuPageItem(GetMenuData.Menu menu, Context context) {
			super(menu, context);
		}

		@Override
		public void onClick() {
			// Same target as the grid's list tile, started with the page's context.
			Intent intent = new Intent(AppPage.this.getContext(), AllAppActivity.class);
			AppPage.this.getContext().startActivity(intent);
		}

		@Override
		public String Name() {
			return "我的游戏";
		}

	}
}
