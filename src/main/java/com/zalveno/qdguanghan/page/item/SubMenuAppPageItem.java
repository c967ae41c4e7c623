/*
 * App entry on a software-page submenu: a click tries to start the app from its detail info and
 * otherwise opens the app detail screen. Binding a poster registers the item with AppManager,
 * whose install and uninstall callbacks then show or hide an installed tag on the last bound
 * poster.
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
import com.zalveno.qdguanghan.ui.ContentPosterViewOld;
import com.zalveno.tools.xmpp.PlayUrlParcer;

import net.wellenia.tools.OtherTools;

/**
 * 软件页子菜单
 *
 */
public class SubMenuAppPageItem extends ContentPageItemOld implements IAppObserver{

    /**
     * Last poster bound by getView for type 0; the observer callbacks and getBackGroundView use it
     * and skip their work while it is null.
     */
    ContentPosterViewOld posterView = null;

    public SubMenuAppPageItem(GetContentListData.Content content, Context context) {
        super(content, context);

    }

    @Override
    public void onClick() {
        if (content != null) {
            // The detail screen opens when there is no detail info or startAPK reports that it did
            // not start the app.
            if (content.getDetailInfos() == null
                    || !PlayUrlParcer.startAPK(context, content
                            .getDetailInfos().toString())) {
                // When started from a recommendation, the launch passes an extra true argument.
                if(isStartByRecommend()){
                    AppDetailActivity.launch(context, content.getContentId(),
                            Intent.FLAG_ACTIVITY_NEW_TASK,true);
                }else{
                    AppDetailActivity.launch(context, content.getContentId(),
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        }

    }


    @Override
    public View getView(int type, View convertView) {
        View view;
        if (type == 0) {
            // Registration happens on every type-0 bind.
            AppManager.addObserver(this);
            posterView = (ContentPosterViewOld)super.getView(type, convertView);
            posterView.setImageUrl(content.getPortraitUrl());
            posterView.getTitleView().setVisibility(View.VISIBLE);
            posterView.getTitleView().setText(content.getContentName());
            // The tag is set from a package check at bind time; later changes arrive through the
            // observer callbacks.
            if(OtherTools.checkApkExist(context, content.getPackageName())) {
                posterView.setAppTag("已安装");
                posterView.getAppTag().setVisibility(View.VISIBLE);
            }
            view = posterView;
        } else if (1 == type){
            // List rows get the tag text only, with no visibility change and no later update.
            ContentListItemView listItemView = (ContentListItemView)super.getView(type, convertView);
            if(OtherTools.checkApkExist(context, content.getPackageName())) {
                listItemView.setAppTag("已安装");
            }
            view = listItemView;
        } else {
            view = super.getView(type, convertView);
        }
        return view;
    }

    @Override
    public void onApplicationInstalled(Intent intent,String packageName) {
        if ("com.fanshi.tvbrowser".equalsIgnoreCase(packageName)){
            System.out.println("1");
        }
        if ("com.fanshi.tvbrowser".equalsIgnoreCase(content.getPackageName()))
            System.out.println("1");
        // Package names are compared case-insensitively; installs of other packages leave the tag
        // alone.
        if(posterView!=null&&content.getPackageName()!=null&&content.getPackageName().equalsIgnoreCase(packageName)){
            posterView.setAppTag("已安装");
            posterView.getAppTag().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onApplicationUpdated(Intent intent,String packageName) {

    }

    @Override
    public void onApplicationUninstalled(Intent intent,String packageName) {
        // Only hides the tag; its text is kept.
        if(posterView!=null&&content.getPackageName()!=null&&content.getPackageName().equalsIgnoreCase(packageName)){
            posterView.getAppTag().setVisibility(View.GONE);
        }
    }

    @Override
    public ImageView getBackGroundView() {
        // Null until the first type-0 bind.
        return posterView!=null?posterView.getBackgroundView():null;
    }

}
