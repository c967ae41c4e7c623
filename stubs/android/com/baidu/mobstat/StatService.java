package com.baidu.mobstat;

import android.app.Fragment;
import android.content.Context;

/**
 * Stands in for Baidu Mobstat's StatService (analytics). The served jar,
 * com.baidu.mobstat:mtj-sdk 4.0.7.6, is built for Android's dex tools: its classes are
 * class-file version 51 without stack map frames, so a JVM refuses them (VerifyError) and no
 * screen could resume on this host. Every call is accepted; nothing is recorded or sent.
 */
public class StatService {

	public static void setAppKey(String appKey) {
	}

	public static void setAppChannel(Context context, String channel, boolean saveChannel) {
	}

	public static void setOn(Context context, int exceptionType) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int timeInterval,
			boolean onlyWifi) {
	}

	public static void setDebugOn(boolean debugOn) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}
}
