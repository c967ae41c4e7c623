/*
 * Shows the current video title as a child of a ViewAnimatorEx mask. Each time the mask shows it,
 * the title is read from the MaskView's IPlayVideoInfo.
 */
package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.widget.ViewAnimatorEx;
import com.selrorix.wodou.R;

public class MaskItemTitleView extends FrameLayout implements
ViewAnimatorEx.IViewAnimatorExChildView
{
	private static final String TAG = "TitleMaskView";
	/**
	 * Every instance gets this same fixed id in init, so a lookup by this id in a parent returns
	 * the first such view found.
	 */
	public static final int ViewID = 54321;
	private TextView textView;
	
	public MaskItemTitleView(Context context)
	{
		super(context);
		init();
	}

	public MaskItemTitleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public MaskItemTitleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		Config.logi(TAG, "init");
		setId(ViewID);
		LayoutInflater.from(getContext()).inflate(R.layout.view_cached_mask_title, this);
		this.textView = (TextView)findViewById(R.id.textView);
	}

	@Override
	public void onShow(ViewAnimatorEx mask) {
		// Masks of any other type leave the text unchanged. A MaskView with no info clears the
		// text to empty.
		if (mask instanceof MaskView){
			IPlayVideoInfo info = ((MaskView)mask).getPlayVideoInfo();
			textView.setText(info != null ? info.getTitle() : "");
		}
	}

	@Override
	public void onHide(ViewAnimatorEx mask) {
		
	}

	public boolean onShield(KeyEvent event) {
		return false;
	}

}
