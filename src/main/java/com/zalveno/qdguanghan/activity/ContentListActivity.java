/*
 * Screen that only shows the activity_contentlist layout, inheriting all other behaviour from
 * ActivityBase.
 */
package com.zalveno.qdguanghan.activity;

import android.os.Bundle;

import com.selrorix.wodou.R;

public class ContentListActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contentlist);
		
	}

}
