package com.zalveno.appbase.app;

import android.content.Intent;

/**
 * Told by AppManager when a package is installed, uninstalled or updated. The intent is the
 * system's broadcast; packageName is the package it names.
 */
public interface IAppObserver {
	void onApplicationInstalled(Intent intent, String packageName);

	void onApplicationUninstalled(Intent intent, String packageName);

	void onApplicationUpdated(Intent intent, String packageName);
}
