/*
 * A TextView with no added behaviour; its constructors forward to TextView, and the
 * ViewConstructor lint warning is suppressed for the class.
 */
package net.wellenia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class SearchTitleTextView  extends TextView {
	

	public SearchTitleTextView(Context context) {
		super(context);
	}
	public SearchTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchTitleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
