package com.zalveno.qdguanghan.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the search screen's fragments, moved with the remote. When it gains focus its
 * selection starts at the first row, where both fragments start the row they show expanded,
 * instead of at the row nearest to the view that had the focus before.
 */
public class SearchListview extends ListView {

    public SearchListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, null);
        if (gainFocus && getCount() > 0) {
            setSelection(0);
        }
    }
}
