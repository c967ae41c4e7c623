package com.dataeye.monitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dataeye.common.EventReporter;
import com.dataeye.common.TimeUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

/**
 * Static helpers that read package metadata and send app lifecycle events; a missing package is
 * logged and yields an empty value.
 */
public class AppMonitor {
	
	/**
	 * Returns the version code for a package.
	 * NOTE: The version code is not designed for display to users!<br/>
	 * 
	 * @param context
	 * @param pkgName
	 */
	public static String getVersionCode(Context context, String pkgName) {
		// Stays empty when the package is missing, so the result is never null.
		String versionCode = "";
		try {
			versionCode = context.getPackageManager().getPackageInfo(pkgName, 0).versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * read properties from file path
	 * @param path
	 * @return
	 */
	public static Properties loadProperties(String path) {
		// Created before the try so a missing or unreadable file returns an empty Properties,
		// never null.
		Properties properties = new Properties();
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(path);
			properties.load(inStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return properties;
	}
	
	/**
	 * report app launch
	 * @param context
	 * @param pkgName
	 * @param info
	 */
	public static void reportAppLaunch(Context context, String pkgName, AppLaunchInfo info) {
		// info must not be null; empty fields in it fall back to package manager lookups, so
		// callers may pass a partly filled info.
		HashMap<String, String> appMap = new HashMap<String, String>();
		appMap.put("packageName", pkgName);
		appMap.put("appName", TextUtils.isEmpty(info.appName) ? getAppName(context, pkgName) : info.appName);
		appMap.put("appVer", TextUtils.isEmpty(info.appVersion) ? getVersionName(context, pkgName) : info.appVersion);
		appMap.put("verCode", TextUtils.isEmpty(info.versionCode) ? getVersionCode(context, pkgName) : info.versionCode);
		// A launchTime of zero is replaced by the current time when reporting.
		appMap.put("launchTime", (info.launchTime == 0 ? TimeUtils.getCurrentTime() : info.launchTime) + "");
		// A zero duration leaves the duration key out of the event.
		if (info.duration != 0) {
			appMap.put("druation", info.duration / 1000 + "");
		}
		EventReporter.reportEvent("_DESelf_App_Launch", appMap);
	}

	/**
	 * store properties to file path
	 * @param path
	 * @param properties
	 */
	public static void saveProperties(String path, Properties properties) {
		FileOutputStream outStream = null;
		try {
			// false truncates the file, so the stored set replaces earlier contents; failures are
			// only logged.
			outStream = new FileOutputStream(path, false);
			properties.store(outStream, "");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the version name for a package
	 * @param context
	 * @param pkgName
	 */
	public static String getVersionName(Context context, String pkgName) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Returns the app name for a package
	 * @param context
	 * @param pkgName
	 */
	public static String getAppName(Context context, String pkgName) {
		String appName = "";
		try {
			appName = context.getPackageManager().getPackageInfo(pkgName, 0).applicationInfo.loadLabel(context.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * Return true if a package is installed
	 * @param context
	 * @param pkgName
	 */
	public static boolean isPackageInstalled(Context context, String pkgName) {
		// Null or empty names return false without querying the package manager.
		if (pkgName == null || "".equals(pkgName)) {
			return false;
		}
		try {
			// This flag also matches packages removed with their data kept, so those count as
			// installed.
			context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	

	/**
	 * report app device install
	 * @param context
	 * @param pkgName
	 */
	public static void reportAppInstall(Context context, String pkgName) {
		HashMap<String, String> appMap = new HashMap<String, String>();
		appMap.put("packageName", pkgName);
		appMap.put("appName", getAppName(context, pkgName));
		appMap.put("appVer", getVersionName(context, pkgName));
		appMap.put("verCode", getVersionCode(context, pkgName));
		appMap.put("installTime", TimeUtils.getCurrentTime() + "");
		EventReporter.reportEvent("_DESelf_App_Install", appMap);
	}

	/**
	 * report app device uninstall
	 * @param context
	 * @param pkgName
	 */
	public static void reportAppUninstall(Context context, String pkgName) {
		HashMap<String, String> appMap = new HashMap<String, String>();
		// Only name and time are sent; metadata lookups would throw once the package is gone.
		appMap.put("packageName", pkgName);
		appMap.put("uninstallTime", TimeUtils.getCurrentTime() + "");
		EventReporter.reportEvent("_DESelf_App_Uninstall", appMap);
	}
}
