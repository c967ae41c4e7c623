/*
 * Routes a click on a sub-menu tile to the right screen. The constructor caches the content's
 * menu, and onClick first offers that menu's content to PageItemFactory. Only when no item comes
 * back does it look up the current and parent menus in the GetMenuData held by DataManager and
 * choose a screen by their titles. The background view is the inherited one.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.qdguanghan.activity.CatalogActivity;
import com.zalveno.qdguanghan.activity.DownloadOrderActivity;
import com.zalveno.qdguanghan.activity.MainCatalogActivity;
import com.zalveno.qdguanghan.activity.TopicsDetailActivity;
import com.zalveno.qdguanghan.data.DataManager;

public class SubMenuPageItem extends ContentPageItem {

	/**
	 * Menu taken from the content at construction; its menu id and parent id drive all the
	 * title-based routing in onClick.
	 */
	private GetMenuData.Menu menu;

	public SubMenuPageItem(GetContentListData.Content content, Context context) {
		super(content, context);
		this.menu = content.getMenu();
	}

	@Override
	public void onClick() {
		// If the menu content maps to a page item, let that item handle the click
		IPageItem pi = PageItemFactory.getInstance().createContentPageItemBy(menu.getContent(), context);
		// A non-null item takes over the click entirely, so the routing below runs only for menus
		// whose content the factory does not map to an item.
		if(pi != null){
			pi.onClick();
			return;
		}
		
		GetMenuData menuData = (GetMenuData) DataManager.getInstance()
		        .getObject(GetMenuData.class.getName());
		GetMenuData.Menu currentMenu = menuData.findByMenuId(Integer.valueOf(menu.getMenuId()));
		GetMenuData.Menu parentsMennu = menuData.findByMenuId(Integer.valueOf(menu.getParentId()));
		// The current menu's title is checked before the parent's, so a menu whose title matches
		// the fixed string here opens DownloadOrderActivity whatever its parent is, passing its
		// own menu id as both arguments.
		if(currentMenu != null ){
			if(currentMenu.getMenuTitle().equals("下载排行")){
				DownloadOrderActivity.launch(context,
	                    String.valueOf(menu.getMenuId()), String.valueOf(menu.getMenuId()));
				return;
			}
		}
		
	    // The parent's title picks the screen: one title opens CatalogActivity with parent and
	    // menu ids as string extras, another opens TopicsDetailActivity, and a missing parent or
	    // any other title falls back to MainCatalogActivity.
	    if (parentsMennu != null && parentsMennu.getMenuTitle().equals("分类")) {
	        Intent i = new Intent(context, CatalogActivity.class);
	        i.putExtra("parentid", String.valueOf(menu.getParentId()));
	        i.putExtra("menuId", String.valueOf(menu.getMenuId()));
	        context.startActivity(i);
	    } else if (parentsMennu != null && parentsMennu.getMenuTitle().equals("专题")) {
	    	TopicsDetailActivity.launch(context,
                    String.valueOf(menu.getParentId()), String.valueOf(menu.getMenuId()));
	    } else {
	        MainCatalogActivity.launch(context, String.valueOf(menu.getParentId()),
	                String.valueOf(menu.getMenuId()));
	    }

	}

	@Override
	public ImageView getBackGroundView() {
	    return super.getBackGroundView();
	}

}
