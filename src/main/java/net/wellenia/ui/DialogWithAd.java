/*
 * A confirmation dialog with no title, OK and Cancel buttons, and an ad image. init takes the
 * image URL from the cached GetADsData content of show type "51". It falls back to the bundled
 * asset path when no URL exists or the device is not connected. A remote image is loaded
 * asynchronously over the bundled background. A FocusRelativeLayout styles the selected button and
 * starts on index 1. Cancelling the dialog clicks a chosen action view, or the Cancel button by
 * default, so callers only need click listeners.
 */
package net.wellenia.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zalveno.appbase.prj.bmtv.model.GetADsData;
import com.zalveno.qdguanghan.data.DataManager;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.widget.FocusRelativeLayout;
import com.selrorix.wodou.R;

import net.wellenia.tools.AsyncImageLoader;

public class DialogWithAd extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnCancelListener {
	private static String TAG = DialogWithAd.class.getSimpleName();

	/**
	 * Compared with equals in loadUrl: when the URL matches this path, no network load starts and
	 * only the bundled drawable is shown.
	 */
	private String offline = "file:///android_asset/exit_ad_wodou.png";

	private FocusRelativeLayout focusLayout;

	private ImageView webView;
	private Button okButton;
	private Button cancelButton;
	private ViewStub stub;
	/**
	 * Static, so it holds the ads data from the most recent lookup by any instance.
	 */
	private static GetADsData appAdData = null;
	private Context context;

	protected DialogWithAd(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		init(context);
	}

	public DialogWithAd(Context context, int theme) {
		super(context, theme);
		this.context = context;
		init(context);
	}

	public DialogWithAd(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		// 设置没有title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 设置内容
		setContentView(R.layout.dialog_with_ad);
		okButton = (Button) findViewById(R.id.button_ok);
		cancelButton = (Button) findViewById(R.id.button_cancel);
		stub = (ViewStub) findViewById(R.id.view_stub);
		webView = (ImageView) findViewById(R.id.webview_dialog_ad);
		webView.setBackgroundColor(0x00000000);
		webView.setFocusable(false);

		// Stays null unless a show type "51" content with an image URL is found; an empty URL is
		// also replaced by the offline path.
		String url = null;
		appAdData = (GetADsData) DataManager.getInstance().getObject(GetADsData.class.getName());
		if (appAdData != null) {
			GetADsData.Content mContent = appAdData.getContentByShowType("51");
			if (mContent != null) {
				url = mContent.getImgUrl();
			}
		}
		if (TextUtils.isEmpty(url)) {
			url = offline;
		}
		// Must run after webView is looked up, because loadUrl draws into it.
		loadUrl(url);

		focusLayout = (FocusRelativeLayout) findViewById(R.id.dialog_focus_layout);
		focusLayout.setFocusMovingDuration(0);
		focusLayout.setOnChildViewSelectedListener(new OnChildViewSelectedListener() {
			public void OnChildViewSelected(View view, boolean isSelected) {
				if (view instanceof Button) {
					Button button = (Button) view;
					if (isSelected) {
						// Selected buttons get a blue shadow with a 20-pixel radius and white
						// text. Unselected buttons get a zero-radius shadow, which means no glow,
						// and grey text.
						button.setShadowLayer(20, 0, 0, 0xff0000ff);
						button.setTextColor(0xffffffff);
					} else {
						button.setShadowLayer(0, 0, 0, 0xffffffff);
						button.setTextColor(0xff444444);
					}
				}
			}
		});
		// This is the same index that setCancelButtonSelected uses, so the dialog opens with that
		// button selected.
		focusLayout.setSelectedViewIndex(1);
		// Registers this dialog as its own cancel listener, which replaces any listener given to
		// the protected constructor's super call.
		setOnCancelListener(this);
	}

	private void loadUrl(String url) {
		ConnectivityManager activeNetwork = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (activeNetwork != null) {
			NetworkInfo ni = activeNetwork.getActiveNetworkInfo();
			// Any state other than CONNECTED, including having no active network, forces the
			// bundled image. If no ConnectivityManager is returned, the given URL is kept.
			if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
				url = offline;
			}
		}
		Log.i(TAG, "url: " + url);
		// Set before any load starts, so the bundled image shows at once and stays visible
		// offline.
		webView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.exit_ad_wodou));
		// The bundled image stays as the background; a loaded ad image is shown over it.
		if (!offline.equals(url)) {
			new AsyncImageLoader().loadDrawable(webView, url, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					// A null bitmap leaves the bundled background in view.
					if (bitmap != null) {
						webView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	public Bundle onSaveInstanceState() {
		// Moves focus into the button layout before the state is saved.
		focusLayout.requestFocus();
		return super.onSaveInstanceState();
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Volume keys are consumed and have no effect while this dialog receives key events.
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	public Button getOkButton() {
		return okButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	public void setOkButtonSelected() {
		// requestLayout and invalidate make the layout redraw the new selection.
		focusLayout.setSelectedViewIndex(0);
		focusLayout.requestLayout();
		focusLayout.invalidate();
	}

	public void setCancelButtonSelected() {
		focusLayout.setSelectedViewIndex(1);
		focusLayout.requestLayout();
		focusLayout.invalidate();
	}

	public void setLeftBottomContentView(int layoutResId) {
		// A ViewStub removes itself from its parent when inflated, so this method can succeed only
		// once per dialog.
		stub.setLayoutResource(layoutResId);
		stub.inflate();
	}

	@Override
	public void onShow(DialogInterface dialog) {

	}

	/**
	 * Null until setOnCancelActionView is called; onCancel checks it.
	 */
	View actionView = null;

	@Override
	public void onCancel(DialogInterface dialog) {
		// Turns a cancel into a click, so the listener that handles a button press also handles
		// the cancel.
		if (actionView != null) {
			actionView.performClick();
		} else {
			getCancelButton().performClick();
		}
	}

	public void setOnCancelActionView(View view) {
		actionView = view;
	}
}
