/*
 * Layout that inflates an image and a progress bar into itself and starts with the bar hidden. The
 * setImage overloads only change the image, and the no-argument form sets the default icon.
 * ProgressImageSwitcher fills these views as its children.
 */
package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selrorix.wodou.R;

public class ProgressImageView extends RelativeLayout {

	private ImageView imageView;
	private ProgressBar progressBar;

	public ProgressImageView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.progress_image_view, this);
		imageView = (ImageView)findViewById(R.id.item_iv);
		progressBar = (ProgressBar)findViewById(R.id.item_pb);
		progressBar.setVisibility(View.INVISIBLE);
	}

	public void setImage(){
		imageView.setImageResource(R.drawable.default_icon);
	}
	
	public void setImage(Drawable d){
		imageView.setImageDrawable(d);
	}
}
