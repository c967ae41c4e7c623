/*
 * A LinearLayout subclass that adds no behaviour; both constructors pass through, including the
 * one used for XML inflation.
 */
package net.wellenia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InputLayout extends LinearLayout {

	public InputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputLayout(Context context) {
		super(context);
	}

}
