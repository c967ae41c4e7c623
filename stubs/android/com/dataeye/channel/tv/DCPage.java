package com.dataeye.channel.tv;

/**
 * Stands in for the DataEye TV analytics SDK's page tracker (com.dataeye.channel.tv), which no
 * registry serves: analytics, so every call is accepted and nothing is recorded or sent.
 */
public class DCPage {

	public static void onEntry(String page) {
	}

	public static void onExit(String page) {
	}
}
