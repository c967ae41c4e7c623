package net.wellenia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.selrorix.wodou.MainLooper;
import com.zalveno.appbase.prj.bmtv.protocol.GetAppDownloadUrl;
import com.zalveno.appbase.prj.bmtv.protocol.Replies;
import com.zalveno.appbase.utils.MD5sum;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.Wellenia;
import com.zalveno.storeserver.StoreServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.wellenia.tools.OtherTools;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** An app's download from the store server, as the app detail screen starts it through the service. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Wellenia.class)
public class AppDownloadServiceTest {
	private final Wellenia app = (Wellenia) RuntimeEnvironment.getApplication();
	private StoreServer server;
	private AppDownloadService.MyBinder binder;
	private final List<Integer> statuses = new CopyOnWriteArrayList<Integer>();
	private String url;
	private String md5;

	@Before
	public void logInAndAskForTheApk() throws Exception {
		server = StoreServer.startLocal();
		Replies.logIn("H5down0011223344");
		GetAppDownloadUrl download = new GetAppDownloadUrl(app, Config.getInstance()).withContentID("8002");
		Replies.run(download);
		url = download.getData().getDownloadUrl();
		md5 = download.getData().getMd5();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		binder = (AppDownloadService.MyBinder) Robolectric.buildService(AppDownloadService.class).create().get().onBind(null);
		binder.setDownloadWatcher(new AppDownloadService.DownloadWatcher() {
			public void onProgressChange(int progress) {
			}

			public void downloadStatusChange(int status, String path) {
				statuses.add(status);
			}
		});
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		MainLooper.idleUntil(done, 15000);
	}

	private JSONObject lastReport() {
		List<JSONObject> reports = server.reports.reports();
		return reports.isEmpty() ? null : reports.get(reports.size() - 1);
	}

	@Test
	public void downloadWithItsMd5AsksToInstall() throws Exception {
		binder.start2Download(url, md5, "8002", "Blocks", "1", "2.0.1", "");
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(md5, MD5sum.md5sum(new File(install.getData().getPath())));
		assertEquals(AppDownloadService.DOWNLOAD_STATUS_DOWNLOADED, OtherTools.queryAppDownloadStatus(url).get(0).getDownloadStatus());
		waitFor(() -> lastReport() != null && "2".equals(lastReport().optString("oper_type")));
		assertEquals("8002", lastReport().getString("contentid"));
	}

	@Test
	public void downloadOfAUrlNotEndingInApkAsksToInstall() throws Exception {
		binder.start2Download(url + "?from=detail", md5, "8002", "Blocks", "1", "2.0.1", "");
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertNotNull(install);
		assertEquals(md5, MD5sum.md5sum(new File(install.getData().getPath())));
	}

	@Test
	public void wrongMd5IsReportedAndNotInstalled() throws Exception {
		binder.start2Download(url, "00000000000000000000000000000000", "8002", "Blocks", "1", "2.0.1", "");
		waitFor(() -> lastReport() != null && "-3".equals(lastReport().optString("oper_type")));
		assertEquals("8002", lastReport().getString("contentid"));
		File apk = new File(Environment.getExternalStorageDirectory(), "com.example.blocks-2.0.1.apk");
		waitFor(() -> !statuses.isEmpty() && !apk.exists());
		assertEquals(List.of(AppDownloadService.DOWNLOAD_STATUS_DOWNLOAD_MD5_ERROR), statuses);
		assertFalse(apk.exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
