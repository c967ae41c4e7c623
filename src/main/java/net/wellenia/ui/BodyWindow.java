/*
 * Stacks child views in a FrameLayout as windows, where the newest one is shown. openWindow hides
 * every other child and records the last visible one in the new child's tag. closeWindow reads
 * that tag back to show and focus the recorded view before removing the child, so the tag belongs
 * to this mechanism.
 */
package net.wellenia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BodyWindow extends FrameLayout {

	public static int mHeight = LayoutParams.FILL_PARENT;

	public BodyWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 打开一个子窗口
	 * 
	 * @param child
	 * @param l
	 */
	public void openWindow(View child, LayoutParams l) {
		addView(child, l);
		int mCount = getChildCount();
		for (int i = 0; i < mCount; i++) {
			View curChild = this.getChildAt(i);
			// When several siblings are visible, the last one in child order ends up in the tag,
			// because each one overwrites it.
			if (!child.equals(curChild)) {
				// 保存当前可见的子窗口
				if (curChild.getVisibility() == View.VISIBLE) {
					child.setTag(curChild);
				}
				curChild.setVisibility(View.GONE);
			}
		}
	}

	public void openWindow(View child) {
		// Sizes the child to this layout's current width and height, which are both 0 before the
		// first layout pass.
		openWindow(child, new LayoutParams(getWidth(), getHeight()));
	}

	public void closeWindow(View child) {
		// A child opened while no sibling was visible has a null tag, so no view is restored.
		Object mObject = child.getTag();
		if (mObject != null) {
			View v = (View) mObject;
			v.setVisibility(View.VISIBLE);
			v.requestFocus();
		}
		removeView(child);
		System.gc();
	}

}
