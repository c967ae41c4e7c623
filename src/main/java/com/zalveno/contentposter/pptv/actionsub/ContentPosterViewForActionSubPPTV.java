/*
 * Poster view for the page items: on construction it inflates its content layout into the view
 * stub, sizes the installed-tag badge for the screen and shows a default square background with
 * the title hidden. clear resets the tag and superscript before a new binding, and images and
 * superscripts load through the FinalBitmap instance created in init. Its foreground view serves
 * as the mirror source for DynamicWin8View.
 */
package com.zalveno.contentposter.pptv.actionsub;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.ui.PosterViewExt;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.widget.DynamicWin8View;
import com.selrorix.wodou.R;

import net.tsz.afinal.FinalBitmap;

public class ContentPosterViewForActionSubPPTV extends PosterViewExt
		implements OnChildViewSelectedListener,DynamicWin8View.IMirrorSourceView {
	private ImageView superscript;
	private TextView appTag;
	public FinalBitmap finalBitmap;
	private float ratioH = 0;
	private float ratioW = 0;
	private float ratioH1 = 0;
	private float ratioW1 = 0;
	private String imageUrl = "";

	public ContentPosterViewForActionSubPPTV(Context context) {
		super(context);
		init(context);
	}

	public ContentPosterViewForActionSubPPTV(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ContentPosterViewForActionSubPPTV(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public FinalBitmap getFinalBitmap(){
		return finalBitmap;
	}

	private void init(Context context) {
		finalBitmap = FinalBitmap.create(context);
		// Display-to-design ratios: the markman pair scales the tag badge, the icon pair scales
		// loaded images.
		ratioH = (float)Config.displayHeight/(float)Config.markmanHeight;
		ratioW = (float)Config.displayWidth/(float)Config.markmanWidth;
		ratioH1 = (float)Config.displayHeight/ Config.iconHeight;
		ratioW1 = (float)Config.displayWidth/ Config.iconWidth;
		
		
		getViewStub().setLayoutResource(R.layout.viewstub_contentposter);
		// findViewById below finds superscript and app_tag only after this inflate.
		getViewStub().inflate();

		getViewStub().setVisibility(View.GONE);
		this.superscript = (ImageView)findViewById(R.id.superscript);
		this.appTag = (TextView) findViewById(R.id.app_tag);
		FrameLayout.LayoutParams appTagLayoutParams = (FrameLayout.LayoutParams)appTag.getLayoutParams();
		// The badge is 90 by 30 design units, scaled through Config.getW and getH.
		appTagLayoutParams.height = Config.getH(30, ratioH);
		appTagLayoutParams.width = Config.getW(90, ratioW);
		appTag.setLayoutParams(appTagLayoutParams);
		
		getBackgroundView().setImageResource(R.drawable.newui_default_square_stereoscopic);
		getTitleView().setVisibility(View.GONE);
	}


	@Override
	public void OnChildViewSelected(View view, boolean selected) {

	}

	public void setSuperScriptUrl(String url) {
		// A null or empty URL leaves the superscript's visibility as it was, hidden if clear ran.
		if (url == null || TextUtils.isEmpty(url))
			return;
		finalBitmap.display(this.superscript, url);
		this.superscript.setVisibility(View.VISIBLE);
	}
	
	public void setImageUrl(String url) {
		imageUrl = url;
		// Requests the image at a 460x620 design size scaled by the icon ratios.
		finalBitmap.display(getForegroundView(), imageUrl,Config.getW(460, ratioW1),Config.getH(620, ratioH1));
	}
	
	
	

	
	public TextView getAppTag(){
		return appTag;
	}

	public void setAppTag(String appTagTitle) {
		appTag.setBackgroundResource(R.drawable.allreaddy_installed);
		this.appTag.setVisibility(VISIBLE);
	}

	public void clear(){
		// INVISIBLE hides both but keeps their layout space.
		appTag.setVisibility(INVISIBLE);
		superscript.setVisibility(INVISIBLE);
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
