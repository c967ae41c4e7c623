package com.zalveno.managercontentposter.pptv;

import android.content.Context;
import android.util.AttributeSet;

import com.zalveno.tvui.app.PosterView;

/**
 * Base of the app-manager posters: the tvui PosterView (background, foreground, title, ViewStub).
 */
public class ManagePosterView extends PosterView {

	public ManagePosterView(Context context) {
		super(context);
	}

	public ManagePosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ManagePosterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
