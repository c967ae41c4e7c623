package com.zalveno.qdguanghan.activity;

import android.app.Fragment;

import com.baidu.mobstat.StatService;

/**
 * StatService counts a framework fragment as a page named by its class, from resume to pause.
 * Overrides must call super.
 */
public class FragmentBase extends Fragment {
	
	@Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), getClass().getName());
    }
    
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), getClass().getName());
    }
    
}
