/*
 * A RelativeLayout that fills itself from the mygame_remmand layout when built from XML; the
 * one-argument constructor inflates nothing and leaves it empty.
 */
package com.zalveno.qdguanghan.ui.v2add;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.selrorix.wodou.R;

public class MyGameRemmand extends RelativeLayout {

    public MyGameRemmand(Context context) {
        super(context);
    }
    

    public MyGameRemmand(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mygame_remmand, this, true);
    }

}
