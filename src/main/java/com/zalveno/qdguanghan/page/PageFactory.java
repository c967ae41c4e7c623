/*
 * Builds the pages shown for menu entries and two fixed screens, pairing each new page with a
 * layout read from a JSON asset and handing both to initializePage. createPageFromMenuItem picks
 * the page class from the menu's action type and title, and for local apps hands off to
 * createAppPage. The singleton also keeps the app-page instances it last created, so other code
 * can fetch them through the getters, which return null until that variant has been built.
 */
package com.zalveno.qdguanghan.page;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.GetMenuData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class PageFactory {
	/**
	 * Eagerly created single instance; the private constructor keeps it the only one.
	 */
	private static PageFactory instance = new PageFactory();
	
	private AppPageEx appPageEx = null;
	private AppPageEx3 appPageEx2 = null;
	private AppPageExPPTVManage appPageExManage = null;
	
	private PageFactory() {
	}
	
	public static PageFactory getInstance() {
		return instance;
	}

	public AppPageEx getAppPageEx() {
		return appPageEx;
	}
	
	public AppPageEx3 getAppPageEx2() {
		return appPageEx2;
	}
	
	/**
	 * Each call builds a new page and overwrites the matching field, so the getter returns the
	 * page from the most recent call.
	 */
	public IPage createAppPage(Context context){
		IPage page = null;
		// the app page variant is fixed to AppPageEx3
		switch (2) {
		case 0:
			page = new AppPage(context);
		case 1:
			this.appPageEx = new AppPageEx(context);
			page=appPageEx;
			break;
		case 2:
			this.appPageEx2 = new AppPageEx3(context);
			page=appPageEx2;
			break;
		case 3:
			this.appPageExManage = new AppPageExPPTVManage(context);
			page=appPageExManage;
			break;
		default:
			break;
		}
		return page;
	}
	
	public IPage createPageFromMenuItem(Context context, GetMenuData.Menu menuItem) {
		IPage page = null;
		JSONObject layout = null;
		// Action types not listed here leave page null, so null is returned and nothing is
		// initialized.
		switch (menuItem.getActType()) {
		case ShowEntries:
		case getChannel:
		case getMenu:
		case Search:
		case ShowApps:
			if(menuItem.getMenuTitle().equals("设置")){
				// The settings page gets no layout, so initializePage receives null for it.
				this.appPageExManage = new AppPageExPPTVManage(context);
				page=appPageExManage;
			}else if(menuItem.getMenuTitle().equals("推荐")){
				page = new RecommandPage(context);
				layout = loadLayoutJSONFromAsset(context, "layout_metro_1.json");

			} else if(menuItem.getMenuTitle().equals("专题")){
				page = new TopicsPage(context);
				layout = loadLayoutJSONFromAsset(context, "layout_metro_1.json");
			} else {
				page = new GroupsPage(context);
				layout = loadLayoutJSONFromAsset(context, "layout_metro_1.json");
			}
			break;
		case MySpace:
			page = new UserPage(context);
			layout = loadLayoutJSONFromAsset(context, "layout_metro_3.json");
			break;
		case LocalApps:
			page = createAppPage(context);
			layout = loadLayoutJSONFromAsset(context, "layout_metro_2.json");
			break;
		default:
			break;
		}
		if(page != null){
			page.initializePage(menuItem, layout);
		}
		return page;
	}
	
	public IPage createAliPage(Context context) {
		AliPage page;
		JSONObject layout = null;
		page = new AliPage(context);
		layout = loadLayoutJSONFromAsset(context, "layout_metro_4.json");
		page.initializePage(null, layout);
		return page;
	}
	
	public IPage createManagePage(Context context) {
		ManagePage page;
		JSONObject layout = null;
		page = new ManagePage(context);
		layout = loadLayoutJSONFromAsset(context, "layout_metro_5.json");
		page.initializePage(null, layout);
		return page;
	}

	/**
	 * Joins the asset's lines with no separator, which JSON whitespace rules allow. A missing
	 * asset or invalid JSON prints a stack trace and returns null, and callers pass that null on
	 * to initializePage.
	 */
	public static JSONObject loadLayoutJSONFromAsset(Context context, String path) {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		JSONObject layout = null;
		try {
			InputStream is = context.getAssets().open(path);
			InputStreamReader asd = new InputStreamReader(is);
			br = new BufferedReader(asd);
		    String str = br.readLine();
		    while( str != null )
		    {
		        sb.append( str );
		        str = br.readLine();
		    }
		    layout = new JSONObject(sb.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return layout;
	}

}
