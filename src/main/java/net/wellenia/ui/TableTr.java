/*
 * A horizontal LinearLayout whose children share its width by weight, with a method to fix its own
 * height and top margin.
 */
package net.wellenia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TableTr extends LinearLayout {
	/** 行高:pixel */
	private int mLineHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	public TableTr(Context context) {
    	super(context);
    	initView();
    }
	
	 public TableTr(Context context, AttributeSet attrs) {
	    	super(context, attrs);
	    	initView();
	    }
	
	 /**
	  * 设置行高
	  */
	 public void setLineHeight(int lineHeight, int topMargin) {
		this.mLineHeight = lineHeight;
		// Fresh params drop any weight or other margins set earlier on this row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, this.mLineHeight);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.topMargin = topMargin;
		this.setLayoutParams(layoutParams);
	}
	 
	private void initView() {
		this.setOrientation(HORIZONTAL);
	}

	public void addChildView(View view, int weight) {
		// Existing params must be LinearLayout.LayoutParams or the cast throws. New params get
		// width 0, so weights alone split the row: weights 1 and 2 give a third and two thirds.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		layoutParams.weight = weight;
		this.addView(view, layoutParams);
	}
}
