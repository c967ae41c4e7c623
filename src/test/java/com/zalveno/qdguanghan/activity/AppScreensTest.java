package com.zalveno.qdguanghan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrorix.wodou.R;
import com.selrorix.wodou.MainLooper;
import com.zalveno.appbase.prj.bmtv.model.BatchCheckUpdateData;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.appbase.prj.bmtv.protocol.BatchCheckUpdate;
import com.zalveno.appbase.prj.bmtv.protocol.GetMenu;
import com.zalveno.appbase.prj.bmtv.protocol.Replies;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.data.DataManager;
import com.zalveno.qdguanghan.page.item.SubMenuPageItem;
import com.zalveno.receiver.AppChangeReceiver;
import com.zalveno.storeserver.StoreServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.wellenia.db.entity.AppItem;
import net.wellenia.service.AppDownloadService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The store's app screens as the program joins them: a category's apps, the detail, its download
 * and install, the app manager.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
	private final Wellenia app = (Wellenia) RuntimeEnvironment.getApplication();
	private StoreServer server;

	@Before
	public void logInWithStorageAndTheDownloadService() throws Exception {
		server = StoreServer.startLocal();
		Replies.logIn("H5apps0011223344");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		// the system binds the service the detail screen asks for
		AppDownloadService service = Robolectric.buildService(AppDownloadService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppDownloadService.class), service.onBind(null));
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		MainLooper.idleUntil(done, 15000);
	}

	/** Opens the detail of an app that no other test downloads: the app's download records outlive a test. */
	private AppDetailActivity openDetail(String contentId) throws InterruptedException {
		Intent intent = new Intent(app, AppDetailActivity.class).putExtra("contentid", contentId);
		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
		Button button = detail.findViewById(R.id.app_detail_download_btn);
		waitFor(() -> button.isShown() && button.hasFocus());
		assertTrue(button.hasFocus());
		return detail;
	}

	/** Downloads the app from its detail screen, up to the install the service hands to the system. */
	private Intent download(AppDetailActivity detail) throws InterruptedException {
		Button button = detail.findViewById(R.id.app_detail_download_btn);
		assertEquals("免费下载", button.getText().toString());
		button.performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		waitFor(() -> "安装中".equals(button.getText().toString()));
		assertEquals("安装中", button.getText().toString());
		return install;
	}

	/** The system's part: installs the package the APK names, with its launcher activity, and announces it. */
	private void install(PackageInfo info) {
		ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
		info.activities = null;
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName));
		app.sendBroadcast(added);
		// the manifest's receiver for the "package" scheme, which Robolectric registers by action only
		new AppChangeReceiver().onReceive(app, added);
	}

	private List<String> reports(String contentId) {
		List<String> types = new ArrayList<String>();
		for (JSONObject report : server.reports.reports()) {
			if (contentId.equals(report.optString("contentid"))) {
				types.add(report.optString("oper_type"));
			}
		}
		return types;
	}

	/** The downloads the manager's tab on show lists (other tests' downloads may stand before them). */
	private static List<String> downloads(AppManagerActivity manager) {
		List<String> downloads = new ArrayList<String>();
		ViewGroup tabs = manager.findViewById(R.id.app_manager_lv);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			Adapter rows = ((ListView) tabs.getChildAt(i)).getAdapter();
			for (int row = 0; tabs.getChildAt(i).isShown() && row < rows.getCount(); row++) {
				if (rows.getItem(row) instanceof AppItem) {
					downloads.add(((AppItem) rows.getItem(row)).getName() + " " + ((AppItem) rows.getItem(row)).getVersion());
				}
			}
		}
		return downloads;
	}

	private static List<String> shown(View view, List<String> texts) {
		if (view.isShown() && view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shown(((ViewGroup) view).getChildAt(i), texts);
		}
		return texts;
	}

	@Test
	public void detailShowsTheAppAndItsButtonDownloadsInstallsAndOpensIt() throws Exception {
		AppDetailActivity detail = openDetail("8006");
		assertEquals("儿歌乐园", ((TextView) detail.findViewById(R.id.app_detail_title_tv)).getText().toString());
		List<String> texts = shown(detail.getWindow().getDecorView(), new ArrayList<String>());
		for (String text : new String[] { "22.4M", "1.1.0", "童趣文化", "2015-06-01", "儿歌乐园，为电视遥控器设计。", "教育" }) {
			assertTrue(text + " in " + texts, texts.contains(text));
		}
		assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.app_ratingbar)).getRating(), 0);
		assertTrue(detail.findViewById(R.id.app_detail_screenshot2_imgv).isShown());

		Intent install = download(detail);
		File apk = new File(install.getData().getPath());
		install(app.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_ACTIVITIES));
		Button button = detail.findViewById(R.id.app_detail_download_btn);
		waitFor(() -> "打开".equals(button.getText().toString()));
		assertEquals("打开", button.getText().toString());
		assertFalse(apk.exists());

		button.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.kidsongs", "com.example.kidsongs.Main"), open.getComponent());
		waitFor(() -> reports("8006").size() == 5);
		List<String> reports = reports("8006");
		reports.sort(null);
		assertEquals("[1, 2, 3, 4, 4]", reports.toString());
	}

	@Test
	public void detailOffersTheUpdateWhenTheStoreVersionAddsAPart() throws Exception {
		PackageInfo old = new PackageInfo();
		old.packageName = "com.example.racer";
		old.versionName = "1.0";
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = old.packageName;
		install(old);
		AppDetailActivity detail = openDetail("8003"); // the store's 1.0.3
		Button button = detail.findViewById(R.id.app_detail_download_btn);
		waitFor(() -> "更新".equals(button.getText().toString()));
		assertEquals("更新", button.getText().toString());
	}

	@Test
	public void managerListsAFinishedDownloadAndAnUpdateThatDownloadsToTheInstaller() throws Exception {
		AppDetailActivity detail = openDetail("8005");
		PackageInfo old = new PackageInfo();
		old.packageName = "com.example.starrun";
		old.versionName = "1.0.0";
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = old.packageName;
		old.applicationInfo.publicSourceDir = "/data/app/com.example.starrun.apk";
		install(old);
		BatchCheckUpdate check = new BatchCheckUpdate(app, Config.getInstance());
		Replies.run(check);
		DataManager.getInstance().addData(BatchCheckUpdateData.class.getName(), check.getData());
		download(detail);
		detail.findViewById(R.id.app_detail_manage).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class, next).setup().get();
		View root = manager.getWindow().getDecorView();
		waitFor(() -> shown(root, new ArrayList<String>()).contains("暂无下载内容"));
		manager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		waitFor(() -> downloads(manager).contains("电视浏览器 1.5.0"));
		assertTrue(downloads(manager).toString(), downloads(manager).contains("电视浏览器 1.5.0"));
		manager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		waitFor(() -> shown(root, new ArrayList<String>()).contains("版本： 1.0.0"));
		List<String> texts = shown(root, new ArrayList<String>());
		assertTrue(texts.toString(), texts.contains("com.example.starrun") && texts.contains("更新"));
		assertFalse(texts.contains("电视浏览器"));
		root.findViewById(R.id.update_button).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith("/com.example.starrun-1.2.0.apk"));
		waitFor(() -> shown(root, new ArrayList<String>()).contains("更新完成"));
		assertTrue(shown(root, new ArrayList<String>()).contains("更新完成"));
	}

	@Test
	public void allAppsFollowTheLauncherModelAndFallLaunchesAnInstalledApp() throws Exception {
		// the store's game list in its SD card copy, which the app reads while its own copy is missing
		java.nio.file.Files.writeString(new File(Config.getInternalSDcardpath(), "GamePackgeName.xml").toPath(),
				"<gamePackages><packageName>com.example.weather</packageName><portraiturl>/images/app.png</portraiturl></gamePackages>");
		AllAppActivity all = Robolectric.buildActivity(AllAppActivity.class).setup().get();
		View grid = all.findViewById(R.id.all_app_gridV);
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.notes"; // not one of the store's games
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		install(other);
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.weather";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		install(game);
		waitFor(() -> shown(grid, new ArrayList<String>()).contains("com.example.weather.Main"));
		assertTrue(shown(grid, new ArrayList<String>()).contains("com.example.weather.Main"));
		assertFalse(shown(grid, new ArrayList<String>()).contains("com.example.notes.Main"));

		Intent fall = new Intent(app, FallActivity.class).putExtra("pkgName", "com.example.weather");
		FallActivity launcher = Robolectric.buildActivity(FallActivity.class, fall).setup().get();
		waitFor(() -> launcher.isFinishing());
		assertEquals("com.example.weather", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		ComponentName main = new ComponentName(game.packageName, game.packageName + ".Main");
		shadowOf(app.getPackageManager()).removeActivity(main);
		shadowOf(app.getPackageManager()).removePackage(game.packageName);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + game.packageName)));
		waitFor(() -> !shown(grid, new ArrayList<String>()).contains("com.example.weather.Main"));
		assertFalse(shown(grid, new ArrayList<String>()).contains("com.example.weather.Main"));
	}

	private static void press(Activity screen, int code) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aCategoryTileListsItsAppsAndOkOpensOnesDetail() throws Exception {
		GetMenu tree = new GetMenu(app, Config.getInstance());
		assertEquals("succeed", Replies.run(tree));
		DataManager.getInstance().addData(GetMenuData.class.getName(), tree.getData()); // as MainActivity keeps it
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		new SubMenuPageItem(tree.getData().findByMenuId(31).getContent(), home).onClick(); // the 分类 page's 遥控器 tile
		CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		catalog.findViewById(R.id.expandlist).requestFocus();
		press(catalog, KeyEvent.KEYCODE_DPAD_DOWN); // the first category, 遥控器
		GridView apps = catalog.findViewById(R.id.rightGridView);
		waitFor(() -> apps.getCount() == 4);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < apps.getCount(); i++) {
			names.add(((GetContentListData.Content) apps.getItemAtPosition(i)).getContentName());
		}
		assertEquals("[星际快跑, 方块消消乐, 贪吃蛇, 最近使用]", names.toString());

		apps.requestFocus();
		apps.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		press(catalog, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), open.getComponent().getClassName());
		TextView title = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get().findViewById(R.id.app_detail_title_tv);
		waitFor(() -> "方块消消乐".equals(title.getText().toString()));
		assertEquals("方块消消乐", title.getText().toString());

		apps.setSelection(3); // 最近使用
		shadowOf(Looper.getMainLooper()).idle();
		press(catalog, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(RecentPlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void uninstallScreenShowsTheStoresGamesAndAsksTheSystemToUninstallOne() throws Exception {
		// the store's game list in its SD card copy, which the app reads while its own copy is missing
		java.nio.file.Files.writeString(new File(Config.getInternalSDcardpath(), "GamePackgeName.xml").toPath(),
				"<gamePackages><packageName>com.example.starrun</packageName><portraiturl>/images/app.png</portraiturl></gamePackages>");
		for (String name : new String[] { "com.example.starrun", "com.example.notes" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			install(info);
		}
		AppManagerUninstallActivity uninstall = Robolectric.buildActivity(AppManagerUninstallActivity.class).setup().get();
		List<String> texts = shown(uninstall.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(texts.toString(), texts.contains("com.example.starrun.Main") && !texts.contains("com.example.notes.Main"));

		press(uninstall, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent delete = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.starrun", delete.getDataString());
	}
}
