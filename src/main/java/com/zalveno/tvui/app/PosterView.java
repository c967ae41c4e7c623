package com.zalveno.tvui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveno.tvui.R;

/**
 * Poster tile: a placeholder background image, the loaded foreground image over it, a title bar
 * along the bottom and a ViewStub that subclasses fill with their overlays. Background and
 * foreground are direct children, so their layout params are FrameLayout.LayoutParams.
 */
public class PosterView extends FrameLayout {

	private ImageView backgroundView;
	private ImageView foregroundView;
	private TextView titleView;
	private ViewStub viewStub;

	public PosterView(Context context) {
		this(context, null);
	}

	public PosterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PosterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.tvui_view_poster, this);
		backgroundView = (ImageView) findViewById(R.id.background);
		foregroundView = (ImageView) findViewById(R.id.foreground);
		titleView = (TextView) findViewById(R.id.title);
		viewStub = (ViewStub) findViewById(R.id.viewStub);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public ImageView getForegroundView() {
		return foregroundView;
	}

	public ImageView getBackgroundView() {
		return backgroundView;
	}

	public ViewStub getViewStub() {
		return viewStub;
	}
}
