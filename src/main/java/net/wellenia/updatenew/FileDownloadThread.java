/*
 * Downloads one inclusive byte range of a URL into the shared temporary file. run requests the
 * bytes from curPosition to endPosition with a Range header, writes them at the same offset, and
 * grows downloadSize, which the owning DownloadThread polls. The pause and stop flags are checked
 * before each read. A premature end of stream or an IOException sets the owner's hasSendFailBorad
 * and broadcasts a failure.
 */
package net.wellenia.updatenew;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadThread extends Thread {
	private static final int BUFFER_SIZE = 10240;
	/**
	 * Seconds, used for both the connect and the read timeout.
	 */
	private int timeout = 20;// 连接超时时间

	private URL url;
	private String fileName;
	private long startPosition;
	private long endPosition;
	private long curPosition;
	/**
	 * End minus start, which is one less than the byte count of the inclusive range.
	 */
	private long dataSize;

	private boolean finished = false;
	/**
	 * Written here and read by the owner's polling thread, hence volatile.
	 */
	private volatile long downloadSize = 0;

	private volatile boolean pause = false;
	private volatile boolean stop = false;

	private Context context;
	DownloadThread downloadThread = null;

	String packageName;

	public String toString() {
		return "startPos " + startPosition + " endPosition " + endPosition
				+ " downloadSize " + downloadSize;
	}

	public FileDownloadThread(DownloadThread downloadThread, URL url,
			String fileName, long startPosition, long endPosition,
			long curPosition, Context context, String pakcagename) {
		this.url = url;
		this.fileName = fileName;
		this.startPosition = startPosition;
		this.curPosition = curPosition;
		this.endPosition = endPosition;
		this.dataSize = endPosition - startPosition;
		// Starts at the bytes already saved: a start of 1000 with cur at 1500 counts 500 done.
		this.downloadSize = curPosition - startPosition;
		this.downloadThread = downloadThread;
		this.context = context;
		this.packageName = pakcagename;
	}

	public long getDataSize() {
		return dataSize;
	}

	public boolean isPause() {
		return pause;
	}

	public void pauseDownload() {
		pause = true;

	}

	public void continueDownload() {
		pause = false;
	}

	public void stopDownload() {
		stop = true;
	}

	@Override
	public void run() {
		InputStream inputStream = null;
		RandomAccessFile outputStream = null;
		byte buffer[] = new byte[BUFFER_SIZE];
		try {
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();// 下载文件
			connection.setAllowUserInteraction(true);
			connection.setRequestMethod("GET"); 
			connection.setReadTimeout(timeout * 1000);
			connection.setConnectTimeout(timeout * 1000);

			connection.setRequestProperty("Range", "bytes=" + curPosition + "-"
					+ endPosition);
			File filePath = new File(fileName); // 获取到文件
			outputStream = new RandomAccessFile(filePath, "rw");
			// Writing starts at this part's current offset in the preallocated file.
			outputStream.seek(curPosition);
			inputStream = connection.getInputStream();
			finished = true;
			while (true) {
				if (curPosition > endPosition) {
					break;
				}
				if (stop) {
					break;
				}

				// While paused, the connection stays open and nothing is read.
				if (isPause()) {
					try {
						sleep(700);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}

				int len = inputStream.read(buffer);

				// The stream ended before the range was filled, which counts as a failure.
				if (len == -1 || len == 0) {
					downloadThread.hasSendFailBorad = true;
					DownloadThread.sendDownloadFailBroadcast(context,
							packageName);
					break;
				}
				outputStream.write(buffer, 0, len);
				curPosition = curPosition + len;

				// Only bytes up to endPosition are counted: with end 999, cur 990 and len 20, cur
				// becomes 1010 and 20 - 11 + 1 = 10 bytes are added.
				if (curPosition > endPosition) {
					/**
					 * 往往最后一段请求range=8612559-8612558时候，（endpostion是8612558）读取到8612559会出现这种情况
					 */
					downloadSize += len - (curPosition - endPosition) + 1;
				} else {
					downloadSize += len;
				}

			}

			// Loop exits return here without reaching the failure broadcast below; the
			// end-of-stream case has already sent its own.
			inputStream.close();
			outputStream.close();
			if (!finished) {
				downloadSize = -1;
			}
			return;

		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// Reached only after an IOException.
		downloadThread.hasSendFailBorad = true;
		DownloadThread.sendDownloadFailBroadcast(context, packageName);
	}

	public boolean isFinished() {
		// True once the write position has passed the end of the range.
		return curPosition > endPosition;
	}

	public long getDownloadSize() {
		return downloadSize;
	}
}
