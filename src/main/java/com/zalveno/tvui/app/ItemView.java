package com.zalveno.tvui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveno.tvui.R;
import com.zalveno.tvui.utils.UIUtils;
import com.zalveno.tvui.widget.IFocusPos;

/**
 * Grid or list item: an icon frame (background and foreground images, with an inner ViewStub for
 * badges on the icon) and a title under it, plus two ViewStubs over the whole item. The icon frame
 * is the focus-pos view, so focus containers draw their highlight around the icon, not the title.
 */
public class ItemView extends FrameLayout implements IFocusPos {

	private FrameLayout frame;
	private ImageView backgroundView;
	private ImageView foregroundView;
	private TextView titleView;
	private ViewStub viewStub;
	private ViewStub innerViewStub;
	private ViewStub outerViewStub;

	public ItemView(Context context) {
		this(context, null);
	}

	public ItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.tvui_view_item, this);
		frame = (FrameLayout) findViewById(R.id.frame);
		backgroundView = (ImageView) findViewById(R.id.background);
		foregroundView = (ImageView) findViewById(R.id.foreground);
		titleView = (TextView) findViewById(R.id.title);
		viewStub = (ViewStub) findViewById(R.id.viewStub);
		innerViewStub = (ViewStub) findViewById(R.id.innerViewStub);
		outerViewStub = (ViewStub) findViewById(R.id.outerViewStub);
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

	public ViewStub getInnerViewStub() {
		return innerViewStub;
	}

	public ViewStub getOuterViewStub() {
		return outerViewStub;
	}

	@Override
	public View getFocusPosView() {
		return frame;
	}

	/**
	 * Sizes the icon frame; the title keeps the rest of the item's height.
	 */
	public void setFrameSizeInDp(int width, int height) {
		ViewGroup.LayoutParams lp = frame.getLayoutParams();
		lp.width = (int) UIUtils.getPixelFromDpi(getContext(), width);
		lp.height = (int) UIUtils.getPixelFromDpi(getContext(), height);
		frame.setLayoutParams(lp);
	}
}
