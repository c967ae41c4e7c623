package com.zalveno.tvui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalveno.tvui.OnChildViewSelectedListener;

/**
 * A RelativeLayout that holds the focus itself and keeps one of its children selected, like
 * FocusLinearLayout: the arrow keys move the selection to the nearest child that way and OK
 * clicks it.
 */
public class FocusRelativeLayout extends RelativeLayout {

	private final FocusGroup mFocus = new FocusGroup(this);

	public FocusRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	public void setOnChildViewSelectedListener(OnChildViewSelectedListener listener) {
		mFocus.setListener(listener);
	}

	public void setFocusMovingDuration(long duration) {
		mFocus.setDuration(duration);
	}

	public void setSelectedViewIndex(int index) {
		mFocus.setSelectedIndex(index);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mFocus.onKey(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mFocus.onKey(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		mFocus.update();
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		mFocus.update();
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		mFocus.childRemoved(child);
	}
}
