/*
 * Holds a WebView given at construction and a Handler shared by all instances, onto which
 * BackToHome posts a runnable.
 */
package net.wellenia.ui;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

public class BrowserAction {

	private WebView mWebView;
	private final static String TAG = BrowserAction.class.getName();

	public BrowserAction(WebView mWebView) {
		this.mWebView = mWebView;
	}

	/**
	 * Created when the class is initialised, so it binds to the Looper of the thread that first
	 * uses BrowserAction.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final int what = msg.what;
		}
	};

	public void BackToHome() {
		mHandler.post(new Runnable() {
			public void run() {

			}
		});
	}

}
