package com.zalveno.tvui.utils;

import android.content.Context;
import android.util.TypedValue;

public final class UIUtils {

	private UIUtils() {
	}

	/**
	 * Converts dp to pixels with the display's density: 20 dp is 30 px at density 1.5.
	 */
	public static float getPixelFromDpi(Context context, float dpi) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi,
				context.getResources().getDisplayMetrics());
	}
}
