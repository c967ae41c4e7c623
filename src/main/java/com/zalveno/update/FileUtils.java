package com.zalveno.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The player's file helpers under the update package's name, with copyFile beside them.
 */
public class FileUtils extends com.zalveno.player.utils.FileUtils {

	/**
	 * Copies src over dst, making dst's folder if needed. Returns false, with the error printed,
	 * when src can't be read or dst can't be written.
	 */
	public static boolean copyFile(String src, String dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File target = new File(dst);
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			in = new FileInputStream(src);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
