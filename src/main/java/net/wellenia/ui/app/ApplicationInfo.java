/*
 * Describes one launchable activity: its component, a launcher MAIN intent built by setActivity, a
 * title and a lazily loaded icon bitmap. The constructors build the intent before any IconCache
 * call, so icon lookups can read it. setSystemApp classifies the package through PackageManager
 * into app_type, and getSystemApp turns that code into a boolean. Other helpers test the package
 * against a system install path or a supplied game list.
 */
package net.wellenia.ui.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.zalveno.qdguanghan.XmlParserItem;

import java.util.ArrayList;

import net.wellenia.tools.MyLog;

public class ApplicationInfo extends ItemInfo {
	public static final int UNKNOW_APP = 0;
	public static final int USER_APP = 1;
	public static final int SYSTEM_APP = 2;
	public static final int SYSTEM_UPDATE_APP = 4;
	/**
	 * Equals SYSTEM_APP | SYSTEM_UPDATE_APP (2 | 4); setSystemApp assigns it whenever either flag
	 * is present.
	 */
	public static final int SYSTEM_REF_APP = 6;

	private static final String TAG = ApplicationInfo.class.getName();

	/**
	 * Stays -1 until setSystemApp runs; after that it is one of UNKNOW_APP, USER_APP or
	 * SYSTEM_REF_APP.
	 */
	public int app_type = -1;

	public boolean systemApp;
	public ComponentName componentName;

	public CharSequence title;

	public Intent intent;

	public Bitmap titleBitmap;
	public Bitmap iconBitmap;

	public ApplicationInfo(ComponentName component, String title, IconCache iconCache) {
		componentName = component;
		container = -1L;
		setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		this.title = title;
		// Must follow setActivity, because the icon lookup reads this.intent.
		getfavoritesIcon(iconCache);
	}

	public ApplicationInfo(ResolveInfo info, IconCache iconCache) {
		super();
		componentName = new ComponentName(
				info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
		container = -1L;
		setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Sets no title itself; it hands the object, with its intent already built, to the cache.
		iconCache.getTitleAndIcon(this, info);
	}

	public ApplicationInfo() {
		// Marks item type 1, whereas setActivity marks 0; this constructor builds no intent.
		itemType = 1;
	}

	public ApplicationInfo(ApplicationInfo info) {
		super(info);
		componentName = info.componentName;
		// The title becomes a String copy and the intent a new Intent, so changing the copy's
		// intent leaves the source alone; componentName is shared.
		title = info.title.toString();
		intent = new Intent(info.intent);
	}

	public void setSystemApp(PackageManager pm) {
		String pkName = componentName.getPackageName();
		PackageInfo sysApkInfo = null;
		try {
			sysApkInfo = pm.getPackageInfo(pkName, 0);
			// A missing package becomes UNKNOW_APP (0), a package flagged system or updated-system
			// becomes SYSTEM_REF_APP (6), and anything else becomes USER_APP (1).
			if (isSystemApp(sysApkInfo) || isSystemUpdateApp(sysApkInfo)) {
				app_type = SYSTEM_REF_APP;
			} else {
				app_type = USER_APP;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			app_type = UNKNOW_APP;
		}

	}

	public boolean isPresetApp(PackageManager pm) {
		boolean ret = false;
		String pkName = componentName.getPackageName();
		PackageInfo sysApkInfo = null;
		try {
			sysApkInfo = pm.getPackageInfo(pkName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// False when the package is not found; otherwise true only if its install path contains
		// /system/.
		if (sysApkInfo != null && sysApkInfo.applicationInfo.sourceDir.contains("/system/")) {
			ret = true;
		}
		return ret;

	}

	public boolean isPlayGameApp(
			ArrayList<XmlParserItem> gamePkItems) {
		boolean ret = false;
		String pkName = componentName.getPackageName();
		// Linear scan that stops at the first entry whose package name matches.
		for (XmlParserItem it : gamePkItems) {

			if (pkName.equals((it.getPkgname()))) {
				ret = true;
				break;
			}
		}
		return ret;

	}

	public boolean isSystemApp(PackageInfo pi) {
		return (pi.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;

	}

	public boolean isSystemUpdateApp(PackageInfo pi) {
		return (pi.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}

	public boolean isUserApp(PackageInfo pi) {
		return !isSystemApp(pi) && !isSystemUpdateApp(pi);
	}

	public boolean getSystemApp() {
		// Also caches the answer in systemApp; -1, 0 and 1 all give false.
		if (app_type == SYSTEM_REF_APP || app_type == SYSTEM_APP
				|| app_type == SYSTEM_UPDATE_APP) {
			systemApp = true;
		} else {
			systemApp = false;
		}
		return systemApp;
	}

	public Bitmap getfavoritesIcon(IconCache iconCache) {
		// getIcon and this method share iconBitmap, so whichever runs first decides the bitmap
		// that the other returns later.
		if (iconBitmap == null) {
			iconBitmap = iconCache.getfavoritesIcon(this.intent);
		}
		return iconBitmap;
	}

	public Bitmap getIcon(IconCache iconCache) {
		if (iconBitmap == null) {
			iconBitmap = iconCache.getIcon(this.intent);
		}
		return iconBitmap;
	}

	/**
	 * Replaces any earlier intent with MAIN plus LAUNCHER aimed at className, and resets itemType
	 * to 0.
	 */
	public final void setActivity(ComponentName className, int launchFlags) {
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(className);
		intent.setFlags(launchFlags);
		itemType = 0;
	}

	public String toString() {
		return "ApplicationInfo(title=" + title + ")";
	}

	public static void dumpApplicationInfoList(String tag, String label,
			ArrayList<ApplicationInfo> list) {
		MyLog.d(tag, label + " size=" + list.size());
		for (ApplicationInfo info : list) {
			MyLog.d(tag, "   title=\"" + info.title + "\" titleBitmap="
					+ info.titleBitmap + " iconBitmap=" + info.iconBitmap);
		}
	}
	
}
