/*
 * Poster tile view that inflates its content layout into the base view's stub, sizes the image
 * slots and the installed badge to the screen, and loads images through FinalBitmap. Every
 * constructor runs init once, which matters because a ViewStub can be inflated only once. Callers
 * reset it with clear() before binding new content, then set the image and superscript URLs.
 */
package com.zalveno.contentposter.pptv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.ui.PosterViewExt;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.widget.DynamicWin8View;
import com.selrorix.wodou.R;

import net.tsz.afinal.FinalBitmap;

public class ContentPosterViewForSubPPTV extends PosterViewExt implements OnChildViewSelectedListener, DynamicWin8View.IMirrorSourceView {
    public FinalBitmap finalBitmap;
    private float ratioH = 0;
    private float ratioW = 0;
    /**
     * Field initializers run after the super constructor but before init, so these ratios are
     * ready when init sizes the badge and image slots.
     */
    private float ratioH1 = (float) Config.displayHeight / Config.iconHeight;
    private float ratioW1 = (float) Config.displayWidth / Config.iconWidth;
    private ImageView superscript;
    private TextView appTag;
    private String imageUrl = "";

    public ContentPosterViewForSubPPTV(Context context) {
        super(context);
        init(context);
    }

    public ContentPosterViewForSubPPTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentPosterViewForSubPPTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * @return the finalBitmap
     */
    public FinalBitmap getFinalBitmap() {
        return finalBitmap;
    }

    private void init(Context context) {
        finalBitmap = FinalBitmap.create(context);
        ratioH = (float) Config.displayHeight / Config.markmanHeight;
        ratioW = (float) Config.displayWidth / Config.markmanWidth;

        ViewStub vs = getViewStub();
        vs.setLayoutResource(R.layout.viewstub_contentposter);
        vs.inflate();

        superscript = (ImageView) findViewById(R.id.superscript);
        appTag = (TextView) findViewById(R.id.app_tag);
        // The badge is 135 by 54 reference units with a 20-unit top margin, converted through
        // Config.getW and getH with the display-to-icon ratios.
        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) appTag.getLayoutParams();
        ll.topMargin = Config.getH(20,ratioH1);
        ll.height = Config.getH(54,ratioH1);
        ll.width = Config.getW(135,ratioW1);
        appTag.setLayoutParams(ll);

        // Background and foreground share one LayoutParams object sized 460 by 620 reference
        // units, so the placeholder and the loaded poster cover the same area.
        FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams)getBackgroundView().getLayoutParams();
        layoutParams.height=Config.getH(620,ratioH1);
        layoutParams.width=Config.getW(460,ratioW1);

        getBackgroundView().setLayoutParams(layoutParams);
        getForegroundView().setLayoutParams(layoutParams);
        getTitleView().setVisibility(View.VISIBLE);
        getTitleView().setBackgroundColor(0xD0373737);
        getBackgroundView().setImageResource(R.drawable.newui_default_square_stereoscopic);
    }


    @Override
    public View getMirrorSourceView() {
        // The foreground holds the loaded poster image, so that is the view that gets mirrored.
        return getForegroundView();
    }

    @Override
    public void OnChildViewSelected(View view, boolean selected) {

    }

    public void setImageUrl(String url) {
        imageUrl=url;
        // The image is decoded at the scaled slot size. A null or empty url skips loading and
        // clears the foreground, so the placeholder in the background shows.
        if (!TextUtils.isEmpty(url))
            finalBitmap.display(getForegroundView(), url, (int) (460 * ratioW1), (int) (620 * ratioH1));
        else
            getForegroundView().setImageDrawable(null);
    }

    public void setSuperScriptUrl(String url) {
        // A missing URL leaves the superscript as it was; after clear() that means hidden.
        if (url == null || TextUtils.isEmpty(url)) return;

        finalBitmap.display(superscript, url);
        superscript.setVisibility(View.VISIBLE);
    }

    public TextView getAppTag() {
        return appTag;
    }

    @Override
    public ImageView getBackgroundView() {
        return super.getBackgroundView();
    }

    public void setAppTag(String appTag) {
        // Shows the badge as a background drawable and makes it visible; the badge's text is not
        // set here.
        this.appTag.setBackgroundResource(R.drawable.allreaddy_installed);
        this.appTag.setVisibility(View.VISIBLE);
    }

    public void clear() {
        // INVISIBLE rather than GONE hides the badges while keeping their space in the layout.
        appTag.setVisibility(View.INVISIBLE);
        superscript.setVisibility(View.INVISIBLE);

    }

}
