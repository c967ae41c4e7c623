package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's poster tile base: the tvui PosterView (background, foreground, title, ViewStub).
 */
public class PosterViewExt extends com.zalveno.tvui.app.PosterView {

	public PosterViewExt(Context context) {
		super(context);
	}

	public PosterViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PosterViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
