/*
 * Lays out one horizontal, vertically centred row: a single info view pinned at index 0, followed
 * by any number of action views. Views given without layout params get a default height of 16.7%
 * of the display height. The info view also gets width 0 with weight 1, so it takes whatever width
 * the actions leave. Actions are added hidden and are toggled together through
 * setActionsVisibility, which calls each one's onShow. The nested classes inflate an icon with two
 * text lines and expose those child views for callers to fill.
 */
package com.zalveno.qdguanghan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.utils.UIUtils;
import com.selrorix.wodou.R;

import java.util.ArrayList;

public class InfoActionView extends LinearLayout {

	public InfoActionView(Context context) {
		super(context);
		init(context);
	}

	public InfoActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public InfoActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	
	/**
	 * The current info view, tracked apart from the actions so it can be replaced without touching
	 * them.
	 */
	private AppBaseView info;
	private ArrayList<AppBaseView> actions = new ArrayList<AppBaseView>();
	
	public void setInfoView(AppBaseView info){
		// A null argument is ignored and the current info view stays in place.
		if (info != null){
			// The old info view is removed before the new one is inserted, so replacing it through
			// this method never leaves two at the front.
			if (this.info != null){
				removeView(this.info);
			}
			
			ViewGroup.LayoutParams lp = info.getLayoutParams();
			if (lp == null){
				// On a 1080-pixel-high display, 1080 * 0.167 + 0.5 = 180.86, truncated to 180; the
				// + 0.5 rounds to the nearest pixel. Params the view already has are kept as
				// given, with no weight added.
				LayoutParams newLp = new LayoutParams(0, (int)(Config.displayHeight * 0.167f + 0.5f));
				newLp.weight = 1;
				info.setLayoutParams(newLp);
			}
			
			this.info = info;
			this.info.setFocusable(true);
			addView(this.info, 0);
		}
	}
	
	public void addActionView(AppBaseView action){
		if (action != null){
			
			ViewGroup.LayoutParams lp = action.getLayoutParams();
			if (lp == null){
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, 
						(int)(Config.displayHeight * 0.167f + 0.5f));
								
				action.setLayoutParams(lp);
			}
			
			// New actions start GONE and take no space until setActionsVisibility(true).
			action.setVisibility(View.GONE);
			action.setFocusable(true);
			actions.add(action);
			addView(action);
		}
	}
	
	public void setActionsVisibility(boolean b){
		for (AppBaseView v : actions){
			v.onShow(b);
		}
	}
	
	public void clearActions(){
		// Only the action views are removed; the info view stays at index 0.
		for (View v : actions){
			removeView(v);
		}
		actions.clear();
	}
	
	/**
	 * Drops both references and removes every child, including any added outside these methods.
	 */
	public void clearAll(){		
		this.info = null;
		actions.clear();
		this.removeAllViews();
	}
	/**
	 * An IconTextView that also carries an ApplicationInfo for callers to read back.
	 */
	public static class AppBaseView extends IconTextView{

		public AppBaseView(Context context) {
			super(context);
		}
		
		private ApplicationInfo appInfo;
		public void setAppInfo(ApplicationInfo appInfo){
			this.appInfo = appInfo;
		}
		
		public ApplicationInfo getAppInfo(){
			return appInfo;
		}
		
		/**
		 * Uses GONE rather than INVISIBLE, so hidden actions give up their width to the weighted
		 * info view.
		 */
		public void onShow(boolean b){
			setVisibility(b ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Relative-layout variant inflated from view_icontext_simple. It sets wrap-content
	 * LinearLayout params on itself, matching a LinearLayout parent such as this row.
	 */
	public static class IconTextViewSimple extends RelativeLayout{

		public IconTextViewSimple(Context context) {
			super(context);
			init(context);
		}

		private void init(Context context){

			setBackgroundResource(R.drawable.package_list_selector);
			setGravity(Gravity.CENTER_VERTICAL);

			int padding = getResources().getInteger(R.integer.infoAction_padding);
			int paddingPx = (int)UIUtils.getPixelFromDpi(this.getContext(), padding);

			// Inflation must come before the lookups below, because they find children of the
			// inflated layout.
			LayoutInflater.from(context).inflate(R.layout.view_icontext_simple, this);
			LinearLayout.LayoutParams params3 =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(params3);

			icon = (ImageView)findViewById(R.id.icon_sim);
			text = (TextView)findViewById(R.id.text_sim);
			textEx = (TextView)findViewById(R.id.textEx_sim);

		}

		private ImageView icon;
		private TextView text;
		private TextView textEx;

		public ImageView getIconView(){
			return icon;
		}

		public TextView getTextView(){
			return text;
		}

		public TextView getTextExView(){
			return textEx;
		}
	}

	/**
	 * Horizontal icon-and-text item inflated from view_icontext; AppBaseView builds on it.
	 */
	public static class IconTextView extends LinearLayout{

		public IconTextView(Context context) {
			super(context);
			init(context);
		}
		
		private void init(Context context){

			setBackgroundResource(R.drawable.package_list_selector);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
			
			int padding = getResources().getInteger(R.integer.infoAction_padding);
			int paddingPx = (int)UIUtils.getPixelFromDpi(this.getContext(), padding);
			
			LayoutInflater.from(context).inflate(R.layout.view_icontext, this);

			icon = (ImageView)findViewById(R.id.icon);
			text = (TextView)findViewById(R.id.text);
			textEx = (TextView)findViewById(R.id.textEx);
			
		}
		
		private ImageView icon;
		private TextView text;
		private TextView textEx;
		
		public ImageView getIconView(){
			return icon;
		}
		
		public TextView getTextView(){
			return text;
		}
		
		public TextView getTextExView(){
			return textEx;
		}
		
	}

}
