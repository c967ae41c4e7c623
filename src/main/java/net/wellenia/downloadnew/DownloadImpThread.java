/*
 * Runs one resumable multi-range HTTP download on its own thread. run() reads the content length,
 * preallocates a temp file and splits it into ranges handed to FileDownloadThread workers, then
 * polls their byte counts once a second. Progress is saved to DownloadSqlHelper keyed by URL, so a
 * later run can resume from the stored per-range offsets. On completion the temp file is renamed
 * to the .apk path. Pause, queue and stop calls come from other threads and share the volatile
 * pause, stopDownload, finished and hasSendFailBorad flags that end the polling loop, and every
 * outcome broadcast carries the URL under the extra "data".
 */
package net.wellenia.downloadnew;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.zalveno.qdguanghan.Config;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import net.wellenia.db.entity.AppItem;
import net.wellenia.tools.OtherTools;

public class DownloadImpThread extends Thread {
	// Download error
	public static final String FAIL_ACTION_NAME = "com.download.fail";
	// Download sucess
	public static final String DONE_ACTION_NAME = "com.download.done";
	// download fail caused by connection failed
	public static final String CONNECT_FAIL_ACTION_NAME = "com.download.fail.connect";
	// current thread stopped
	public static final String CURRENT_DOWNLOAD_THREAD_STOPPED = "com.download.finished";
	// The resource length is larger than the phone's memory
	public static final String SIZE_FAIL_ACTION_NAME = "com.download.sizefile";

	public String urlStr;
	/**
	 * Final destination: the constructors append ".apk" to the given base path, and the temp file
	 * shares that base with ".tmp".
	 */
	public String absoluteApkPath;
	public String tmpFileName;
	public String threadNo;

	private final String tmpName = ".tmp";
	private long fileSize = 0;
	private long blockSize = 0;
	/**
	 * Range count for a fresh download; run() replaces it with the number of stored offsets when
	 * resuming.
	 */
	private int threadNum = 3;

	/**
	 * Sum of all workers' byte counts, recomputed from zero on each poll.
	 */
	private long downloadedSize = 0;
	private volatile boolean pause;

	FileDownloadThread fileDownloadThread[] = null;

	private Context context;

	DownloadSqlHelper dbHelper = null;

	FileDownloadThread fileThread = null;

	private volatile boolean finished = false;
	/**
	 * Set once a failure or size broadcast has gone out, so later failures send nothing more and
	 * the poll loop in run() ends.
	 */
	private volatile boolean hasSendFailBorad = false;
	private volatile boolean stopDownload = false;

	/**
	 * Space limit in bytes; -1, set by the three-argument constructor, turns the size check in
	 * run() off.
	 */
	private long phoneSize = 0;

	private Handler mHandler = null;

	public DownloadImpThread(Context context, String urlStr,
			String absoluteFilePath, long phoneSize) {
		this.context = context;
		this.urlStr = urlStr;
		this.absoluteApkPath = absoluteFilePath + ".apk";
		tmpFileName = absoluteFilePath + tmpName;
		this.phoneSize = phoneSize;
		dbHelper = DownloadSqlHelper.getInstance(context);
	}

	public DownloadImpThread(Context context, String urlStr,
			String absoluteFilePath) {
		this.context = context;
		this.urlStr = urlStr;
		this.absoluteApkPath = absoluteFilePath + ".apk";
		this.tmpFileName = absoluteFilePath + tmpName;
		this.phoneSize = -1;
		dbHelper = DownloadSqlHelper.getInstance(context);
	}

	public void sendDownloadBroadcast() {
		Intent mIntent = new Intent(DONE_ACTION_NAME);
		mIntent.putExtra("data", urlStr);
		context.sendBroadcast(mIntent);
	}

	public void setServiceHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	private void notifyCurrentThreadFinished() {
		sendDownloadFinishedBroadcast();
	}

	/**
	 * connect fail
	 */
	public synchronized void sendDownloadFailBroadcast() {
		// Only the first failure while neither paused nor stopped is reported. Setting
		// stopDownload first makes run() delete the temp file and database row when it leaves its
		// loop.
		if (!hasSendFailBorad && !isPause() && !stopDownload) {
			stopDownload = true;
			Intent mIntent = new Intent(CONNECT_FAIL_ACTION_NAME);
			mIntent.putExtra("data", urlStr);
			context.sendBroadcast(mIntent);
			hasSendFailBorad = true;

			// Reports the failure with status "-1" for the first stored record of this URL that
			// has a content id; contentID stays null when none has one.
			String contentID = null;
			List<AppItem> items = OtherTools.queryAppDownloadStatus(urlStr);
			for (AppItem app : items) {
				if (app.getContentId() != null) {
					contentID = app.getContentId();
					break;
				}
			}
			Config.uploadDownloadApkInfo(context, contentID, "-1");
		}
	}

	/**
	 * Same steps as sendDownloadFailBroadcast; run() calls it for a bad URL, a missing length and
	 * I/O errors.
	 */
	public synchronized void sendConnectDownloadFailBroadcast() {
		if (!hasSendFailBorad && !isPause() && !stopDownload) {
			stopDownload = true;
			Intent mIntent = new Intent(CONNECT_FAIL_ACTION_NAME);
			mIntent.putExtra("data", urlStr);
			context.sendBroadcast(mIntent);
			hasSendFailBorad = true;

			String contentID = null;
			List<AppItem> items = OtherTools.queryAppDownloadStatus(urlStr);
			for (AppItem app : items) {
				if (app.getContentId() != null) {
					contentID = app.getContentId();
					break;
				}
			}
			Config.uploadDownloadApkInfo(context, contentID, "-1");
		}
	}

	/**
	 * Reports that the file does not fit in phoneSize; unlike the two methods above it leaves
	 * stopDownload alone, and run() sets it right after calling this.
	 */
	public synchronized void sendDownloadSizeFailBroadcast() {
		if (!hasSendFailBorad && !isPause() && !stopDownload) {
			Intent mIntent = new Intent(SIZE_FAIL_ACTION_NAME);
			mIntent.putExtra("data", urlStr);
			context.sendBroadcast(mIntent);
			hasSendFailBorad = true;

			String contentID = null;
			List<AppItem> items = OtherTools.queryAppDownloadStatus(urlStr);
			for (AppItem app : items) {
				if (app.getContentId() != null) {
					contentID = app.getContentId();
					break;
				}
			}
			Config.uploadDownloadApkInfo(context, contentID, "-1");
		}
	}
	
	public synchronized void sendDownloadFinishedBroadcast() {
		// Announces the stop only when the thread ended by stop, completion or pause; in any other
		// state nothing is sent.
		if (stopDownload || finished || pause) {
			Intent mIntent = new Intent(CURRENT_DOWNLOAD_THREAD_STOPPED);
			mIntent.putExtra("data", urlStr);
			context.sendBroadcast(mIntent);
		}
	}

	public void stopDownload() {
		saveStateToSql();
		// A first call marks the download stopped and removes the temp file and row only if it was
		// paused, since a running run() removes them itself on exit; a repeated call removes them
		// directly.
		if (!stopDownload) {
			stopDownload = true;
			if (isPause()) {
				deleteTmpFile();
			}
			Log.e("qiujy", "call stopDownload");
		} else {
			deleteTmpFile();
			Log.e("qiujy", "call stopDownload error ,delete sql and file");
		}
		
		if (fileDownloadThread != null) {
			for (int i = 0; i < fileDownloadThread.length; i++) {
				if (fileDownloadThread[i] != null) {
					fileDownloadThread[i].stopDownload();
				}
			}
		}
		notifyCurrentThreadFinished();
	}

	/**
	 * Marks the download stopped and discards the temp file and its row, without stopping workers
	 * or broadcasting.
	 */
	public void stopDownloadComplete() {
		if (!stopDownload) {
			stopDownload = true;
		}
		deleteTmpFile();
	}

	/**
	 * rename downloaded temp file to apk
	 * 
	 * @return true if the rename succeeded
	 */
	private boolean downloadedApkRename() {
		File file = new File(tmpFileName);
		// Returns false when File.renameTo cannot move the temp file to the .apk path.
		return file.renameTo(new File(absoluteApkPath));
	}

	public boolean isPause() {
		return pause;
	}

	/**
	 * Pause the download
	 */
	public void pauseDownload() {
		// Does nothing before run() has built the worker array or after a stop. Setting pause
		// before saving makes the row state DOWNLOAD_STATE_PAUSE and ends run()'s poll loop.
		if (fileDownloadThread != null && !stopDownload) {
			pause = true;
			saveStateToSql();
			for (int i = 0; i < fileDownloadThread.length; i++) {
				if (fileDownloadThread[i] != null) {
					fileDownloadThread[i].stopDownload();
				}
			}
			OtherTools.updateAppDownloadStatus(urlStr, 8, -2, "downloadUrl");
			notifyCurrentThreadFinished();
		}
	}

	/**
	 * stop the download thread, but still queue
	 */
	public void queueCurrentDownload() {
		// Same steps as pauseDownload except that no CURRENT_DOWNLOAD_THREAD_STOPPED broadcast is
		// sent.
		if (fileDownloadThread != null && !stopDownload) {
			pause = true;
			saveStateToSql();
			for (int i = 0; i < fileDownloadThread.length; i++) {
				if (fileDownloadThread[i] != null) {
					fileDownloadThread[i].stopDownload();
				}
			}
			OtherTools.updateAppDownloadStatus(urlStr, 8, -2, "downloadUrl");
		}
	}

	/**
	 * whether the download has been stopped
	 * 
	 * @return true if stopped
	 */
	public boolean isStopDownload() {
		return stopDownload;
	}

	/**
	 * save download state
	 */
	public void saveStateToSql() {
		// Each worker's byte count is stored as an int; nothing is written while any slot is still
		// null, as happens while run() is filling the array.
		if (fileDownloadThread != null) {
			int[] ans = new int[fileDownloadThread.length];
			boolean allThreadIsNotNull = true;
			for (int i = 0; i < ans.length; i++) {
				if (fileDownloadThread[i] != null) {
					ans[i] = (int) fileDownloadThread[i].getDownloadSize();
				} else {
					allThreadIsNotNull = false;
					break;
				}
			}
			if (allThreadIsNotNull) {
				dbHelper.update(urlStr, ans, (int) fileSize, absoluteApkPath,
						pause);
			}
		}
	}

	/**
	 * Notifies the listener of the download progress
	 * 
	 * @param completed
	 *            total downloaded size
	 * @param total
	 *            total size we need to download
	 */
	public void hintProgress(long completed, long total) {
		int progress = (int) ((completed * 100) / total);
		Log.d("hintProgress", " " + completed + " " + total);
		// Completion means the summed worker counts equal the content length exactly. The state is
		// saved before the rename, so the row reaches DOWNLOAD_STATE_DONE.
		finished = (completed == total);
		if (finished) {
		}

		saveStateToSql();
		if (finished) {
			// A failed rename is reported as a connection failure; on success the app record is
			// updated and DONE_ACTION_NAME is broadcast.
			if (!downloadedApkRename()) {
				sendDownloadFailBroadcast();
			} else {
				OtherTools.updateAppDownloadStatus(urlStr, 2, -2, "downloadUrl");
				sendDownloadBroadcast();
			}
		}
	}

	@Override
	public void run() {
		boolean downloading = false;
		int[] pro;
		RandomAccessFile randOut = null;

		// Stored offsets mean a resume: the range count is taken from the row, so the ranges line
		// up with the saved offsets.
		pro = dbHelper.getProcessArray(urlStr);
		if (pro != null && pro.length > 0) {
			threadNum = pro.length;
			downloading = true;
		}
		fileDownloadThread = new FileDownloadThread[threadNum];

		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn;
			conn = (HttpURLConnection) url.openConnection();
			// getContentLength returns -1 when the server sends no length; that value and 0 both
			// take the fileSize <= 0 branch below.
			fileSize = conn.getContentLength();
			conn.disconnect();
			// The size check runs only when a limit was given; for example, a 50 MB file against a
			// 40 MB limit stops here.
			if (fileSize >= phoneSize && phoneSize != -1) {
				sendDownloadSizeFailBroadcast();
				stopDownload = true;
				notifyCurrentThreadFinished();
				return;
			}
			if (fileSize <= 0) {
				sendConnectDownloadFailBroadcast();
				deleteTmpFile();
				stopDownload = true;
				notifyCurrentThreadFinished();
				return;
			}
			File outFile = new File(tmpFileName);
			// Preallocates the full length so each worker can write its own range at its own
			// offset.
			randOut = new RandomAccessFile(outFile, "rwd");
			randOut.setLength(fileSize);
			randOut.close();
			// Ranges are equal except the last, which takes the remainder. For example, 10 bytes
			// over 3 ranges gives blockSize 3 and the ranges 0-2, 3-5 and 6-9.
			blockSize = fileSize / threadNum;
			for (int i = 0; i < threadNum; i++) {
				long startPosition = (i * blockSize);
				long endPosition = ((i + 1) * blockSize) - 1;
				long curPosition = startPosition;
				if (downloading) {
					// The resume point is the range start plus the bytes already saved for that
					// range.
					curPosition += pro[i];
				}
				if (i == (threadNum - 1)) {
					endPosition = fileSize - 1;
				}
				fileDownloadThread[i] = new FileDownloadThread(this, url,
						tmpFileName, startPosition, endPosition, curPosition);
			}

			for (int i = 0; i < threadNum; i++) {
				// A worker is started only if its range is non-empty and its current position has
				// not passed the range end.
				if (fileDownloadThread[i].startPosition <= fileDownloadThread[i].endPosition
						&& fileDownloadThread[i].curPosition <= fileDownloadThread[i].endPosition) {
					fileDownloadThread[i].start();
				}
			}

			// Polls every second until completion, stop, failure or pause; hintProgress also saves
			// state to the database on each pass.
			while (!finished && !stopDownload && !hasSendFailBorad
					&& !isPause()) {
				downloadedSize = 0;
				for (int i = 0; i < fileDownloadThread.length; i++) {
					downloadedSize += fileDownloadThread[i].getDownloadSize();
				}
				try {
					hintProgress(downloadedSize, fileSize);
					if (finished) {
						notifyCurrentThreadFinished();
					} else {
						sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					stopDownload = true;
					notifyCurrentThreadFinished();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			sendConnectDownloadFailBroadcast();
			stopDownload = true;
			notifyCurrentThreadFinished();
		} catch (IOException e) {
			if (randOut != null) {
				try {
					randOut.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			sendConnectDownloadFailBroadcast();
			stopDownload = true;
			notifyCurrentThreadFinished();
		}
		// Every stop path, including failures and a stopDownload() call while running, discards
		// the partial data; a pause leaves the file and row in place for resuming.
		if (stopDownload) {
			Log.e("qiujy", "delete in while");
			deleteTmpFile();
		}
	}

	/**
	 * The database row is removed along with the file, so a later run() finds no offsets and
	 * starts from zero.
	 */
	public void deleteTmpFile() {
		dbHelper.delete(urlStr);
		File tempFile = new File(tmpFileName);
		if (tempFile.exists()) {
			tempFile.delete();
		}
	}
}
