package com.zalveno.tvui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.zalveno.tvui.OnChildViewSelectedListener;

/**
 * A HorizontalScrollView holding one DynamicWin8View. It hears the grid's selection and scrolls
 * the selected tile into view: a tile closer to the left edge than the left threshold is
 * brought to the left padding, one closer to the right edge than the right threshold to the
 * right padding.
 */
public class DynamicWin8ScrollView extends HorizontalScrollView implements OnChildViewSelectedListener {

	private DynamicWin8View mWin8;
	private int mLeftPadding;
	private int mRightPadding;
	private float mLeftScrollThreshold;
	private float mRightScrollThreshold;

	public DynamicWin8ScrollView(Context context) {
		super(context);
		init(context);
	}

	public DynamicWin8ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DynamicWin8ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mWin8 = new DynamicWin8View(context);
		mWin8.setOnChildViewSelectedListener(this);
		addView(mWin8, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public DynamicWin8View getWin8() {
		return mWin8;
	}

	/** The room kept between a tile scrolled into view and the edge. */
	public void setLeftRightPadding(int left, int right) {
		mLeftPadding = left;
		mRightPadding = right;
	}

	public int getLeftPadding() {
		return mLeftPadding;
	}

	public int getRightPadding() {
		return mRightPadding;
	}

	public void setLeftScrollThreshold(float threshold) {
		mLeftScrollThreshold = threshold;
	}

	public void setRightScrollThreshold(float threshold) {
		mRightScrollThreshold = threshold;
	}

	public float getLeftScrollThreshold() {
		return mLeftScrollThreshold;
	}

	public float getRightScrollThreshold() {
		return mRightScrollThreshold;
	}

	@Override
	public void OnChildViewSelected(View view, boolean selected) {
		if (!selected) {
			return;
		}
		int left = view.getLeft() - getScrollX();
		int right = getWidth() - (view.getRight() - getScrollX());
		if (left < mLeftScrollThreshold) {
			smoothScrollTo(view.getLeft() - mLeftPadding, 0);
		} else if (right < mRightScrollThreshold) {
			smoothScrollTo(view.getRight() + mRightPadding - getWidth(), 0);
		}
	}
}
