/*
 * Opens an HTTP connection for a whole or ranged download, works out the file's total size from
 * the response headers, and streams the body into a file writer while saving progress. Calls must
 * run in order. getConnected(url, begin, end, opt) runs first, then getFileSize() fills the
 * fileSize field, then startDownload reads until that size is reached. The connection, stream and
 * timer are inherited and shared by all three calls.
 */
package com.welderen.softclient.engine.util.download;

import android.content.Context;

import com.welderen.softclient.engine.util.contants.Common;
import com.welderen.softclient.engine.util.http.NewHttpEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * func:Down disposal engine.
 *
 */
public class DownloadEngine extends NewHttpEngine {
	/**
	 * Total size of the remote file and the stop point for startDownload; it stays 0 until
	 * getFileSize() sees a 200 or 206 response.
	 */
	private long fileSize = 0;

	public DownloadEngine(Context context) {
		super(context);
	}

	// analytic file size
	private long getFileSize(String contentRange, String clen) {
		long ret = 0;
		// The total after the last '/' of Content-Range wins, so "bytes 100-199/5000" gives 5000.
		// Without it the length string is used, and a missing length passed in as "-1" returns -1;
		// parse failures leave 0.
		int start = Common.strIndexRevers(contentRange, '/');
		if (start >= 0) {
			contentRange = contentRange.substring(start + 1, 
					contentRange.length());
			try {
				ret = Long.parseLong(contentRange);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (clen != null && clen.length() > 0 && !clen.equals("0")) {
			try {
				ret = Long.parseLong(clen);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * run time:Public.
	 * Function:Connected.
	 * @param httpUrl
	 * @param beginRange	start byte
	 * @param endRange		end byte
	 * @param opt
	 * @return int	0 = success,
	 *               -1 = failure.
	 */
	public int getConnected(String httpUrl, long beginRange, long endRange, String opt) {
		try {
			setParameter(httpUrl);

			// split file
			if (opt.equals("0")) {
				// Begin 100 and end 499 give "bytes=100-499", begin 100 and end 0 give
				// "bytes=100-", and both 0 send no header, so the whole file is requested.
				String rangeHead = "";
				if (endRange > 0) {
					rangeHead = "bytes=" + beginRange + "-" +endRange;
				} else if (beginRange > 0) {
					rangeHead = "bytes=" + beginRange + "-";
				}

				if (rangeHead.length() > 0) {
					mConn.setRequestProperty("Range", rangeHead);
				}
			} else if (opt.equals("1")) {// split redirect
				// With redirects not followed, a 302 comes back as a response and the branch below
				// reads the target from its body.
				mConn.setInstanceFollowRedirects(false);
			}

			getConnected();

			int status = mConn.getResponseCode();
			System.out.println("code:" + status);
			if (connectTimer != null) {
				connectTimer.cancel();
			}

			// (opt = 1)redirect operation
			if (status == HttpURLConnection.HTTP_MOVED_TEMP) {
				if (dis == null) {
					dis = new DataInputStream(mConn.getInputStream());
				}

				int length = mConn.getContentLength();
				ByteArrayOutputStream htmlBuffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[1024];
				// Each read is trimmed to the bytes left of Content-Length; a length of -1 reads
				// until end of stream.
				while (length < 0 || htmlBuffer.size() < length) {
					int toRead = chunk.length;
					if (length >= 0) {
						toRead = Math.min(toRead, length - htmlBuffer.size());
					}
					int n = dis.read(chunk, 0, toRead);
					if (n < 0) {
						break;
					}
					htmlBuffer.write(chunk, 0, n);
				}
				byte[] allHtml = htmlBuffer.toByteArray();
				String content = new String(allHtml);
				int htmlIndex = content.indexOf("href=");
				httpUrl = content.substring(htmlIndex + 6,
						content.indexOf(">", htmlIndex) - 1);
				System.out.println("httpurl:" + httpUrl);

				// The first connection is dropped and a new one is opened at the extracted address
				// with the same Range header.
				disConnected();
				setParameter(httpUrl);
				String rangeHead = "";
				if (endRange > 0) {
					rangeHead = "bytes=" + beginRange + "-" + endRange;
				} else if (beginRange > 0) {
					rangeHead = "bytes=" + beginRange + "-";
				}

				if (rangeHead.length() > 0) {
					mConn.setRequestProperty("Range", rangeHead);
				}

				getConnected();
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}

	/**
	 * run time:Public.
	 * Function:Get File Size.
	 * @return long, or -1 to get fail.
	 */
	public long getFileSize() {
		try {
			// Needs getConnected to have run first; any status other than 200 or 206 returns the
			// previous fileSize unchanged.
			int status = mConn.getResponseCode();
			if (connectTimer != null) {
				connectTimer.cancel();
			}
			if (status == HttpURLConnection.HTTP_OK
					|| status == HttpURLConnection.HTTP_PARTIAL) {
				if (dis == null) {
					dis = new DataInputStream(mConn.getInputStream());
				}

				int length = mConn.getContentLength();
				fileSize = getFileSize(mConn.getHeaderField("content-range"), 
						length+"");
			}
		} catch (IOException e) {
			return -1;
		}

		return fileSize;
	}

	/**
	 * run time:Public.
	 * Function:Execute text Download.
	 * @param de
	 * @param operator
	 */
	public void startDownload(DEInterface de, DEFileOperateInterface operator) 
			throws Exception {
		// Counting starts from the stored size, so on a resumed ranged request the remaining bytes
		// bring the total up to fileSize.
		long finished = de.getDownloadSize();
		int tempSize = 0;

		while (finished < fileSize) {
			byte buffer[] = new byte[1024 * 10];
			int len = dis.read(buffer);
			operator.write(buffer, 0, len);
			finished += len;
			tempSize += len;
			// Every 50K store the temporary file length in the database
			if (tempSize >= 1024 * 50) {
				de.setDownloadSize(operator.available());
				tempSize = 0;
			}
		}

		// When download is complete file access to the length of time stored in the database.
		de.setDownloadSize(operator.available());
	}
}
