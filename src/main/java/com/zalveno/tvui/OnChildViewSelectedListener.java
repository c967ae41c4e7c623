package com.zalveno.tvui;

import android.view.View;

/**
 * Told by the focus containers (FocusLinearLayout, FocusRelativeLayout, FocusGridView) when a
 * child becomes, or stops being, the selected child that the focus frame surrounds.
 */
public interface OnChildViewSelectedListener {
	public void OnChildViewSelected(View view, boolean selected);
}
