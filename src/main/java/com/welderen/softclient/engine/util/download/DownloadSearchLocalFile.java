/*
 * Checks whether a video with a given display name is already stored, either in the app's files
 * directory or through the media store on external storage. It can also recursively collect .3gp
 * files from a directory tree. matchSameLocalVideo switches which media URI the videoListUri field
 * holds.
 */
package com.welderen.softclient.engine.util.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Video;

import com.welderen.softclient.engine.util.contants.Common;
import com.welderen.softclient.engine.util.service.DownloadService;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;

/**
 * I/O:Read the local file directory.
 *
 */
public class DownloadSearchLocalFile implements DownloadSearchInterface {
	private Uri videoListUri = Video.Media.EXTERNAL_CONTENT_URI;
	private Context mContext;
	class ObjectInfo {
		String displayName;
		String path;
	};
	
	public DownloadSearchLocalFile(Context c) {
		mContext = c;
	}	
	
	public static LinkedList<ObjectInfo> videoList = new LinkedList<ObjectInfo>();
	
	/**
	 * Sreach local file.
	 */
	public void filterLocalVideoFile(final LinkedList<ObjectInfo> list, File f) {
		// Matches are gathered into list from inside the filter callback rather than from the
		// array listFiles returns. The extension starts at the first dot, so "clip.v2.3gp" yields
		// ".v2.3gp" and is skipped, and only names without a dot are searched as directories.
		f.listFiles(new FileFilter() {
			@Override
			public boolean accept(File f) {
				String fileName = f.getName();
				int pos = fileName.indexOf('.');
				if (-1 != pos) {
					String ext = fileName.substring(pos);
					if (ext.equalsIgnoreCase(".3gp")) {
						ObjectInfo vi = new ObjectInfo();
						vi.displayName = f.getName();
						vi.path = f.getAbsolutePath();
						list.add(vi);
						return true;
					}
				} else if (f.isDirectory()) {
					filterLocalVideoFile(list, f);
				}
				return false;
			}
		});
	}

	@Override
	public boolean isExistSDCard() {
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {  
			return true;  
		}else{
			return false;  
		}
	}
	
	@Override
	public boolean matchSameLocalVideo(String displayName, int saveDirType) {
		// 101: file saved in the internal files directory
		if (101 == saveDirType) {
			videoListUri = Video.Media.INTERNAL_CONTENT_URI;
			File videoFile = new File(mContext.getFilesDir().toString(), displayName);
			if (videoFile.exists()) {
				return true; 
			}
		} else {
			videoListUri = Video.Media.EXTERNAL_CONTENT_URI;
			if(Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
                ContentResolver resolver = mContext.getContentResolver();
    			// Queries every external video and compares display names trimmed and
    			// case-insensitively, returning true on the first match.
    			Cursor videoListCursor = resolver.query(videoListUri,
    													new String[] {
			     															Video.Media.DISPLAY_NAME, 
			     															Video.Media.DATA,
    															 }, 
    															 null, null, null);
    			// An empty result gives cnt 0, so the loop body never runs.
    			int cnt = videoListCursor.getCount();
    			videoListCursor.moveToFirst();
      
    			for(int i = 0; cnt != i; i++) {
    				ObjectInfo vi = new ObjectInfo();
    				vi.displayName =  
    						videoListCursor.getString(videoListCursor.getColumnIndex(Video.Media.DISPLAY_NAME));
    		 	    vi.path = 
    					videoListCursor.getString(videoListCursor.getColumnIndex(Video.Media.DATA));
    		 	    
    		 	    if (displayName.trim().equalsIgnoreCase(vi.displayName.trim())) {
    		 	    	return true;
    				}
    				videoListCursor.moveToNext();
    			}	

			} else {
				// With no mounted card a hint is shown unless DownloadService.getDownAPK() returns
				// true, and the method then returns false.
				if (!DownloadService.getDownAPK()) {
					Common.setToastHint(mContext, DownloadProcessHint.HINT_SDCARDNOTEXIST);
				}
			}
		}
		
		return false;
	}
}
