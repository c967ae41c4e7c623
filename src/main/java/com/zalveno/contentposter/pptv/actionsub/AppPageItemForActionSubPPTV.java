/*
 * Represents an app entry on the page, reusing the shared content item for binding and adding
 * launch and installed-state handling. A click first tries the detail info, then opens the fall
 * page for an installed package, else the detail page. getView with type 0 registers the item with
 * AppManager as an observer and keeps the returned poster, so the install and uninstall callbacks
 * can show or hide the installed tag on it; list rows check installation only when they are built.
 */
package com.zalveno.contentposter.pptv.actionsub;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalveno.appbase.app.AppManager;
import com.zalveno.appbase.app.IAppObserver;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.qdguanghan.activity.AppDetailActivity;
import com.zalveno.qdguanghan.activity.FallActivity;
import com.zalveno.qdguanghan.ui.ContentListItemView;
import com.zalveno.tools.xmpp.PlayUrlParcer;

import net.wellenia.tools.OtherTools;

public class AppPageItemForActionSubPPTV extends ContentPageItemForActionSubPPTV
		 implements IAppObserver {
	/**
	 * Stays null until a type 0 getView, so the install callbacks do nothing before then.
	 */
	ContentPosterViewForActionSubPPTV posterView=null;
	public AppPageItemForActionSubPPTV(GetContentListData.Content content, Context context) {
		super(content, context);
	}
	
	@Override
	public void onClick() {
		if (content == null){
			return;
		}
		// When startAPK reports success nothing else runs; otherwise installation decides the
		// target.
		if (content.getDetailInfos() != null) {
			if (PlayUrlParcer.startAPK(context, content.getDetailInfos().toString())) {
				return;
			}
		}
		if(!TextUtils.isEmpty(content.getPackageName())&&OtherTools.checkApkExist(context, content
				.getPackageName())){
			//应用已安装,进去FallActivity
			Intent intent = new Intent(context, FallActivity.class);
			intent.putExtra(
					"pkgName",
					content.getPackageName());
			// NEW_TASK lets the start succeed from a non-Activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);	
			return;
		}
		
		// From a recommendation the detail page gets NEW_TASK and a true flag; otherwise -1 is
		// passed as the flag.
		if (isStartByRecommend()) {
			AppDetailActivity.launch(context,
					content.getContentId(), Intent.FLAG_ACTIVITY_NEW_TASK,
					true);
		} else {
			AppDetailActivity.launch(context,
					content.getContentId(), -1);
		}
	}
	
	@Override
	public View getView(int type, View convertView) {
		View ret = null;
		if(type == 0){
			AppManager.addObserver(this);
			posterView=(ContentPosterViewForActionSubPPTV)super.getView(type, convertView);
			// On posters the tag appears only for the two named content groups, even if the
			// package exists.
			if (content != null && OtherTools.checkApkExist(context,content.getPackageName())
					&& ("最近使用".equals(content.getContentName())
							|| "下载排行".equals(content.getContentName()))){
				posterView.setAppTag("已安装");
			}
			ret = posterView;
		}else if(1 == type){
			ContentListItemView listItemView=(ContentListItemView)super.getView(type, convertView);
			ret = listItemView;
			if (OtherTools.checkApkExist(context,content.getPackageName())){
				listItemView.setAppTag("已安装");
			}
		}else {
			ret = super.getView(type, convertView);
		}
		return ret;
	}
	
	
	@Override
	public ImageView getBackGroundView() {
		return null;
	}
	@Override
	public void onApplicationInstalled(Intent intent, String packageName) {
		if ("com.fanshi.tvbrowser".equalsIgnoreCase(packageName)) {
			System.out.println("1");
		}
		if ("com.fanshi.tvbrowser".equalsIgnoreCase(content.getPackageName())) {
			System.out.println("1");
		}
		if (posterView != null&&content.getPackageName()!=null
				&&content.getPackageName().equalsIgnoreCase(packageName)) {
			posterView.setAppTag("已安装");
		}
	}
	@Override
	public void onApplicationUninstalled(Intent intent, String packageName) {
		if (posterView != null&&content.getPackageName()!=null
				&&content.getPackageName().equalsIgnoreCase(packageName)) {
			posterView.getAppTag().setVisibility(View.GONE);
		}
	}
	@Override
	public void onApplicationUpdated(Intent intent, String packageName) {
		
	}
}
