/*
 * Downloads a URL into a local file and returns a status code. downFile first deletes any existing
 * target, then opens the connection and wraps its stream with getBufInputStream. It hands the
 * stream to FileUtils.writeFromBufInput and closes the stream and connection in finally.
 * getInputStreamFromUrl is a separate path that returns a raw stream to the caller. Every method
 * overwrites the shared url field, so one instance should not serve two threads at once.
 */
package com.zalveno.http;

import com.zalveno.qdguanghan.Config;
import com.zalveno.update.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 用于从网络上下载文字或文字文件
 * 
 */
public class HttpDownloader {
	private URL url = null;

	/**
	 * 把网络资源转化为一个文件，供调用
	 * 
	 * @param urlStr
	 * @param path
	 *            将在path目录下创建
	 * @param fileName
	 *            本地文件名
	 * @return -1：下载失败；0：下载成功；1：文件已存在且删除失败
	 */
	public int downFile(String urlStr, String path, String fileName) {
		Config.logv("HttpDownloader", "downFile:" + urlStr + " " + path + fileName);
		BufferedInputStream bufInput = null;
		HttpURLConnection urlConn = null;
		try {
			FileUtils fileUtils = new FileUtils();
			// path and fileName are joined directly, so path must end with a separator, e.g.
			// "/sdcard/app/" + "a.apk". A missing file just continues; only an undeletable
			// existing file gives 1.
			if (fileUtils.isFileExist(path + fileName) && !fileUtils.deleteFile(path + fileName)) {
				return 1;// 文件已存在且删除失败
			}
			url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			// getBufInputStream swallows IOException and returns null, so an unreachable host or a
			// timeout ends up here as -1 instead of an exception.
			bufInput = getBufInputStream(urlStr, urlConn);
			if (bufInput == null) {
				Config.loge("HttpDownloader", "下载" + urlStr + "，连接超时后者网络不通");
				return -1;
			}
			File file = fileUtils.writeFromBufInput(path, fileName, bufInput);
			
			// A missing or zero-length file counts as failure, even when the server answered.
			if (file == null || file.length() <= 0) {
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (bufInput != null)
					bufInput.close();
				if (urlConn != null)
					urlConn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 根据URL得到输入流
	 * 
	 * @param urlStr
	 *            网络地址
	 * @return InputStream
	 * @throws IOException
	 * @throws MalformedURLException
	 */
	public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException, IOException {
		// The connection is not disconnected here; the caller owns the returned stream and must
		// close it.
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		InputStream inputStream = urlConn.getInputStream();
		return inputStream;
	}

	/**
	 * urlStr is only parsed to refresh url; the stream comes from urlConn, which must already be
	 * opened for the same address. getInputStream performs the request and throws for error
	 * responses such as 404, which yields null.
	 */
	public BufferedInputStream getBufInputStream(String urlStr, HttpURLConnection urlConn) {
		BufferedInputStream bis = null;
		try {
			url = new URL(urlStr);
			bis = new BufferedInputStream(urlConn.getInputStream());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bis;
	}
}
