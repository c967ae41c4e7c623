package com.zalveno.tvui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zalveno.tvui.OnChildViewSelectedListener;

/**
 * A GridView whose selected item, while the grid has the focus, carries the focus frame
 * (highlight over, shadow under, scale) that slides along as the arrow keys move the selection.
 * OK clicks the selected item's view when no OnItemClickListener takes the click.
 */
public class FocusGridView extends GridView {

	/**
	 * Adapter whose items are built by prepareFocusView.
	 */
	public static abstract class FocusGridViewAdapter extends BaseAdapter {

		public abstract View prepareFocusView(int position, View convertView, ViewGroup parent);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return prepareFocusView(position, convertView, parent);
		}
	}

	private final FocusGroup mFocus = new FocusGroup(this);

	public FocusGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The focus frame stands for the list selector.
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setChildrenDrawingOrderEnabled(true);
	}

	public void setOnChildViewSelectedListener(OnChildViewSelectedListener listener) {
		mFocus.setListener(listener);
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

	/** Puts the frame on the selected item at once, after the items changed. */
	public void refreshFocus() {
		update();
		mFocus.jump();
	}

	/** Drops the frame from the item it stands on, before the grid gets other items. */
	public void resetFocus() {
		mFocus.show(null, INVALID_POSITION);
	}

	private void update() {
		View want = hasFocus() ? getSelectedView() : null;
		mFocus.show(want, want == null ? INVALID_POSITION : getSelectedItemPosition());
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Recycled views come back at their normal size.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mFocus.getShown() && child.getScaleX() != 1.0f) {
				child.setScaleX(1.0f);
				child.setScaleY(1.0f);
			}
		}
		update();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		update();
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		return super.performItemClick(view, position, id) || FocusGroup.click(view);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		View selected = getSelectedView();
		// A focusable item is not pressed on key down (AbsListView.keyPressed), so the list would not click it.
		boolean ok = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
		if (ok && selected != null && selected.hasFocusable()) {
			return performItemClick(selected, getSelectedItemPosition(), getSelectedItemId());
		}
		return super.onKeyUp(keyCode, event);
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
