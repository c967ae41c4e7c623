/*
 * A GridView that passes each of its three constructors straight to GridView and adds no behaviour
 * of its own.
 */
package com.zalveno.qdguanghan.ui.v2add;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class IndicatorSubGridView extends GridView {

    public IndicatorSubGridView(Context context) {
        super(context);
    }
    
    public IndicatorSubGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
    }
    
    public IndicatorSubGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
