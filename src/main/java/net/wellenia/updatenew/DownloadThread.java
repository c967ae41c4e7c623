/*
 * Coordinates a resumable multi-part download of one file into a temporary file. run loads saved
 * per-part progress from UpdateSqlHelper, reads the content length, checks it against phoneSize,
 * preallocates the file and starts one FileDownloadThread per byte block. It then polls each
 * second and passes the summed part sizes to hintProgress. hintProgress saves progress and, on
 * completion, renames the file to .apk, broadcasts and records the finished state. Pause, continue
 * and stop fan out to the parts; a failing part sets hasSendFailBorad, which ends polling and
 * discards the file and its record.
 */
package net.wellenia.updatenew;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * download app use this for current use
 * 
 */
public class DownloadThread extends Thread {

	public String urlStr;
	public String absoluteApkPath;
	String packageName;
	private final String tmpName = ".tmp";
	public String tmpFileName;
	private Context context;
	/**
	 * Replaced by the length of the saved array when resuming, so the block layout matches the
	 * saved offsets.
	 */
	private int threadNum = 3;// download using thread num
	private long fileSize = 0;
	private long blockSize = 0; // block download
	private long downloadedSize = 0;
	private long phoneSize = 0;

	FileDownloadThread[] fileDownloadThread = null;

	UpdateSqlHelper dbHelper = null;

	FileDownloadThread fileThread = null;

	private boolean finished = false;
	/**
	 * Set by the parts on failure; the poll loop in run reads it to stop.
	 */
	volatile boolean hasSendFailBorad = false;
	private volatile boolean pause = false;
	private volatile boolean stopDownload = false;

	/**
	 * -1 means can not get phone have avilably space
	 */
	public DownloadThread(Context context, String urlStr, String fileName) {
		this.context = context;
		this.urlStr = urlStr;
		absoluteApkPath = fileName + ".apk";
		tmpFileName = fileName + tmpName;
		// A value of -1 turns off the free-space check in run; this constructor leaves packageName
		// unset.
		phoneSize = -1;
		dbHelper = UpdateSqlHelper.getInstance(context);

	}

	public DownloadThread(Context context, String urlStr, String fileName,
			long phoneSize, String packageName) {
		this.context = context;
		this.urlStr = urlStr;
		absoluteApkPath = fileName + ".apk";
		tmpFileName = fileName + tmpName;
		this.phoneSize = phoneSize;
		this.packageName = packageName;
		dbHelper = UpdateSqlHelper.getInstance(context);

	}

	/**
	 * when apk size large the phone have
	 */
	public static void sendDownloadSizeFailBroadcast(Context context,
			String packagename) {
		// All three broadcasts carry the package name under the extra key data.
		Intent mIntent = new Intent("update_size_not_available");
		mIntent.putExtra("data",
				packagename);
		context.sendBroadcast(mIntent);
	}

	public static void sendDownloadBroadcast(Context context, String pakcagename) {
		Intent mIntent = new Intent(
				"update_download_finish");
		mIntent.putExtra("data",
				pakcagename);
		context.sendBroadcast(mIntent);
	}

	public static void sendDownloadFailBroadcast(Context context,
			String pakcagename) {
		Intent mIntent = new Intent("update_download_failed");
		mIntent.putExtra("data",
				pakcagename);
		context.sendBroadcast(mIntent);
	}

	public void stopDownload() {
		// Acts once; parts are reached only after run has assigned fileDownloadThread.
		if (!stopDownload) {
			stopDownload = true;
			if (fileDownloadThread != null) {
				for (int i = 0; i < fileDownloadThread.length; i++) {
					fileDownloadThread[i].stopDownload();
				}
			}
		}
	}

	private boolean downloadedApkRename() {
		File file = new File(tmpFileName);
		return file.renameTo(new File(absoluteApkPath));
	}

	/**
	 * check the whole download thread
	 */
	public boolean isPause() {
		return pause;
	}

	public void pauseDownload() {
		if (fileDownloadThread != null) {
			// Progress is saved before the parts pause; nothing happens before the parts exist.
			pause = true;
			saveStateToSql();
			for (int i = 0; i < fileDownloadThread.length; i++) {
				fileDownloadThread[i].pauseDownload();
			}
		}

	}

	public void continueDownload() {
		if (fileDownloadThread != null) {
			pause = false;
			for (int i = 0; i < fileDownloadThread.length; i++) {
				fileDownloadThread[i].continueDownload();
			}
		}
	}

	public void saveStateToSql() {
		if (fileDownloadThread != null) {
			int[] ans = new int[fileDownloadThread.length];
			for (int i = 0; i < ans.length; i++) {
				// Each entry counts the bytes done from that part's start, which run adds to
				// startPosition on resume.
				ans[i] = (int) fileDownloadThread[i].getDownloadSize();
			}
			dbHelper.updateProcess(ans, packageName);
		}
	}

	public void hintProgress(long dlownedSize, long fileSize) {

		// For example, 2,500,000 of 10,000,000 bytes gives 25.
		int ans = (int) ((100 * dlownedSize) / (fileSize));

		Log.d("hintProgress", " " + dlownedSize + " " + fileSize);

		// Completion requires the summed part sizes to equal the content length exactly.
		finished = (dlownedSize == fileSize);
		if (finished) {
			ans = 100;
		}

		Log.e("progress ", " " + ans);
		saveStateToSql();
		if (finished) {
			// If the rename fails, no success broadcast is sent and the state is not marked
			// finished.
			if (!downloadedApkRename()) {
				Log.i("download", "rename error");
			} else {
				Log.w("download", "download success name " + absoluteApkPath);
				sendDownloadBroadcast(context, packageName);
				dbHelper.updateDownloadState(1,
						packageName);
			}

		}
	}

	@Override
	public void run() {
		// read UpdateSqlhelper if is resume download
		int pro[] = dbHelper.getProcessArray(packageName);
		boolean resume = false;
		// Any saved offsets make this a resume, and their count fixes the number of parts.
		if (pro != null && pro.length > 0) {
			threadNum = pro.length;
			resume = true;
		}
		FileDownloadThread[] threads = new FileDownloadThread[threadNum];
		RandomAccessFile outputStream = null;
		try {
			URL url = new URL(urlStr);

			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();

			/**
			 * get download file size
			 */
			fileSize = httpURLConnection.getContentLength();
			// Only the length header is used; getContentLength gives -1 when the server sends
			// none.
			httpURLConnection.disconnect();
			dbHelper.updateDownloadTatal(fileSize, packageName);
			// A file as large as the free space, or larger, is refused before anything is written.
			if (fileSize >= phoneSize && phoneSize != -1) {
				sendDownloadSizeFailBroadcast(context, packageName);
				return;
			}
			File outStr = new File(tmpFileName);
			outputStream = new RandomAccessFile(outStr, "rwd");
			/**
			 * create a file have fileSize size
			 */
			outputStream.setLength(fileSize);
			// Preallocating the file lets each part seek to its own offset and write on its own.
			outputStream.close();

			/**
			 * default download use three thread one time
			 * 
			 */
			blockSize = fileSize / threadNum;

			/**
			 * use for download at the recent download state and block download
			 */
			for (int i = 0; i < threadNum; i++) {
				// For example, 10,000,001 bytes over 3 parts gives a blockSize of 3,333,333: the
				// ranges are 0..3,333,332 and 3,333,333..6,666,665, and the last part takes
				// 6,666,666..10,000,000.
				long startPosition = i * blockSize;
				long endPosition = (i + 1) * blockSize - 1;
				long curPosition = startPosition;
				if (resume) {
					// Skips the bytes this part already saved.
					curPosition += pro[i];
				}

				if (i == (threadNum - 1)) {
					endPosition = fileSize - 1;
				}
				threads[i] = new FileDownloadThread(this, url,
						tmpFileName, startPosition, endPosition, curPosition,
						context, packageName);
				// A resumed part that already holds its whole range is not asked for again.
				if (startPosition != endPosition && curPosition <= endPosition)
					threads[i].start();
			}
			// Published only after every part is created, so pause and stop calls reach the whole
			// set.
			fileDownloadThread = threads;

			/**
			 * check current download pause, stop and fail
			 */
			while (!finished && !hasSendFailBorad && !stopDownload) {
				if (pause) {
					try {
						sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					// Reset on each poll because part sizes are cumulative; parts that were not
					// started still report their saved bytes.
					downloadedSize = 0;
					for (int i = 0; i < fileDownloadThread.length; i++) {
						downloadedSize += fileDownloadThread[i]
								.getDownloadSize();
						Log.d("tag " + i, fileDownloadThread[i].toString());
					}

					try {
						hintProgress(downloadedSize, fileSize);
						// continue skips the sleep and leaves the loop, since finished is now
						// true.
						if (downloadedSize == fileSize) {
							finished = true;
							continue;
						}
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}

		} catch (MalformedURLException e) {
			sendDownloadFailBroadcast(context, packageName);
			deleteTmpFile();
			e.printStackTrace();
		} catch (IOException e) {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			sendDownloadFailBroadcast(context, packageName);
			deleteTmpFile();
		}
		// On stop or a part failure, halts the remaining parts and drops the temp file and the
		// saved progress.
		if (stopDownload || hasSendFailBorad) {
			stopDownload();
			deleteTmpFile();
		}

	}

	private void deleteTmpFile() {
		// Removes the database record first, then the file if it exists.
		dbHelper.delete(packageName);

		File file = new File(tmpFileName);
		if (file.exists())
			file.delete();

	}
}
