/*
 * Shows a focusable menu item that inflates a given layout into itself, or a default layout when
 * the id is zero or less. It then exposes that layout's icon and text views so callers can fill
 * them.
 */
package com.zalveno.player.player.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveno.tvui.utils.UIUtils;
import com.selrorix.wodou.R;

public class TvShoppingOptionItemView extends FrameLayout {

    public TvShoppingOptionItemView(Context context, int layoutRes) {
        super(context);
        init(context, layoutRes);
    }

    public TvShoppingOptionItemView(Context context) {
        super(context);
        init(context, 0);
    }

    public TvShoppingOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, 0);
    }

    public TvShoppingOptionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, 0);
    }

    private View layout;
    private ImageView icon;
    private TextView text;

    private void init(Context context, int layoutRes) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to this frame, so the ids looked up below are searched within it.
        inflater.inflate(layoutRes <= 0 ? R.layout.view_tv_shopping_option_item : layoutRes, this);

        // One dp of padding on every side, converted to pixels.
        int padding = (int) UIUtils.getPixelFromDpi(context, 1);
        setPadding(padding, padding, padding, padding);

        layout = findViewById(R.id.layout);
        icon = (ImageView) findViewById(R.id.icon);
        text = (TextView) findViewById(R.id.text);
        setFocusable(true);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

    }

    /**
     * Returns null if the inflated layout has no view with that id.
     */
    public ImageView getIcon() {
        return icon;
    }

    /**
     * Returns null if the inflated layout has no view with that id; callers set the item's label
     * through it.
     */
    public TextView getText() {
        return text;
    }
}
