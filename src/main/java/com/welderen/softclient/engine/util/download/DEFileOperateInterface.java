package com.welderen.softclient.engine.util.download;

/**
 * The local file DownloadEngine writes into: its length so far and appending a chunk.
 */
public interface DEFileOperateInterface {

	int available();

	boolean write(byte[] data, int offset, int size);
}
