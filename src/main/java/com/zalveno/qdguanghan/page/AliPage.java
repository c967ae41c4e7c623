/*
 * Builds a fixed page of ten image tiles, each pairing a drawable with a launch target. init fills
 * pageItems in order. When initializePage lays out the grid, the cell provider gives the cell at
 * index place the image and click handler of the item at that same index. A click starts the
 * item's intent. If that throws, it tries launching by package name, and if that also fails it
 * shows a coming-soon toast. The mirror effect is refreshed once, on the first onPageSelected
 * call.
 */
package com.zalveno.qdguanghan.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.qdguanghan.data.LocalAppManager;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.MenuPageItem;
import com.selrorix.wodou.R;

import java.util.ArrayList;

import net.wellenia.ui.ComingSoonToast;

import org.json.JSONObject;

public class AliPage extends MetroPage implements IPage {

	private Context context;
	/**
	 * Order matters: the item at index i fills the grid cell whose place is i.
	 */
	private ArrayList<IPageItem> pageItems;
	/**
	 * Guards onPageSelected so the mirror is refreshed only once.
	 */
	private boolean isInitialized;
	
	
	public AliPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pageItems = new ArrayList<IPageItem>();
		isInitialized = false;
		init(context);
	}

	public AliPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageItems = new ArrayList<IPageItem>();
		isInitialized = false;
		init(context);
	}
	

	public AliPage(Context context) {
		super(context);
		pageItems = new ArrayList<IPageItem>();
		isInitialized = false;
		init(context);
	}

	/**
	 * Each constructor calls this after allocating pageItems, so the list exists before items are
	 * added. Reordering the adds moves tiles to different grid cells.
	 */
	public void init(Context context)
	{
		this.context = context;
		// This first Intent is never used by any item; it is replaced below before the URI-based
		// items are built.
		Intent intent = new Intent();
		
		// The only item built with an explicit flag, so only this target is started with
		// FLAG_ACTIVITY_NEW_TASK set.
		pageItems.add(new AliPageItem(R.drawable.ali_juhuasuan, "com.yunos.juhuasuan", "com.yunos.juhuasuan.activity.PreloadActivity",Intent.FLAG_ACTIVITY_NEW_TASK));
		pageItems.add(new AliPageItem(R.drawable.ali_tianmao, "com.yunos.chaoshi", "com.yunos.chaoshi.activity.WelcomeActivity"));
		pageItems.add(new AliPageItem(R.drawable.ali_duominwudong, "com.yunos.tvhelperinstallguider", "com.yunos.tvhelperinstallguider.InstallGuiderActivity"));
		pageItems.add(new AliPageItem(R.drawable.ali_caipiao, "com.taobao.caipiao.tv", "com.taobao.caipiao.tv.SplashActivity"));
		
		// Items built from an Intent carry no package name; their packageName field keeps its
		// default null.
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("taobaosdk://home?module=address&from=home_shell"));
		pageItems.add(new AliPageItem(R.drawable.ali_shouhuodizhi, intent));
		pageItems.add(new AliPageItem(R.drawable.ali_zhanghao, "com.yunos.account", "com.yunos.account.AccountLoginIndex"));
		pageItems.add(new AliPageItem(R.drawable.ali_huafeichongzhi, "com.taobao.wireless.tmboxcharge", "com.taobao.wireless.tmboxcharge.main.MainActivity"));
		pageItems.add(new AliPageItem(R.drawable.ali_yingyongzhongxin, "com.yunos.tv.appstore", "com.yunos.tv.appstore.HomeActivity"));
		pageItems.add(new AliPageItem(R.drawable.ali_shuidianmeifang, "com.yunos.lifeservice", "com.yunos.lifeservice.LifeServiceActivity"));
		
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("taobaosdk://home?module=orderList&from=home_shell"));
		pageItems.add(new AliPageItem(R.drawable.ali_dingdan, intent));
		
		this.setLeftScrollPadding(100);
		this.setRightScrollPadding(100);
		// Enables the mirror here; the first onPageSelected later calls updateMirror once.
		this.getWin8().showMirror(true);
	}
	

	@Override
	public String getPageName() {
		return "淘宝网";
	}

	@Override
	public View getPageView() {
		return this;
	}

	@Override
	public void finalizePage() {

	}

	/**
	 * The first call of any kind, selected or not, refreshes the mirror; later calls do nothing.
	 */
	@Override
	public void onPageSelected(boolean selected) {
		if(!isInitialized)
		{
			isInitialized = true;
			getWin8().updateMirror();
		}
	}

	@Override
	public IPageItem getPageIndicatorItem() {
		// Returns a new indicator each call, with a null menu, so its click only shows the
		// no-content toast.
		return new AliMenuPageItem(null, context);
	}

	@Override
	public void initializePage(GetMenuData.Menu menu, JSONObject layout) {
		getWin8().buildFrom(layout, new MetroPageChildViewProvider(){

			@Override
			public View createCellView(int place, int rowspan, int colspan,
					JSONObject data) {
				// Assumes the base provider returns an ImageView; cells with place of 10 or more
				// keep that default view without an image or click handler.
				ImageView image = (ImageView) super.createCellView(place,
						rowspan, colspan, data);
				if (place < pageItems.size()) {
					AliPageItem item = (AliPageItem) pageItems.get(place);
					image.setImageResource(item.image);
					image.setOnClickListener(item);
				}
				// vertical 2x1 cells get a taller, fixed-width layout
				if (2 == rowspan && 1 == colspan) {
					ViewGroup.LayoutParams lp = image.getLayoutParams();
					// Spans two rows plus the gap between them, e.g. cell height 200 and gap 10
					// give 200*2+10 = 410.
					lp.height = AliPage.this.getCellHeight() * 2 + AliPage.this.getCellGap();

					float width = AliPage.this.getResources().getDimension(R.dimen.verticalCell_Width);
					lp.width = (int) width;
					image.setLayoutParams(lp);
				}
				image.setFocusable(true);
				return image;
			}
			
		});
	}

	@Override
	public GetMenuData.Menu getData() {
		return null;
	}

	
	/**
	 * Acts both as a grid item and as the tile's click listener; a null intent means the tile only
	 * shows the coming-soon toast.
	 */
	class AliPageItem implements IPageItem,OnClickListener{
		public final int image;
		public Intent intent;
		public String packageName;
		public AliPageItem(int image)
		{
			this.intent = null;
			this.packageName = null;
			this.image = image;
		}
		
		
		public AliPageItem(int image, String packageName, String className)
		{
			this.intent = null;
			this.packageName = null;
			this.image = image;
			// If either name is null, intent stays null and a click shows the toast.
			if(packageName != null && className != null)
			{
				intent = new Intent();
				this.packageName = packageName;
				this.intent.setClassName(packageName, className);
			}
		}
		
		public AliPageItem(int image, String packageName, String className, int flag)
		{
			this.intent = null;
			this.packageName = null;
			this.image = image;
			if(packageName != null && className != null)
			{
				intent = new Intent();
				// -1 means no flags; otherwise setFlags replaces every existing flag with the
				// given value.
				if(flag != -1){
					intent.setFlags(flag);
				}
				this.packageName = packageName;
				this.intent.setClassName(packageName, className);
			}

		}
		
		public AliPageItem(int image, Intent i)
		{
			this.image = image;
			this.intent = i;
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
		public String ImageUrl(int rowspan, int colspan) {
			return null;
		}

		@Override
		public int ImageResId(int rowspan, int colspan) {
			return 0;
		}

		@Override
		public View getView(int rowspan, View image) {
			return null;
		}

		/**
		 * Tries the intent first; any exception falls back to launching by packageName; a second
		 * failure ends in the coming-soon toast.
		 */
		@Override
		public void onClick() {
			if( intent != null){
					try
					{
						context.startActivity(intent);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						// fall back to launching the package's default activity
						try
						{
							LocalAppManager.startAppWithOnlyPackageNameThrowException(AliPage.this.getContext(), packageName);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							ComingSoonToast.show(AliPage.this.getContext());
						}
					}
			}else{
				ComingSoonToast.show(AliPage.this.getContext());
			}

		}
		
		@Override
		public void onClick(View arg0) {
			onClick();
		}

		@Override
		public ImageView getBackGroundView() {
			return null;
		}
	}
	
	/**
	 * Indicator tab for this page, showing the same name as getPageName.
	 */
	class AliMenuPageItem extends MenuPageItem{

		public AliMenuPageItem(GetMenuData.Menu menu, Context context) {
			super(menu, context);
		}

		@Override
		public void onClick() {
			ComingSoonToast.showNoContent(AliPage.this.getContext());
		}
		
		@Override
		public String Name() {
			return "淘宝网";
		}
	}

}
