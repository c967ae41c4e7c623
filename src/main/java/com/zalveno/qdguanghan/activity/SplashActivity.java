/*
 * Plays the frame animation set as the splash image's background. The first key other than Back,
 * while the animation is still held, opens MainActivity, stops and clears the animation, and
 * finishes this screen.
 */
package com.zalveno.qdguanghan.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.selrorix.wodou.R;

public class SplashActivity extends ActivityBase {

	private ImageView splashView;
	private AnimationDrawable anim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		splashView = (ImageView)findViewById(R.id.splash);
		anim = (AnimationDrawable)splashView.getBackground();
		anim.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// anim becomes null after the first handled key, so further presses before the screen
		// closes get default handling instead of starting MainActivity again.
		if (KeyEvent.KEYCODE_BACK == keyCode || null == anim) {
			result = super.onKeyDown(keyCode, event);
		} else {
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			anim.stop();
			anim = null;
			finish();
		}

		return result;
	}
	
}
