/*
 * Builds a poster tile on PosterViewExt that loads its images through FinalBitmap. It sizes the
 * app-tag badge from Config screen ratios. On selection it slides a translucent title strip up,
 * except for a fixed set of category labels. It offers its foreground image as the mirror source
 * for DynamicWin8View.
 */
package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.widget.DynamicWin8View;
import com.selrorix.wodou.R;

import net.tsz.afinal.FinalBitmap;

public class ContentPosterView extends PosterViewExt implements OnChildViewSelectedListener, DynamicWin8View.IMirrorSourceView {
    private TextView appTag;
    private ImageView superscript;
    private float ratioH = 0.0f;
    private float ratioW = 0.0f;
    private float ratioH1 = 0.0f;
    private float ratioW1 = 0.0f;

    public ContentPosterView(Context context) {
        super(context);
        init(context);
    }

    public ContentPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FinalBitmap getFinalBitmap() {
        return finalBitmap;
    }

    public FinalBitmap finalBitmap;


    private void init(Context context) {
        finalBitmap = FinalBitmap.create(context);
        // Screen size divided by Config reference sizes. ratioH and ratioW are set but not read in
        // this class, while ratioH1 and ratioW1 size the badge and the poster decode.
        ratioH = (float) Config.displayHeight / Config.markmanHeight;
        ratioW = (float) Config.displayWidth / Config.markmanWidth;
        ratioH1 = (float) Config.displayHeight / Config.iconHeight;
        ratioW1 = (float) Config.displayWidth / Config.iconWidth;

        getViewStub().setLayoutResource(R.layout.viewstub_contentposter);
        getViewStub().inflate();

        superscript = (ImageView) findViewById(R.id.superscript);
        appTag = (TextView) findViewById(R.id.app_tag);
        // The cast requires app_tag's parent in viewstub_contentposter to be a FrameLayout.
        // Margin, height and width come from reference values scaled by the icon ratios.
        FrameLayout.LayoutParams appTagLayoutParams = (FrameLayout.LayoutParams) appTag.getLayoutParams();
        appTagLayoutParams.topMargin = Config.getH(20, ratioH1);
        appTagLayoutParams.height = Config.getH(64, ratioH1);
        appTagLayoutParams.width = Config.getW(165, ratioW1);
        appTag.setLayoutParams(appTagLayoutParams);

       
        getTitleView().setVisibility(INVISIBLE);
        // Dark grey with alpha 0xd0 (208 of 255), so the title strip is partly transparent.
        getTitleView().setBackgroundColor(0xd0373737);
    }

    @Override
    public void OnChildViewSelected(View parent, boolean selected) {
        if (selected) {
            // A title equal to any of these sixteen labels stays hidden when selected; every other
            // title is shown.
            if (!getTitleView().getText().equals("鼠标") && !getTitleView().getText().equals("手柄")
                    && !getTitleView().getText().equals("遥控") && !getTitleView().getText().equals("下载排行")
                    && !getTitleView().getText().equals("最近使用") && !getTitleView().getText().equals("搜索")
                    && !getTitleView().getText().equals("其他操控") && !getTitleView().getText().equals("新品")
                    && !getTitleView().getText().equals("动作") && !getTitleView().getText().equals("棋牌") 
                    && !getTitleView().getText().equals("射击") && !getTitleView().getText().equals("热门")
                    && !getTitleView().getText().equals("格斗") && !getTitleView().getText().equals("休闲") 
                    && !getTitleView().getText().equals("竞速") && !getTitleView().getText().equals("更多")){
                getTitleView().setVisibility(VISIBLE);
            }

            // Starts the strip one title-height lower and slides it up over 100 ms. This also runs
            // for hidden titles.
            getTitleView().setTranslationY(getTitleView().getHeight());
            getTitleView().animate().setDuration(100).translationY(0).start();
        } else {
            // INVISIBLE keeps the strip's layout space.
            getTitleView().setVisibility(INVISIBLE);
        }

    }

    /**
     * Null or empty is ignored. Otherwise the badge is made visible at once while FinalBitmap
     * loads the image into it.
     */
    public void setSuperScriptUrl(String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }
        finalBitmap.display(superscript, url);
        superscript.setVisibility(VISIBLE);
    }
    
    private String imageUrl = null;
    public void setImageUrl(String url) {
        imageUrl = url;
        // The requested bounds are 460 wide and 620 high, both scaled with ratioW1.
        finalBitmap.display(getForegroundView(), imageUrl, Config.getW(460, ratioW1), Config.getW(620, ratioW1));
    }

    public TextView getAppTag() {
        return appTag;
    }

    /**
     * Changes only the background; the badge's visibility is left as it was, and the text is
     * unused.
     */
    public void setAppTag(String text) {
        appTag.setBackgroundResource(R.drawable.allreaddy_installed);
    }

    /**
     * Hides the badges but keeps their space. The poster image and title are not reset.
     */
    public void clear() {
        appTag.setVisibility(INVISIBLE);
        superscript.setVisibility(INVISIBLE);
    }

    @Override
    public View getMirrorSourceView() {
        // The foreground poster image is what DynamicWin8View mirrors.
        return getForegroundView();
    }

    @Override
    public ImageView getBackgroundView() {
        return super.getBackgroundView();
    }
}
