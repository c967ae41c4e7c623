/*
 * A LinearLayout with no added behaviour; both constructors forward to LinearLayout unchanged.
 */
package net.wellenia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TableTd extends LinearLayout {
	public TableTd(Context context) {
		super(context);
	}
	public TableTd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
