/*
 * Tab-style indicator for a page strip that inflates its layout into itself, shows its name in
 * grey and reacts to selection callbacks from its container. Selection turns the label white and
 * stretches the indicator background to the item's current size. Deselection restores the grey and
 * hides the select background. The getters expose the inner views so callers can restyle them.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.utils.UIUtils;
import com.selrorix.wodou.R;

public class SubPageIndicatorItem extends FrameLayout implements
        OnChildViewSelectedListener {

    private ImageView notifyIcon;
    private ImageView indiBg;
    private ImageView selectBg;
    private TextView text;

    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Screen-to-icon scale factors set in init: ratioW is widthPixels divided by Config.iconWidth,
     * so for example a 1920 px wide screen over an icon width of 1280 gives 1.5.
     */
    private float ratioH = 0;
    private float ratioW = 0;
    /**
     * Label text; only the Context/String constructor sets it, so items built from XML attributes
     * start with an empty label.
     */
    private String name = null;

    public SubPageIndicatorItem(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SubPageIndicatorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubPageIndicatorItem(Context context, String name) {
        super(context);
        // Assigned before init because init copies it into the TextView.
        this.name = name;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_indicator_item1,
                this);
        // Turning clip-to-padding off lets children draw into the top and bottom padding set
        // below.
        setClipToPadding(false);
        setFocusable(true);
        // Vertical padding comes from a dp integer resource, converted to pixels for this screen's
        // density.
        int pDpi = getResources().getInteger(R.integer.menu_pageItem_paddingleft);
        int p = (int)UIUtils.getPixelFromDpi(getContext(), pDpi);
        setPadding(0, p, 0, p);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        ratioH = ((float) mHeight) / Config.iconHeight;
        ratioW = ((float) mWidth) / Config.iconWidth;
        text = (TextView) findViewById(R.id.text);
        notifyIcon = (ImageView) findViewById(R.id.notifyIcon);
        indiBg = (ImageView) findViewById(R.id.indi_bg);
        selectBg = (ImageView) findViewById(R.id.select_bg);
        text.setText(name);
        text.setTextColor(0xFF888888);
    }

    @Override
    public void OnChildViewSelected(View view, boolean selected) {
        int title_selected_color = getResources().getColor(
                R.color.title_selected);
        int title_unselected_color = 0xFF888888;
        // The unselected colour switches to the resource value only while the parent of the
        // reporting view holds focus.
        if (view != null && view.getParent() != null) {
            if (((View) view.getParent()).hasFocus()) {
                title_unselected_color = getResources().getColor(
                        R.color.title_unselected);
            }
        }
        if (selected) {
            text.setTextColor(0xFFFFFFFF);
            // Before the first layout getWidth() is 0, so the resize is skipped rather than giving
            // indiBg zero size.
            if (getWidth() > 0) {
                // The cast needs indiBg to be a direct child of this FrameLayout, since
                // LayoutParams here is FrameLayout's nested class.
                LayoutParams layoutParams = (LayoutParams) indiBg
                        .getLayoutParams();
                layoutParams.width = getWidth();
                layoutParams.height = getHeight();
                indiBg.setLayoutParams(layoutParams);
            }
        } else {
            text.setTextColor(0xFF888888);
            selectBg.setVisibility(View.GONE);
        }

    }

    public TextView getTextView() {
        return text;
    }

    public ImageView getImageView() {
        return indiBg;
    }
    
    public ImageView getSelectImageView() {
        return selectBg;
    }

}
