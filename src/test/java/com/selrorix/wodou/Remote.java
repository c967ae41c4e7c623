package com.selrorix.wodou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalveno.storeserver.StoreServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start: runs the app under Robolectric, its host here, against the stub store server on
 * 127.0.0.1, and reads remote-control keys from standard input, one a line (UP, DOWN, LEFT, RIGHT,
 * OK/ENTER, BACK, MENU, "text words", "wait ms", "open Activity key=value …", "show"). After each it
 * prints, two seconds on, the current activity, the focused view and the visible texts with their ids. It follows
 * the activities the app starts and does the system's part on a TV screen: the focus moved by an
 * arrow that no view takes, services started, media prepared, packages installed. Not a test: it asserts nothing (surefire does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land") // a TV screen
public class Remote {
	private static final Map<String, Integer> KEYS = Map.of("UP", KeyEvent.KEYCODE_DPAD_UP, "DOWN",
			KeyEvent.KEYCODE_DPAD_DOWN, "LEFT", KeyEvent.KEYCODE_DPAD_LEFT, "RIGHT", KeyEvent.KEYCODE_DPAD_RIGHT, "OK",
			KeyEvent.KEYCODE_DPAD_CENTER, "ENTER", KeyEvent.KEYCODE_ENTER, "BACK", KeyEvent.KEYCODE_BACK, "MENU",
			KeyEvent.KEYCODE_MENU);
	private static final Map<Integer, Integer> DIRECTIONS = Map.of(KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP,
			KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT,
			KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	private final Map<ComponentName, Service> services = new HashMap<>();
	private final Set<SurfaceView> surfaces = new HashSet<>();
	private Application app;
	private int smsShown;

	public static void main(String[] args) {
		org.junit.runner.Result result = JUnitCore.runClasses(Remote.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		StoreServer.startLocal();
		app = RuntimeEnvironment.getApplication();
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 200000, 100000, 100000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 400000, 300000, 300000);
		// the app's files directory, at the path the app names, empty as at install
		File files = new File("/data/data/" + app.getPackageName() + "/files");
		files.mkdirs();
		clear(files);
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle(1000);
		print("start");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = next(in)) != null && !screens.isEmpty();) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			String[] words = line.split("\\s+", 2);
			String command = words[0].toUpperCase();
			if (KEYS.containsKey(command)) {
				press(KEYS.get(command));
			} else if (command.equals("TEXT") && words.length > 1) {
				View focused = root().findFocus();
				if (focused instanceof EditText) {
					((EditText) focused).append(words[1]);
				}
			} else if (command.equals("WAIT") && words.length > 1) {
				settle(Long.parseLong(words[1]));
			} else if (command.equals("OPEN") && words.length > 1) {
				open(words[1]);
			} else if (!command.equals("SHOW")) {
				System.out.println("? " + line);
				continue;
			}
			settle(2000);
			print(line);
		}
		clear(files);
		// and the directories made for it, as far as they are empty, so that no test meets this run's files
		for (File made = files; made != null && made.delete();) {
			made = made.getParentFile();
		}
	}

	/** Empties the app's files directory. */
	private static void clear(File files) {
		for (File old : files.listFiles() == null ? new File[0] : files.listFiles()) {
			old.delete();
		}
	}

	/**
	 * The next key line. Maven's exec hands the keys on through a pipe that it never closes: when
	 * Maven itself reads keys from a pipe or file rather than a terminal, their end is two quiet seconds.
	 */
	private static String next(BufferedReader in) throws Exception {
		String source = "/dev/pts/";
		try {
			source = Files.readSymbolicLink(Paths.get("/proc/" + ProcessHandle.current().parent().get().pid() + "/fd/0")).toString();
		} catch (Exception e) {
			// no /proc here: read as from a terminal
		}
		for (int quiet = 0; !source.startsWith("/dev/pts/") && !source.startsWith("/dev/tty") && !in.ready(); quiet += 50) {
			if (quiet >= 2000) {
				return null;
			}
			Thread.sleep(50);
		}
		return in.readLine();
	}

	private void press(int code) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(action, code);
			boolean handled = dialog != null && dialog.isShowing() ? dialog.dispatchKeyEvent(event)
					: screens.peek().get().dispatchKeyEvent(event);
			// As the system's view root does: an arrow that no view takes moves the focus that way.
			View focused = root().findFocus();
			if (!handled && action == KeyEvent.ACTION_DOWN && focused != null && DIRECTIONS.containsKey(code)) {
				View next = focused.focusSearch(DIRECTIONS.get(code));
				if (next != null) {
					next.requestFocus(DIRECTIONS.get(code));
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void open(String spec) throws ClassNotFoundException {
		String[] parts = spec.split("\\s+");
		Intent intent = null;
		for (ActivityInfo info : activities()) {
			if (info.name.endsWith("." + parts[0]) || info.name.equals(parts[0])) {
				intent = new Intent().setClassName(app, info.name);
			}
		}
		if (intent == null) {
			System.out.println("? no activity " + parts[0]);
			return;
		}
		for (int i = 1; i < parts.length; i++) {
			String[] pair = parts[i].split("=", 2);
			intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
		}
		start(intent);
	}

	private ActivityInfo[] activities() {
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) throws ClassNotFoundException {
		if (!screens.isEmpty()) {
			screens.peek().pause().stop();
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		screens.push(Robolectric.buildActivity(type, intent).setup());
	}

	/** Runs the main looper for the given real time, letting the app's own threads answer, and follows the app. */
	private void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && !screens.isEmpty()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			follow();
		}
	}

	private void follow() throws Exception {
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			startService(service);
		}
		Intent next = shadowOf(screens.peek().get()).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(app).getNextStartedActivity();
		}
		if (next != null) {
			ActivityInfo target = next.resolveActivityInfo(app.getPackageManager(), 0);
			if (target != null && target.packageName.equals(app.getPackageName())) {
				start(next.setClassName(app, target.name));
			} else if ("application/vnd.android.package-archive".equals(next.getType())) {
				install(next.getData());
			} else if (Intent.ACTION_DELETE.equals(next.getAction()) && "package".equals(next.getScheme())) {
				uninstall(next.getData());
			} else {
				System.out.println("host: " + next);
			}
		}
		if (!screens.isEmpty()) {
			createSurfaces(screens.peek().get().getWindow().getDecorView());
		}
		while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
			screens.pop().pause().stop().destroy();
			if (screens.isEmpty()) {
				System.out.println("host: the app has no screen left");
			} else {
				screens.peek().restart().resume();
			}
		}
	}

	/** The system's part for a SurfaceView on the screen: its surface is created once. */
	private void createSurfaces(View view) {
		if (view instanceof SurfaceView && view.isShown() && surfaces.add((SurfaceView) view)) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				createSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private void startService(Intent intent) throws ClassNotFoundException {
		ComponentName name = intent.getComponent();
		if (name == null || !name.getPackageName().equals(app.getPackageName())) {
			return;
		}
		Service running = services.get(name);
		if (running == null) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(name.getClassName());
			running = Robolectric.buildService(type, intent).create().get();
			services.put(name, running);
			shadowOf(app).setComponentNameAndServiceForBindService(name, running.onBind(intent));
		}
		running.onStartCommand(intent, 0, services.size());
	}

	/** The system's part of an install: adds the package the APK names, with its launcher activity, and announces it. */
	private void install(Uri apk) throws Exception {
		PackageManager packages = app.getPackageManager();
		PackageInfo info = packages.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_ACTIVITIES);
		if (info == null) {
			return;
		}
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
		boolean replacing = packages.getLaunchIntentForPackage(info.packageName) != null;
		ActivityInfo[] activities = info.activities;
		info.activities = null;
		shadowOf(packages).installPackage(info);
		for (ActivityInfo activity : activities) {
			IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
			launcher.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName component = new ComponentName(info.packageName, activity.name);
			shadowOf(packages).addActivityIfNotPresent(component);
			shadowOf(packages).addIntentFilterForActivity(component, launcher);
		}
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName));
		announce(added.putExtra(Intent.EXTRA_REPLACING, replacing));
		System.out.println("host: installed " + info.packageName + " " + info.versionName);
	}

	/** The system's part of an uninstall: removes the package and its activities, and announces it. */
	private void uninstall(Uri uri) throws Exception {
		PackageManager packages = app.getPackageManager();
		PackageInfo info = packages.getPackageInfo(uri.getSchemeSpecificPart(), PackageManager.GET_ACTIVITIES);
		for (ActivityInfo activity : info.activities == null ? new ActivityInfo[0] : info.activities) {
			shadowOf(packages).removeActivity(new ComponentName(info.packageName, activity.name));
		}
		shadowOf(packages).removePackage(info.packageName);
		announce(new Intent(Intent.ACTION_PACKAGE_REMOVED, uri));
		System.out.println("host: uninstalled " + info.packageName);
	}

	/** A package broadcast, also to the manifest's receivers that ask for its scheme (Robolectric registers them by action only). */
	private void announce(Intent change) throws Exception {
		app.sendBroadcast(change);
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(change, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, change);
		}
	}

	private View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			return dialog.getWindow().getDecorView();
		}
		return screens.peek().get().getWindow().getDecorView();
	}

	private void print(String after) {
		if (screens.isEmpty()) {
			return;
		}
		View focused = root().findFocus();
		System.out.println("== " + after + " -> " + screens.peek().get().getClass().getSimpleName() + ", focus: "
				+ (focused == null ? "none" : describe(focused)));
		texts(screens.peek().get().getWindow().getDecorView());
		// the phone's part: the SMS codes that the sign-in stand-in sends
		for (List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("UnipayAccount"); smsShown < sms.size(); smsShown++) {
			System.out.println("  sms: " + sms.get(smsShown).msg);
		}
		if (root() != screens.peek().get().getWindow().getDecorView()) {
			System.out.println("  [dialog]");
			texts(root());
		}
	}

	private void texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + describe(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private String describe(View view) {
		String id = view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			try {
				id = view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				// an id made in code
			}
		}
		return view instanceof TextView ? id + ": " + ((TextView) view).getText().toString().replace('\n', ' ') : id;
	}
}
