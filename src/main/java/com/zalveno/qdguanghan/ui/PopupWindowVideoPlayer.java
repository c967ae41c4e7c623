/*
 * Builds a full-screen popup from the video player layout and keeps a reference to its
 * SurfaceView. The root view takes focus in touch mode and gets the key listener. D-pad left and
 * right step an index through a URL list, while center, enter, A or B close the popup.
 * initViewData must be called before those keys are used, since the step methods read imgUrls.
 */
package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ViewSwitcher;

import com.selrorix.wodou.R;

import java.util.List;

public class PopupWindowVideoPlayer extends PopupWindow implements ViewSwitcher.ViewFactory{
	/**
	 * Made at field init, so it exists before the constructor hands it to the root view.
	 */
	private View.OnKeyListener onKeyListener = new popupWindowOnKeyListener(this);
	
	private VideoPlayer videoPlayer;
	private Context context;
	private Button lastButton;
	private Button nextButton;
	private ProgressImageSwitcher imageSwitcher;
	private int index;
	private List<String> imgUrls;
	
	private OperateMedia opmedia;
	
	private MediaPlayer player;
	private SurfaceView sv;
	
	public PopupWindowVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context);

		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.popwindow_videoplayer, null);
		sv = (SurfaceView) view.findViewById(R.id.surfaceView1);
		// Lets the root view hold focus, so the key listener receives events.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(onKeyListener);
		setContentView(view);
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popwindow_bg));
	}
	
	public void initViewData(int index, List<String> imgUrls){
		this.index = index;
		this.imgUrls = imgUrls;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setupButtons();
		setImageView(index);
	}
	
	private void setImageView(int index){
		// Out-of-range indexes, including any index on an empty list, return without doing
		// anything.
		if(index < 0 || index >= imgUrls.size())
			return;
		String imgUrl = imgUrls.get(index);
		if(!TextUtils.isEmpty(imgUrl)){
		}
	}
	
	private void setupButtons(){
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
		// Stops at 0, so nothing happens when the first entry is already current.
		if(index > 0){
			index--;
			setImageView(index);
		}
	}
	
	private void showNextImage(){
		// Stops at the last entry of imgUrls.
		if(index < imgUrls.size() - 1){
			index++;
			setImageView(index);
			setupButtons();
		}
	}

	public class popupWindowOnKeyListener implements View.OnKeyListener{
		private PopupWindowVideoPlayer popupWindow;
		
		public popupWindowOnKeyListener(PopupWindowVideoPlayer pw){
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
