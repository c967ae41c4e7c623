/*
 * Contract for one menu page: initializePage gives it a menu and layout, onPageSelected reports
 * gaining or losing selection, and finalizePage releases it.
 */
package com.zalveno.qdguanghan.page;

import android.view.View;

import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.qdguanghan.page.item.IPageItem;

import org.json.JSONObject;

public interface IPage {
	View getPageView();
	void initializePage(GetMenuData.Menu menu,JSONObject layout);
	void onPageSelected(boolean isSelected);
	void finalizePage();
	String getPageName();
	IPageItem getPageIndicatorItem();
	GetMenuData.Menu getData();
}
