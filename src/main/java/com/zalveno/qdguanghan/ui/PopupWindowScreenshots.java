/*
 * Shows a full-screen popup that pages through a list of image URLs one at a time with the D-pad
 * left and right keys. The constructor scales fixed margins from a 3840x2200 design to the screen.
 * It then wires a ProgressImageSwitcher whose children come from makeView and share one key
 * listener. Callers must call initViewData before showing, since it sets the list, the index and
 * the window size. Each move changes index first and then starts an image request. The response
 * handler compares its captured index with the current one, so a late response for a page the user
 * has left is dropped.
 */
package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ViewSwitcher;

import com.android.volley.VolleyError;
import com.zalveno.tvui.volley.ForceCachedImageLoader;
import com.zalveno.tvui.volley.ImageReq;
import com.selrorix.wodou.R;

import java.util.List;

public class PopupWindowScreenshots extends PopupWindow implements ViewSwitcher.ViewFactory{
	/**
	 * Created at field init, before the constructor body runs, so the switcher and every view made
	 * by makeView share this one listener instance.
	 */
	private View.OnKeyListener onKeyListener = new popupWindowOnKeyListener(this);
	
	private Context context;
	private ImageView lastButton;
	private ImageView nextButton;
	private ProgressImageSwitcher imageSwitcher;
	private int index;
	private List<String> imgUrls;
	
	private int mWidth = 0;
	private int mHeight = 0;
	private float ratioH = 0;
	private float ratioW = 0;
	private static final int LOGOH = 2200;
	private static final int LOGOW = 3840;
	/**
	 * Scratch reference reused for each child; setMargins edits the params object the view itself
	 * returned.
	 */
	private FrameLayout.LayoutParams frameParams = null;
	
	public PopupWindowScreenshots(Context context, AttributeSet attrs, int defStyle) {
		super(context);
		
		DisplayMetrics metrics = new DisplayMetrics();   
	    this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);   
        wm.getDefaultDisplay().getMetrics(metrics);
        
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        
        // Margins below are given for a 3840x2200 layout and scaled to the screen
        ratioH = (mHeight/(float)LOGOH);
        ratioW = (mWidth/(float)LOGOW);
	        
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.popwindow_screenshots, null);
		lastButton = (ImageView)view.findViewById(R.id.screenshot_last);
		frameParams = (FrameLayout.LayoutParams) lastButton.getLayoutParams();
		// On a 1920x1080 screen ratioW is 0.5 and ratioH about 0.491, so the left margin 380
		// becomes 190 px and the top margin 940 becomes 461 px; the next button below mirrors
		// these margins on the right.
		frameParams.setMargins(getW(380), getH(940), getW(3341), getH(1055));
		lastButton.setLayoutParams(frameParams);

		nextButton = (ImageView)view.findViewById(R.id.screenshot_next);
		frameParams = (FrameLayout.LayoutParams) nextButton.getLayoutParams();
		frameParams.setMargins(getW(3341), getH(940), getW(380), getH(1055));
		nextButton.setLayoutParams(frameParams);

		imageSwitcher = (ProgressImageSwitcher)view.findViewById(R.id.screenshot_switcher);
		frameParams = (FrameLayout.LayoutParams) imageSwitcher.getLayoutParams();
		frameParams.setMargins(getW(660), getH(400), getW(660), getH(410));
		imageSwitcher.setLayoutParams(frameParams);
		// setFactory must come before any showImageView call, because getNextView returns a child
		// made by makeView.
		imageSwitcher.setFactory(this);
		imageSwitcher.setOnKeyListener(onKeyListener);
		setContentView(view);
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popwindow_bg));
	}

	/**
	 * The cast truncates toward zero, so a scaled margin can be up to one pixel smaller than the
	 * exact product.
	 */
	private int getH(int h) {
		return (int)(h*ratioH);
	}

	private int getW(int w) {
		return (int)(w*ratioW);
	}
	
	/**
	 * index is expected to lie inside imgUrls, and imgUrls must be non-null because setupButtons
	 * and setImageView both call size on it.
	 */
	public void initViewData(int index, List<String> imgUrls){
		this.index = index;
		this.imgUrls = imgUrls;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setupButtons();
		setImageView(index);
	}
	
	private void setImageView(final int index){
		// Out-of-range indexes, including any index on an empty list, are ignored and leave the
		// current image on screen.
		if(index < 0 || index >= imgUrls.size())
			return;
		String imgUrl = imgUrls.get(index);
		if(!TextUtils.isEmpty(imgUrl)){
			ImageReq.get(context, imgUrl, new ForceCachedImageLoader.ImageListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {}
				
				@Override
				public void onResponse(ForceCachedImageLoader.ImageContainer response, boolean isImmediate) {
					// index here is the captured parameter, so a response for a page the user has
					// already left fails this check and is dropped; callbacks that carry no bitmap
					// yet are skipped as well.
					if(index == PopupWindowScreenshots.this.index && response.getBitmapDrawable() != null){
						BitmapDrawable d = new BitmapDrawable(response.getBitmapDrawable().getBitmap());
						imageSwitcher.showImageView(d);
					}
				}
			});
		}
	}
	
	/**
	 * With a single URL, index 0 is both first and last, so both arrows are hidden.
	 */
	private void setupButtons(){
		if(index == 0){
			lastButton.setVisibility(View.INVISIBLE);
		} else {
			lastButton.setVisibility(View.VISIBLE);
		}
		
		if(index == imgUrls.size() - 1){
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public View makeView() {
	    ProgressImageView iView = new ProgressImageView(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    lp.gravity = Gravity.CENTER;
	    iView.setLayoutParams(lp);
	    iView.setOnKeyListener(onKeyListener);
	    return iView;
	}
	

	private void showLastImage(){
		// index moves before the request so that the stale-response check in onResponse compares
		// against the new page.
		if(index > 0){
			index--;
			setImageView(index);
			setupButtons();
		}
	}
	
	private void showNextImage(){
		if(index < imgUrls.size() - 1){
			index++;
			setImageView(index);
			setupButtons();
		}
	}

	public class popupWindowOnKeyListener implements View.OnKeyListener{
		private PopupWindowScreenshots popupWindow;
		
		public popupWindowOnKeyListener(PopupWindowScreenshots pw){
			popupWindow = pw;
		}
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					popupWindow.showLastImage();
					return false;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					popupWindow.showNextImage();
					return false;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_BUTTON_A:
				case KeyEvent.KEYCODE_BUTTON_B:
					popupWindow.dismiss();
					return false;
				}
			}
			return true;
		}

	}
	
}
