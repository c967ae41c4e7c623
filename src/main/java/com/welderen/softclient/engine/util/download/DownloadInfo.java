/*
 * Publishes one task's title, status and progress text through static fields for display. On
 * construction it loads the finished-task list from the download database.
 */
package com.welderen.softclient.engine.util.download;

import android.content.Context;

import com.welderen.softclient.engine.util.download.db.DownDBModel;
import com.welderen.softclient.engine.util.service.DownloadService;

import java.util.List;

/**
 * func:DownloadInfo.
 */
public class DownloadInfo {
	/**
	 * These are static and shared by all instances, so each readDownloadInfo call overwrites what
	 * the previous one set.
	 */
	public static String fileTitle = "";
	public static String filePercentage = "";
	public static int fileStatus = -1;
	public List<DownloadTask> downloadedList;
	Context mContext;
	
	public DownloadInfo(Context context) {
		mContext = context;
		readDBInfo();

	}
	
	public static String getTitle() {
		return fileTitle;
	}

	public static String getPercent() {
		return filePercentage;
	}

	public static int getStatus() {
		return fileStatus;
	}
	
	/**
	 * run time:Public.
	 * Function:Read downloadTask Information.
	 * @param indexOfTask
	 */
	public static void readDownloadInfo(int indexOfTask) {
		DownloadTask tmpTask = DownloadService.taskList.get(indexOfTask);
		fileTitle = tmpTask.getTitle();
		fileStatus = tmpTask.getState();
		long pc = 0;
		// Integer percent of downloaded over total, so 2500 of 10000 gives "25% " with a trailing
		// space; a zero size skips the division, and the result is clamped to 0..100.
		if (tmpTask.getFileSize() > 0) {
			pc = tmpTask.getDownloadSize() * 100 / tmpTask.getFileSize();
		}
		if (pc > 0) {
			if (pc > 100) {
				pc = 100;
			}
		} else {
			pc = 0;
		}
		filePercentage = pc + "% ";
	}
	
	public List<DownloadTask> getTaskDownloadedList() {
		return downloadedList;
	}

	/**
	 * Function:Read DB downloadTask Information.
	 */
	public void readDBInfo() {
		DownDBModel downDB = new DownDBModel(mContext);
		downloadedList = downDB.getDownloadedItem();
		downDB.close();
	}
}
