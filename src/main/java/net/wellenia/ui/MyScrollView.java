/*
 * A ScrollView that shows or hides two arrow images, supplied by the caller, according to the
 * scroll position. computeScroll, which the framework calls while drawing and scrolling, compares
 * the scroll offset and the content height with screenhegiht. Both arrows are hidden when the
 * content fits, only the bottom arrow shows at the top, both show in the middle, and only the top
 * arrow shows at the end. Arrows that were never set are skipped.
 */
package net.wellenia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	/**
	 * The visible height in pixels used in the comparisons; it is 350 until setScreenHeight
	 * replaces it.
	 */
	private int screenhegiht=350;//屏幕的大小
	private int currentPos;
	private int totalPos;
	ImageView _bt_left;
	ImageView _bt_right;
	public MyScrollView(Context context) {
		super(context);

	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The argument is stored as the visible height. The offset and range sampled here are
	 * recomputed on every computeScroll.
	 */
	public void setScreenHeight(int screenWidth)
	{
		screenhegiht=screenWidth;
		currentPos=computeVerticalScrollOffset();//已经被卷起的部分高度
		totalPos= computeVerticalScrollRange(); //整个控件区域高度
	}
	@Override
	public void computeScroll() {
		currentPos=computeVerticalScrollOffset();//已经被卷起的部分高度
		totalPos= computeVerticalScrollRange(); //整个控件区域高度
		if(totalPos<=screenhegiht)//不需要下滚动
		{
			topButtonVisibility(View.INVISIBLE);
			bottomButtonVisibility(View.INVISIBLE);
		}
		else
		{
			if(currentPos==0)
			{
				topButtonVisibility(View.INVISIBLE);
				bottomButtonVisibility(View.VISIBLE);
			}
			// For example, with a height of 350 and a range of 1000: offset 0 shows only the
			// bottom arrow, 300 shows both, and 650 or more shows only the top arrow.
			if(currentPos>0&(currentPos<totalPos-screenhegiht))//在中部场景
			{
				topButtonVisibility(View.VISIBLE);
				bottomButtonVisibility(View.VISIBLE);
			}
			if(currentPos>=totalPos-screenhegiht)
			{
				topButtonVisibility(View.VISIBLE);
				bottomButtonVisibility(View.INVISIBLE);
			}
		}
		// Called after the arrow update so that the normal scroll animation continues.
		super.computeScroll();
	}
	private void topButtonVisibility(int state){
		if (_bt_left != null ){
			_bt_left.setVisibility(state);
	}
	}
	private void bottomButtonVisibility(int state){
		if (_bt_right != null ){
			_bt_right.setVisibility(state);
		}
	}
	public void setTopButton(ImageView bt1) {
		_bt_left = bt1;
	}
	
	public void setBottomButton(ImageView bt2) {
		_bt_right = bt2;
	}
}
