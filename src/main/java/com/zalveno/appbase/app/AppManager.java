package com.zalveno.appbase.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Installed apps: queries, launching, and the system's install and uninstall screens. It listens
 * for the package broadcasts itself, from the first observer on, and tells every observer. An
 * update arrives as removed, added and replaced; only the replaced broadcast is passed on, as
 * onApplicationUpdated.
 */
public class AppManager {
	private static final Set<IAppObserver> observers = new CopyOnWriteArraySet<IAppObserver>();
	private static Context application;
	private static final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			notifyObservers(intent);
		}
	};

	/**
	 * The first observer of the running application registers the receiver on it. Adding an
	 * observer twice has no further effect.
	 */
	public static synchronized void addObserver(IAppObserver observer) {
		Context app = applicationContext();
		if (app != application) {
			application = app;
			observers.clear();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
			filter.addDataScheme("package");
			app.registerReceiver(receiver, filter);
		}
		observers.add(observer);
	}

	public static void removeObserver(IAppObserver observer) {
		observers.remove(observer);
	}

	private static void notifyObservers(Intent intent) {
		String action = intent.getAction();
		boolean replaced = Intent.ACTION_PACKAGE_REPLACED.equals(action);
		if (!replaced && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		for (IAppObserver observer : observers) {
			if (replaced) {
				observer.onApplicationUpdated(intent, packageName);
			} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				observer.onApplicationInstalled(intent, packageName);
			} else {
				observer.onApplicationUninstalled(intent, packageName);
			}
		}
	}

	/**
	 * The running application, which outlives every screen that observes.
	 */
	private static Context applicationContext() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Installed applications; system ones only when includeSystemApp.
	 */
	public static List<ApplicationInfo> getAllAppInfo(Context context, boolean includeSystemApp) {
		List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
			if (includeSystemApp || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				apps.add(info);
			}
		}
		return apps;
	}

	/**
	 * The activities that appear in a launcher.
	 */
	public static List<ResolveInfo> getAllAppLauncher(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		return context.getPackageManager().queryIntentActivities(intent, 0);
	}

	/**
	 * The size in bytes of the app's APK.
	 */
	public static long getPublicSourceSize(Context context, ApplicationInfo info) {
		return new File(info.publicSourceDir).length();
	}

	/**
	 * A system property, or "" when it is unset or can't be read.
	 */
	public static String getSystemProperty(String key) {
		try {
			Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
			return value == null ? "" : (String) value;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Hands the APK to the system's installer.
	 */
	public static void install(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Starts the app's launch activity; an app without one is not started.
	 */
	public static void launch(Context context, ApplicationInfo info) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(info.packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void launch(Context context, ResolveInfo info) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	/**
	 * Asks the system to uninstall the app; it confirms with the user.
	 */
	public static void uninstall(Context context, ApplicationInfo info) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void launchNetworkSetting(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
