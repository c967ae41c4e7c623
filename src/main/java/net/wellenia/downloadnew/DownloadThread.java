/*
 * Wraps a DownloadImpThread so that a download can be restarted. A Java Thread can be started only
 * once, so continueDownload pauses the current worker, which saves its offsets, and starts a new
 * one that resumes from the database. Other calls pass straight through to the current
 * DownloadImpThread, and the handler given to setServiceHandler is kept so it can be handed to
 * each replacement.
 */
package net.wellenia.downloadnew;

import android.content.Context;
import android.os.Handler;

public class DownloadThread {

	public String urlStr;
	public String absoluteApkPath;
	public String tmpFileName;

	private final String tmpName = ".tmp";
	private String fileName = "";

	private Context context;

	FileDownloadThread fileThread = null;

	private long phoneSize = 0;

	private DownloadImpThread downloadThread = null;

	private Handler mHandler = null;

	public DownloadThread(Context context, String urlStr,
			String absoluteFilePath, long phoneSize) {
		this.context = context;
		this.urlStr = urlStr;
		this.fileName = absoluteFilePath;
		absoluteApkPath = fileName + ".apk";
		tmpFileName = fileName + tmpName;
		this.phoneSize = phoneSize;
		downloadThread = new DownloadImpThread(context, this.urlStr, fileName,
				phoneSize);
	}

	public DownloadThread(Context context, String urlStr, String absoluteFile) {
		this.context = context;
		this.urlStr = urlStr;
		this.fileName = absoluteFile;
		absoluteApkPath = fileName + ".apk";
		tmpFileName = fileName + tmpName;
		// -1 turns off the storage size check in DownloadImpThread.
		phoneSize = -1;
		downloadThread = new DownloadImpThread(context, this.urlStr, fileName,
				phoneSize);
	}

	public void setServiceHandler(Handler mHandler) {
		this.mHandler = mHandler;
		downloadThread.setServiceHandler(mHandler);
	}

	/**
	 * 暂停下载
	 */
	public void pauseDownload() {
		downloadThread.pauseDownload();
	}

	public void queueCurrentDownload() {
		downloadThread.queueCurrentDownload();
	}

	/**
	 * 开始下载
	 */
	public void continueDownload() {
		if (downloadThread != null) {
			// The old worker saves its offsets and stops its range threads here, unless it never
			// built them or was already stopped.
			downloadThread.pauseDownload();
			downloadThread = null;
		}
		downloadThread = new DownloadImpThread(context, urlStr, fileName,
				phoneSize);
		if (mHandler != null) {
			downloadThread.setServiceHandler(mHandler);
		}
		downloadThread.start();

	}

	/**
	 * 停止下载
	 */
	public void stopDownload() {
		downloadThread.stopDownload();
	}

	public void stopDownloadComplete() {
		downloadThread.stopDownloadComplete();
	}
	
	public boolean isPause(){
		return downloadThread.isPause();
	}

	/**
	 * A DownloadImpThread can be started only once; continueDownload creates a new one to run the
	 * download again.
	 */
	public void start() {
		if (downloadThread != null) {
			downloadThread.start();
		}
	}

	public void deleteDownloadData() {
		if (downloadThread != null) {
			downloadThread.deleteTmpFile();
		}
	}
}
