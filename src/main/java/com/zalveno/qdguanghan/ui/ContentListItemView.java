/*
 * Builds a list item tile whose size follows the screen, scaled against a 967x544 reference. It
 * inflates its own layout into the item's stub. Poster and corner-badge images load asynchronously
 * through ImageReq, and a response is applied only if it belongs to the URL requested most
 * recently, so a reused view shows its latest content. The title is visible only while the item is
 * selected.
 */
package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.app.ItemView;
import com.zalveno.tvui.utils.UIUtils;
import com.zalveno.tvui.volley.ForceCachedImageLoader;
import com.zalveno.tvui.volley.ImageReq;
import com.selrorix.wodou.R;

public class ContentListItemView extends ItemView implements OnChildViewSelectedListener {
    private TextView appTag;

    private ImageView superscript;

    public ContentListItemView(Context context) {
        super(context);
        init(context);
    }

    public ContentListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Reference screen size. Each ratio is the real pixel count divided by this reference.
     */
    private static final int LOGOW = 967;
    private static final int LOGOH = 544;
    private float ratioW;
    private float ratioH;
    private float ratioW1;
    private float ratioH1;
    private int frameWidth;
    private int frameHeight;
    
    private void init(Context context) {
        int nHeight = getResources().getInteger(R.integer.contentListItem_height);
        int nWidth = getResources().getInteger(R.integer.contentListItem_width);
        frameHeight =(int) UIUtils.getPixelFromDpi(context, 1.0f * nHeight);
        frameWidth = (int) UIUtils.getPixelFromDpi(context, 1.0f * nWidth);
        // 根据比例调节尺寸
        DisplayMetrics dm1 = new DisplayMetrics();  
        WindowManager wm1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display1 = wm1.getDefaultDisplay();
        display1.getMetrics(dm1);
        int width1  = dm1.widthPixels;
        int height1 = dm1.heightPixels;
        // On a 1920x1080 screen: ratioH = 1080/544 ≈ 1.985 and ratioW = 1920/967 ≈ 1.985.
        ratioH = (float) height1 / (float) LOGOH;
        ratioW = (float) width1  / LOGOW;
        // The cast of the numerator makes this a float division. These ratios scale the size
        // requested for image decoding.
        ratioH1 = (float) Config.displayHeight / (float) Config.iconHeight;
        ratioW1 = (float) Config.displayWidth / Config.iconWidth;

        // 130 by 210 reference units. At 1920x1080 this becomes 258 by 416 pixels after int
        // truncation.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int)(130*ratioW),(int) (210*ratioH));
        setLayoutParams(lp);

        getViewStub().setLayoutResource(R.layout.viewstub_listitem);
        // The stub must be inflated before the superscript and app_tag views can be found.
        getViewStub().inflate();

        superscript = (ImageView) findViewById(R.id.superscript);

        appTag = (TextView) findViewById(R.id.app_tag);

        int pDpi = getResources().getInteger(R.integer.contentListItem_title_padding);
        int padding = (int) UIUtils.getPixelFromDpi(getContext(), pDpi);
        //标题与左右对齐，与焦点大色块平齐
        getTitleView().setPadding(padding, 0, padding, 0);
        getBackgroundView().setImageResource(R.drawable.newui_default_square_stereoscopic);

        // Starts in the empty state used when the item is reused.
        clear();
    }

    /**
     * Resets a reused item. Emptying superscriptUrl makes a late superscript response fail the URL
     * match, so it is dropped.
     */
    public void clear() {
        getTitleView().setText("");
        getForegroundView().setImageBitmap(null);
        appTag.setVisibility(GONE);
        superscript.setVisibility(GONE);
        superscriptUrl = "";
    }

    @Override
    public void OnChildViewSelected(View parent, boolean selected) {
        // INVISIBLE keeps the title's space in the layout, so the tile does not shift when focus
        // changes.
        getTitleView().setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    public TextView getAppTag() {
        return appTag;
    }

    /**
     * Shows the installed badge background; the text argument is not applied.
     */
    public void setAppTag(String strAppTag) {
        appTag.setBackgroundResource(R.drawable.allreaddy_installed);
        appTag.setVisibility(VISIBLE);
    }

    private String imageUrl = "";

    public void setImageUrl(final String imageUrl) {
        // The URL is stored before the request, so the callback can compare against the value
        // current at response time and drop older requests.
        this.imageUrl = imageUrl;
        ImageReq.get(this.getContext(), imageUrl, new ForceCachedImageLoader.ImageListener() {
            @Override
            public void onResponse(ForceCachedImageLoader.ImageContainer response, boolean isImmediate) {
                // 只显示最近一次请求的图片
                if (response.getBitmapDrawable() != null
                        && response.getRequestUrl().equalsIgnoreCase(ContentListItemView.this.imageUrl)) {
                    getForegroundView().setImageDrawable(response.getBitmapDrawable());
                    Animation aa = new AlphaAnimation(0.0f, 1.0f);
                    aa.setInterpolator(new DecelerateInterpolator());
                    // Fades the poster in over 500 ms.
                    aa.setDuration(500);
                    getForegroundView().setAnimation(aa);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, (int) (460*ratioW1), (int)(620*ratioH1));
    }

    private String superscriptUrl = "";

    public void setSuperScriptUrl(String url) {
        // A null or empty url returns early and keeps whatever superscript is showing.
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }
        superscriptUrl = url;
        ImageReq.get(this.getContext(), url, new ForceCachedImageLoader.ImageListener() {
            @Override
            public void onResponse(ForceCachedImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmapDrawable() != null &&
                        response.getRequestUrl().equalsIgnoreCase(superscriptUrl)) {
                    // The badge is shown only after its bitmap arrives for the current URL.
                    superscript.setVisibility(VISIBLE);
                    superscript.setImageDrawable(response.getBitmapDrawable());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

}
