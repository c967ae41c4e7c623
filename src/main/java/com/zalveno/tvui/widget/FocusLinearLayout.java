package com.zalveno.tvui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalveno.tvui.OnChildViewSelectedListener;

/**
 * A LinearLayout that holds the focus itself and keeps one of its children selected: the arrow
 * keys move the selection to the nearest child that way, OK clicks it, and the focus frame
 * (highlight over, shadow under, scale) follows it.
 */
public class FocusLinearLayout extends LinearLayout {

	private final FocusGroup mFocus = new FocusGroup(this);

	public FocusLinearLayout(Context context) {
		super(context);
		init();
	}

	public FocusLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFocusable(true);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setChildrenDrawingOrderEnabled(true);
	}

	public void setOnChildViewSelectedListener(OnChildViewSelectedListener listener) {
		mFocus.setListener(listener);
	}

	public void setKeepFocus(boolean keepFocus) {
		mFocus.setKeepFocus(keepFocus);
	}

	public void setFocusMovingDuration(long duration) {
		mFocus.setDuration(duration);
	}

	public void setFocusHighlightDrawable(int resId) {
		mFocus.setHighlight(resId);
	}

	public void setFocusShadowDrawable(int resId) {
		mFocus.setShadow(resId);
	}

	public void setFocusScale(float scaleX, float scaleY) {
		mFocus.setScale(scaleX, scaleY);
	}

	public void setExcludePadding(boolean exclude) {
		mFocus.setExcludePadding(exclude);
	}

	public int getSelectedViewIndex() {
		return mFocus.getSelectedIndex();
	}

	public void setSelectedViewIndex(int index) {
		mFocus.setSelectedIndex(index);
	}

	/** Puts the frame on the selected child at once, after the children or the focus changed. */
	public void refreshFocus() {
		mFocus.update();
		mFocus.jump();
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

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		return mFocus.drawingOrder(childCount, i);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		mFocus.drawShadow(canvas);
		super.dispatchDraw(canvas);
		mFocus.drawHighlight(canvas);
	}
}
