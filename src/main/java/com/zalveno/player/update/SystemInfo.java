/*
 * Captures screen metrics and android.os.Build values into static fields when constructed, so the
 * values are shared process-wide and the latest construction wins. toString renders a subset of
 * them as a JSON object string. Session fields such as start time and connection type are not
 * filled here; they keep their current value, which is an empty string by default.
 */
package com.zalveno.player.update;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SystemInfo {

	/** 屏幕宽高 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static float density = 0;
	public static float xdpi = 0;
	public static float ydpi = 0;

	/**
	 * Empty, or 0 for SDK_INT, until a SystemInfo is constructed.
	 */
	public static String BOARD = "";
	public static String BOOTLOADER = "";
	public static String BRAND = "";
	public static String CPU_ABI = "";
	public static String CPU_ABI2 = "";
	public static String DEVICE = "";
	public static String DISPLAY = "";
	public static String FINGERPRINT = "";
	public static String HARDWARE = "";
	public static String HOST = "";
	public static String ID = "";
	public static String MANUFACTURER = "";
	public static String MODEL = "";
	public static String PRODUCT = "";
	public static String RELEASE = "";
	public static int SDK_INT = 0;
	public static String AccountId = "";
	public static String StartTime = "";
	public static String LastCloseTime = "";
	public static String OnlineDuration = "";
	public static String ConnectionType = "";
	public static String ConnectionMode = "";
	public static String SoftVersionNum = "";

	private static final long serialVersionUID = 5178684796806005475L;

	/**
	 * Reads the metrics through the application context rather than through the passed Context
	 * directly.
	 */
	public SystemInfo(Context context) {

		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		density = dm.density;

		xdpi = dm.xdpi;
		ydpi = dm.ydpi;

		BOARD = android.os.Build.BOARD;
		BOOTLOADER = android.os.Build.BOOTLOADER;
		BRAND = android.os.Build.BRAND;
		CPU_ABI = android.os.Build.CPU_ABI;
		CPU_ABI2 = android.os.Build.CPU_ABI2;
		DEVICE = android.os.Build.DEVICE;
		DISPLAY = android.os.Build.DISPLAY;
		FINGERPRINT = android.os.Build.FINGERPRINT;
		HARDWARE = android.os.Build.HARDWARE;
		HOST = android.os.Build.HOST;
		ID = android.os.Build.ID;
		MANUFACTURER = android.os.Build.MANUFACTURER;
		MODEL = android.os.Build.MODEL;
		PRODUCT = android.os.Build.PRODUCT;
		
		RELEASE = android.os.Build.VERSION.RELEASE;
		SDK_INT = android.os.Build.VERSION.SDK_INT;	
		
	}

	public String toString() {
		
		// HashMap keeps no key order, so the order of keys in the JSON is not fixed and readers
		// must look keys up by name.
		Map<String,String> map = new HashMap<String,String>();
		
		// The deviceId key carries Build.DEVICE, the device name, not a unique identifier.
		map.put("deviceId", DEVICE);// 设备ID
		map.put("startTime", StartTime);// 应用启动时间
		map.put("lastCloseTime", LastCloseTime);// 应用关闭时间
		map.put("onlineDuration", OnlineDuration);// 在线时长
		map.put("connectionType", ConnectionType);// 连接类型
		map.put("connectionMode", ConnectionMode);// 连接方式
		map.put("systemVersion", RELEASE);// 系统版本
		// Width and height are joined by '*', so 1920 and 1080 give "1920*1080"; both are 0 if no
		// instance has been built.
		map.put("TVResolutionFactor", new StringBuilder(screenWidth + "")
		.append("*").append(screenHeight + "").toString());// 屏幕分辨率
		// chipModelNum carries Build.MODEL, and company carries Build.MANUFACTURER.
		map.put("chipModelNum", MODEL);// 芯片型号
		map.put("company", MANUFACTURER);// 生产厂商
		StringBuilder allmsg = new StringBuilder();
		
		
		JSONObject json = new JSONObject(map);

		allmsg.append(json.toString());

		return allmsg.toString();
	}

}
