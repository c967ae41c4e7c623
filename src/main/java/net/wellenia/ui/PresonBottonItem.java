/*
 * A Button with no added behaviour; its three constructors pass their arguments straight to
 * Button, covering creation in code and from layout XML.
 */
package net.wellenia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PresonBottonItem extends Button {
	public PresonBottonItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PresonBottonItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PresonBottonItem(Context context) {
		super(context);
	}
}
