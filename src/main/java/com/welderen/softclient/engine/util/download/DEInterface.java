package com.welderen.softclient.engine.util.download;

/**
 * A download entry as DownloadEngine sees it: how many bytes of it are already stored.
 */
public interface DEInterface {

	long getDownloadSize();

	void setDownloadSize(long size);
}
