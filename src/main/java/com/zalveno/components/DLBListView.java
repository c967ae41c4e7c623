package com.zalveno.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView for the remote whose selected row, while the list has the focus, carries a focus
 * frame: the focus drawable over the row's focus view (or the row), the shadow drawable under it.
 * The frame slides to a newly selected row, one step a frame at the frame rate.
 */
public class DLBListView extends ListView {

    private Drawable mFocus;
    private Drawable mShadow;
    private int mFocusViewId = View.NO_ID;
    private int mFrameRate = 30;
    private final Rect mFrame = new Rect();
    private boolean mFrameShown;

    public DLBListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The focus frame stands for the list selector.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setFocusResId(int resId) {
        mFocus = getResources().getDrawable(resId);
        invalidate();
    }

    public void setFocusShadowResId(int resId) {
        mShadow = getResources().getDrawable(resId);
        invalidate();
    }

    /** The id of the view inside each row that the frame surrounds. */
    public void setFocusViewId(int id) {
        mFocusViewId = id;
        invalidate();
    }

    /** Frames a second of the sliding frame; 0 or less moves it at once. */
    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View row = hasFocus() ? getSelectedView() : null;
        if (row == null) {
            mFrameShown = false;
            super.dispatchDraw(canvas);
            return;
        }
        View target = row.findViewById(mFocusViewId);
        if (target == null) {
            target = row;
        }
        Rect want = new Rect(0, 0, target.getWidth(), target.getHeight());
        offsetDescendantRectToMyCoords(target, want);
        if (!mFrameShown || mFrameRate <= 0) {
            mFrame.set(want);
            mFrameShown = true;
        } else if (!mFrame.equals(want)) {
            mFrame.set(approach(mFrame.left, want.left), approach(mFrame.top, want.top),
                    approach(mFrame.right, want.right), approach(mFrame.bottom, want.bottom));
            postInvalidateDelayed(1000 / mFrameRate);
        }
        draw(canvas, mShadow);
        super.dispatchDraw(canvas);
        draw(canvas, mFocus);
    }

    /** Half the way from from to to, or to itself when one pixel is left. */
    private static int approach(int from, int to) {
        int d = to - from;
        return Math.abs(d) <= 1 ? to : from + d / 2;
    }

    private void draw(Canvas canvas, Drawable d) {
        if (d == null) {
            return;
        }
        // The drawable's padding (a nine-patch's content area) lies on the frame.
        Rect pad = new Rect();
        d.getPadding(pad);
        d.setBounds(mFrame.left - pad.left, mFrame.top - pad.top,
                mFrame.right + pad.right, mFrame.bottom + pad.bottom);
        d.draw(canvas);
    }
}
