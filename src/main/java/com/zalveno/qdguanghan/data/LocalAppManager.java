/*
 * Builds and keeps up to date a local store of launcher apps, and starts installed packages.
 * shouldPrepareLocalApp checks a SharedPreferences flag; while it is unset, insertApp queries
 * launcher activities, turns each into a ResultContent with pinyin and content type "333", and
 * hands the batch to OtherTools. Only a successful batch sets the flag, so later calls skip the
 * scan. insertAppAdd and deleteAppRemove then update single packages, while getInstalledApp reads
 * PackageManager directly without using the store.
 */
package com.zalveno.qdguanghan.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.Wellenia;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.wellenia.db.entity.ResultContent;
import net.wellenia.tools.OtherTools;
import net.wellenia.tools.PinYinTransformer;

/*****************************************************************
 * @title LocalAppManager.java
 * 
 * @description 用于将应用列表存入数据库中
 * 
 ******************************************************************/
public class LocalAppManager {
	private final static String TAG = "LocalAppManager";
	/**
	 * Preferences file and key for the one-time flag recording that the full app list was written.
	 */
	private final String SHAREDPREFERENCES_NAME = "localApp";
	private final String KEY_HAS_TABLE_CREATE = "ISCREATE";

	public void shouldPrepareLocalApp(Context c) {
		SharedPreferences appSharedPreferences = c
				.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		boolean hasCreate = appSharedPreferences.getBoolean(KEY_HAS_TABLE_CREATE, false);
		if (!hasCreate) {
			insertApp(c);
		}
	}

	public void insertApp(Context c) {
		// Launcher activities come from resolving an ACTION_MAIN intent with CATEGORY_LAUNCHER, so
		// an app with several launcher activities yields several entries.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		final PackageManager packageManager = c.getPackageManager();
		List<ResolveInfo> infos = packageManager.queryIntentActivities(mainIntent, 0);
		int size = infos.size();
		// An empty result returns before the flag is set, so the scan runs again on the next
		// shouldPrepareLocalApp call.
		if (size <= 0) {
			Config.logi(TAG, "insertApp() there are no app?");
			return;
		}

		boolean isSuccess = insertAppTableBatch(infos, packageManager);

		// The flag is written only after the batch insert reports success; a failed insert leaves
		// it false, so the full scan is repeated later. commit writes the change synchronously.
		if (isSuccess) {
			SharedPreferences appSharedPreferences = c.getSharedPreferences(
					SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = appSharedPreferences.edit();
			edit.putBoolean(KEY_HAS_TABLE_CREATE, true);
			edit.commit();
		}

	}

	/**
	 * @import :添加apk时插入数据表
	 * @param c
	 * @param packageName
	 * @param iconUrl
	 */
	public void insertAppAdd(Context c, String packageName, String iconUrl) {
		// The label and lastUpdateTime come from two PackageManager lookups on the same package,
		// and both must succeed before the row is built.
		final PackageManager pm = c.getPackageManager();

		CharSequence name = null;
		long lastUpdateTime = 0L;
		ApplicationInfo appInfo = null;
		// If the package is not found, this is only logged and nothing is inserted.
		try {
			appInfo = pm.getApplicationInfo(packageName,
					PackageManager.GET_ACTIVITIES);

			name = pm.getApplicationLabel(appInfo);

			PackageInfo packll = pm.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			lastUpdateTime = packll.lastUpdateTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}

		insertAppTable(name, packageName, lastUpdateTime, iconUrl);
	}

	/**
	 * Builds one record in the same shape as each batch entry and adds the icon URL, which the
	 * batch path leaves unset. The pinyin field is derived from the label's text.
	 */
	private void insertAppTable(CharSequence name, String packageName,
			long lastUpdateTime, String iconUrl) {

		ResultContent content = new ResultContent();
		content.setContentname(name);
		content.setShowType("本地游戏");
		content.setContenttype("333");
		content.setPackName(packageName);
		content.setPinyin(PinYinTransformer
				.makeStringByStringSet(PinYinTransformer.getPinyin(name
						.toString())));
		content.setLastUpdateTime(String.valueOf(lastUpdateTime));
		content.setImgUrl(iconUrl);

		OtherTools.insertLocalApp(content);
	}

	private boolean insertAppTableBatch(List<ResolveInfo> infos,
			PackageManager packageManager) {

		List<ResultContent> contents = infosToResultContent(infos, packageManager);
		return OtherTools.insertLocalAppBatch(contents);

	}

	/**
	 * @import :从系统中获取的apk digest转换为model
	 * @param infos
	 * @param packageManager
	 * @return
	 */
	private List<ResultContent> infosToResultContent(List<ResolveInfo> infos,
			PackageManager packageManager) {
		// Returns null, not an empty list, when infos is null or empty; insertApp has already
		// returned earlier in the empty case.
		List<ResultContent> resultContens = null;
		if (null != infos && !infos.isEmpty()) {
			resultContens = new ArrayList<ResultContent>();

			ResultContent content;
			int size = infos.size();
			for (int i = 0; i < size; i++) {
				content = new ResultContent();
				content.setContentname(infos.get(i).loadLabel(packageManager));
				content.setShowType("本地游戏");
				content.setContenttype("333");
				String packageName = infos.get(i).activityInfo.packageName;
				content.setPackName(packageName);
				content.setPinyin(PinYinTransformer.makeStringByStringSet(PinYinTransformer
						.getPinyin(infos.get(i).loadLabel(packageManager).toString())));

				// A package that can no longer be found keeps lastUpdateTime 0 and is still added,
				// so one missing package doesn't stop the batch.
				long lastUpdateTime = 0;
				try {
					PackageInfo packll = packageManager.getPackageInfo(packageName,
							PackageManager.GET_ACTIVITIES);
					lastUpdateTime = packll.lastUpdateTime;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				content.setLastUpdateTime(String.valueOf(lastUpdateTime));

				resultContens.add(content);
			}
		}

		return resultContens;
	}

	/**
	 * @import :删除apk时更新数据
	 * @param packageName
	 */
	public void deleteAppRemove(String packageName) {
		// Removes stored rows by package name, the same key that insertAppAdd stores.
		OtherTools.deleteLocalAppByPkgName(packageName);
	}

	/**
	 * @import :获得本地安装的app列表
	 * @param c
	 * @return
	 */
	public List<ResultContent> getInstalledApp(Context c) {
		// Reads launcher apps straight from PackageManager, with icon drawables and APK size, and
		// doesn't touch the stored table.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		final PackageManager packageManager = c.getPackageManager();

		List<ResultContent> contents = new ArrayList<ResultContent>();
		ResultContent content;
		// Formats the size in megabytes with two decimals and at least one integer digit. For
		// example, a 5,242,880-byte APK gives 5242880/1024/1024 = 5.0, shown as "5.00", and
		// 524,288 bytes gives "0.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		List<ResolveInfo> infos = packageManager.queryIntentActivities(mainIntent, 0);

		for (ResolveInfo reInfo : infos) {
			content = new ResultContent();
			content.setContentname(reInfo.loadLabel(packageManager));
			String packageName = reInfo.activityInfo.packageName;
			content.setPackName(packageName);
			content.setIconDrwable(reInfo.activityInfo.loadIcon(packageManager));

			long lastUpdateTime = 0;
			// If the package lookup fails, size stays "0" and lastUpdateTime stays 0, and the
			// entry is still added.
			String size = "0";
			try {
				PackageInfo packll = packageManager.getPackageInfo(packageName,
						PackageManager.GET_ACTIVITIES);
				lastUpdateTime = packll.lastUpdateTime;
				String distPath = packll.applicationInfo.publicSourceDir;
				File file = new File(distPath);
				size = df.format((double) file.length() / 1024 / 1024);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			content.setLastUpdateTime(String.valueOf(lastUpdateTime));
			content.setSize(size);

			contents.add(content);
		}

		return contents;
	}

	private boolean shouldNotShow(Context c, String packageName) {
		// True only for this app's own package name.
		return packageName.equals(c.getPackageName());
	}

	private boolean isSystemApp(PackageInfo pInfo) {
		// Tests the FLAG_SYSTEM bit of the application flags; isSystemUpdateApp below does the
		// same for FLAG_UPDATED_SYSTEM_APP.
		return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	private boolean isSystemUpdateApp(PackageInfo pInfo) {
		return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
	}

	/**
	 * @import :只通过packageName跳转到app
	 * @param packageName
	 */
	public static void startAppWithOnlyPackageName(Context c, String packageName) {
		// Any exception from the lookup or the start is caught and logged, and a package with no
		// launch intent is skipped without a log, so callers get no signal of failure.
		try {
			Intent mIntent = c.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			if (mIntent != null) {
				c.startActivity(mIntent);
			}
		} catch (Exception e) {
			Config.logi(TAG, "应用未安装...");
		}
	}

	/**
	 * @import :只通过packageName跳转到app 抛错模式
	 * @param packageName
	 */
	public static void startAppWithOnlyPackageNameThrowException(Context c,
			String packageName) throws Exception {
		// Unlike the method above, a missing launch intent throws, and errors from startActivity
		// reach the caller.
		Intent mIntent = c.getPackageManager().getLaunchIntentForPackage(packageName);
		if (mIntent != null) {
			c.startActivity(mIntent);
		} else {
			throw new Exception("应用未安装");
		}
	}

	/**
	 * @import :检测app是否安装过
	 * @param packageName
	 * @return
	 */
	public static boolean hasAppInstalled(String packageName) {
		// Checks against the application-wide Wellenia context, not a caller-supplied one.
		return OtherTools.checkApkExist(Wellenia.getInstance(), packageName);
	}

}
