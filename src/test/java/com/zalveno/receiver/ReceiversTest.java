package com.zalveno.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.selrorix.wodou.MainLooper;
import com.selrorix.wodou.R;

import java.io.File;
import java.util.List;

import net.wellenia.tools.OtherTools;
import net.wellenia.updatenew.UpdateSqlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The manifest's download and network receivers, reached by the broadcasts they declare. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aDownloadCutOffByTheNetworkIsDroppedAndTheUserTold() {
		String url = "http://127.0.0.1/apk/com.example.cutoff-1.0.apk";
		OtherTools.insertAppDownload(0L, 1, url, "/sdcard/com.example.cutoff-1.0.apk", "", "8101", "断线游戏", "1M", "1.0", "", -1);
		app.sendBroadcast(new Intent("com.download.fail.connect").putExtra("data", url));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(OtherTools.queryAppDownloadStatus(url).isEmpty());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("抱歉， 网络异常，断线游戏下载失败", ((TextView) dialog.findViewById(R.id.fail_title)).getText().toString());

		dialog.findViewById(R.id.fail_confirm_button).performClick();
		assertFalse(dialog.isShowing());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("reflash.downloading.page.connect", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void onConnectingUnfinishedUpdatesAreDroppedWithTheirFiles() throws Exception {
		UpdateSqlHelper updates = UpdateSqlHelper.getInstance(app);
		File part = File.createTempFile("part", ".apk");
		File done = File.createTempFile("done", ".apk");
		updates.insert("com.example.partial", 0, part.getPath(), 0, 100, "http://127.0.0.1/apk/partial.apk");
		updates.insert("com.example.finished", 100, done.getPath(), 1, 100, "http://127.0.0.1/apk/finished.apk");
		// a TV box's wired network, which NetStateChangeForTop looks up on the same broadcast
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		MainLooper.idleUntil(() -> !part.exists(), 5000);
		assertFalse(part.exists());
		assertEquals(null, updates.getDownloadPath("com.example.partial"));
		assertTrue(done.exists());
		assertEquals(done.getPath(), updates.getDownloadPath("com.example.finished"));
	}

	@Test
	public void aBoxWithoutAWiredNetworkTakesAConnectivityChange() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertEquals(null, connectivity.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
