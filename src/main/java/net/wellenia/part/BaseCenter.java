/*
 * A LinearLayout base class that stores an integer screen index for its owner and offers empty
 * appear and disappear hooks for subclasses to override.
 */
package net.wellenia.part;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseCenter extends LinearLayout {
	
	private int mScreenIndex;

	public BaseCenter(Context context) {
		super(context);
		
	}

	public BaseCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public void willAppear(){
		
	}
	
	public void willDisapper(){
		
	}

	public void setScreenIndex(int screenIndex) {
		mScreenIndex = screenIndex;
	}

	public int getScreenIndex() {
		return mScreenIndex;
	}

}
