package com.zalveno.qdguanghan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrorix.wodou.R;

/**
 * Shows the web page of its "linkUrl" extra (a content of type URL, opened by LinkPageItem).
 * Links followed on the page open in the same view, and BACK steps back through them before it
 * closes the screen.
 */
public class LinkActivity extends ActivityBase {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_webview);
		mWebView = (WebView) findViewById(R.id.browser_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());

		String url = getIntent().getStringExtra("linkUrl");
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		mWebView.destroy();
		super.onDestroy();
	}
}
