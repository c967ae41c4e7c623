/*
 * A horizontal RadioGroup whose buttons overlap: each child starts mOverrideValue pixels (10 by
 * default) before the previous child's right edge. onMeasure adds up the child widths, subtracts
 * the overlaps and keeps the tallest child. It stores the total in mTotalLength, which onLayout
 * later uses for centring. Children are placed left to right and set to bold.
 */
package net.wellenia.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.wellenia.tools.MyLog;

public class MyRadioGroup extends RadioGroup {
	private final static String TAG = MyRadioGroup.class.getName();
	private int mOverrideValue = 10; // 重叠的宽度
	private int mGravity = Gravity.LEFT;
	private int mTotalLength = 0;

	public MyRadioGroup(Context context) {
		super(context);

	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reset on each pass, because the loop below adds onto it.
		mTotalLength = 0;

		int count = getChildCount();
		int maxHeight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != null) {
				measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
				mTotalLength += child.getMeasuredWidth();
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			}
		}
		// For example, three children 100 px wide, padding of 5 on each side and an overlap of 10
		// give 300 + 10 − 20 = 290. With no children, count − 1 is −1, so this term adds 10
		// instead of subtracting.
		mTotalLength += getPaddingLeft() + getPaddingRight() - (mOverrideValue * (count - 1));
		setMeasuredDimension(resolveSize(mTotalLength, widthMeasureSpec),
				resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
		MyLog.i(TAG, "onMeasure : Width_" + resolveSize(mTotalLength, widthMeasureSpec) + "" + " Height_"
				+ resolveSize(getMeasuredHeight(), heightMeasureSpec));
	}

	/**
	 * Takes effect on the next measure and layout pass; this setter does not trigger one itself.
	 */
	public void setmOverrideValue(int v) {
		mOverrideValue = v;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		MyLog.i(TAG, "onLayout : changed_" + changed + " l_" + l + " t_" + t + " r_" + r + " b_" + b);
		int childLeft = this.getPaddingLeft();
		int childTop = this.getPaddingTop();
		// CENTER_HORIZONTAL shifts the start by half the free space; for example, a width of 400
		// and a total of 290 add 55.
		switch (mGravity) {
		case Gravity.CENTER_HORIZONTAL:
			childLeft += (r - l - mTotalLength) / 2;
			break;
		case Gravity.RIGHT:
			childLeft = getRight() - getLeft() + getPaddingLeft() - getMeasuredWidth();
			break;
		case Gravity.LEFT:
			break;
		}
		
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			// The cast requires every child to be a RadioButton; any other view throws
			// ClassCastException.
			RadioButton child = (RadioButton) getChildAt(i);
			if (child != null && child.getVisibility() != View.GONE) {
				child.setTypeface(Typeface.DEFAULT_BOLD);
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				MyLog.i(TAG, "onLayout : childLeft" + childLeft);
				child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
				// For example, widths of 100 with an overlap of 10 and a left padding of 5 place
				// the children at 5, 95 and 185.
				childLeft += childWidth -mOverrideValue;
			}
		}
	}

}
