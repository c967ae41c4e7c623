/*
 * Reports free and total bytes of the external storage and the data partition through StatFs, and
 * formats byte counts as MB or GB text. Unmounted external storage gives -1 total and 0 free. The
 * SD text methods return an empty string unless the total is positive.
 */
package net.wellenia.tools;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.math.BigDecimal;

/**
 * 存储检测
 */
public class StorageCheck {
	/**
	 * 使用分区的可用大小,返回字节数
	 * @param path
	 * @return
	 */
	public static long getAvailSize(String path) {
		StatFs statf = new StatFs(path);
		statf.restat(path);
		// The cast to long comes before the multiply so that large partitions do not overflow int;
		// for example, 1,000,000 blocks of 4096 bytes is 4,096,000,000.
		return (long) statf.getAvailableBlocks() * statf.getBlockSize();
	}

	/**
	 * 使用分区的总大小,返回字节数
	 * @param path
	 * @return
	 */
	private static long getTotalSize(String path) {
		StatFs statf = new StatFs(path);
		statf.restat(path);
		return (long) statf.getBlockCount() * statf.getBlockSize();
	}

	/**
	 * Sd卡的总大小,返回字节数
	 * 
	 * @return 外部存储容量
	 */
	public static long getSDTotalSize() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断SD卡是否已挂载
			return getTotalSize(Environment.getExternalStorageDirectory().getPath());
		} else {
			return -1;
		}
	}

	/**
	 * Sd卡的可用大小,返回字节数
	 * 
	 * @return 外部存储可用容量
	 */
	public static long getSDAvailSize() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断SD卡是否已挂载
			return getAvailSize(Environment.getExternalStorageDirectory().toString());
		} else {
			return 0;
		}
	}

	/**
	 * 数据分区总大小,返回字节数
	 * 
	 * @return 内部存储容量
	 */
	public static long getDataTotalSize() {
		return getTotalSize(Environment.getDataDirectory().getPath());
	}

	/**
	 * 数据分区可用大小,返回字节数
	 * 
	 * @return 内部存储可用容量
	 */
	public static long getDataAvailSize() {
		return getAvailSize(Environment.getDataDirectory().getPath());
	}

	/**
	 * 检测文件所在分区是否有足够空间
	 * 
	 * @return 可用容量是否大于文件大小
	 */
	public static boolean hasEnoughMemory(String path) {
		// A missing file has length 0, so the check then only needs more than 0 free bytes.
		File fileSize = new File(path);
		long filelength = fileSize.length();

		// Paths under /sdcard or /mnt/sdcard are checked against external storage, all others
		// against the data partition; free space must strictly exceed the file length.
		if (path.startsWith("/sdcard") || path.startsWith("/mnt/sdcard")) {
			return getSDAvailSize() > filelength;
		} else {
			return getDataAvailSize() > filelength;
		}

	}

	public static String getDataUsedHumanSize() {
		long length = getDataTotalSize() - getDataAvailSize();
		return getHumanSize(length);
	}

	public static String getDataAvailHumanSize() {
		long length = StorageCheck.getDataAvailSize();
		return getHumanSize(length);
	}

	public static String getDataTotalHumanSize() {
		long length = StorageCheck.getDataTotalSize();
		return getHumanSize(length);
	}

	public static String getSDUsedHumanSize() {
		if (StorageCheck.getSDTotalSize() > 0) {
			long length = StorageCheck.getSDTotalSize() - StorageCheck.getSDAvailSize();
			return getHumanSize(length);
		}
		return "";
	}

	public static String getSDTotalHumanSize() {
		if (StorageCheck.getSDTotalSize() > 0) {
			return getHumanSize(StorageCheck.getSDTotalSize());
		}
		return "";
	}

	public static String getSDAvailHumanSize() {
		if (StorageCheck.getSDTotalSize() > 0) {
			return getHumanSize(StorageCheck.getSDAvailSize());
		}
		return "";
	}

	public static String getHumanSize(long length) {
		// Two integer divisions truncate to whole megabytes. Above 1024 MB the result is shown in
		// GB with two decimals, so 5,368,709,120 bytes gives 5120 MB and prints 5.0 GB, while
		// exactly 1024 MB prints 1024 MB.
		long length2 = length / 1024;
		length2 = length2 / 1024;
		if (length2 > 1024) {
			double gigabytes = length2 / 1024.0;
			return String.valueOf(round(gigabytes, 2)) + " GB";
		} else {
			return ((int) length2) + " MB";
		}
	}

	public static double round(Double v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b = null;
		// A null value rounds as 0.0.
		if (v == null)
		b = new BigDecimal("0.0");
		else
		b = new BigDecimal(Double.toString(v));
		BigDecimal one = new BigDecimal("1");
		// Dividing by one at the given scale rounds half up on the decimal text of the double, so
		// 2.345 with scale 2 gives 2.35.
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
