/*
 * Wraps an app entry as a page item: clicking tries to start the app and otherwise opens its
 * detail page, and its views show an installed badge when the package is on the device. Building a
 * poster view registers the item with AppManager as an app observer and keeps that view, so later
 * install and uninstall callbacks can show or hide the badge on it.
 */
package com.zalveno.contentposter.pptv;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zalveno.appbase.app.AppManager;
import com.zalveno.appbase.app.IAppObserver;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.qdguanghan.activity.AppDetailActivity;
import com.zalveno.qdguanghan.ui.ContentListItemView;
import com.zalveno.tools.xmpp.PlayUrlParcer;

import net.wellenia.tools.OtherTools;

public class AppPageItemForSubPPTV extends ContentPageItemForSubPPTV implements IAppObserver{
	/**
	 * Separate from the base class's field of the same name; it holds the poster returned by
	 * super.getView, so the observer callbacks and getBackGroundView act on the view actually
	 * shown. It stays null until a poster view has been built.
	 */
	ContentPosterViewForSubPPTV posterView=null;
	
	public AppPageItemForSubPPTV(GetContentListData.Content content,Context context) {
		super(content,context);
	}
	
	@Override
	public void onClick() {
		if(content!=null)
		{
			// Launch the app directly when possible, otherwise open its detail page
			if(content.getDetailInfos()==null||
				!PlayUrlParcer.startAPK(context,content.getDetailInfos().toString())) 
				if(isStartByRecommend())
				{
					AppDetailActivity.launch(context, content.getContentId(),Intent.FLAG_ACTIVITY_NEW_TASK, true);
				}
				else AppDetailActivity.launch(context, content.getContentId(),-1);
		}			
	}
	
	@Override
	public View getView(int type, View view) {
		
		final int TYPE_POSTER=0;
		final int TYPE_LIST=1;
		
		View v = null;
		switch (type) {
		case TYPE_POSTER:
			// Registration comes before posterView is assigned; callbacks that arrive while
			// posterView is still null return without effect.
			AppManager.addObserver(this);
			posterView=(ContentPosterViewForSubPPTV)super.getView(type, view);
			if(OtherTools.checkApkExist(context, content.getPackageName())){

				posterView.setAppTag("已安装");
			}
			return posterView;
			
		case TYPE_LIST:
			// List rows get the badge only here, at build time; they are not kept, so later
			// install events do not update them.
			ContentListItemView ilv=(ContentListItemView) super.getView(type, view);
			if(OtherTools.checkApkExist(context, content.getPackageName())){
				ilv.setAppTag("已安装");
			}
			return ilv;
			
		default:
			 v = super.getView(type, view);
			break;
		}

		return v;
	}

	@Override
	public void onApplicationInstalled(Intent intent, String packageName) {
		if("com.fanshi.tvbrowser".equalsIgnoreCase(packageName))
		{
			System.out.println("1");
		}
		
		if("com.fanshi.tvbrowser".equalsIgnoreCase(content.getPackageName()))
		{
			System.out.println("1");
		}
		
		// There is nothing to update until a poster exists, and items without a package name never
		// match.
		if(posterView==null||content.getPackageName()==null) return;	
		if(content.getPackageName().equalsIgnoreCase(packageName)){
			posterView.setAppTag("已安装");
		}
		
	}

	@Override
	public void onApplicationUninstalled(Intent intent, String packageName) {
		
		if(posterView==null||content.getPackageName()==null) return;	
		if(content.getPackageName().equalsIgnoreCase(packageName)){
			// Hides the badge with GONE, whereas the base clear() uses INVISIBLE.
			posterView.getAppTag().setVisibility(View.GONE);
		}
	}

	@Override
	public void onApplicationUpdated(Intent intent, String packageName) {
	
	}

	@Override
	public ImageView getBackGroundView() {
		return posterView==null?null:posterView.getBackgroundView();
	}

}
