package com.zalveno.tvui;

import android.view.View;

/**
 * Told when the focus frame moves from one child to another; direction is the View.FOCUS_*
 * direction of the move.
 */
public interface OnMovingFocusListener {
	public void onMovingFocus(int direction, View srcView, View desView);
}
