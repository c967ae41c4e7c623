/*
 * Shows the mobile-assistant settings screen over a translucent background and computes scale
 * ratios from Config's display size over its markman design size.
 */
package com.zalveno.qdguanghan.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zalveno.qdguanghan.Config;
import com.selrorix.wodou.R;

public class MobileAssistActivity extends ActivityBase {
	float ratioH = 0.0f;
	float ratioW = 0.0f; 
	FrameLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_mobile_assist_layout);
		
		// The float cast keeps the quotient fractional, so 1080 over 1920 gives 0.5625.
		ratioH = (float) Config.displayHeight / Config.markmanHeight;
		ratioW = (float) Config.displayWidth / Config.markmanWidth;
		
		layout=(FrameLayout) this.findViewById(R.id.assis_layout);
		layout.setBackgroundColor(0xd037373d);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
