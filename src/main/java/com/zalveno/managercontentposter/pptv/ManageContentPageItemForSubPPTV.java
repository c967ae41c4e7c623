/*
 * Adapts a ManageContent entry into a page item that yields a poster view. The view is filled with
 * the entry's title and image and wired so that a click runs the item's onClick. Views handed back
 * by the caller are reused when they are posters. Otherwise one poster per item is created lazily
 * and then kept. Subclasses supply the click behaviour; any exception it throws is logged and
 * shown as a short toast instead of propagating.
 */
package com.zalveno.managercontentposter.pptv;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.page.item.IPageItem;

public abstract class ManageContentPageItemForSubPPTV implements IPageItem {
	protected boolean startByRecommend = false;

	protected Context context;
	protected ManageContent content;
	ManageContentPosterViewForSubPPTV posterView;

	public ManageContentPageItemForSubPPTV(ManageContent content, Context context) {
		this.context = context;
		this.content = content;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Field initializers run before this constructor body whatever their position in the
		// class, so these screen sizes are not reset to 0 afterwards.
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
	}

	private int mWidth = 0;
	private int mHeight = 0;

	@Override
	public String Name() {
		// Calls toString on the name, so a non-null content must have its name set. Only a null
		// content yields an empty string.
		return content == null ? "" : content.getContentname().toString();
	}

	@Override
	public int ImageResId(int rowspan, int colspan) {
		return -1;
	}

	@Override
	public View getView(int type, View convertView) {
		View v = null;
		switch (type) {
		// Only view type 0 produces a poster; any other type returns null.
		case 0:
			v = getPosterView(convertView);
			break;
		default:
			break;
		}
		return v;
	}

	private View getPosterView(View convertView) {
		ManageContentPosterViewForSubPPTV contentPosterView = null;
		// A recycled view is reused only when it is already a poster of this class.
		if (null != convertView && convertView instanceof ManageContentPosterViewForSubPPTV) {
			contentPosterView = (ManageContentPosterViewForSubPPTV) convertView;
		} else {
			// Created once and kept, so repeated calls without a usable convertView return the
			// same poster instance.
			if (posterView == null)
				posterView = new ManageContentPosterViewForSubPPTV(context);
			contentPosterView = posterView;
		}
		// With null content the poster is returned unfilled and keeps any previous data and click
		// listener.
		if (content != null) {
			// Resets the install tag and superscript first, so a recycled poster does not show the
			// previous entry's badges.
			contentPosterView.clear();
			contentPosterView.getTitleView().setText(content.getContentname());
			contentPosterView.setImageUrl(content.getImgUrl());
			contentPosterView.setTag(content.getContentname());

			contentPosterView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						ManageContentPageItemForSubPPTV.this.onClick();
					} catch (Exception exception) {
						exception.printStackTrace();
						Config.logi("qiuqiu", "ContentPageItem Exception" + exception.getMessage());
						Toast.makeText(context, "出错啦！！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		return contentPosterView;
	}

}
