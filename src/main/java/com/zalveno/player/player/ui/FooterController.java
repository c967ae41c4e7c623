/*
 * Base footer for the player mask: it shows a prompt line and an image loaded into a WebView, with
 * a layout chosen by a subclass inflated into a view stub. init() builds everything in order:
 * padding, the footer layout, the WebView and its error handler, the subclass stub, the prompt
 * strings, and then the first load. The image URL comes from the cached GetADsData entry with show
 * type "52". An absent or empty URL, no connected network, or a load error with code -8 each
 * switch to the bundled asset image. onShow() picks the prompt from the player's seekable state.
 */
package com.zalveno.player.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveno.appbase.prj.bmtv.model.GetADsData;
import com.zalveno.player.player.OnOperateInterface;
import com.zalveno.qdguanghan.data.DataManager;
import com.zalveno.tvui.utils.UIUtils;
import com.zalveno.tvui.widget.ViewAnimatorEx;
import com.selrorix.wodou.R;

public abstract class FooterController extends LinearLayout implements
		ViewAnimatorEx.IViewAnimatorExChildView {

	private ViewStub viewStub;
	private WebView webView;
	/**
	 * Static, so each new footer overwrites the value shared by all instances with its own lookup
	 * from DataManager.
	 */
	private static GetADsData appAdData = null;
	protected OnOperateInterface mPlayer = null;
	private String promptSeekable;
	private String promptNoSeek;
	private Context context;
	private TextView textView;
	/**
	 * Bundled asset image used whenever the remote URL cannot be used.
	 */
	private String offline = "file:///android_asset/play_ad_vlewo.png";

	public FooterController(Context context) {
		super(context);
		init(context);
	}

	public FooterController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public FooterController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		// 设置tips的底部空隙
		int footPaddingBottom = getResources().getInteger(
				R.integer.player_footPaddingBottom);
		setPadding(0, 0, 0,
				(int) UIUtils.getPixelFromDpi(context, footPaddingBottom));
		LayoutInflater.from(context).inflate(R.layout.view_controller_footer,
				this, true);
		webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setInitialScale(getResources().getInteger(
				R.integer.player_footer_webview_scale));
		webView.setFocusable(false);
		String adUrl = null;
		// If no GetADsData object is cached, or it holds no show-type 52 entry, adUrl stays null
		// and the asset is loaded below.
		appAdData = (GetADsData) DataManager.getInstance().getObject(
				GetADsData.class.getName());
		if (appAdData != null) {
			GetADsData.Content content = appAdData.getContentByShowType("52");
			if (content != null) {
				adUrl = content.getImgUrl();
			}
		}
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Only error code -8 swaps to the asset; other errors leave the WebView as it is.
				if (errorCode == -8) {
					view.stopLoading();
					view.loadUrl(offline);
				}
			};

		});

		viewStub = (ViewStub) findViewById(R.id.view_stub);
		// The layout id must be set before inflate(); it is read while the constructor runs, so
		// subclasses cannot rely on their own field initialisers in getViewStubResId().
		viewStub.setLayoutResource(getViewStubResId());
		viewStub.inflate();
		textView = (TextView) findViewById(R.id.text);
		// Must be assigned before loadUrl() below, which reads this field to reach the
		// connectivity service.
		this.context = context;
		promptSeekable = context.getResources().getString(
				R.string.prompt_player_seekable);
		promptNoSeek = context.getResources().getString(
				R.string.prompt_player_noseek);
		if (adUrl != null && !TextUtils.isEmpty(adUrl)) {
			loadUrl(adUrl);
		} else {
			loadUrl(offline);
		}
	}

	public void setPlayer(OnOperateInterface player) {
		mPlayer = player;
	}

	private void loadUrl(String url) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
			// With no active network, or one that is not yet connected, the asset replaces the
			// requested URL; if the service is unavailable, the URL is loaded unchanged.
			if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
				url = offline;
			}
		}
		webView.loadUrl(url);
	}

	public abstract int getViewStubResId();

	@Override
	public void onShow(ViewAnimatorEx mask) {
		// Without a player the no-seek prompt is shown.
		if (mPlayer != null && mPlayer.isSeekable()) {
			textView.setText(promptSeekable);
		} else {
			textView.setText(promptNoSeek);
		}
	}

	@Override
	public void onHide(ViewAnimatorEx mask) {

	}

	@Override
	public boolean onShield(KeyEvent event) {
		return false;
	}
}
