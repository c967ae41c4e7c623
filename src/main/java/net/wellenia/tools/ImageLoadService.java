/*
 * Runs image downloads as a started Android service and stores the downloaded bytes as private
 * files named by the URL's last path segment. startService or loadDrawable record the context in
 * the static mContext and send an intent carrying the URL. onStart passes that URL to one
 * ImageLoader per service instance, and the loader's callback writes the bytes with
 * saveByteToFile. loadFileImage reads back through the memory cache, then the file, and queues a
 * download only on a miss.
 */
package net.wellenia.tools;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageLoadService extends Service{

	private static final String TAG = ImageLoadService.class.getName();
	private ImageLoader mAsyncImageLoader = null;
	/**
	 * Static so the static helpers can reach it; only startService sets it, and it outlives each
	 * service instance, so saveByteToFile and deleteImageFile need a prior startService call.
	 */
	private static Context mContext = null;
	
	/**
	 * Extra key under which loadDrawable stores the URL and onStart reads it back.
	 */
	private static final String ImgUrl = "ImgUrl";
	
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent mIntent) {
		return null;
	}
	
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
	
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// The loader is built once, on the first start that carries an intent after a context was
		// stored. Later starts keep the same instance. Each loaded image is saved to its file.
		if (intent != null && mContext != null && mAsyncImageLoader == null) {
			mAsyncImageLoader = new ImageLoader(mContext);
			mAsyncImageLoader.setCallbackInterface(new ImageLoader.CallbackInterface() {
				@Override
				public void loaded(ImageLoader.ImageEntity entity, Drawable drawable, byte[] data) {
					if (entity != null) {
						// data is non-null here because the loader reports a non-null entity only
						// after a download returned bytes. Saving under the last-segment name is
						// what lets loadFileImage find the image later.
						saveByteToFile(entity.imgUrl, data);
					}
				}
			});
		}
		String imageUrl = intent != null ? intent.getStringExtra(ImgUrl) : null;
		if (imageUrl != null && mAsyncImageLoader != null) {
			mAsyncImageLoader.loadDrawable(imageUrl);
		}
	}
	
	//保存图片数据到文件
	public static void saveByteToFile(String imageUrl, byte[] imageData) {
		long ll = System.currentTimeMillis();
        try {
        	// MODE_PRIVATE replaces an existing file of the same name.
        	FileOutputStream fos = mContext.openFileOutput(getFileName(imageUrl), Context.MODE_PRIVATE);
           try {
               fos.write(imageData, 0, imageData.length);
           } finally {
               fos.close();
           }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MyLog.i(TAG, "file: " + imageUrl);
		MyLog.i(TAG, "file write time-consuming: " + (System.currentTimeMillis() - ll));
	}

	/**
	 * Returns the image at once if it is in memory or on disk; otherwise it queues a download and
	 * returns null, and a later call finds the file the download callback saved.
	 */
	public static Drawable loadFileImage(Context context, String imgUrl) {
		// This lookup tries the cache map, then a file named by ImageCache.getFileName, which
		// differs from the last-segment name read just below.
		Drawable drawable = ImageLoader.ImageCache.getDrawable(context, imgUrl);
		if (drawable == null) {
			try {
				
				long ll = System.currentTimeMillis();
				FileInputStream fis = context.openFileInput(getFileName(imgUrl));
				try {
					drawable = Drawable.createFromStream(fis, "src");
				} finally {
					fis.close();
				}
				
				MyLog.i(TAG, "file: " + imgUrl);
				MyLog.i(TAG, "file read time-consuming: " + (System.currentTimeMillis() - ll));
				
				if (drawable != null) {
					ImageLoader.ImageCache.addDrawable(imgUrl, drawable);
					return drawable;
				}
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError oe) {
			}
			
			// Reached after a missing file, an OutOfMemoryError, a read error or a null decode;
			// the result stays null until the download lands.
			loadDrawable(imgUrl);
		}
		return drawable;
	}
	
	/**
	 * Takes the text after the last slash, so a/b/c.png gives c.png. A null URL, or one made only
	 * of slashes (split then returns an empty array), leaves the name null.
	 */
	public static String getFileName(String mURL) {
    	String name = null;
	  	if (mURL != null) {
			String[] nameArray = mURL.split("/");
	    	if (nameArray.length > 0) {
	    		name = nameArray[nameArray.length - 1];
	    	}
	  	}
    	return name;
    }
	
	public static void deleteImageFile(String url) {
		// Same last-segment name that openFileOutput used, resolved inside the app's files
		// directory.
		File f = new File(mContext.getFilesDir() + "/" + getFileName(url));
		if (f.exists()) {
			f.delete();
		}
		MyLog.i(TAG, "=============DeleteImageFile");
	}
	
	//获得图片
	public static void loadDrawable(String imageUrl) {
		if (imageUrl != null && mContext != null) {
			Bundle mBundle = new Bundle();
			mBundle.putString(ImgUrl, imageUrl);
			startService(mContext, mBundle);
		}
	}
	
	public static void startService(Context context, Bundle bundle) {
		// Stored before starting so onStart can build its loader; a null bundle still starts the
		// service, but onStart then finds no URL.
		mContext = context;
		Intent mIntent = new Intent();
		if (bundle != null) {
			mIntent.putExtras(bundle);
		}
		mIntent.setClass(context, ImageLoadService.class);
		context.startService(mIntent);
        
    }
    
	//停止服务
	public static void endService(Context context){
		Intent mIntent = new Intent(context, ImageLoadService.class);
		context.stopService(mIntent);
	}
}
