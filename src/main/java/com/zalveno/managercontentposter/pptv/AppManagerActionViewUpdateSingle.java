package com.zalveno.managercontentposter.pptv;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.volley.ForceCachedImageLoader;
import com.zalveno.tvui.volley.ImageReq;
import com.zalveno.tvui.widget.DynamicWin8View;
import com.selrorix.wodou.R;

/**
 * Standalone poster view for an update item. Sizes are given in design pixels and scaled to the
 * display.
 */
public class AppManagerActionViewUpdateSingle extends ManagePosterView implements OnChildViewSelectedListener,
		DynamicWin8View.IMirrorSourceView {

	protected ManageContent content;
	private float ratioH = 0;
	private float ratioW = 0;
	private float ratioH1 = 0;
	private float ratioW1 = 0;
	private ImageView superscript;
	private String imageUrl = "";
	private TextView appTag;

	private RoundProgressBar roundProgressBar;

	public AppManagerActionViewUpdateSingle(Context context, AttributeSet attrs, int defStyle, ManageContent content) {
		super(context, attrs, defStyle);
		init(context, content);
	}

	public AppManagerActionViewUpdateSingle(Context context, AttributeSet attrs, ManageContent content) {
		super(context, attrs);
		init(context, content);
	}

	public AppManagerActionViewUpdateSingle(Context context, ManageContent content) {
		super(context);
		init(context, content);
	}

	private void init(final Context context, ManageContent content) {
		this.content = content;
		// Each ratio is display size over design size, e.g. a 1080-pixel display over a 720-pixel
		// design gives 1.5.
		this.ratioH = (float) Config.displayHeight / Config.markmanHeightPPTV;
		this.ratioW = (float) Config.displayWidth / Config.markmanWidthPPTV;
		this.ratioH1 = (float) Config.displayHeight / Config.iconHeight;
		this.ratioW1 = (float) Config.displayWidth / Config.iconWidth;
		// The stub must be inflated before the findViewById calls below, whose ids come from this
		// layout.
		getViewStub().setLayoutResource(R.layout.viewstub_contentposter);
		getViewStub().inflate();
		superscript = (ImageView) findViewById(R.id.superscript);

		appTag = (TextView) findViewById(R.id.app_tag);
		FrameLayout.LayoutParams appTagLayoutParams = (FrameLayout.LayoutParams) appTag.getLayoutParams();
		appTagLayoutParams.height = Config.getH(30, ratioH);
		appTagLayoutParams.width = Config.getW(75, ratioW);

		getBackgroundView().setImageResource(R.drawable.newui_default_square_stereoscopic);
		getTitleView().setBackgroundColor(Color.parseColor("#37373d"));
		getTitleView().setVisibility(View.VISIBLE);

		FrameLayout.LayoutParams foregroundViewLayoutParams = (FrameLayout.LayoutParams) getForegroundView()
				.getLayoutParams();
		foregroundViewLayoutParams.height = Config.getH(311, ratioH);
		getForegroundView().setLayoutParams(foregroundViewLayoutParams);

		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		FrameLayout.LayoutParams roundProgressBarLayoutParams = (FrameLayout.LayoutParams) roundProgressBar
				.getLayoutParams();
		roundProgressBarLayoutParams.height = Config.getH(140, ratioH);
		roundProgressBarLayoutParams.width = Config.getW(140, ratioW);
		roundProgressBarLayoutParams.topMargin = Config.getH(50, ratioH);
		roundProgressBar.setLayoutParams(roundProgressBarLayoutParams);
		// Hidden until shown through getRoundProgressBar.
		roundProgressBar.setVisibility(View.GONE);

		getTitleView().setText(content.getContentname());
		setImageUrl(content.getImgUrl());
		setTag(content.getContentname());
		// Every click shows an error toast; this view has no action of its own.
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getContext(), "出错啦！！！！！！！！！！！！！！！",Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void OnChildViewSelected(View view, boolean isKeyPressed) {
	}

	public void setImageUrl(String url) {
		// Stored before the request so a late response for an earlier URL is dropped by the
		// equalsIgnoreCase check. A null URL requests nothing and leaves the current image.
		this.imageUrl = url;
		if (url != null)
			ImageReq.get(getContext(), url, new ForceCachedImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				}

				@Override
				public void onResponse(ForceCachedImageLoader.ImageContainer response, boolean arg1) {
					// The request size is 460 by 620 design pixels scaled by the icon ratios.
					if (response.getBitmapDrawable() != null && response.getRequestUrl().equalsIgnoreCase(imageUrl)) {
						getForegroundView().setImageDrawable(response.getBitmapDrawable());

						final Animation fadeIn = new AlphaAnimation(0, 1);
						fadeIn.setInterpolator(new DecelerateInterpolator());
						fadeIn.setDuration(500);
						getForegroundView().setAnimation(fadeIn);

					}
				}
			}, Config.getW(460, ratioW1), Config.getH(620, ratioH1));

	}

	public void setSuperScriptUrl(String url) {
		// The badge becomes visible at once, before its image arrives, and keeps the previous
		// drawable until then.
		if (url != null && !TextUtils.isEmpty(url)) {
			ImageReq.get(getContext(), url, new ForceCachedImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				}

				@Override
				public void onResponse(ForceCachedImageLoader.ImageContainer response, boolean arg1) {
					if (response.getBitmapDrawable() != null) {
						superscript.setImageDrawable(response.getBitmapDrawable());
					}
				}
			});
			superscript.setVisibility(View.VISIBLE);
		}
	}

	

	public TextView getAppTag() {
		return appTag;
	}

	public void setAppTag(String string) {
		// The argument is not used; the same installed badge is always shown.
		appTag.setBackgroundResource(R.drawable.allreaddy_installed);
		appTag.setVisibility(View.VISIBLE);
	}

	public void clear() {
		// INVISIBLE keeps the layout space, unlike GONE.
		appTag.setVisibility(View.INVISIBLE);
		superscript.setVisibility(View.INVISIBLE);
	}

	@Override
	public View getMirrorSourceView() {

		// The foreground image is what DynamicWin8View mirrors.
		return getForegroundView();
	}
	
	public RoundProgressBar getRoundProgressBar(){
		return roundProgressBar;
	}

}
