/*
 * Vertical poster tile that inflates an image and a caption into itself. It loads the image from a
 * URL through Volley's NetworkImageView and shows a default cover until the load completes.
 * setTextLayer toggles the caption between a glowing white style and a muted color.
 * getFocusPosView points focus handling at the image rather than the whole tile.
 */
package com.zalveno.qdguanghan.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.widget.IFocusPos;
import com.selrorix.wodou.R;

public class PosterView extends LinearLayout implements IFocusPos {
	
	private final String TAG = "PosterView";
	private NetworkImageView mPosterImg;
	private TextView mPosterTV;

	public PosterView(Context context) {
		super(context);
		initLayout(context);
	}
	
	public PosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PosterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	private void initLayout(Context context) {
		// All three constructors funnel here, so every instance gets the same vertical layout and
		// child references.
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.layout_poster_view, this);
		setFocusable(true);
		mPosterImg = (NetworkImageView)findViewById(R.id.poster_img);
		mPosterImg.setDefaultImageResId(R.drawable.tv_film_black_cover_big_normal);
		mPosterTV = (TextView)findViewById(R.id.poster_tv);
	}
	
	public void setImageUrl(String url, ImageLoader imageLoader) {
		// An empty or null URL only logs and leaves the current image in place, so the default
		// cover stays until a real URL arrives.
		if(!TextUtils.isEmpty(url))
			mPosterImg.setImageUrl(url, imageLoader);
		else
			Config.logi(TAG, "setImageUrl() url is empty");
	}
	
	public void setDefaultImage(int defaultImage) {
		mPosterImg.setDefaultImageResId(defaultImage);
	}
	
	public void setPosterName(String str) {
		mPosterTV.setText(str);
	}
	
	/**
	 * 文字图层的设置
	 * @param isShowLayer 是否显示
	 */
	public void setTextLayer(boolean isShowLayer) {
		if(isShowLayer){
			mPosterTV.setTextColor(Color.WHITE);
			// Radius 30 with zero offset draws a blue glow centered on the text; the else branch
			// clears it with radius 0 and a transparent color.
			mPosterTV.setShadowLayer(30, 0, 0, Color.BLUE);
		}else{
			mPosterTV.setTextColor(getContext().getResources().getColor(R.color.blunt_color));
			mPosterTV.setShadowLayer(0, 0, 0, 0x00000000);
		}
	}

	@Override
	public View getFocusPosView() {
		return mPosterImg;
	}
	
}
