package com.zalveno.appbase.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppManager passes the system's package broadcasts on to its observers, and hands APKs to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest implements IAppObserver {
	private final Application context = RuntimeEnvironment.getApplication();
	private final List<String> told = new ArrayList<String>();

	@Override
	public void onApplicationInstalled(Intent intent, String packageName) {
		told.add("installed " + packageName);
	}

	@Override
	public void onApplicationUninstalled(Intent intent, String packageName) {
		told.add("uninstalled " + packageName);
	}

	@Override
	public void onApplicationUpdated(Intent intent, String packageName) {
		told.add("updated " + packageName);
	}

	private void broadcast(String action, boolean replacing) {
		Intent intent = new Intent(action, Uri.parse("package:com.example.game"));
		intent.putExtra(Intent.EXTRA_REPLACING, replacing);
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void observersAreToldOfInstallsUpdatesAndUninstalls() {
		AppManager.addObserver(this);
		AppManager.addObserver(this);
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.game";
		shadowOf(context.getPackageManager()).installPackage(info);
		broadcast(Intent.ACTION_PACKAGE_ADDED, false);
		assertEquals("[installed com.example.game]", told.toString());

		told.clear();
		broadcast(Intent.ACTION_PACKAGE_REMOVED, true);
		broadcast(Intent.ACTION_PACKAGE_ADDED, true);
		broadcast(Intent.ACTION_PACKAGE_REPLACED, true);
		broadcast(Intent.ACTION_PACKAGE_REMOVED, false);
		assertEquals("[updated com.example.game, uninstalled com.example.game]", told.toString());
	}

	@Test
	public void installHandsTheApkToTheSystem() {
		AppManager.install(context, "/sdcard/download/game.apk");
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/download/game.apk")), started.getData());
		assertEquals("application/vnd.android.package-archive", started.getType());
	}
}
