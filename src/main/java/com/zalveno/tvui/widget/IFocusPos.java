package com.zalveno.tvui.widget;

import android.view.View;

/**
 * A child of a focus container that wants the focus frame around one of its inner views rather
 * than around itself.
 */
public interface IFocusPos {
	public View getFocusPosView();
}
