package net.wellenia.ui.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.selrorix.wodou.MainLooper;
import com.zalveno.qdguanghan.activity.Wellenia;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The installed-apps model: the launchable apps bound on start, and a package the system adds. */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
	private final Wellenia app = (Wellenia) RuntimeEnvironment.getApplication();
	private final ShadowPackageManager packages = shadowOf(app.getPackageManager());

	/** Held here: the model keeps its callbacks only weakly, as an activity is held by the system. */
	private final Recorder recorder = new Recorder();
	private ArrayList<ApplicationInfo> all;
	private ArrayList<ApplicationInfo> added;
	private ArrayList<ApplicationInfo> changed;

	private void install(String packageName, String label, boolean launcher) throws Exception {
		ComponentName component = new ComponentName(packageName, packageName + ".Main");
		ActivityInfo activity = packages.addActivityIfNotPresent(component);
		activity.nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(launcher ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(component, filter);
	}

	private static List<String> titles(List<ApplicationInfo> apps) {
		List<String> titles = new ArrayList<String>();
		for (ApplicationInfo app : apps) {
			if (app.componentName.getPackageName().startsWith("com.example.")) {
				titles.add(app.title + "/" + (app.iconBitmap != null) + "/" + app.intent.getComponent().getPackageName());
			}
		}
		return titles;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		MainLooper.idleUntil(done, 10000);
	}

	@Test
	public void bindsLaunchableAppsThenOneTheSystemAdds() throws Exception {
		install("com.example.chess", "Chess", true);
		install("com.example.service", "Service", false);
		LauncherModel model = app.setLauncherModelCallbacks(recorder);
		model.startLoader(app, true);
		waitFor(() -> all != null);
		assertEquals(List.of("Chess/true/com.example.chess"), titles(all));

		install("com.example.blocks", "Blocks", true);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.blocks")));
		waitFor(() -> changed != null);
		assertEquals(List.of("Blocks/true/com.example.blocks"), titles(added));
		assertEquals(List.of("Blocks/true/com.example.blocks", "Chess/true/com.example.chess"), titles(changed));
	}

	private class Recorder implements LauncherModel.Callbacks {
		public int getCurrentWorkspaceScreen() {
			return 0;
		}

		public void startBinding() {
		}

		public void bindItems(ArrayList<ItemInfo> shortcuts, int start, int end) {
		}

		public void finishBindingItems() {
		}

		public void bindAllApplications(ArrayList<ApplicationInfo> apps) {
			all = apps;
		}

		public void bindAppsAdded(ArrayList<ApplicationInfo> apps) {
			added = apps;
		}

		public void bindAppsUpdated(ArrayList<ApplicationInfo> apps) {
		}

		public void bindAppsRemoved(ArrayList<ApplicationInfo> apps) {
		}

		public void bindAppsfavorite(ArrayList<ApplicationInfo> apps) {
		}

		public void bindAppsChanged(ArrayList<ApplicationInfo> apps) {
			changed = apps;
		}

		public boolean isAllAppsVisible() {
			return true;
		}
	}
}
