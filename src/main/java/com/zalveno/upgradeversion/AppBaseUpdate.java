package com.zalveno.upgradeversion;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.app.AppManager;
import com.zalveno.appbase.update.IUpdateModel;
import com.zalveno.appbase.utils.MD5sum;
import com.zalveno.qdguanghan.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.wellenia.part.CustomDialog;

/**
 * The app's self-update. check() runs the CheckUpdate; when the store offers a newer version the
 * operation is told (onCheckedPrompt) and then prompted (onNewVersionDialogShow with true), or,
 * when it should download before the prompt, prompted once the APK is in place. Without a newer
 * version it is prompted with false; a failed check says nothing.
 * downloadApk installs the APK when it is in place, else downloads it. One download runs per
 * process, into the app's external files folder (its files folder without one), as "NAME.part"
 * that is resumed with a Range request and becomes NAME (the URL's last segment) once complete
 * and its MD5 matches. While it runs Config.upgradeTotalSize holds the APK's length and
 * Config.upgradeCurrentSize the bytes in place, which reaches the length when NAME is in place
 * and stays there until a screen that polls it takes it back to -1 at 100%, or until the prompt
 * for the APK in place; both are -1 before, after a failure and after the hand-over to the installer. The handler of the last downloadApk
 * gets SEND_PROGRESS at each new whole percent and SEND_PROGRESS_DONE at the end, with
 * "currentProgress" in their data; the screens then call downloadApk again, which installs.
 */
public class AppBaseUpdate implements IAppBaseCallback {
	private static final int SEND_PROGRESS = 1;
	private static final int SEND_PROGRESS_DONE = 2;

	public interface OnAppBaseUpdateOperation {
		void onStorageSpaceIsFull();

		/**
		 * True when the operation installs the APK itself.
		 */
		boolean shallOverrideInstalling(String dirPath, String apkFileName);

		boolean shouldDownloadBeforePrompt();

		void onCheckedPrompt(IUpdateModel model);

		void onNewVersionDialogShow(String message, Boolean hasNew, String version);
	}

	private static Download running;

	private final Context context;
	private final CheckUpdate protocol;
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnAppBaseUpdateOperation operation;

	public AppBaseUpdate(Context context, CheckUpdate protocol) {
		this.context = context;
		this.protocol = protocol;
	}

	public void setOnAppBaseUpdateOperation(OnAppBaseUpdateOperation operation) {
		this.operation = operation;
	}

	public void check() {
		protocol.execute(new AppBaseHandler(this));
	}

	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		IUpdateModel model = this.protocol.getData();
		if (!model.hasUpdate(context)) {
			operation.onNewVersionDialogShow(model.getMessage(), false, model.getVersion());
			return;
		}
		operation.onCheckedPrompt(model);
		synchronized (AppBaseUpdate.class) {
			if (operation.shouldDownloadBeforePrompt() && !apk().exists() && running == null) {
				start(null, null, true);
				return;
			}
		}
		prompt();
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
	}

	private void prompt() {
		if (apk().exists()) {
			// the APK is in place: no download is under way, so the screens offer their choice
			Config.upgradeCurrentSize = -1;
		}
		IUpdateModel model = protocol.getData();
		operation.onNewVersionDialogShow(model.getMessage(), true, model.getVersion());
	}

	/**
	 * Installs the checked version's APK when it is in place, else downloads it (or, when it is
	 * downloading, sends its progress to this handler from now on).
	 */
	public void downloadApk(Handler handler, CustomDialog dialog) {
		File apk = apk();
		if (apk.exists()) {
			Config.upgradeCurrentSize = -1;
			Config.upgradeTotalSize = -1;
			if (dialog != null) {
				dialog.dismiss();
			}
			if (!operation.shallOverrideInstalling(apk.getParent(), apk.getName())) {
				AppManager.install(context, apk.getPath());
			}
			return;
		}
		synchronized (AppBaseUpdate.class) {
			if (running != null && running.apk.equals(apk)) {
				running.handler = handler;
				running.dialog = dialog;
			} else if (running == null) {
				start(handler, dialog, false);
			}
		}
	}

	private File apk() {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return new File(dir, Uri.parse(protocol.getData().getDownloadUrl()).getLastPathSegment());
	}

	private void start(Handler handler, CustomDialog dialog, boolean promptAfter) {
		running = new Download(apk(), protocol.getData().getDownloadUrl(), protocol.getData().getMd5(), promptAfter);
		running.handler = handler;
		running.dialog = dialog;
		new Thread(running, "AppBaseUpdate").start();
	}

	private class Download implements Runnable {
		final File apk;
		final String url;
		final String md5;
		final boolean promptAfter;
		volatile Handler handler;
		volatile CustomDialog dialog;

		Download(File apk, String url, String md5, boolean promptAfter) {
			this.apk = apk;
			this.url = url;
			this.md5 = md5;
			this.promptAfter = promptAfter;
		}

		@Override
		public void run() {
			boolean done = false;
			try {
				done = download();
			} catch (IOException e) {
				e.printStackTrace();
			}
			final boolean complete = done;
			synchronized (AppBaseUpdate.class) {
				running = null;
				if (!complete) {
					Config.upgradeCurrentSize = -1;
					Config.upgradeTotalSize = -1;
				}
			}
			if (complete) {
				send(SEND_PROGRESS_DONE, 100);
			}
			main.post(new Runnable() {
				@Override
				public void run() {
					if (complete && promptAfter) {
						prompt();
					} else if (!complete && dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}

		private boolean download() throws IOException {
			apk.getParentFile().mkdirs();
			File part = new File(apk.getPath() + ".part");
			long have = part.length();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				if (have > 0) {
					connection.setRequestProperty("Range", "bytes=" + have + "-");
				}
				int status = connection.getResponseCode();
				if (status == HttpURLConnection.HTTP_OK) {
					have = 0;
				} else if (status != HttpURLConnection.HTTP_PARTIAL) {
					return false;
				}
				long length = connection.getContentLengthLong();
				long total = length < 0 ? -1 : have + length;
				if (part.getParentFile().getUsableSpace() < total - have) {
					main.post(new Runnable() {
						@Override
						public void run() {
							operation.onStorageSpaceIsFull();
						}
					});
					return false;
				}
				Config.upgradeTotalSize = total;
				Config.upgradeCurrentSize = have;
				long percent = -1;
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, have > 0)) {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
						have += count;
						if (have < total) {
							Config.upgradeCurrentSize = have;
						}
						if (total > 0 && have * 100 / total != percent) {
							percent = have * 100 / total;
							send(SEND_PROGRESS, (int) percent);
						}
					}
				}
				if ((total >= 0 && have != total) || (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(MD5sum.md5sum(part)))) {
					part.delete();
					return false;
				}
				if (!part.renameTo(apk)) {
					return false;
				}
				if (total < 0) {
					total = have;
					Config.upgradeTotalSize = total;
				}
				Config.upgradeCurrentSize = total;
				return true;
			} finally {
				connection.disconnect();
			}
		}

		private void send(int what, int progress) {
			Handler target = handler;
			if (target != null) {
				Message message = target.obtainMessage(what);
				Bundle data = new Bundle();
				data.putInt("currentProgress", progress);
				message.setData(data);
				target.sendMessage(message);
			}
		}
	}
}
