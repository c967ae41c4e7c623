package com.zalveno.tvui.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalveno.tvui.OnChildViewSelectedListener;

/**
 * The focus behaviour the tvui containers share: the selected child is scaled and drawn last,
 * a shadow drawable is drawn under it and a highlight drawable over it, and the frame slides
 * from the previous child to the new one. The listener hears when a child becomes or stops being
 * the selected one.
 */
final class FocusGroup {

	private final ViewGroup mHost;
	private Drawable mHighlight;
	private Drawable mShadow;
	private float mScaleX = 1.0f;
	private float mScaleY = 1.0f;
	private long mDuration = 100;
	private boolean mExcludePadding;
	private OnChildViewSelectedListener mListener;

	private View mShown;
	private int mShownPosition = -1;
	private final RectF mFrom = new RectF();
	private final RectF mFrame = new RectF();
	private boolean mFrameValid;
	private final ValueAnimator mMoving = ValueAnimator.ofFloat(0, 1);

	FocusGroup(ViewGroup host) {
		mHost = host;
		mMoving.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mHost.invalidate();
			}
		});
	}

	/** resId 0 draws no highlight. */
	void setHighlight(int resId) {
		mHighlight = resId == 0 ? null : mHost.getResources().getDrawable(resId);
		mHost.invalidate();
	}

	void setShadow(int resId) {
		mShadow = resId == 0 ? null : mHost.getResources().getDrawable(resId);
		mHost.invalidate();
	}

	void setScale(float sx, float sy) {
		mScaleX = sx;
		mScaleY = sy;
		if (mShown != null) {
			scale(mShown, sx, sy);
		}
	}

	void setDuration(long duration) {
		mDuration = duration;
	}

	void setExcludePadding(boolean exclude) {
		mExcludePadding = exclude;
		mHost.invalidate();
	}

	void setListener(OnChildViewSelectedListener listener) {
		mListener = listener;
	}

	View getShown() {
		return mShown;
	}

	/**
	 * Makes want (null for none) the selected child shown with the frame, telling the listener
	 * of the child that stops being selected first. The frame slides from the child shown before;
	 * it jumps when none was shown.
	 */
	void show(View want, int position) {
		if (want == mShown && position == mShownPosition) {
			return;
		}
		View old = mShown;
		mShown = want;
		mShownPosition = position;
		if (old != null) {
			scale(old, 1.0f, 1.0f);
			if (mListener != null) {
				mListener.OnChildViewSelected(old, false);
			}
		}
		if (want == null) {
			mFrameValid = false;
			mMoving.cancel();
		} else {
			if (mFrameValid && mDuration > 0) {
				mFrom.set(mFrame);
				mMoving.setDuration(mDuration);
				mMoving.start();
			} else {
				mMoving.cancel();
			}
			scale(want, mScaleX, mScaleY);
			if (mListener != null) {
				mListener.OnChildViewSelected(want, true);
			}
		}
		mHost.invalidate();
	}

	/** Forgets a shown child that left the host, without telling the listener. */
	void forget(View child) {
		if (child == mShown) {
			mShown = null;
			mShownPosition = -1;
			mFrameValid = false;
		}
	}

	/** Stops the sliding: the frame stands on the shown child at once. */
	void jump() {
		mMoving.cancel();
		mFrameValid = false;
		mHost.invalidate();
	}

	private void scale(View v, float sx, float sy) {
		if (mDuration > 0) {
			v.animate().scaleX(sx).scaleY(sy).setDuration(mDuration);
		} else {
			v.setScaleX(sx);
			v.setScaleY(sy);
		}
	}

	/** Drawing order with the shown child last, so that its scaled edges lie over its neighbours. */
	int drawingOrder(int childCount, int i) {
		int shown = mShown == null ? -1 : mHost.indexOfChild(mShown);
		if (shown < 0 || i < shown) {
			return i;
		}
		return i == childCount - 1 ? shown : i + 1;
	}

	void drawShadow(Canvas canvas) {
		if (mShown != null && mShadow != null) {
			updateFrame();
			draw(canvas, mShadow);
		}
	}

	void drawHighlight(Canvas canvas) {
		if (mShown != null && mHighlight != null) {
			updateFrame();
			draw(canvas, mHighlight);
		}
	}

	private void draw(Canvas canvas, Drawable d) {
		// The drawable's padding (a nine-patch's content area) lies on the frame, so its edges
		// surround the child.
		Rect pad = new Rect();
		d.getPadding(pad);
		d.setBounds(Math.round(mFrame.left) - pad.left, Math.round(mFrame.top) - pad.top,
				Math.round(mFrame.right) + pad.right, Math.round(mFrame.bottom) + pad.bottom);
		d.draw(canvas);
	}

	/** The frame: the shown child's focus view as it stands now, scale included, in host coordinates. */
	private void updateFrame() {
		View child = mShown;
		View pos = child instanceof IFocusPos ? ((IFocusPos) child).getFocusPosView() : null;
		if (pos == null) {
			pos = child;
		}
		RectF r = new RectF(0, 0, pos.getWidth(), pos.getHeight());
		if (mExcludePadding) {
			r.left += pos.getPaddingLeft();
			r.top += pos.getPaddingTop();
			r.right -= pos.getPaddingRight();
			r.bottom -= pos.getPaddingBottom();
		}
		for (View v = pos; v != child && v.getParent() instanceof View; v = (View) v.getParent()) {
			View parent = (View) v.getParent();
			r.offset(v.getLeft() - parent.getScrollX(), v.getTop() - parent.getScrollY());
		}
		child.getMatrix().mapRect(r);
		r.offset(child.getLeft(), child.getTop());
		if (mMoving.isRunning()) {
			float f = mMoving.getAnimatedFraction();
			r.set(mFrom.left + (r.left - mFrom.left) * f, mFrom.top + (r.top - mFrom.top) * f,
					mFrom.right + (r.right - mFrom.right) * f, mFrom.bottom + (r.bottom - mFrom.bottom) * f);
		}
		mFrame.set(r);
		mFrameValid = true;
	}

	// Selection by child index, for the containers whose children are their items.
	private int mSelectedIndex;
	private View mSelectedView;
	private boolean mKeepFocus;
	private boolean mFocusableOnly;

	int getSelectedIndex() {
		return mSelectedIndex;
	}

	void setSelectedIndex(int index) {
		mSelectedIndex = index;
		mSelectedView = mHost.getChildAt(index);
		update();
	}

	/** With keepFocus the selected child stays selected, frame and all, while the host has no focus. */
	void setKeepFocus(boolean keepFocus) {
		mKeepFocus = keepFocus;
		update();
	}

	/** Shows the child at the selected index while the host has focus (or keeps it), else none. */
	void update() {
		View want = mHost.hasFocus() || mKeepFocus ? mHost.getChildAt(mSelectedIndex) : null;
		show(want, want == null ? -1 : mSelectedIndex);
	}

	/** With focusableOnly the arrow keys pass over the children that are not focusable. */
	void setFocusableOnly(boolean focusableOnly) {
		mFocusableOnly = focusableOnly;
	}

	/**
	 * A child has left the host (onViewRemoved comes after it left): the selected index keeps to
	 * the selected child; when that one left, to its place, or to the last child.
	 */
	void childRemoved(View child) {
		int index = mSelectedView == null ? -1 : mHost.indexOfChild(mSelectedView);
		if (index >= 0) {
			mSelectedIndex = index;
		} else if (mSelectedIndex >= mHost.getChildCount()) {
			mSelectedIndex = Math.max(mHost.getChildCount() - 1, 0);
		}
		mSelectedView = mHost.getChildAt(mSelectedIndex);
		forget(child);
	}

	/**
	 * Arrow keys select the nearest child that way (false when there is none, so that the focus
	 * can leave the host); OK and ENTER click the selected child when they are released.
	 */
	boolean onKey(int keyCode, KeyEvent event) {
		View selected = mHost.getChildAt(mSelectedIndex);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (selected == null) {
				return false;
			}
			if (event.getAction() == KeyEvent.ACTION_UP) {
				click(selected);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return false;
			}
			int next = nearest(mHost, mSelectedIndex, keyCode, mFocusableOnly);
			if (next < 0) {
				return false;
			}
			setSelectedIndex(next);
			return true;
		default:
			return false;
		}
	}

	/**
	 * Index of the visible (and with focusableOnly focusable) child nearest to child from in the
	 * direction of the arrow key, or -1 when there is none that way.
	 */
	static int nearest(ViewGroup group, int from, int keyCode, boolean focusableOnly) {
		View src = group.getChildAt(from);
		if (src == null) {
			return -1;
		}
		int best = -1;
		long bestDistance = Long.MAX_VALUE;
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (i == from || v.getVisibility() != View.VISIBLE || focusableOnly && !v.isFocusable()) {
				continue;
			}
			// The major distance is the gap between the facing edges: only a child wholly on that
			// side counts, so a tall tile beside the source is neither above nor below it.
			long dx = (v.getLeft() + v.getRight() - src.getLeft() - src.getRight()) / 2;
			long dy = (v.getTop() + v.getBottom() - src.getTop() - src.getBottom()) / 2;
			long major;
			long minor;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				major = src.getLeft() - v.getRight();
				minor = dy;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				major = v.getLeft() - src.getRight();
				minor = dy;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				major = src.getTop() - v.getBottom();
				minor = dx;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				major = v.getTop() - src.getBottom();
				minor = dx;
				break;
			default:
				return -1;
			}
			long distance = 13 * major * major + minor * minor;
			if (major >= 0 && distance < bestDistance) {
				best = i;
				bestDistance = distance;
			}
		}
		return best;
	}

	/**
	 * Clicks v, or when v has no click listener the first view inside it that has one (an item
	 * whose button sits inside it).
	 */
	static boolean click(View v) {
		if (v.hasOnClickListeners()) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (click(g.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
