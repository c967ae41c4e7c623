/*
 * Builds a TV poster tile on top of PosterView. It inflates an extra layout into the base view's
 * stub, which adds a corner superscript image and an app tag, and loads the poster bitmap into the
 * foreground view. Selection callbacks slide the title bar in and hide it again, except for a
 * fixed set of titles. The foreground view also serves as the source for the mirror reflection.
 * FinalBitmap loads the superscript and ImageReq loads the poster, and imageUrl holds the last
 * requested URL so that late poster responses can be filtered out.
 */
package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.volley.ForceCachedImageLoader;
import com.zalveno.tvui.volley.ImageReq;
import com.zalveno.tvui.widget.DynamicWin8View;
import com.selrorix.wodou.R;

import net.tsz.afinal.FinalBitmap;

public class ContentPosterViewOld extends com.zalveno.tvui.app.PosterView implements
        OnChildViewSelectedListener,
        DynamicWin8View.IMirrorSourceView
{

    private TextView appTag;
    private ImageView superscript;
    private float ratioH = 0;
    private float ratioW = 0;
    /**
     * Scale factors from the Config icon design size to the display. These, not ratioH and ratioW,
     * size the app tag and the requested poster bitmap.
     */
    private float ratioH1 = 0;
    private float ratioW1 = 0;
    /**
     * Latest URL passed to setImageUrl. A poster response for any other URL is dropped.
     */
    private String imageUrl = null;

    /**
     * Created per instance in init and used only for the superscript image.
     */
    public FinalBitmap finalBitmap;
    public FinalBitmap getFinalBitmap()
    {
        return finalBitmap;
    }

    public ContentPosterViewOld(Context context) {
        super(context);
        init(context);
    }

    public ContentPosterViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentPosterViewOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        finalBitmap= FinalBitmap.create(context);
        ratioH = (float) Config.displayHeight / Config.markmanHeight;
        ratioW = (float) Config.displayWidth / Config.markmanWidth;
        ratioH1 = (float) Config.displayHeight / Config.iconHeight;
        ratioW1 = (float) Config.displayWidth / Config.iconWidth;

        // The stub must be inflated before the lookups below. The superscript and app tag views
        // exist only in the stub layout, so without it both findViewById calls return null and the
        // layout-param code fails.
        getViewStub().setLayoutResource(R.layout.viewstub_contentposter);
        getViewStub().inflate();

        superscript = (ImageView) findViewById(R.id.superscript);

        appTag = (TextView) findViewById(R.id.app_tag);
        FrameLayout.LayoutParams appTagLayoutParams = (FrameLayout.LayoutParams)appTag.getLayoutParams();
        // Design values 20, 64 and 165 are converted with the icon ratios through Config.getH and
        // getW, so the tag keeps its proportions on any display size.
        appTagLayoutParams.topMargin = Config.getH(20, ratioH1);
        appTagLayoutParams.height = Config.getH(64, ratioH1);
        appTagLayoutParams.width = Config.getW(165, ratioW1);
        appTag.setLayoutParams(appTagLayoutParams);


        com.zalveno.tvui.app.PosterView pv = this;
        // The title starts hidden and appears only on selection. The 0xd0 alpha gives a mostly
        // opaque dark grey band.
        pv.getTitleView().setVisibility(View.INVISIBLE);
        pv.getTitleView().setBackgroundColor(0xd0373737);
    }

    @Override
    public void OnChildViewSelected(View child, boolean selected) {
        // On selection the title slides in. For any of the sixteen listed titles visibility is not
        // touched, so it stays INVISIBLE from init or the last deselection while the slide
        // animation still runs.
        if (selected) {
            // 以下分类不显示标题。
            if(!getTitleView().getText().equals("鼠标")
                    && !getTitleView().getText().equals("手柄")
                    && !getTitleView().getText().equals("遥控")
                    && !getTitleView().getText().equals("下载排行")
                    && !getTitleView().getText().equals("最近使用")
                    && !getTitleView().getText().equals("搜索")
                    && !getTitleView().getText().equals("其他操控")
                    && !getTitleView().getText().equals("新品")
                    && !getTitleView().getText().equals("动作")
                    && !getTitleView().getText().equals("棋牌")
                    && !getTitleView().getText().equals("射击")
                    && !getTitleView().getText().equals("热门")
                    && !getTitleView().getText().equals("格斗")
                    && !getTitleView().getText().equals("休闲")
                    && !getTitleView().getText().equals("竞速")
                    && !getTitleView().getText().equals("更多"))
            {
                getTitleView().setVisibility(VISIBLE);
            }
            // Starting one title-height below and animating to 0 over 100 ms makes the bar rise
            // into place by its own height. Before the first layout getHeight is 0, so no offset
            // is applied.
            getTitleView().setTranslationY(getTitleView().getHeight());
            getTitleView().animate().setDuration(100).translationY(0).start();
        } else {
            // Deselection hides the title at once, with no reverse animation.
            getTitleView().setVisibility(View.INVISIBLE);
        }

    }

    public void setSuperScriptUrl(String url)
    {
        // A null or empty URL leaves the superscript as it was, neither loading nor hiding it.
        // Only clear() hides it.
        if (url != null && !TextUtils.isEmpty(url)) {
            finalBitmap.display(superscript, url);
            superscript.setVisibility(View.VISIBLE);
        }
    }


    public void setImageUrl(String url){
        // Recorded before the request, so a response for an earlier call no longer matches and is
        // ignored. For example, calling with A and then B drops A's response.
        imageUrl = url;
        // The poster is requested at design size 460 by 620, converted with the icon ratios.
        ImageReq.get(getContext(), url, new ForceCachedImageLoader.ImageListener() {

            @Override
            public void onResponse(ForceCachedImageLoader.ImageContainer response, boolean immediate) {
                // Responses without a bitmap, and errors, are ignored, so the foreground keeps
                // whatever drawable it already had.
                if (response.getBitmapDrawable() != null) {
                    if (response.getRequestUrl().equalsIgnoreCase(
                            imageUrl)) {
                        getForegroundView().setImageDrawable(response.getBitmapDrawable());
                        // Fades the new drawable in from fully transparent over 500 ms.
                        final Animation anim = new AlphaAnimation(0, 1);
                        anim.setInterpolator(new DecelerateInterpolator());
                        anim.setDuration(500);
                        getForegroundView().setAnimation(anim);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, Config.getW(460, ratioW1),Config.getH(620, ratioH1)); // 海报尺寸

    }

    public TextView getAppTag() {
        return appTag;
    }

    public void setAppTag(String text) {
        appTag.setBackgroundResource(R.drawable.allreaddy_installed);
    }

    public void clear()
    {
        // Only hides the tag and the superscript. The foreground poster and imageUrl are kept.
        appTag.setVisibility(View.INVISIBLE);
        superscript.setVisibility(View.INVISIBLE);
    }

    @Override
    public ImageView getBackgroundView() {
        return super.getBackgroundView();
    }

    @Override
    public View getMirrorSourceView() {
        return getForegroundView();
    }

}
