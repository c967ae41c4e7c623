/*
 * A fixed tile titled for app management, with its icon taken from resources. A click opens
 * AppManagerActivity and hides the tile's notify icon. The first getView result is cached, so
 * later calls return that same view and showNotifyIcon can reach it from outside.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalveno.qdguanghan.activity.AppManagerActivity;
import com.selrorix.wodou.R;

public class AppPageItemManager extends AppPageItemLocal {
	ItemViewEx view;

	public AppPageItemManager(Context context) {
		super(null, context);
	}

	@Override
	public View getView(int type, View convertView) {
		// Built and coloured only once; convertView is ignored on later calls.
		if (view == null) {
			view = (ItemViewEx) super.getView(type, convertView);
			view.setBackgroundColorInterval(Color.argb(128, 125, 127, 133),Color.argb(255, 125, 127, 133));
		}
		return view;
	}

	@Override
	public String getTitle() {
		return "应用管理";
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(R.drawable.localapp_manage); 
	}
	
	@Override
	public void onClick() {
		Intent intent = new Intent(context, AppManagerActivity.class);
		context.startActivity(intent);
		if(view != null)
			view.showNotifyIcon(false);
	}

	public void showNotifyIcon(boolean notify) {
		// Does nothing until getView has built the view.
		if(view != null)
			view.showNotifyIcon(notify);
	}
	
}
