/*
 * Grid cell for one settings entry. Each constructor runs init, which sizes the cell as a fraction
 * of the display dimensions. setAppItem then fills the icon, background, title and click handler
 * from a SettingsItem. A click matches the entry's flag against SettingsActivtiy.itemFlag to open
 * the help or about screen. A recycled cell can be bound again, and each bind replaces the stored
 * entry and its listener.
 */
package com.zalveno.qdguanghan.ui.v2add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.AboutActivity;
import com.zalveno.qdguanghan.activity.HelpActivity;
import com.zalveno.qdguanghan.activity.SettingsActivtiy;
import com.zalveno.tvui.app.ItemView;
import com.zalveno.tvui.utils.UIUtils;
import com.selrorix.wodou.R;

/**
 * 封装设置条目界面
 * 
 */
@SuppressLint("NewApi")
public class SettingsItemView extends ItemView {

	/**
	 * Last entry bound by setAppItem; stays null until a non-null entry is bound.
	 */
	private SettingsItem mContent;

	@SuppressLint("NewApi")
	public SettingsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SettingsItemView(Context context) {
		super(context);
		init(context);
	}

	public SettingsItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// 初始化条目尺寸
	private void init(Context context) {
		int frameSize = getResources().getInteger(R.integer.appItem_frameSize);
		int whDpi = getResources().getInteger(R.integer.appItem_layout_wh);
		int i = (int) UIUtils.getPixelFromDpi(getContext(), whDpi);
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. a 1920-wide display
		// gives 1920*0.1416=271.87, plus 0.5 truncates to 272, and a 1080-high one gives
		// 386.64+0.5 → 387.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) (Config.displayWidth*0.1416f +0.5f), (int) (Config.displayHeight*0.358f +0.5f));
		setLayoutParams(lp);
	}
	
	/**
	 * 设置条目属性
	 * 
	 */
	public void setAppItem(final SettingsItem info){
		// A null entry leaves the cell exactly as it was, including any earlier content and
		// listener.
		if (info != null) {
			mContent = info;
			getForegroundView().setScaleType(ImageView.ScaleType.FIT_CENTER);
			getForegroundView().setImageBitmap(
					BitmapFactory
							.decodeResource(getResources(), info.getImgId()));
			getForegroundView().setBackgroundDrawable(getResources().getDrawable(R.drawable.di));
			getTitleView().setText(info.getTv());
			getTitleView().setTextColor(Color.parseColor("#CECECE"));
			getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.zalveno.tvui.R.dimen.d_24sp));
	        // The listener captures this entry, so a later bind swaps in a listener for the new
	        // entry.
	        setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivitySafely(getContext(), info.getItemFlag());
				}
			});
	        FrameLayout.LayoutParams paramsForegroundView = new FrameLayout.LayoutParams((int) (Config.displayWidth*0.141f +0.5f),(int) (Config.displayHeight*0.251f +0.5f));
	        // Foreground and focus-position views share one size derived from the display; only
	        // the focus view is shifted down.
	        FrameLayout.LayoutParams paramsFocusPosView = new FrameLayout.LayoutParams((int) (Config.displayWidth*0.141f +0.5f),(int) (Config.displayHeight*0.251f +0.5f));
	        // setMargins takes pixels, so this 20 px offset does not scale with screen density.
	        paramsFocusPosView.setMargins(0, 20, 0, 0);
	        getForegroundView().setLayoutParams(paramsForegroundView);
	        getFocusPosView().setLayoutParams(paramsFocusPosView);
		}
	}
	
	/**
	 * 启动设置模块
	 */
	private void startActivitySafely(Context c,String item) {
		// Flags matching neither of the first two itemFlag values start nothing.
		if (item.equals(SettingsActivtiy.itemFlag[0])) {
			Intent intent=new Intent(c, HelpActivity.class);
			// NEW_TASK lets the start succeed when the context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(intent);
		}else if(item.equals(SettingsActivtiy.itemFlag[1])){
			Intent intent=new Intent(c, AboutActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(intent);
		}	
	} 
}
