/*
 * Manages the local file a download is written to. It uses app private storage when no path is set
 * and a directory path otherwise, with static helpers to delete, measure and rename such files.
 * Call setFileName, setLocalPath and setSaveFileSize, then creatFile before write or available,
 * and close at the end. The saved length is read back through available(), which counts bytes
 * readable from an input stream opened at the start of the file.
 */
package com.welderen.softclient.engine.util.download;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class DownloadFile implements DEFileOperateInterface {
	private FileOutputStream fos = null; // Write file(Append write)
	private RandomAccessFile raf = null;// Write file
	private FileInputStream fis = null; // Read file
	private String localPath = null;
	/**
	 * Bytes already saved, set through setSaveFileSize; creatFile seeks the random-access file to
	 * it and treats 0 as a fresh download.
	 */
	private long length = 0;
	private String fileName = null;
	private Context mContext = null;

	public DownloadFile(Context context) {
		mContext = context;
	}

	/**
	 * Delete same file.
	 * @param localPath
	 * @param fileName
	 */
	public static void delete(Context context, String localPath, String fileName) {
		// A null or empty path means the file lives in the app's private files storage.
		if (localPath != null && localPath.length() > 0) {
			File fp = new File(localPath, fileName);
			fp.delete();
		} else {
			context.deleteFile(fileName);
		}
	}
	
	/**
	 * Get size of same file.
	 * @param localPath
	 * @param fileName
	 */
	public static long getFileSize(Context context, String localPath, String fileName) {
		long length = 0;
		
		if (localPath != null && localPath.length() > 0) {
			File fp = new File(localPath, fileName);
			length = fp.length();
		} else {
			// Private files are measured by their readable bytes, and a missing file throws and
			// yields 0.
			try {
				FileInputStream fp = context.openFileInput(fileName);
				if (fp != null) {
					length = fp.available();
					fp.close();
				}
			} catch (IOException e) {
			}
		}
		return length;
	}
	
	/**
	 * Function:Rename same file.
	 * @param path
	 * @param oldFileName
	 * @param newFileName
	 */
	public static void reFileName(String path, String oldFileName, String newFileName) {
		if (path == null) {
			path = "/data/data/com.welderen.tv/files/";
		}

		File oldFile = new File(path, oldFileName);
		if (oldFile.isFile()) {
			// The old extension is kept: old "a.tmp.mp4" and new "b" give "b.mp4", while an old
			// name without a dot adds nothing.
			String[] str = oldFileName.split("\\.");
			if (str.length > 1) {
				newFileName += "." + str[str.length - 1];
			}
			oldFile.renameTo(new File(path, newFileName));
		}
	}
	
	@Override
	public int available() {
		// Gives 0 when creatFile has not opened the input stream or the read fails.
		int length = 0;
		try {
			if (fis != null) {
				length = fis.available();
			}
		} catch (IOException e) {
		}
		return length;
	}

	public void close() {
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
			}
		}

		if (raf != null) {
			try {
				raf.close();
			} catch (IOException e) {
			}
		}

		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
			}
		}

		// Nulling the streams lets creatFile reopen them and makes available() report 0.
		fis = null;
		raf = null;
		fos = null;
	}

	public boolean creatFile() {
		try {
			if (fileName == null) {
				throw new NullPointerException();
			}

			if (localPath == null || localPath == "") {
				// Append mode keeps the existing bytes, so a resumed download continues after
				// them.
				fos = mContext.openFileOutput(fileName, Context.MODE_APPEND
						| Context.MODE_WORLD_READABLE);
				fis = mContext.openFileInput(fileName);
			} else {
				File file = new File(localPath, fileName);
				if (!file.exists()) {
					file.createNewFile();
				}
				raf = new RandomAccessFile(file, "rw");
				raf.seek(length);

				fos = mContext.openFileOutput(fileName, Context.MODE_APPEND
						| Context.MODE_WORLD_READABLE
						| Context.MODE_WORLD_WRITEABLE);
				fis = new FileInputStream(file);
			}

			// A saved size of 0 with data already on disk means a stale file, so it is closed,
			// deleted and recreated empty. After the delete, available() is 0, so the recursion
			// stops after one round.
			if (length == 0 && available() > 0) {
				close();
				delete(mContext, localPath, fileName);
				creatFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * run time:Public.
	 * Function:Gets the file path that all of the files.
	 */
	public List<String> getSubFileNames() {
		List<String> fListName = null;
		if (localPath == null) {
			throw new NullPointerException();
		}
		File fp = new File(localPath);
		if (!fp.exists()) {
			fp.mkdirs();
		}
		File[] file = fp.listFiles();

		int length = file.length;
		// Returns null for an empty directory; subdirectories are skipped, so a directory holding
		// only folders gives an empty list.
		if (length > 0) {
			fListName = new ArrayList<String>();
			for (int i = 0; i < length; i++) {
				if (file[i].isDirectory()) {
					continue;
				}
				fListName.add(file[i].getName());
			}
		}

		return fListName;
	}

	public boolean isExistFile() {
		if (localPath == null || fileName == null) {
			throw new NullPointerException();
		}

		return (new File(localPath, fileName)).exists();
	}

	public void setFileName(String fName) {
		fileName = fName;
	}

	/**
	 * run time:Public.
	 * Function:Setting Local File Path.
	 * @param path
	 */
	public void setLocalPath(String path) {
		// Rejects null or empty paths. Of the others, only the three fixed default directories are
		// created when missing; any other path is stored as given.
		if (path == null || path.length() < 1) {
			throw new NullPointerException("Parameters can not be empty !!!");
		}

		// Set up defaults installation path.
		if (path.equals("/sdcard/OWVideoDownloads") 
				|| path.equals("/sdcard/OWVideoDownloads/RINGING")
				|| path.equals("/sdcard/OWVideoDownloads/MV")) {
			File fp = new File(path);
			if (!fp.exists()) {
				fp.mkdirs(); // Created cannot exist to file path.
			}
		}

		localPath = path;
	}

	public void setSaveFileSize(long size) {
		length = size;
	}

	@Override
	public boolean write(byte[] data, int offset, int size) {
		try {
			// Needs creatFile to have opened the stream; an I/O error is reported as false.
			fos.write(data, offset, size);
		} catch (IOException e) {
			return false;
		}

		return true;
	}
}
