/*
 * Base class for the app's activities. Each one reports resume and pause to Baidu mobile
 * statistics and is kept on a static stack from onCreate to onDestroy. The top of the stack serves
 * getCurrentActivity, and finishAllActivity or exit closes every activity on it.
 */
package com.zalveno.qdguanghan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;

import java.util.Stack;

import net.wellenia.tools.MyLog;

/**
 * Activity基类,封装统计分析SDK调用
 * 
 */
public class ActivityBase extends Activity {
	private static  String TAG = "ActivityBase";
	/**
	 * Shared by all subclasses and kept in creation order, so the last element is the newest
	 * activity not yet destroyed.
	 */
	private static Stack<Activity> activityStack = new java.util.Stack<Activity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Sets density to 1 in the metrics object held by this activity's resources, so the logged
		// density is always 1.
		dm.density = 1;
		float density  = dm.density; 
		float densityDpi  = dm.densityDpi; 
		WindowManager windowManager = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		MyLog.i(TAG, "密度 比例 : "+ density + " ,densityDpi:"+ densityDpi + ",screenWidth :" + screenWidth +",screenHeight:" + screenHeight);
		activityStack.add(this);
		super.onCreate(savedInstanceState);
	} 
	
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityStack.remove(this);
	}
	
	/**
	 * Throws NoSuchElementException when the stack is empty.
	 */
	public static Activity getCurrentActivity(){
		return activityStack.lastElement();
	}
	
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Finishes each activity and empties the stack at once, so the later onDestroy removals find
	 * nothing to remove.
	 */
	public static void finishAllActivity(){
		for (Activity activity : activityStack) {
			if(activity != null)
				activity.finish();
		}
		activityStack.clear();
	}
	
    /**
     * Same as finishAllActivity, but any exception is swallowed.
     */
    public static void exit(){
    	try{
        	 finishAllActivity();
    	}catch (Exception e) {
    		
    	}
    }
}
