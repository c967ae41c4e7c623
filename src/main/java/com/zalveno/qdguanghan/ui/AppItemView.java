/*
 * Provides a launcher tile for one app entry that carries an icon bitmap, a title and a launch
 * intent. Every constructor routes to init, which sizes the tile as a fraction of the display size
 * from Config. setAppItem binds the icon and title, resizes the foreground and focus views, and
 * installs a click that starts the entry's intent. Launch failures become toasts instead of
 * exceptions.
 */
package com.zalveno.qdguanghan.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.app.ItemView;
import com.zalveno.tvui.utils.UIUtils;
import com.selrorix.wodou.R;

import net.wellenia.ui.app.ApplicationInfo;

public class AppItemView extends ItemView {

	private ApplicationInfo mApp;

	public AppItemView(Context context) {
		super(context);
		init(context);
	}

	public AppItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int sizeDpi = getResources().getInteger(R.integer.appItem_frameSize);
		int whDpi = getResources().getInteger(R.integer.appItem_layout_wh);
		int wh = (int) UIUtils.getPixelFromDpi(getContext(), whDpi);

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				(int) (0.089f * Config.displayWidth + 0.5f),(int) (0.265f * Config.displayHeight + 0.5f));
		setLayoutParams(lp);
	}

	public void setAppItem(ApplicationInfo info) {
		// A null entry leaves the tile's previous content and listener unchanged.
		if (info == null) {
			return;
		}
		mApp = info;
		getForegroundView().setScaleType(ImageView.ScaleType.FIT_CENTER);
		getForegroundView().setImageBitmap(info.iconBitmap);
		getTitleView().setText(info.title.toString());
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivitySafely(getContext(), getFocusPosView(),
						mApp.intent);

			}
		});
		
		FrameLayout.LayoutParams paramsForegroundView = new FrameLayout.LayoutParams(
				(int) (0.088f * Config.displayWidth + 0.5f),(int) (0.164f * Config.displayHeight + 0.5f));
		FrameLayout.LayoutParams paramsFocusPosView = new FrameLayout.LayoutParams(
				(int) (0.089f * Config.displayWidth + 0.5f),(int) (0.165f * Config.displayHeight + 0.5f));
		// This top margin is 20 raw pixels, not converted from dp.
		paramsFocusPosView.setMargins(0, 20, 0, 0);
		getForegroundView().setLayoutParams(paramsForegroundView);
		getFocusPosView().setLayoutParams(paramsFocusPosView);
	}

	public static final String INTENT_EXTRA_IGNORE_LAUNCH_ANIMATION = "com.personal.INGORE_LAUNCH_ANIMATION";

	/**
	 * Returns false and shows a toast when no activity handles the intent; that exception
	 * propagates here from startActivity.
	 */
	private boolean startActivitySafely(Context c, View v, Intent intent) {
		boolean result = false;
		try {
			result = startActivity(c, v, intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(c, "未安装该应用。", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	@SuppressLint("NewApi")
	boolean startActivity(Context c, View v, Intent intent) {
		boolean result = false;
		// FLAG_ACTIVITY_NEW_TASK lets the launch work when c is not an Activity context. It also
		// modifies the entry's stored intent in place.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// Result is set to true first and stays true unless a SecurityException is caught.
			result = true;
			c.startActivity(intent);
		} catch (SecurityException e) {
			Toast.makeText(c, R.string.activity_not_found, Toast.LENGTH_SHORT)
					.show();
			result = false;
		}
		return result;
	}
}
