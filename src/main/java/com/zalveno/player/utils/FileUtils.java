/*
 * File and device helpers. The instance methods build paths from SDPATH and copy an input stream
 * into a new file, deleting the file and returning null on failure. The static methods report
 * external storage state and free space, decode a bitmap from a local path, and check whether any
 * network is connected or connecting.
 */
package com.zalveno.player.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.zalveno.qdguanghan.Config;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作类
 * 
 */
public class FileUtils {

	/**
	 * Only ever "" in this class, so creatSDFile and creatSDDir use their argument as given.
	 */
	private String SDPATH = "";
	private static String TAG = "FileUtils";
	public String getSDPATH() {
		return SDPATH;
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @param fileName
	 * @return
	 * @throws java.io.IOException
	 */
	public File creatSDFile(String fileName) throws IOException {

		File file = new File(SDPATH + fileName);
		// The boolean result is ignored, so an existing file is reused; the FileOutputStream
		// opened on it later truncates it.
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @param dirName
	 * @return
	 */
	public File creatSDDir(String dirName) {

		File dir = new File(SDPATH + dirName);
		// mkdir creates only the last path component, and its result is ignored.
		dir.mkdir();
		return dir;
	}

	/**
	 * 判断SD卡上的文件或文件夹是否已经存在
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean isFileExist(String fileName) {

		File file = new File(fileName);
		return file.exists();
	}

	/**
	 * 删除文件
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean deleteFile(String fileName) {

		File file = new File(fileName);
		return file.delete();
	}

	/**
	 * 
	 * 将一个InputStream里面的数据写入到SD卡中
	 * 
	 */
	public File write2SDFromInput(String path, String fileName,
			InputStream input) {

		File file = null;
		OutputStream output = null;
		try {

			// The target is path + fileName, so path needs a trailing separator; the input stream
			// is not closed here.
			creatSDDir(path);
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte bufferSize[] = new byte[4 * 1024];
			int len = 0;
			while ((len = input.read(bufferSize)) != -1) {
				output.write(bufferSize, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception a partly written file is deleted and null is returned.
			if (file != null) {
				file.delete();
			}
			file = null;

		} finally {
			try {
				output.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return file;

	}

	/**
	 * 将一个BufferedInputStream里面的数据写入到SD卡中
	 */
	public File writeFromBufInput(String path, String fileName,
			BufferedInputStream bufInput) {

		File file = null;
		OutputStream output = null;
		try {

			creatSDDir(path);
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			// Same copy loop as write2SDFromInput, with an 8096-byte buffer.
			byte bufferSize[] = new byte[8096];
			int len = 0;
			while ((len = bufInput.read(bufferSize)) != -1) {
				output.write(bufferSize, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;

		} finally {
			try {
				output.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return file;

	}

	/**
	 * check if the SDcard is mounted with read-write access
	 */
	public static boolean isSdCardWrittenable() {
		// MEDIA_MOUNTED means mounted with read and write access.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;

		return false;
	}

	@SuppressWarnings("deprecation")
	public static long getAvailableStorage() {
		String storageDirectory = "";
		storageDirectory = Environment.getExternalStorageDirectory().toString();

		Config.logd(TAG, "getAvailableStorage. storageDirectory : "
				+ storageDirectory);    

		long avaliableSize = -1;
		try {
			StatFs stat = new StatFs(storageDirectory);
			// Both factors are cast to long before multiplying so large volumes fit: 1,000,000
			// blocks × 4096 bytes = 4,096,000,000, above the int range.
			avaliableSize = ((long) stat.getAvailableBlocks() * (long) stat
					.getBlockSize());

			Config.logd(TAG, "getAvailableStorage. avaliableSize : "
					+ avaliableSize);
		} catch (RuntimeException ex) {
			Config.loge(TAG, "getAvailableStorage - exception. return 0");
			// A failed query reports 0 bytes, which makes checkAvailableStorage return false.
			avaliableSize = 0;
		}
		return avaliableSize;
	}

	public static boolean checkAvailableStorage() {
		Config.logd(TAG, "checkAvailableStorage E");

		// The threshold is 10 × 1024 × 1024 = 10485760 bytes.
		if (getAvailableStorage() < LOW_STORAGE_THRESHOLD) {
			return false;
		}

		return true;
	}

	public static boolean isSDCardPresent() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(url);
			// Returns null when the file is missing or cannot be decoded.
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public static boolean isNetworkAvailabel(Context activity) {

		boolean isConnected = false;
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {

			NetworkInfo[] info = cm.getAllNetworkInfo();

			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// A network still CONNECTING counts as available here, unlike
					// getConnectedType, which needs isConnected.
					if (info[i].getState() == NetworkInfo.State.CONNECTED
							|| info[i].getState() == NetworkInfo.State.CONNECTING) {
						isConnected = true;
						break;
					}
				}
			}
		}
		return isConnected;

	}

	private static final long LOW_STORAGE_THRESHOLD = 10 * 1024 * 1024;

}
