/*
 * Downloads images over HTTP in the background and keeps the decoded drawables in a static,
 * size-bounded cache that every loader instance shares. loadDrawable queues a URL unless it is
 * already cached, queued or being downloaded, and starts a worker while fewer than asyncThreads
 * are running. Each worker takes URLs until the queue is empty, holding each in runList while it
 * downloads. It caches each image through ImageCache.addDrawable and reports it to the callback; a
 * last callback with all-null arguments marks a worker that got data for at least one URL.
 */
package com.welderen.softclient.engine.util.http;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.welderen.softclient.engine.util.container.DataEntity;
import com.welderen.softclient.engine.util.container.DataInterface;
import com.welderen.softclient.engine.util.interfaces.PactListRun;
import com.welderen.softclient.engine.util.interfaces.RunInterface;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class AsyncImageLoader {

	private static int asyncThreads = 3;

	public interface ImageCallback {
		public void imageLoaded(Drawable drawable, byte[] imagedata, String url);
	}

	/**
	 * First-in-first-out cache: mImageCachePointer keeps insertion order, and once it holds
	 * imageCacheSize URLs the oldest is removed from both the list and the store before the new
	 * one goes in. With the default 20, adding a twenty-first URL evicts the first one added.
	 */
	static public class ImageCache {

		private static DataInterface mImageCache = DataEntity.newInstance();

		private static List<String> mImageCachePointer = new ArrayList<String>();

		public static int imageCacheSize = 20;

		private static Object object = new Object();

		static public Drawable addDrawable(String url, byte[] imagedata) {
			Drawable drawable = null;
			try {
				// A decode that runs out of memory is swallowed, so drawable stays null, nothing
				// is cached and null is returned.
				drawable = Drawable.createFromStream(new ByteArrayInputStream(imagedata), "src");
			} catch (OutOfMemoryError e) {
			}

			if (null != drawable) {
				synchronized (object) {
					if (mImageCachePointer.size() >= imageCacheSize) {
						String roverUrl = mImageCachePointer.get(0);
						mImageCachePointer.remove(roverUrl);
						mImageCache.remove(roverUrl);
					}
					mImageCachePointer.add(url);
					mImageCache.put(url, drawable);
				}
			}

			return drawable;
		}

		static public void addDrawable(String url, Drawable drawable) {
			synchronized (object) {
				if (mImageCachePointer.size() >= imageCacheSize) {
					String roverUrl = mImageCachePointer.get(0);
					mImageCachePointer.remove(roverUrl);
					mImageCache.remove(roverUrl);
				}
				mImageCachePointer.add(url);
				mImageCache.put(url, drawable);
			}
		}

		static public Drawable getDrawable(String url) {
			return mImageCache.getDrawable(url);
		}

		/**
		 * Membership is checked against the order list, not the drawable store.
		 */
		static public boolean isDrawableExists(String url) {
			synchronized (object) {
				if (mImageCachePointer.contains(url)) {
					return true;
				}
				return false;
			}
		}

		static public void clearCache() {
			synchronized (object) {
				mImageCachePointer.clear();
				mImageCache.clear();
			}

			System.gc();
		}

		static public void remove(String url) {
			synchronized (object) {
				mImageCachePointer.remove(url);
				mImageCache.remove(url);
			}
		}

		public static int getSize() {
			return mImageCache.getSize();
		}

	}

	/**
	 * Number of workers between entering and leaving run(); loadDrawable reads it to cap how many
	 * run at once.
	 */
	private int counter = 0;

	class ImageLoadingThread implements RunInterface {

		public void run() {
			boolean isNone = false;
			counter++;
			while (true) {
				String url = getUrl();
				if (null == url) {
					break;
				}
				try {
					byte[] imagedata = null;
					// loadImageFromUrl gives null for any failed or empty download, and then the
					// URL is dropped without a callback.
					if ((imagedata = loadImageFromUrl(url)) != null) {
						isNone = true;
						Drawable drawable = ImageCache.addDrawable(url, imagedata);
						if (null != mImageCallback && null != drawable) {
							mImageCallback.imageLoaded(drawable, imagedata, url);
						}
					}
				} catch (Exception e) {
				} finally {
					// Runs whether or not the download worked, so isUrlExists lets a failed URL be
					// queued again later.
					synchronized (object) {
						runList.remove(url);
					}
				}
			}
			if (isNone && null != mImageCallback) {
				mImageCallback.imageLoaded(null, null, null);
			}
			counter--;
			System.gc();
		}

		@Override
		public void start() {
			new PactListRun().execute(this);
		}

	}

	private List<String> urlList = new ArrayList<String>();
	private List<String> runList = new ArrayList<String>();

	private void addUrl(String url) {
		synchronized (object) {
			urlList.add(url);
		}
	}

	/**
	 * Takes the most recently queued URL, so the queue is served last-in first-out, and moves it
	 * to runList under the lock; on an empty queue it returns null, which ends the worker's loop.
	 */
	private String getUrl() {
		String url = null;

		synchronized (object) {
			if (urlList.size() > 0) {
				url = urlList.get(urlList.size() - 1);
			}
			urlList.remove(url);
			runList.add(url);
		}

		return url;
	}

	private Object object = new Object();
	private Context mContext = null;

	public AsyncImageLoader(Context context) {
		super();
		mContext = context;
	}

	private ImageCallback mImageCallback = null;

	public Drawable getDrawable(String url) {
		return ImageCache.getDrawable(url);
	}

	/**
	 * Keeps loadDrawable from fetching a URL that is cached, queued or already downloading.
	 */
	public boolean isUrlExists(String url) {
		synchronized (object) {
			if (ImageCache.isDrawableExists(url) || urlList.contains(url) || runList.contains(url)) {
				return true;
			}
		}

		return false;
	}

	public void loadDrawable(String url) {
		if (!isUrlExists(url)) {
			addUrl(url);
			// Example: with one worker running and two URLs queued, 2 / 1 = 2 is not below 2, so a
			// second worker starts; with one URL queued, 1 / 1 = 1 and none starts.
			if (counter < asyncThreads) {
				// start another loader only when the queue is at least twice the running loaders
				if (counter > 0 && (urlList.size() / counter) < 2) {
					return;
				}
				new ImageLoadingThread().start();
			}
		}
	}

	protected byte[] loadImageFromUrl(String url) {
		try {
			byte[] imageData = null;
			long start = System.currentTimeMillis();
			HttpEngine.NetConnect httpInterface = HttpEngine.newInstance(mContext,HttpEngine.CONNECT_TYPE_ALL);
			System.out.println("xxxz:" + (System.currentTimeMillis() - start));
			if (null != httpInterface.getConnected(url, HttpEngine.GET)) {
				imageData = httpInterface.readData();
				if (null != imageData && 0 < imageData.length) {
					return imageData;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Downloads one image on its own task, bypassing the queue and the cache; on failure the
	 * callback is not called.
	 */
	public void loadSingleDrawable(final String imageUrl, final ImageCallback callback) {
		new RunInterface() {

			public void run() {
				byte[] imagedata = loadImageFromUrl(imageUrl);
				if (null != imagedata) {
					if (null != callback) {
						Drawable drawable = Drawable.createFromStream(new ByteArrayInputStream(imagedata), "src");
						callback.imageLoaded(drawable, imagedata, imageUrl);
					}
				}
			}

			public void start() {
				new PactListRun().execute(this);
			}

		}.start();
	}

	/**
	 * asyncThreads is static, so the limit applies to all loader instances, as setCacheSize does
	 * for the shared cache.
	 */
	public void setAsyncThreads(int asyncThreads) {
		AsyncImageLoader.asyncThreads = asyncThreads;
	}

	public void setCacheSize(int size) {
		ImageCache.imageCacheSize = size;
	}

	public void setImageCallback(ImageCallback mImageCallback) {
		this.mImageCallback = mImageCallback;
	}

}
