package com.zalveno.appbase.net;

/**
 * A download; its listener hears the progress, the end and errors.
 */
public interface IDownload {

	interface IDownloadListener {
		void onDownloadProgress(long total, long done);

		void onDownloadCompleted(String path);

		void onError(int code, String msg);
	}
}
