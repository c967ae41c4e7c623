/*
 * Builds a page of seven fixed shortcut tiles, each a UserPageItem holding a drawable and an
 * optional Intent, and binds them to grid cells built from a JSON layout. init fills pageItems in
 * a set order, picking the network and system settings targets by device model prefix, build ID
 * prefix or installed packages. initializePage later matches each cell's group index to the same
 * position in that list, so the list order decides which cell opens what. Most clicks start the
 * stored Intent through the page's context and fall back to a toast when there is none or the
 * launch fails.
 */
package com.zalveno.qdguanghan.page;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.qdguanghan.page.item.MenuPageItem;
import com.selrorix.wodou.R;

import java.util.ArrayList;

import net.wellenia.ui.ComingSoonToast;

import org.json.JSONObject;

public class UserPage extends MetroPage implements IPage{
	/**
	 * Returned by getPageName and also used as the indicator item's name, so both always show the
	 * same title.
	 */
	private static final String PAGE_NAME="用户大厅";
	private Context context;
	/**
	 * Filled only by init; each position is the group index that initializePage's cell factory
	 * looks up.
	 */
	private ArrayList<IPageItem> pageItems = new ArrayList<IPageItem>();
	/**
	 * Set on the first onPageSelected call so the mirror is refreshed only once.
	 */
	private boolean isInitialized = false;
	/**
	 * Tile action: image is a drawable resource id, and intent, when set, is what a click starts;
	 * the IPageItem getters return null or 0 because the page draws the cells itself.
	 */
	class UserPageItem implements IPageItem,View.OnClickListener{
		public final int image;
		public Intent intent = null;
		public UserPageItem(int image){
			this.image = image;
		}
		public UserPageItem(int image,Intent intent){
			this.image = image;
			this.intent = intent;
		}
		/**
		 * Builds an explicit component Intent only when both names are non-null; otherwise intent
		 * stays null and a click only shows the toast.
		 */
		public UserPageItem(int image,String packageName,String activityName){
			this.image = image;
			if (null!=packageName && null!=activityName){
				this.intent = new Intent();
				this.intent.setClassName(packageName, activityName);
			}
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
		public String ImageUrl(int orientation, int size) {
			return null;
		}
		@Override
		public int ImageResId(int orientation, int size) {
			return 0;
		}
		@Override
		public View getView(int orientation, View convertView) {
			return null;
		}
		/**
		 * A failing start, for example a component that is not installed, is caught so the click
		 * shows the toast instead of throwing.
		 */
		@Override
		public void onClick() {
			if(null!=intent)
			{
				try
				{
					context.startActivity(intent);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					ComingSoonToast.show(getContext());
				}
			}
			else
			{
				ComingSoonToast.show(getContext());
			}
		}
		@Override
		public void onClick(View view) {
			onClick();
		}
		@Override
		public ImageView getBackGroundView() {
			return null;
		}
	}

	
	public UserPage(Context context) {
		super(context);
		init(context);
	}

	public UserPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public UserPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
	
	/**
	 * Returns true if any one of three package names resolves, and false only when all three
	 * lookups throw NameNotFoundException; each miss is printed before the next lookup is tried.
	 */
	private boolean isYunOS(){
	       boolean ret = true;
	       PackageManager pm = context.getPackageManager();
	       try {
	           pm.getApplicationInfo("com.yunos.juhuasuan", 0);
	       } catch (PackageManager.NameNotFoundException e1) {
	           e1.printStackTrace();
	           try {
	               pm.getApplicationInfo("com.yunos.chaoshi", 0);
	           } catch (PackageManager.NameNotFoundException e2) {
	               e2.printStackTrace();
	               try {
	                   pm.getApplicationInfo("com.yunos.account", 0);
	               } catch (PackageManager.NameNotFoundException e3) {
	                   e3.printStackTrace();
	                   ret = false;
	               }
	           }
	       }
	       
	       return ret;
	}
	

	/**
	 * Adds items in cell order: two image-only tiles that only show a toast, a network settings
	 * tile, three tiles launched by package and class name, then a system settings tile, seven in
	 * all; the layout's groups must follow the same order.
	 */
	public void init(Context context){
		this.context = context;
		pageItems.add(new UserPageItem(R.drawable.newui_userpage_boss));
		pageItems.add(new UserPageItem(R.drawable.newui_userpage_messagecenter));
		// Branches are tried in turn: a model starting with the checked prefix, then a build ID
		// starting with the checked prefix, then isYunOS, then the stock settings screen.
		if (Build.MODEL.indexOf("sw-")==0)
		{
			Intent intent = new Intent();
			// Only the last setAction counts, so the intent carries the vendor settings action
			// with index 1; the system settings tile below sends the same action with index 0.
			intent.setAction(android.provider.Settings.ACTION_SETTINGS);
			intent.setAction("net.sunniwell.action.SWSETTINGS");
			intent.putExtra("index", 1);
			pageItems.add(new UserPageItem(R.drawable.newui_userpage_netsettings, intent));
		}
		else if (Build.ID.indexOf("BesTV")==0)
		{
			Intent intent = new Intent();
			intent.setAction("com.bestv.setting.netSetting");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("setting_type", 1);
			pageItems.add(new UserPageItem(R.drawable.newui_userpage_netsettings, intent));
		}
		else if (isYunOS()) {
			// This tile stores no Intent; its own onClick picks the settings screen from the
			// active network type.
			pageItems.add(new AliOSNetworkSettingItem(R.drawable.newui_userpage_netsettings));
		}
		else
		{
			pageItems.add(new UserPageItem(R.drawable.newui_userpage_netsettings, "com.android.settings", "com.android.settings.Settings"));
		}
        pageItems.add(new UserPageItem(R.drawable.ali_duopinwudongfang, "com.yunos.tvhelperinstallguider", "com.yunos.tvhelperinstallguider.InstallGuiderActivity"));
          pageItems.add(new UserPageItem(R.drawable.ali_zhanghao,"com.yunos.account", "com.yunos.account.AccountLoginIndex"));
	    pageItems.add(new UserPageItem(R.drawable.newui_userpage_playlocal, "net.sunniwell.app.localplayer", "net.sunniwell.app.localplayer.SWLocalPlayerAllActivity"));
		if (Build.MODEL.indexOf("sw-")==0)
		{
			Intent intent = new Intent();
			intent.setAction(android.provider.Settings.ACTION_SETTINGS);
			intent.setAction("net.sunniwell.action.SWSETTINGS");
			intent.putExtra("index", 0);
			pageItems.add(new UserPageItem(R.drawable.newui_userpage_syssettings, intent));
		}
		else if (Build.ID.indexOf("BesTV")==0)
		{
			Intent intent = new Intent();
			intent.setClassName("com.bestv.setting", "com.bestv.setting.SettingActivity");
			pageItems.add(new UserPageItem(R.drawable.newui_userpage_syssettings, intent));
		}
		else
		{
			pageItems.add(new UserPageItem(R.drawable.newui_userpage_syssettings, "com.android.settings", "com.android.settings.Settings"));
		}
		// Scroll padding on both sides and the mirror effect are set once here; the mirror is
		// refreshed later by onPageSelected.
		this.setLeftScrollPadding(100);
		this.setRightScrollPadding(100);	
		super.getWin8().showMirror(true);
	}

	@Override
	public View getPageView() {
		return this;
	}

	@Override
	public void finalizePage() {
		
	}
	
	/**
	 * Ignores the selected flag: the first call of either kind refreshes the mirror and later
	 * calls do nothing.
	 */
	@Override
	public void onPageSelected(boolean selected) {
		if (false == isInitialized){
			isInitialized = true;
			super.getWin8().updateMirror();
		}
	}

	@Override
	public IPageItem getPageIndicatorItem() {
		// A new indicator item with no menu data is made on each call; its name is PAGE_NAME and
		// clicking it does nothing.
		return new UserMenuPageItem(null, context);
	}
	
	@Override
	public GetMenuData.Menu getData() {
		return null;
	}
	
	public class UserMenuPageItem extends MenuPageItem {
        public UserMenuPageItem(GetMenuData.Menu menu, Context context) {
			super(menu, context);
		}
        
        public String Name(){
        	return PAGE_NAME;
        }
		@Override
		public void onClick() {			
		}
        
	}
	@Override
	public void initializePage(GetMenuData.Menu data, JSONObject layout) {
		// Wraps the default cell factory; each default cell must be an ImageView, since the result
		// is cast.
		super.getWin8().buildFrom(layout,new MetroPageChildViewProvider(){
			@Override
			public View createCellView(int groupIndex, int orientation, int size, JSONObject cellJsonOrg) {
				ImageView image = (ImageView)(super.createCellView(groupIndex, orientation, size, cellJsonOrg));
				// Groups beyond the seven items keep the default image and get no click handler;
				// the cast holds for every entry because AliOSNetworkSettingItem extends
				// UserPageItem.
				if (groupIndex < pageItems.size()){
					UserPageItem item = (UserPageItem)pageItems.get(groupIndex);
					image.setImageResource(item.image);
					image.setOnClickListener(item);
				}
				// A vertical single cell is stretched to two rows: with a cell height of 200 and a
				// gap of 10 its height becomes 2*200+10 = 410, and its width comes from the
				// verticalCell_Width dimension.
				if (2 == orientation && 1 == size){
					ViewGroup.LayoutParams params = image.getLayoutParams();
					params.height = getCellHeight()*2+getCellGap();
					float width = UserPage.this.getResources().getDimension(R.dimen.verticalCell_Width);
					params.width = (int)width;
					image.setLayoutParams(params);
				}
				// Every cell, including ones without an item, is made able to take focus.
				image.setFocusable(true);
				return image;
			}
		});
	}
	
	/**
	 * Network settings tile whose target depends on the connection in use at click time.
	 */
	class AliOSNetworkSettingItem extends UserPageItem {
		public AliOSNetworkSettingItem(int image) {
			super(image);
		}
		
		@Override
		public void onClick() {
			try
			{
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				// Wi-Fi opens the Wi-Fi settings activity and Ethernet the Ethernet one; other
				// types show the toast, and with no active network getActiveNetworkInfo returns
				// null, so getType throws and the catch shows the toast as well.
				if (info.getType() == ConnectivityManager.TYPE_WIFI){
					Intent intent = new Intent();
					intent.setClassName("com.android.settings", "com.android.settings.network.wifi.WifiSettingActivity");
					context.startActivity(intent);
				}
				else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
					Intent intent = new Intent();
					intent.setClassName("com.android.settings", "com.android.settings.network.ethernet.EthernetSettingActivity");
					context.startActivity(intent);
				}
				else{
					ComingSoonToast.show(getContext());
				}
			}
			catch (Exception ex){
				ComingSoonToast.show(getContext());
				ex.printStackTrace();
			}
		}
	}
}
