package com.dataeye.monitor;

/**
 * What AppMonitor.reportAppLaunch reports of one app launch; empty names and zero times are
 * filled in there.
 */
public class AppLaunchInfo {
	public String appName;
	public String appVersion;
	public String versionCode;
	public long launchTime;
	public long duration;
}
