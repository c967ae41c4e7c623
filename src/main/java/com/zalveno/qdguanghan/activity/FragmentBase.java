/*
 * Base Fragment that forwards each onResume and onPause to StatService after the superclass call,
 * so subclasses inherit it.
 */
package com.zalveno.qdguanghan.activity;

import android.app.Fragment;

import com.baidu.mobstat.StatService;

public class FragmentBase extends Fragment {
	
	@Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    
}
