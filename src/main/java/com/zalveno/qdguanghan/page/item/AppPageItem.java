/*
 * Content tile for an application: a click tries to start the app from the content's detail info
 * and otherwise opens its detail screen, and its views mark the app when it is installed. It
 * registers with AppManager when the poster view is built and keeps that poster, so later install
 * and uninstall callbacks can update its tag.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zalveno.appbase.app.AppManager;
import com.zalveno.appbase.app.IAppObserver;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.qdguanghan.activity.AppDetailActivity;
import com.zalveno.qdguanghan.ui.ContentListItemView;
import com.zalveno.qdguanghan.ui.ContentPosterView;
import com.zalveno.tools.xmpp.PlayUrlParcer;

import net.wellenia.tools.OtherTools;

public class AppPageItem extends ContentPageItem implements IAppObserver {

	ContentPosterView posterView = null;
	
	public AppPageItem(GetContentListData.Content content, Context context) {
		super(content, context);
	}
	
	@Override
	public void onClick() {
		// startAPK is tried only when detail info exists; if it reports failure, the detail screen
		// opens instead, with FLAG_ACTIVITY_NEW_TASK when started by recommendation and -1 as
		// flags otherwise.
		if (null != content) {
			if (null == content.getDetailInfos() || !PlayUrlParcer.startAPK(context, content.getDetailInfos().toString())) {
				if (isStartByRecommend()) {
					AppDetailActivity.launch(context, content.getContentId(), Intent.FLAG_ACTIVITY_NEW_TASK, true);
				} else {
					AppDetailActivity.launch(context, content.getContentId(), -1);
				}
			}
		}
	}

	@Override
	public View getView(int orientation, View convertView) {
		View view = null;
		// Orientation 0 is the poster view and only it is kept in posterView, so the install
		// callbacks update posters and not list items.
		if (0 == orientation) {
			AppManager.addObserver(this);
			view = posterView = (ContentPosterView)super.getView(orientation, convertView);
			posterView.setImageUrl(content.getPortraitUrl());
			posterView.getTitleView().setText(content.getContentName());
			if(OtherTools.checkApkExist(context,content.getPackageName()))
			{
				posterView.setAppTag("已安装");
			}
		}
		else if(1 == orientation)
		{
			ContentListItemView listItem = (ContentListItemView)super.getView(orientation, convertView);
			view = listItem;
			if(OtherTools.checkApkExist(context, content.getPackageName()))
			{
				listItem.setAppTag("已安装");
			}
		}
		else{
			view = super.getView(orientation, convertView);
		}
		return view;
	}
	@Override
	public void onApplicationInstalled(Intent intent, String packageName) {
		if ("com.fanshi.tvbrowser".equalsIgnoreCase(packageName)){
			System.out.println("1");
		}
		if ("com.fanshi.tvbrowser".equalsIgnoreCase(content.getPackageName())){
			System.out.println("1");
		}
		// Package names compare ignoring case; nothing changes before a poster view exists or when
		// the content has no package name.
		if (posterView != null && content.getPackageName()!=null&&content.getPackageName().equalsIgnoreCase(packageName)){
			posterView.setAppTag("已安装");
		}

	}
	@Override
	public void onApplicationUninstalled(Intent intent, String packageName) {
		if (posterView != null && content.getPackageName()!=null&&content.getPackageName().equalsIgnoreCase(packageName)){
			posterView.getAppTag().setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onApplicationUpdated(Intent intent, String packageName) {

	}
	
	@Override
	public ImageView getBackGroundView(){
		// Null until getView has built a poster for orientation 0.
		return null != posterView ? posterView.getBackgroundView() : null;
	}
}
