package com.zalveno.installapksilence;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Installs an APK file, first silently through the package manager, then by handing the file to
 * the system installer screen.
 */
public class InstallHelper {

    private final String TAG = "InstallHelper";

    public void installAPKByPath(Activity act, String path , int requestCode){

        // The fallback runs only when this returns false: empty path, no name read from the
        // archive, or installPackage throwing. True means the request was accepted, not that the
        // install finished.
        boolean isSuccess = installAPKSilence(act, path);

        if (!isSuccess) {
            Log.w(TAG,"silenceInstall failed, try other way");
            installApk(act, path , requestCode);
        }

    }

    /**
     * 
     * @Description: 静默安装
     */
    private boolean installAPKSilence(Activity act, String path) {
        boolean isSuccess = true;
        if(TextUtils.isEmpty(path)) {
            isSuccess = false;
            Log.w(TAG,"path is empty...");
        } else {
            int installFlags = 0;
            String packageName = getPackageName(act, path);
            if (TextUtils.isEmpty(packageName)) {
                isSuccess = false;
                Log.w(TAG,"packageName is empty...");
            } else {
                PackageManager manager = act.getPackageManager();
                try {
                    PackageInfo pi = manager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                    if (pi != null) {
                        // Replace is set only when the manager already knows the name, including
                        // uninstalled packages whose data is kept. NameNotFoundException leaves
                        // the flags at 0, a fresh install.
                        installFlags |= PackageManager.INSTALL_REPLACE_EXISTING;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
                PackageInstallObserver observer = new PackageInstallObserver();
                try {
                    // The outcome arrives later in the observer, which only logs it, so it never
                    // changes the value returned here.
                    // installPackage is hidden, and gone from current platforms: there the lookup
                    // throws and the installer screen takes over.
                    manager.getClass().getMethod("installPackage", Uri.class, IPackageInstallObserver.class, int.class,
                            String.class).invoke(manager, Uri.parse(path), observer, installFlags, packageName);
                } catch (Exception e) {
                    isSuccess = false;
                    Log.w(TAG,"manager.installPackage exception is happend...");
                }
            }
        }
        return isSuccess;
    }

    /**
     * 
     * @Description: 安装
     */
    private void installApk(Activity act, String path , int requestCode) {
        if (TextUtils.isEmpty(path)) {
            Log.d(TAG, "installApk path is empty");
            return;
        }
        // The path is a plain filesystem path; the file scheme turns it into a URI the installer
        // can open. The result returns to act with requestCode.
        final Uri uri = Uri.parse("file://" + path);
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the archive without installing it and returns the label from getApplicationLabel.
     * Returns null when the file can't be parsed or has no label.
     */
    private String getPackageName(Context c, String path) {
        PackageManager pm = c.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        String appName = null;
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            if(appInfo != null) {
                CharSequence sequence = pm.getApplicationLabel(appInfo);
                if(sequence != null) {
                    appName = sequence.toString();
                }
            }
        }
        return appName;
    }

    private class PackageInstallObserver extends IPackageInstallObserver.Stub {
        public void packageInstalled(String packageName, int returnCode) {
            if (returnCode == PackageManager.INSTALL_SUCCEEDED) {
                Log.w(TAG,"silence install successed");               
            } else {
                Log.w(TAG,"silence install fail");  
            }
        }
    }
}
