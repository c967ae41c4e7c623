/*
 * An ImageView subclass that adds no behaviour; its three constructors pass straight to the
 * matching ImageView constructors, including the ones used for XML inflation.
 */
package net.wellenia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimImageView extends ImageView {

	public AnimImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public AnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	} 


	public AnimImageView(Context context) {
		super(context);
	}

}
