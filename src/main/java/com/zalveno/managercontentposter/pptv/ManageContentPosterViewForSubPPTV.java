/*
 * Builds the poster tile for one content entry. A view stub layout is inflated, and each child
 * (install tag, superscript, progress ring, multi-select overlays) is sized from fixed design
 * dimensions scaled to the screen. Two pairs of scale ratios are used. One is from Config's
 * display size against the PPTV design size, and it sizes the progress ring and its background.
 * The other is from the real window metrics against Config's icon size, and it sizes the poster
 * image, tag and overlays. Images load asynchronously through FinalBitmap. The badge views are
 * shown by their setters and hidden again by `clear`.
 */
package com.zalveno.managercontentposter.pptv;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.volley.RecyclingImageView;
import com.zalveno.tvui.widget.DynamicWin8View;
import com.selrorix.wodou.R;

import net.tsz.afinal.FinalBitmap;

public class ManageContentPosterViewForSubPPTV extends ManagePosterView
		implements OnChildViewSelectedListener, DynamicWin8View.IMirrorSourceView {
	public FinalBitmap finalBitmap;
	private RoundProgressBar roundProgressBar;
	private FrameLayout roundProgressBarBg;
	private RecyclingImageView multiChecked, multiUnChecked;

	public FinalBitmap getFinalBitmap() {
		return finalBitmap;
	}

	public ManageContentPosterViewForSubPPTV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ManageContentPosterViewForSubPPTV(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ManageContentPosterViewForSubPPTV(Context context) {
		super(context);
		init(context);
	}

	/**
	 * These zero initializers run after the superclass constructor but before `init` in each
	 * constructor here, so `init` overwrites them.
	 */
	private float ratioH = 0;
	private float ratioW = 0;
	private float ratioH1 = 0;
	private float ratioW1 = 0;
	private int mWidth = 0;
	private int mHeight = 0;

	private void init(Context context) {
		finalBitmap = FinalBitmap.create(context);
		// The float cast forces floating-point division; without it a display smaller than the
		// design size would give a ratio of 0.
		ratioH = (float) Config.displayHeight / Config.markmanHeightPPTV;
		ratioW = (float) Config.displayWidth / Config.markmanWidthPPTV;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		// For example, a 1080-pixel-high window gives ratioH1 = 1080 / Config.iconHeight; the
		// design sizes below are passed to Config.getH/getW with this ratio.
		ratioH1 = (float) mHeight / Config.iconHeight;
		ratioW1 = (float) mWidth / Config.iconWidth;
		// The stub must be inflated before the findViewById calls that follow, or they would find
		// nothing. A stub can inflate only once, which is why this happens once per instance in
		// `init`.
		this.getViewStub().setLayoutResource(R.layout.viewstub_contentposter);
		this.getViewStub().inflate();
		superscript = (ImageView) this.findViewById(R.id.superscript);
		appTag = (TextView) this.findViewById(R.id.app_tag);
		FrameLayout.LayoutParams appTagLP = (FrameLayout.LayoutParams) appTag.getLayoutParams();
		appTagLP.topMargin = Config.getH(20, ratioH1);
		appTagLP.height = Config.getH(54, ratioH1);
		appTagLP.width = Config.getW(135, ratioW1);
		appTag.setLayoutParams(appTagLP);

		this.getTitleView().setBackgroundColor(Color.parseColor("#37373d"));
		this.getTitleView().setVisibility(View.VISIBLE);
		// The background and foreground views are given the same LayoutParams object, so both
		// share one size.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getBackgroundView().getLayoutParams();
		params.height = Config.getH(620, ratioH1);
		params.width = Config.getW(460, ratioW1);
		this.getBackgroundView().setLayoutParams(params);
		this.getForegroundView().setLayoutParams(params);
		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		FrameLayout.LayoutParams rPLP = (FrameLayout.LayoutParams) roundProgressBar.getLayoutParams();
		rPLP.height = Config.getH(140, ratioH);
		rPLP.width = Config.getW(140, ratioW);
		rPLP.topMargin = Config.getH(5, ratioH);
		roundProgressBar.setLayoutParams(rPLP);
		roundProgressBarBg = (FrameLayout) findViewById(R.id.roundProgressBar_bg);
		FrameLayout.LayoutParams rBBgLP = (FrameLayout.LayoutParams) roundProgressBarBg.getLayoutParams();
		rBBgLP.height = Config.getH(150, ratioH);
		rBBgLP.width = Config.getW(150, ratioW);
		rBBgLP.topMargin = Config.getH(50, ratioH);
		roundProgressBarBg.setLayoutParams(rBBgLP);
		// The progress ring's background starts hidden; callers reach it through
		// `getRoundImageViewBar` to show it.
		roundProgressBarBg.setVisibility(View.GONE);

		multiChecked = (RecyclingImageView) findViewById(R.id.multi_checked);
		FrameLayout.LayoutParams multiCheckedLP = (FrameLayout.LayoutParams) multiChecked.getLayoutParams();
		multiCheckedLP.height = Config.getH(620, ratioH1);
		multiCheckedLP.width = Config.getH(460, ratioW1);
		multiChecked.setLayoutParams(multiCheckedLP);

		multiUnChecked = (RecyclingImageView) findViewById(R.id.multi_unchecked);
		FrameLayout.LayoutParams multiUnCheckedLP = (FrameLayout.LayoutParams) multiUnChecked.getLayoutParams();
		multiUnCheckedLP.height = Config.getH(620, ratioH1);
		multiUnCheckedLP.width = Config.getH(460, ratioW1);
		multiUnChecked.setLayoutParams(multiUnCheckedLP);
		// The placeholder sits in the background view, while loaded images go to the foreground
		// view.
		this.getBackgroundView().setImageResource(R.drawable.newui_default_square_stereoscopic);
	}

	@Override
	public void OnChildViewSelected(View child, boolean selected) {
	}

	private ImageView superscript;

	public void setSuperScriptUrl(String url) {
		// A null or empty URL leaves the superscript unchanged; only `clear` hides it again.
		if (null != url && !TextUtils.isEmpty(url)) {
			finalBitmap.display(superscript, url);
			superscript.setVisibility(View.VISIBLE);
		}
	}

	private TextView appTag;

	private String imageUrl = "";

	/**
	 * Decodes at the same scaled 460 by 620 size as the foreground view, so the bitmap matches the
	 * tile. The URL is kept in `imageUrl`.
	 */
	public void setImageUrl(String url) {
		this.imageUrl = url;
		finalBitmap.display(this.getForegroundView(), this.imageUrl, Config.getW(460, ratioW1), Config.getH(620, ratioH1));
	}

	public TextView getAppTag() {
		return appTag;
	}

	public void setAppTag(String url) {
		// Shows the installed badge as the tag background; `clear` hides it again.
		appTag.setBackgroundResource(R.drawable.allreaddy_installed);
		appTag.setVisibility(View.VISIBLE);
	}

	public void clear() {
		// INVISIBLE rather than GONE, so the hidden badges keep their layout space and the tile
		// does not shift.
		appTag.setVisibility(View.INVISIBLE);
		superscript.setVisibility(View.INVISIBLE);
	}

	@Override
	public View getMirrorSourceView() {
		// The foreground image, not the whole tile, is what the mirror effect copies.
		return this.getForegroundView();
	}

	public RoundProgressBar getRoundProgressBar() {
		return roundProgressBar;
	}

	public FrameLayout getRoundImageViewBar() {
		return roundProgressBarBg;
	}

	public RecyclingImageView getmultiCheckedImg() {
		return multiChecked;
	}

	public RecyclingImageView getmultiUnCheckedImg() {
		return multiUnChecked;
	}

}
