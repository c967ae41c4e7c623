package com.zalveno.tvui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * Hosts overlay layers, each placed by its gravity, and shows and hides them by view id. A layer
 * added with an animation direction slides in that way when shown and back out when hidden
 * (CENTER fades); layers that are IViewAnimatorExChildView are told each time.
 */
public class ViewAnimatorEx extends FrameLayout {

	public interface IViewAnimatorExChildView {
		public void onShow(ViewAnimatorEx mask);

		public void onHide(ViewAnimatorEx mask);

		/** True when the layer takes the key for itself. */
		public boolean onShield(KeyEvent event);
	}

	/** The way a layer moves when it is shown. */
	public enum AnimationDirection {
		UP, DOWN, RIGHT, CENTER
	}

	private static final long DURATION = 300;
	private final HashMap<View, AnimationDirection> mDirections = new HashMap<View, AnimationDirection>();

	public ViewAnimatorEx(Context context) {
		super(context);
	}

	public ViewAnimatorEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewAnimatorEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds a hidden layer at gravity; the size the child set for itself is kept (wrap content
	 * when it set none).
	 */
	public void addViewWithAnimInfo(View child, int gravity, AnimationDirection direction) {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
		if (child.getLayoutParams() != null) {
			lp.width = child.getLayoutParams().width;
			lp.height = child.getLayoutParams().height;
		}
		child.setVisibility(View.GONE);
		mDirections.put(child, direction);
		addView(child, lp);
	}

	/** Shows or hides the layers with these ids. */
	public void setVisibility(boolean visible, int... viewIds) {
		for (int id : viewIds) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.getId() == id) {
					setLayerVisible(child, visible);
				}
			}
		}
	}

	public void hideViews(int... viewIds) {
		setVisibility(false, viewIds);
	}

	public void hideAll() {
		hideAllExcept();
	}

	public void hideAllExcept(int... viewIds) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			boolean kept = false;
			for (int id : viewIds) {
				kept |= child.getId() == id;
			}
			if (!kept) {
				setLayerVisible(child, false);
			}
		}
	}

	/**
	 * A shown layer is told on every show (its timers start again) but slides in only when it
	 * was hidden; a hidden one slides out and is told once.
	 */
	private void setLayerVisible(View child, boolean visible) {
		boolean wasVisible = child.getVisibility() == View.VISIBLE;
		if (visible != wasVisible) {
			child.setVisibility(visible ? View.VISIBLE : View.GONE);
			Animation animation = animation(mDirections.get(child), visible);
			if (animation != null) {
				child.startAnimation(animation);
			}
		}
		if (child instanceof IViewAnimatorExChildView) {
			if (visible) {
				((IViewAnimatorExChildView) child).onShow(this);
			} else if (wasVisible) {
				((IViewAnimatorExChildView) child).onHide(this);
			}
		}
	}

	private static Animation animation(AnimationDirection direction, boolean in) {
		if (direction == null) {
			return null;
		}
		// Offsets are fractions of the layer's own size: UP comes from one height below.
		float dx = 0;
		float dy = 0;
		switch (direction) {
		case UP:
			dy = 1;
			break;
		case DOWN:
			dy = -1;
			break;
		case RIGHT:
			dx = -1;
			break;
		default:
			break;
		}
		Animation animation;
		if (direction == AnimationDirection.CENTER) {
			animation = in ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
		} else {
			int self = Animation.RELATIVE_TO_SELF;
			animation = in ? new TranslateAnimation(self, dx, self, 0, self, dy, self, 0)
					: new TranslateAnimation(self, 0, self, dx, self, 0, self, dy);
		}
		animation.setDuration(DURATION);
		return animation;
	}
}
