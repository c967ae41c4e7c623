/*
 * Base FragmentActivity that forwards each onResume and onPause to StatService after the
 * superclass call, so every subclass gets that reporting.
 */
package com.zalveno.qdguanghan.activity;

import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;

public class FragmentActivityBase extends FragmentActivity {
	
	@Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    
}
