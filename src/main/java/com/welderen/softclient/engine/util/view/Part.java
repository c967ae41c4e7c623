/*
 * Hosts swappable screen content inside a vertical LinearLayout and lets a child Part return its
 * parent to what the parent showed before. Content comes either from an inflated layout, kept in
 * mViewGroup, or from views passed to addView, which are recorded in listView. openNewWindow
 * snapshots the current children once and replaces them with the new view, and backPreviousWindow
 * rebuilds the screen from mViewGroup or listView. A child Part, built with a parent or given one
 * through setParent, calls back() so that its parent restores itself. onKeyDown passes keys down
 * to the first nested Part, and the static helpers build the LinearLayout parameters used for
 * added views.
 */
package com.welderen.softclient.engine.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 更换页面显示的核心类 <br>
 * 
 * 使用一下下载 getLayoutWHWeight：设置当前View的占当前屏幕的宽高等比例 <br>
 *           getLayoutDefault：设置当前View的占当前屏幕的宽高默认 <br>
 *           getLayoutFillWidth：设置当前View的占当前屏幕的宽全屏、高度默认 <br>
 *           getLayoutHWeight：设置当前View的占当前屏幕的宽全屏和高度等比例 <br>
 *           getLayoutCustomize：设置当前View的占当前屏幕的宽高 <br>
 *           
 * 使用说明： <br>
 * 通过view的add方法，更换显示内容，更换显示布局中必须有一个返回用的按钮，可以响应返回方法，当更换显示内容以后，
 * 需要user在设计必须在addView的同时 ,setParent，通过findLayoutById，找到需要响应click后做返回用的
 * 按钮，并设置返回方法，已备backKey响应时候光进行调用，（如果不实现，返回是触发不了返回操作的） 外部利用回调的方式，来设置其中控件的显示数据。
 * 返回也只能恢复一层，现在还不能进行多层的返回，如果有需要请自行修改。 <br>
 */

public class Part extends LinearLayout {
	// 默认点击框背景锁定时的颜色，需要自行进行设置
	public static int defaultBackgroundColor = 0;

	/**
	 * Root of the inflated layout when a positive layout id was given. While it is set, addView
	 * puts views inside it, findLayoutById searches it, and backPreviousWindow restores it instead
	 * of listView.
	 */
	private ViewGroup mViewGroup = null;
	// 记录显示过的view，主要是用于当弹出新窗口之后需要进行的保存
	private ArrayList<PartEntry> listView = new ArrayList<PartEntry>();
	// 记录当前的布局文件布局
	private int mLayoutId = 0;
	// Part的父 ；主要为返回和显示新的窗口效果用
	public Part mParent = null;
	// 查找窗口id时，锁定显示窗口用的布局id
	public int partLayoutId = 0;
	// Part的可用高度
	public int height = 0;
	// Part的可用宽度
	public int width = 0;

	/**
	 * 默认操作的view 为匹配父亲的宽度、高度
	 * 
	 * @param context
	 */
	public Part(Context context) {
		// With layout id 0 nothing is inflated, so content comes only from addView.
		this(context, 0);
	}

	/**
	 * pparent 为父亲的class
	 * 
	 * @param parent
	 */
	public Part(Part parent) {
		// Takes the parent's current size. Before the parent is laid out this is 0 by 0, and views
		// then get the full-width weighted layout from getOneChildLayout.
		this(parent, 0);
	}

	/**
	 * Without parameters, views default to full width and wrapped height, so added views stack top
	 * to bottom.
	 */
	@Override
	public void addView(View child) {
		addView(child, Part.getLayoutFillWidth());
	}

	/**
	 * Here the int is a weight, not a child index as in ViewGroup. For example, addView(v, 2)
	 * gives full width, wrapped height and weight 2, while a weight of 0 or less leaves the weight
	 * unset.
	 */
	@Override
	public void addView(View child, int iWeight) {
		addView(child, Part.getLayoutHWeight(iWeight));
	}

	public void addView(View child, LayoutParams params) {
		// With an inflated layout, the view goes inside it and is not recorded. Otherwise it is
		// recorded with its parameters, so backPreviousWindow can put it back after openNewWindow
		// has cleared the children.
		if (mViewGroup != null) {
			mViewGroup.addView(child, params);
		} else {
			listView.add(new PartEntry(child, params));
			super.addView(child, params);
		}
	}

	/**
	 * 返回的操作 必须有父Part
	 * 
	 * @return
	 */
	public boolean back() {
		// A child Part asks its parent to restore the content the parent showed before this child
		// was opened. A Part with no parent cannot go back, so this fails at once with
		// NullPointerException.
		if (mParent == null) {
			throw new NullPointerException("Use the return function, the parent can not be empty!!");
		}
		return mParent.backPreviousWindow();
	}

	/**
	 * back button
	 * 
	 * @return
	 */
	protected boolean backPreviousWindow() {
		boolean bHandle = false;
		// With neither an inflated layout nor recorded views, nothing is changed and false is
		// returned, so the key is reported as unhandled.
		if (mViewGroup != null || listView.size() > 0) {
			super.removeAllViews();
			if (mViewGroup != null) {
				// The inflated layout takes priority over recorded views and is re-added with the
				// Part's size rule. Requesting focus on it lets later keys reach the restored
				// content.
				super.addView(mViewGroup, getOneChildLayout());
				mViewGroup.requestFocus();
				bHandle = true;
			} else {
				int count = listView.size();
				if (count == 1) {
					PartEntry pe = listView.get(0);
					if (pe.params == null) {
						super.addView(pe.view, getOneChildLayout());
					} else {
						// When a size is stored, both dimensions of the saved parameters are
						// replaced in place, so a view recorded at full width comes back at the
						// Part's width and height.
						if (width > 0 || height > 0) {
							pe.params.width = width;
							pe.params.height = height;
						}
						super.addView(pe.view, pe.params);
					}
					pe.view.requestFocus();
					bHandle = true;
				} else {
					// Several saved views are re-added in the order they were recorded, so the last
					// one recorded takes focus last.
					for (int i = 0; i < count; i++) {
						PartEntry pe = listView.get(i);
						if (pe != null) {
							if (pe.params == null) {
								// Snapshotted children have no saved parameters. The super call
								// bypasses this class's weight overload, so -1 is the ViewGroup
								// index meaning "append at the end".
								super.addView(pe.view, -1);
							} else {
								super.addView(pe.view, pe.params);
							}
							pe.view.requestFocus();
						}
					}
					bHandle = true;
				}
			}
		}
		return bHandle;
	}

	/**
	 * 返回到父Part的上一个窗口
	 * 
	 * @return
	 */
	public boolean backWithRotate() {
		// Performs the same restore as back, but without the parent check, so a missing parent
		// throws from the dereference.
		return mParent.backPreviousWindow();
	}

	/**
	 * 带有scale的按钮
	 * 
	 * @return
	 */
	public boolean backWithScale() {
		if (mParent == null) {
			throw new NullPointerException("Use the return function, the parent can not be empty!!");
		}

		// Shrinks this Part from full size to nothing over 500 ms with acceleration. The parent
		// restore below runs at once, not when the animation ends.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
		scaleAnimation.setDuration(500);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		scaleAnimation.setFillBefore(true);
		this.setAnimation(scaleAnimation);
		scaleAnimation.start();
		return mParent.backPreviousWindow();
	}

	/**
	 * find the view component in the present layout, to add the logic to the view
	 * component handles
	 * 
	 * @param id
	 *            layout id
	 * @return
	 */
	public View findLayoutById(int id) {
		// Without an inflated layout, the search covers every view under this Part, including
		// nested Parts.
		return mViewGroup != null ? mViewGroup.findViewById(id) : this.findViewById(id);
	}

	/**
	 * 具体按键的操作,因为Part具有嵌套效果，所以，在按键响应的时候采用遍历的方式（forward、backward）进行响应的<br>
	 * 
	 * @param keyCode
	 *            系统的keycode
	 * @param event
	 *            事件
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first child that is a Part gets the key, and its result is returned as is. This
		// Part's own back() is reached only when no child is a Part, and then, with a parent set,
		// only the BACK key triggers it.
		boolean bReturn = false;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = this.getChildAt(i);
			if (view != null && view instanceof Part) {
				bReturn = view.onKeyDown(keyCode, event);
				return bReturn;
			}
		}
		if (mParent != null && keyCode == KeyEvent.KEYCODE_BACK) {
			bReturn = back();
		}
		return bReturn;
	}

	/**
	 * 调用新的显示窗口
	 * 
	 * @param class1
	 *            view新的窗口的view对象
	 */
	public void openNewWindow(View class1) {
		// Children are recorded only when no layout was inflated and nothing is recorded yet.
		// Views that came through addView are already recorded, and listView is never cleared, so
		// back restores that first content.
		if (mViewGroup == null && listView.size() <= 0) {
			int numChild = this.getChildCount();
			for (int i = 0; i < numChild; i++) {
				View view = this.getChildAt(i);
				listView.add(new PartEntry(view));
			}
		}
		super.removeAllViews();
		// The new view takes the Part's size rule: exact width and height when either is positive,
		// otherwise full width with weight 1.
		super.addView(class1, getOneChildLayout());
		class1.requestFocus();
	}

	/**
	 * 以动画的方式弹出一个窗口，正式的弹出窗口是通过openNewWindow的功能进行弹出的
	 * 
	 * @param view
	 *            新窗口的view
	 */
	public void openNewWindowWithRotate(final View view) {
		System.out.println("=====================start");
		// The current content shrinks to 0.8 and slides right by the Part's width. The vertical
		// offset (h - 0.8h) / 2 centres the shrunk content; for a height of 1000 it is 100 px.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f);
		scaleAnimation.setDuration(500);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());

		TranslateAnimation translateAnimation = new TranslateAnimation(0, this.getWidth(), (this.getHeight() - this
				.getHeight() * 0.8f) / 2, (this.getHeight() - this.getHeight() * 0.8f) / 2);
		translateAnimation.setDuration(500);
		translateAnimation.setStartOffset(10);
		translateAnimation.setInterpolator(new AccelerateInterpolator());

		TranslateAnimation ta2 = new TranslateAnimation(0, -this.getWidth() / 2, 0, 0);
		ta2.setDuration(10);
		ta2.setInterpolator(new AccelerateInterpolator());

		Rotate3dAnimation rotate = new Rotate3dAnimation(0, 10, 0, 0, 300, false);
		rotate.setDuration(10);
		rotate.setInterpolator(new AccelerateInterpolator());

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(ta2);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(rotate);
		animationSet.setFillBefore(false);

		// The incoming view starts its own entering animation when this one starts. The actual
		// swap through openNewWindow happens only when this animation ends, so the old content
		// stays attached while it moves.
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				AnimationSet animationSet = startAnimation();
				view.startAnimation(animationSet);
				System.out.println("=====================start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				openNewWindow(view);
				System.out.println("=====================end");
			}
		});
		this.startAnimation(animationSet);
	}

	/**
	 * 以缩放的方式弹出一个窗口，正式的弹出窗口是通过openNewWindow的功能进行弹出的
	 * 
	 * @param view
	 *            新窗口的view
	 */
	public void openNewWindowWithScale(View view) {
		// The new view grows from nothing to full size over 500 ms. The animation is set on the
		// view before openNewWindow attaches it right after.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
		scaleAnimation.setDuration(500);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		scaleAnimation.setFillBefore(true);
		view.setAnimation(scaleAnimation);
		scaleAnimation.start();
		this.openNewWindow(view);
	}

	/**
	 * 打开一个同等级的窗口，可层层调用 清除之前的view，然后再进行显示
	 * 
	 * @param view
	 *            同等级的窗口
	 */
	public void openTheSameLevelWindow(View view) {
		// Replaces the content without recording it. Going back afterwards therefore restores the
		// earlier snapshot or the inflated layout, not the view replaced here. System.gc only
		// hints to the runtime that it may collect.
		super.removeAllViews();
		super.addView(view, getOneChildLayout());
		System.gc();
	}

	// 以下是系统提供的 查找布局的方法 start
	/**
	 * 
	 * 使用一下下载 <br>
	 * 
	 * getLayoutWHWeight：设置当前View的占当前屏幕的宽高等比例 <br>
	 * getLayoutDefault：设置当前View的占当前屏幕的宽高默认 <br>
	 * getLayoutFillWidth：设置当前View的占当前屏幕的宽全屏、高度默认 <br>
	 * getLayoutHWeight：设置当前View的占当前屏幕的宽全屏和高度等比例 <br>
	 * getLayoutCustomize：设置当前View的占当前屏幕的宽高 <br>
	 * <br><br>
	 * 
	 * 根据宽与高的比例进行平均分配
	 * 
	 * @param weight
	 *            分割权重
	 * @return
	 */
	public static LayoutParams getLayoutWHWeight(int weight) {
		// Uses wrapped width and height. A positive weight shares the spare vertical space with
		// other weighted children, while 0 or less keeps the default weight of 0.
		LayoutParams layoutParams = getLayoutCustomize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (weight > 0)
			layoutParams.weight = weight;
		return layoutParams;
	}

	/**
	 * 这个view全部设置为默认
	 * 
	 * @return
	 */
	public static LayoutParams getLayoutDefault() {
		return getLayoutCustomize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 这个view高度设置为默认
	 * 
	 * @return
	 */
	public static LayoutParams getLayoutFillWidth() {
		return getLayoutCustomize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 根据高的比例进行平均分配
	 * 
	 * @param weight
	 *            分割权重
	 * @return
	 */
	public static LayoutParams getLayoutHWeight(int weight) {
		LayoutParams layoutParams = getLayoutCustomize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (weight > 0)
			layoutParams.weight = weight;
		return layoutParams;
	}

	/**
	 * 使用的是创建layout的时候，对layout的参数进行的设置
	 * 
	 * @param width
	 *            宽度属性，Layout.LayoutParams.FILL_PARENT Layout.LayoutParams.WRAP_CONTENT
	 *            或具体的值
	 * @param height
	 *            高度属性，Layout.LayoutParams.FILL_PARENT Layout.LayoutParams.WRAP_CONTENT
	 *            或具体的值
	 * @return
	 */
	public static LayoutParams getLayoutCustomize(int width, int height) {
		// Values may be MATCH_PARENT, WRAP_CONTENT or pixel sizes. Each call returns new
		// parameters, which backPreviousWindow may later change in place.
		LayoutParams layoutParams = new LayoutParams(width, height);
		return layoutParams;
	}

	private LayoutParams getOneChildLayout() {
		LayoutParams layoutParams;
		// Falls back to weighted full width only when both sizes are unset. If only one is
		// positive, the other is passed as is, so width 480 with height 0 gives LayoutParams(480,
		// 0).
		if (width <= 0 && height <= 0) {
			layoutParams = getLayoutHWeight(1);
		} else {
			layoutParams = Part.getLayoutCustomize(width, height);
		}
		return layoutParams;
	}

	// 以上是系统提供的 查找布局的方法 end

	// 默认背景 start
	/**
	 * 设置默认的背景
	 */
	public void setDefaultBackgroundColor() {
		// The value is used as a drawable resource id for setBackgroundResource, and every Part
		// shares it because the field is static.
		setBackgroundResource(defaultBackgroundColor);
	}

	/**
	 * 设置默认的背景
	 */
	public void setDefaultBackgroundColor(int resId) {
		// Changes the shared id, so Parts that later call the no-argument version use this
		// resource too.
		defaultBackgroundColor = resId;
		setBackgroundResource(defaultBackgroundColor);
	}

	// 默认背景 end

	// 其他方法 start
	/**
	 * 保存的view及其布局参数
	 */
	class PartEntry {
		/**
		 * params stays null for children snapshotted by openNewWindow. backPreviousWindow then
		 * chooses the size rule or the default parameters instead.
		 */
		public View view = null;
		public LayoutParams params = null;

		public PartEntry(View view) {
			this.view = view;
		}

		public PartEntry(View view, LayoutParams params) {
			this.view = view;
			this.params = params;
		}
	}

	private void applyRotation(View view, float start, float end, float centerX, float centerY) {
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		view.startAnimation(rotation);
	}

	private AnimationSet startAnimation() {
		// Builds the entering motion for the new view. Over 500 ms it slides in from the right
		// edge to 0, moves up from the same centring offset used for the outgoing content, grows
		// from 0.8 to full size and turns from 30 degrees to 0.
		ScaleAnimation scale = new ScaleAnimation(1f, 0.8f, 1f, 0.8f);
		scale.setDuration(10);
		scale.setInterpolator(new AccelerateInterpolator());

		TranslateAnimation translateAnimation = new TranslateAnimation(this.getWidth(), 0, (this.getHeight() - this
				.getHeight() * 0.8f) / 2, 0);
		translateAnimation.setDuration(500);
		translateAnimation.setStartOffset(10);
		translateAnimation.setInterpolator(new AccelerateInterpolator());

		ScaleAnimation scale2 = new ScaleAnimation(0.8f, 1f, 0.8f, 1f);
		scale2.setDuration(500);
		scale2.setStartOffset(10);
		scale2.setInterpolator(new AccelerateInterpolator());

		TranslateAnimation ta2 = new TranslateAnimation(0, this.getWidth() / 2, 0, 0);
		ta2.setDuration(10);
		ta2.setInterpolator(new AccelerateInterpolator());

		Rotate3dAnimation rotate = new Rotate3dAnimation(0, 0, 0, 0, 200, false);
		rotate.setDuration(10);
		rotate.setInterpolator(new AccelerateInterpolator());

		Rotate3dAnimation rotate2 = new Rotate3dAnimation(30, 0, 0, 0, 0, false);
		rotate2.setDuration(500);
		rotate2.setInterpolator(new AccelerateInterpolator());

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scale2);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(rotate2);
		animationSet.setFillBefore(false);
		return animationSet;
	}
	// 其他方法 end

	// 构造方法
	private void formatLayout(int iLayoutId) {
		// Vertical orientation is what makes the full-width, wrapped-height helpers stack views
		// top to bottom.
		this.setOrientation(LinearLayout.VERTICAL);
		mLayoutId = iLayoutId;
		if (mLayoutId > 0) {
			this.partLayoutId = mLayoutId;
			// Inflating with no root ignores the layout's own root parameters, so the Part's size
			// rule applies instead. The layout is added through super, so it is not recorded in
			// listView.
			mViewGroup = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(mLayoutId, null);
		}

		if (mViewGroup != null)
			super.addView(mViewGroup, getOneChildLayout());
	}

	/**
	 * 
	 * @param context
	 * @param layoutId
	 *            0:默认匹配父亲的宽度、高度以改变大小 其他：加载布局，实现关闭布局的功能
	 */

	public Part(Context context, int iLayoutId) {
		super(context);
		formatLayout(iLayoutId);
	}

	/**
	 * Does not call formatLayout, so nothing is inflated and orientation is left to the
	 * attributes.
	 */
	public Part(Context context, AttributeSet attrs

	) {
		super(context, attrs);
	}

	/**
	 * 
	 * @param context
	 * @param attrs
	 * @param layoutId
	 *            0:默认匹配父亲的宽度、高度以改变大小 其他：加载布局，实现关闭布局的功能
	 */
	public Part(Context context, AttributeSet attrs, int iLayoutId) {
		super(context, attrs);
		formatLayout(iLayoutId);
	}

	/**
	 * 
	 * @param context
	 * @param attrs
	 * @param layoutId显示的布局文件的id，默认为0时为匹配父亲的大小
	 *            Part:显示对象的父亲 iWidth :Part的可用宽度 iHeight :Part的可用高度
	 */

	public Part(Part parent, int iLayoutId, int iWidth, int iHeight) {
		super(parent.getContext());
		mParent = parent;
		// The given sizes are used only when both are positive. Otherwise the parent's current
		// size is taken, which is 0 by 0 before layout.
		if (iWidth > 0 && iHeight > 0) {
			this.width = iWidth;
			this.height = iHeight;
		} else {
			this.width = mParent.getWidth();
			this.height = mParent.getHeight();
		}

		// Must run after the size is set, because formatLayout adds the inflated layout with
		// getOneChildLayout, which reads width and height.
		this.formatLayout(iLayoutId);
	}

	/**
	 * 
	 * @param context
	 * @param attrs
	 * @param layoutId显示的布局文件的id，默认为0时为匹配父亲的大小
	 *            Part:显示对象的父亲
	 */
	public Part(Part parent, int iLayoutId) {
		super(parent.getContext());
		mParent = parent;
		this.width = mParent.getWidth();
		this.height = mParent.getHeight();
		this.formatLayout(iLayoutId);
	}

	/**
	 * Needed for back on Parts built from a Context, which start without a parent.
	 */
	public void setParent(Part parent){
		mParent = parent;
	}
}
