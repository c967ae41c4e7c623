/*
 * A TextView with no added behaviour; each of its three constructors forwards its arguments to the
 * matching TextView constructor.
 */
package net.wellenia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TraceTextView  extends TextView {
	

	public TraceTextView(Context context) {
		super(context);
	}
	public TraceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TraceTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
