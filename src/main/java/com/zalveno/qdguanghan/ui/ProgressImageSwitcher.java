/*
 * ImageSwitcher that puts a drawable, or a default icon, into its hidden child and then animates
 * that child in. Its children must be ProgressImageView instances from the factory, or the casts
 * fail; the child last shown is kept in progressImageView.
 */
package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;

public class ProgressImageSwitcher extends ImageSwitcher {
	private ProgressImageView progressImageView;

	public ProgressImageSwitcher(Context context) {
		super(context);
	}

	public ProgressImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showImageView(){
		ProgressImageView iView = (ProgressImageView)getNextView();
		iView.setImage();
		progressImageView = iView;
		showNext();
	}
	
	public void showImageView(Drawable drawable){
		ProgressImageView iView = (ProgressImageView)getNextView();
		iView.setImage(drawable);
		progressImageView = iView;
		showNext();
	}
}
