package net.wellenia.ui.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zalveno.qdguanghan.activity.Wellenia;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The labels and icons of the launchable activities, loaded once from the package manager and
 * kept per component until the package changes.
 */
public class IconCache {
	private static class CacheEntry {
		public Bitmap icon;
		public String title;
	}

	private final PackageManager mPackageManager;
	private final int mIconSize;
	private final Bitmap mDefaultIcon;
	private final HashMap<ComponentName, CacheEntry> mCache = new HashMap<ComponentName, CacheEntry>();

	public IconCache(Wellenia context) {
		mPackageManager = context.getPackageManager();
		mIconSize = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
		mDefaultIcon = createIconBitmap(mPackageManager.getDefaultActivityIcon());
	}

	/**
	 * Forgets the entries of a package, so that its next lookup reads the new label and icon.
	 */
	public void remove(String packageName) {
		synchronized (mCache) {
			for (Iterator<ComponentName> components = mCache.keySet().iterator(); components.hasNext();) {
				if (components.next().getPackageName().equals(packageName)) {
					components.remove();
				}
			}
		}
	}

	/**
	 * Fills the application's title and icon from the activity it was resolved from.
	 */
	public void getTitleAndIcon(ApplicationInfo application, ResolveInfo info) {
		CacheEntry entry = cacheLocked(application.componentName, info);
		application.title = entry.title;
		application.iconBitmap = entry.icon;
	}

	/**
	 * The icon of the activity the intent names; the system's default icon when none resolves.
	 */
	public Bitmap getIcon(Intent intent) {
		ComponentName component = intent.getComponent();
		ResolveInfo info = mPackageManager.resolveActivity(intent, 0);
		if (component == null || info == null) {
			return mDefaultIcon;
		}
		return cacheLocked(component, info).icon;
	}

	/**
	 * The icon a favourite shows: that of the activity it opens.
	 */
	public Bitmap getfavoritesIcon(Intent intent) {
		return getIcon(intent);
	}

	private CacheEntry cacheLocked(ComponentName component, ResolveInfo info) {
		synchronized (mCache) {
			CacheEntry entry = mCache.get(component);
			if (entry == null) {
				entry = new CacheEntry();
				CharSequence label = info.loadLabel(mPackageManager);
				entry.title = label == null ? component.getClassName() : label.toString();
				entry.icon = createIconBitmap(info.loadIcon(mPackageManager));
				mCache.put(component, entry);
			}
			return entry;
		}
	}

	private Bitmap createIconBitmap(Drawable icon) {
		Bitmap bitmap = Bitmap.createBitmap(mIconSize, mIconSize, Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, mIconSize, mIconSize);
		icon.draw(new Canvas(bitmap));
		return bitmap;
	}
}
