package com.zalveno.upgradeversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selrorix.wodou.MainLooper;
import com.zalveno.appbase.update.IUpdateModel;
import com.zalveno.appbase.utils.MD5sum;
import com.zalveno.qdguanghan.Config;
import com.zalveno.storeserver.StoreServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The self-update as the settings screen runs it, against the stub store server. */
@RunWith(RobolectricTestRunner.class)
public class AppBaseUpdateTest implements AppBaseUpdate.OnAppBaseUpdateOperation {
	private final Application context = RuntimeEnvironment.getApplication();
	private String prompt;
	private IUpdateModel checked;

	@Override
	public void onStorageSpaceIsFull() {
	}

	@Override
	public boolean shallOverrideInstalling(String dirPath, String apkFileName) {
		return false;
	}

	@Override
	public boolean shouldDownloadBeforePrompt() {
		return true;
	}

	@Override
	public void onCheckedPrompt(IUpdateModel model) {
		checked = model;
	}

	@Override
	public void onNewVersionDialogShow(String message, Boolean hasNew, String version) {
		prompt = hasNew + " " + version + " " + message;
	}

	@Test
	public void aNewerVersionIsDownloadedBeforeThePromptThenInstalled() throws Exception {
		StoreServer.startLocal();
		CheckUpdate protocol = new CheckUpdate(context, new IProtocolConfig() {
			@Override
			public String getCheckUpdateProtocolUrl() {
				return Config.getInstance().getProtocolUrl();
			}

			@Override
			public int getResultFormat() {
				return 0;
			}
		}).withPlat(Config.PRE_NAME + context.getPackageName() + "_" + Config.baiduTongjiChannel);
		AppBaseUpdate update = new AppBaseUpdate(context, protocol);
		update.setOnAppBaseUpdateOperation(this);
		update.check();
		MainLooper.idleUntil(() -> prompt != null, 10000);
		assertEquals("true 1.1 1. 新增搜索热词\\n2. 修复若干问题", prompt);
		File apk = new File(context.getExternalFilesDir(null), "com.selrorix.wodou-1.1.apk");
		assertEquals(checked.getMd5(), MD5sum.md5sum(apk));
		assertEquals(apk.length(), Config.upgradeTotalSize);
		assertEquals(-1, Config.upgradeCurrentSize);

		update.downloadApk(null, null);
		Intent install = shadowOf(context).getNextStartedActivity();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(-1, Config.upgradeCurrentSize);
	}
}
