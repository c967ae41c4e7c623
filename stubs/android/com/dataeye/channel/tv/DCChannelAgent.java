package com.dataeye.channel.tv;

import android.content.Context;

/**
 * Stands in for the DataEye TV analytics SDK's agent (com.dataeye.channel.tv), which no registry
 * serves: analytics, so every call is accepted and nothing is recorded or sent.
 */
public class DCChannelAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void openPageTrack(boolean track) {
	}

	public static void setUploadInterval(int seconds) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcessOrExit() {
	}
}
