package com.zalveno.appbase.utils;

import net.wellenia.tools.StorageCheck;

import java.io.File;

public class StorageUtils {

	/**
	 * A storage volume, known by its mount path.
	 */
	public static class StorageInfo {
		public String path;

		public StorageInfo(String path) {
			this.path = path;
		}

		/**
		 * The last part of the path, e.g. "sdcard" for "/mnt/sdcard".
		 */
		public String getDisplayName() {
			return new File(path).getName();
		}

		/**
		 * The free space in MB or GB, e.g. "512 MB".
		 */
		public String getAvailSize() {
			return StorageCheck.getHumanSize(StorageCheck.getAvailSize(path));
		}
	}
}
