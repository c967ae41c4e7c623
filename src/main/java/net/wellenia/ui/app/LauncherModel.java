package net.wellenia.ui.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zalveno.appbase.app.AppManager;
import com.zalveno.qdguanghan.activity.Wellenia;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The launchable applications (MAIN/LAUNCHER activities). startLoader reads them on a worker
 * thread and binds them to the callbacks on the UI thread; as the package broadcasts that
 * Wellenia registers it for arrive, it updates the list and binds what was added, updated or
 * removed, then the whole changed list.
 */
public class LauncherModel extends BroadcastReceiver {
	private static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
	static {
		sWorkerThread.start();
	}
	private static final Handler sWorker = new Handler(sWorkerThread.getLooper());

	private static final int OP_ADD = 1;
	private static final int OP_UPDATE = 2;
	private static final int OP_REMOVE = 3;

	private final Wellenia mApp;
	private final IconCache mIconCache;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private WeakReference<Callbacks> mCallbacks;
	/** Sorted by APP_NAME_COMPARATOR; touched on the worker thread only. */
	private final ArrayList<ApplicationInfo> mAllApps = new ArrayList<ApplicationInfo>();

	public interface Callbacks {
		int getCurrentWorkspaceScreen();

		void startBinding();

		void bindItems(ArrayList<ItemInfo> shortcuts, int start, int end);

		void finishBindingItems();

		void bindAllApplications(ArrayList<ApplicationInfo> apps);

		void bindAppsAdded(ArrayList<ApplicationInfo> apps);

		void bindAppsUpdated(ArrayList<ApplicationInfo> apps);

		void bindAppsRemoved(ArrayList<ApplicationInfo> apps);

		void bindAppsfavorite(ArrayList<ApplicationInfo> apps);

		void bindAppsChanged(ArrayList<ApplicationInfo> apps);

		boolean isAllAppsVisible();
	}

	public static final Comparator<ApplicationInfo> APP_NAME_COMPARATOR = new Comparator<ApplicationInfo>() {
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(ApplicationInfo a, ApplicationInfo b) {
			return collator.compare(a.title.toString(), b.title.toString());
		}
	};

	public LauncherModel(Wellenia app, IconCache iconCache) {
		mApp = app;
		mIconCache = iconCache;
	}

	/**
	 * The callbacks that the next bindings go to, in place of any earlier ones.
	 */
	public void initialize(Callbacks callbacks) {
		mCallbacks = new WeakReference<Callbacks>(callbacks);
	}

	/**
	 * Reads the launchable applications anew and binds them all.
	 */
	public void startLoader(final Context context, boolean isLaunching) {
		sWorker.post(new Runnable() {
			@Override
			public void run() {
				mAllApps.clear();
				for (ResolveInfo info : AppManager.getAllAppLauncher(context)) {
					mAllApps.add(new ApplicationInfo(info, mIconCache));
				}
				Collections.sort(mAllApps, APP_NAME_COMPARATOR);
				final ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>(mAllApps);
				bind(new Runnable() {
					@Override
					public void run() {
						Callbacks callbacks = mCallbacks.get();
						callbacks.startBinding();
						callbacks.finishBindingItems();
						callbacks.bindAllApplications(apps);
					}
				});
			}
		});
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
			enqueuePackageUpdated(OP_UPDATE, intent.getData().getSchemeSpecificPart());
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			if (!replacing) {
				enqueuePackageUpdated(OP_REMOVE, intent.getData().getSchemeSpecificPart());
			}
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			enqueuePackageUpdated(replacing ? OP_UPDATE : OP_ADD, intent.getData().getSchemeSpecificPart());
		} else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
			enqueuePackageUpdated(OP_ADD, intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST));
		} else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
			enqueuePackageUpdated(OP_REMOVE, intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST));
		}
	}

	private void enqueuePackageUpdated(final int op, final String... packages) {
		if (packages == null) {
			return;
		}
		sWorker.post(new Runnable() {
			@Override
			public void run() {
				final ArrayList<ApplicationInfo> added = new ArrayList<ApplicationInfo>();
				final ArrayList<ApplicationInfo> updated = new ArrayList<ApplicationInfo>();
				final ArrayList<ApplicationInfo> removed = new ArrayList<ApplicationInfo>();
				for (String packageName : packages) {
					if (op != OP_ADD) {
						mIconCache.remove(packageName);
					}
					List<ResolveInfo> activities = op == OP_REMOVE ? new ArrayList<ResolveInfo>()
							: findActivitiesForPackage(packageName);
					for (int i = mAllApps.size() - 1; i >= 0; i--) {
						ApplicationInfo app = mAllApps.get(i);
						if (app.componentName.getPackageName().equals(packageName)
								&& findActivity(activities, app.componentName) == null) {
							removed.add(mAllApps.remove(i));
						}
					}
					for (ResolveInfo info : activities) {
						ApplicationInfo app = new ApplicationInfo(info, mIconCache);
						int index = indexOfComponent(app.componentName);
						if (index < 0) {
							mAllApps.add(app);
							added.add(app);
						} else {
							mAllApps.set(index, app);
							updated.add(app);
						}
					}
				}
				if (added.isEmpty() && updated.isEmpty() && removed.isEmpty()) {
					return;
				}
				Collections.sort(mAllApps, APP_NAME_COMPARATOR);
				final ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>(mAllApps);
				bind(new Runnable() {
					@Override
					public void run() {
						Callbacks callbacks = mCallbacks.get();
						if (!added.isEmpty()) {
							callbacks.bindAppsAdded(added);
						}
						if (!updated.isEmpty()) {
							callbacks.bindAppsUpdated(updated);
						}
						if (!removed.isEmpty()) {
							callbacks.bindAppsRemoved(removed);
						}
						callbacks.bindAppsChanged(apps);
					}
				});
			}
		});
	}

	/** Runs the binding on the UI thread when callbacks are set and still alive. */
	private void bind(final Runnable binding) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallbacks != null && mCallbacks.get() != null) {
					binding.run();
				}
			}
		});
	}

	private List<ResolveInfo> findActivitiesForPackage(String packageName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packageName);
		return mApp.getPackageManager().queryIntentActivities(intent, 0);
	}

	private static ResolveInfo findActivity(List<ResolveInfo> activities, ComponentName component) {
		for (ResolveInfo info : activities) {
			if (info.activityInfo.name.equals(component.getClassName())) {
				return info;
			}
		}
		return null;
	}

	private int indexOfComponent(ComponentName component) {
		for (int i = 0; i < mAllApps.size(); i++) {
			if (mAllApps.get(i).componentName.equals(component)) {
				return i;
			}
		}
		return -1;
	}
}
