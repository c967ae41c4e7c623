/*
 * Layers overlay views on top of playback in an animator that shows one layer at a time, and
 * slides or fades each new layer in as it replaces the last. addMaskView wraps each view in a
 * LinearLayout that applies the gravity and stores the in and out animation types as tags. A
 * hierarchy listener records the newest and previous wrappers. The next onMeasure then builds the
 * animations and switches the display to the newest wrapper. Playback status callbacks and key
 * shielding are passed on to the content of the newest layer.
 */
package com.zalveno.player.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.zalveno.player.player.ui.BufferView;
import com.zalveno.player.player.ui.PlayerVolume;
import com.selrorix.wodou.R;

public class PlayMask extends ViewAnimator implements VideoView.OnStatusListener {
    private String TAG = PlayMask.class.getSimpleName();
    /**
     * Lock object; only isExists synchronizes on it.
     */
    private Object mObject = new Object();
    /**
     * Set by the hierarchy listener on every child add and cleared by onMeasure, so the layer
     * switch runs once per add.
     */
    private boolean mIsNewAdd = false;
	/**
	 * Wrapper that was newest before mNewView; the next addMaskView removes it.
	 */
	private ViewGroup mOldView = null;
	private ViewGroup mNewView = null;
	/**
	 * Latest added content that implements OnStatusListener; adding content that does not
	 * implement it leaves the previous listener in place.
	 */
	private VideoView.OnStatusListener mOnStatusListener = null;
	
	/**
	 * 播放通控制屏蔽事件接口
	 */
	public interface OnShieldInterface {
		/**
		 * The value is returned by PlayMask.onShield as its shield decision for the key.
		 */
		public boolean onShield(KeyEvent event);
	}
	
	/**
	 * 播放通控制层动画效果类型
	 */
	public enum AnimationType {
		LEFT,
		RIGHT,
		UP,
		DOWN,
		CENTER
	}
	
	public PlayMask(Context context) {
		super(context);
		initLayout();
	}

	public PlayMask(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}
	
	private void initLayout() {
        setFocusable(false);
        setFocusableInTouchMode(false);
		setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
                // Any added child raises the flag, but only ViewGroup children shift the
                // newest/previous pair; every addMaskView wrapper is a ViewGroup.
                mIsNewAdd = true;
				if (child instanceof ViewGroup) {
					mOldView = mNewView;
					mNewView = (ViewGroup) child;
				}
			}
			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
	}
	
	/**
	 * 获取最新添加的控制层对象
	 * @return
	 */
	@Override
	public View getCurrentView() {
		// Returns the content inside the newest wrapper, not the wrapper itself; null before the
		// first add and after empty clears the state.
		return mNewView != null ? mNewView.getChildAt(0) : null;
	}
	
	/**
	 * 获取对应层的子控件
	 * @return
	 */
	public View getChildLayer(int index) {
		View child = null;
		// An out-of-range index gives null from getChildAt, which fails the instanceof check, so
		// the result is null.
		if (getChildAt(index) instanceof ViewGroup) {
			child = ((ViewGroup)getChildAt(index)).getChildAt(0);
		}
		return child;
	}
	
	/**
	 * 添加控制层对象
	 * @param child
	 * @param gravity
	 * @param in
	 */
	public void addMaskView(View child, int gravity, AnimationType in) {
		this.addMaskView(child, gravity, in, in);
	}
	
	/**
	 * 添加控制层对象,并设置对齐方式及进出动画
	 * @param child
	 * @param gravity
	 * @param in
	 * @param out
	 */
	public void addMaskView(View child, int gravity, AnimationType in, AnimationType out) {
		// Dropping the older wrapper first means that, for layers added here, only the outgoing
		// layer and the new one remain.
		if (mOldView != null) {
			removeView(mOldView);
			mOldView = null;
		}
		
		if (child instanceof VideoView.OnStatusListener) {
			mOnStatusListener = (VideoView.OnStatusListener) child;
		}
		
		LinearLayout childLayer = new LinearLayout(getContext());
		childLayer.setGravity(gravity);
		childLayer.addView(child);
		// These tags are read back by inAnimation and outAnimation when onMeasure switches layers.
		childLayer.setTag(R.string.in_animation, in);
		childLayer.setTag(R.string.out_animation, out);
		addView(childLayer);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This runs after measuring because the translate distances use the content's measured
		// width and height.
		if (mIsNewAdd && mNewView != null) {
            mIsNewAdd = false;
            inAnimation(mNewView);
            if(mOldView != null) {
                outAnimation(mOldView);
            }
            // 显示最新添加的控制层
            int count = getChildCount();
            // Finds the new wrapper's index; setDisplayedChild plays the in and out animations set
            // just above.
            for (int i = 0; i < count; i++) {
                if(mNewView.equals(getChildAt(i)) ){
                    setDisplayedChild(i);
                    break;
                }
            }
		}
	}
	
	/**
	 * Checks the first direct child itself, not the content inside a wrapper.
	 */
	public boolean childIsBufferView() {
        int count = getChildCount();
        if(count > 0 && getChildAt(0) instanceof BufferView) {
            return true;
        } else {
            return false;
        }
    }
	
	/**
	 * 控制层进入动画
	 * @param viewGroup
	 */
	private void inAnimation(final ViewGroup viewGroup) {
		View view = viewGroup.getChildAt(0);
    	if (view == null) {
    		return;
    	}
    	
		Animation animation = null;
		AnimationType in = (AnimationType) viewGroup.getTag(R.string.in_animation);
		if (in == null) {
			return;
		}
		// Only LEFT, DOWN and CENTER build an animation, so for RIGHT and UP the animator keeps
		// its earlier in-animation; for example, LEFT with a measured width of 400 slides from x =
		// -400 to 0 over 300 ms.
		switch (in) {
			case LEFT:
				animation = new TranslateAnimation(-view.getMeasuredWidth(), 0, 0, 0);
				break;
			case DOWN:
				animation = new TranslateAnimation(0, 0, view.getMeasuredHeight(), 0);
				break;
			case CENTER:
				animation = new AlphaAnimation(0, 1);
				break;
			default:
				break;
		}
		if (animation != null) {
			animation.setDuration(300);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Once the layer has entered, focus goes to the first view found searching
					// downward from the mask.
					View child = FocusFinder.getInstance().findNextFocus(PlayMask.this, null, View.FOCUS_DOWN);
					if (child != null) {
						child.requestFocus();
					}
				}
			});
			this.setInAnimation(animation);
		}
	}
	
	/**
	 * 控制层退出时的动画
	 * @param viewGroup
	 */
	private void outAnimation(final ViewGroup viewGroup) {
		Animation animation = null;
		View view = viewGroup.getChildAt(0);
		AnimationType out = (AnimationType) viewGroup.getTag(R.string.out_animation);
		if (out == null) {
			return;
		}
		// This mirrors inAnimation; for example, DOWN with a measured height of 200 moves the
		// layer from y = 0 to 200.
		switch (out) {
			case LEFT:
				animation = new TranslateAnimation(0, -view.getMeasuredWidth(), 0, 0);
				break;
			case DOWN:
				animation = new TranslateAnimation(0, 0, 0, view.getMeasuredHeight());
				break;
			case CENTER:
				animation = new AlphaAnimation(1, 0);
				break;
			default:
				break;
		}
		if (animation != null) {
			animation.setDuration(300);
			animation.setFillEnabled(true);
			// Keeping the end state holds the layer off screen or transparent until it is removed.
			animation.setFillAfter(true);
			this.setOutAnimation(animation);
		}
	}

	/**
	 * 移除全部子控制层view
	 */
	public void empty() {
		empty(null);
	}
	
	/**
	 * 移除子view
	 * @param view 空时移除全部
	 */
	public void empty(View view) {
		// A null view clears all state and removes every layer at once, with no animation.
		if(view == null) {
			mOnStatusListener = null;
			mNewView = null;
			mOldView = null;
			removeAllViews();
		} else if(mNewView != null && view.equals(mNewView.getChildAt(0))) {
			final ViewGroup viewGroup = mNewView;
			final ViewGroup oldGroup = mOldView;
			mNewView = null;
			mOldView = null;
			mOnStatusListener = null;
			outAnimation(viewGroup);
			// If the out type is null, RIGHT or UP, this is the out-animation set earlier; setting
			// the listener replaces any earlier one on that shared object.
			Animation outAnimation = this.getOutAnimation();
			if(outAnimation != null) {
				outAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// Removes the layer animated out and the one before it, not later layers.
						removeView(viewGroup);
						if (oldGroup != null) {
							removeView(oldGroup);
						}
					}
				});
				viewGroup.startAnimation(outAnimation);
			} else {
				// With no out-animation ever set, every layer is removed immediately.
				removeAllViews();
			}
		}
	}
	
	/**
	 * 判断当前是否有对应的控制层存在,用来管理控制层
	 * @param view
	 * @return
	 */
	public boolean isExists(View view) {
		boolean exists = false;
		synchronized (mObject) {
			// Only the newest layer counts; content in the previous wrapper reports false.
			if(mNewView != null && mNewView.getChildAt(0).equals(view)) {
				exists = true;
			} else {
				exists = false;
			}
		}
		return exists;
	}

	@Override
	public void playBuffer(boolean isBuffer) {}

	@Override
	public void playProgress(int currentPosition, int duration, int currentBuffer) {
		if (mOnStatusListener != null) {
			mOnStatusListener.playProgress(currentPosition, duration, currentBuffer);
		}
	}

	@Override
	public void playStatus(int status) {
		if (mOnStatusListener != null) {
			mOnStatusListener.playStatus(status);
		}
	}

	@Override
	public boolean playError(int framework_err,int impl_err) {
		if (mOnStatusListener != null) {
			mOnStatusListener.playError(framework_err,impl_err);
		}
		// Returns false whatever the listener returned.
		return false;
	}
	
	/**
	 * 接收播放通控制屏蔽事件
	 * @param event
	 * @return
	 */
	public boolean onShield(KeyEvent event) {
		boolean isShield = false;
		// Nothing is shielded unless the newest layer's content implements OnShieldInterface.
		if (mNewView != null && mNewView.getChildAt(0) instanceof PlayMask.OnShieldInterface){
			View view = mNewView.getChildAt(0);
			switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
					// Play/pause and stop are decided here and not delegated: they are shielded
					// only when the top layer is a PlayerVolume.
					if (view instanceof PlayerVolume) {
						isShield = true;
					} else {
						isShield = false;
					}
					break;
				default:
					PlayMask.OnShieldInterface shiled = (PlayMask.OnShieldInterface)mNewView.getChildAt(0);
					isShield = shiled.onShield(event);
					break;
			}
		}
		return isShield;
	}
}
