/*
 * Downloads images on a small pool of worker threads and keeps decoded drawables in a static,
 * bounded memory cache. loadDrawable queues an ImageEntity unless its URL is cached or an equal
 * entity is waiting or running, and starts a LoaderThread when the pool is under its limit and the
 * backlog is deep enough. Each worker takes the newest waiting entry, fetches the bytes through
 * NewHttpEngine, decodes and caches them, reports through CallbackInterface, and exits once the
 * wait list is empty. The wait list, run list, thread counter and cache are changed only under the
 * one static lock object, which every ImageLoader instance shares.
 */
package net.wellenia.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.wellenia.http.NewHttpEngine;

public class ImageLoader {
	
	private static final String TAG = ImageLoader.class.getName();

	private static Object object = new Object();
	
	private int mMaxThreadNumer = 3;
	/**
	 * Live LoaderThread count: raised in start, lowered by a worker that finds the wait list
	 * empty.
	 */
	private int mCounter = 0;
	private ArrayList<ImageEntity> mWaitList = new ArrayList<ImageLoader.ImageEntity>();
	private ArrayList<ImageEntity> mRunList = new ArrayList<ImageLoader.ImageEntity>();
	
	private CallbackInterface mCallbackInterface = null;
	private Context mContext = null;
	
	public interface CallbackInterface {
		public void loaded(ImageEntity entity, Drawable drawable, byte[] data);
	}
	
	public static class ImageCache {
        private static HashMap<String, Drawable> mImageCache = new HashMap<String, Drawable>();
        
        /**
         * Insertion order of cached URLs; index 0 is the oldest and is the one evicted.
         */
        private static List<String> mImageCachePointer = new ArrayList<String>();
        
        /**
         * Static, so setCacheSize on any loader changes the limit for all of them.
         */
        public static int imageCacheSize = 30;
        /**
         * Builds the disk name by stripping slashes and colons, so x:/a/b.png becomes xab.png;
         * getDrawable reads files under this name.
         */
        public static String getFileName(String mURL) {
        	String name = null;
        	if (mURL != null) {
        		name = mURL.replaceAll("/", "");
        		name = name.replaceAll(":", "");
        	}
        	return name;
        }
        
        public static int getSize() {
        	synchronized (object) {
        		return mImageCache.size();	
			}
        }
        
        public static void addDrawable(String imageUrl, Drawable drawable) {
        	synchronized (object) {
        		// When full, the oldest URL is dropped before the new one is added; with a limit
        		// of 30, the 31st add evicts the first.
        		if (mImageCachePointer.size() >= imageCacheSize) {
                	String url = mImageCachePointer.get(0);
                	mImageCachePointer.remove(url);
                	mImageCache.remove(url);
                }
                mImageCachePointer.add(imageUrl);
                mImageCache.put(imageUrl, drawable);	
			}
        }
        
        public static Drawable addDrawable(String imageUrl, byte[] imageData) {
        	// Decoding runs outside the lock; bytes that do not decode leave the cache untouched
        	// and return null.
        	Drawable drawable = Drawable.createFromStream(new ByteArrayInputStream(imageData), "src");
        	if (drawable == null) {
        		return null;
        	} else {
	        	synchronized (object) {
	        		if (mImageCachePointer.size() >= imageCacheSize) {
	                	String url = mImageCachePointer.get(0);
	                	mImageCachePointer.remove(url);
	                	mImageCache.remove(url);
	                }
	                mImageCachePointer.add(imageUrl);
	                mImageCache.put(imageUrl, drawable);	
				}
	        	return drawable;
        	}
        }
        
        public static Drawable getDrawable(Context context, String imageUrl) {
        	Drawable drw = null;
        	synchronized (object) {
        		drw = mImageCache.get(imageUrl);
			}
        	
        	if (drw == null) {
        		// On a memory miss it falls back to a private file and promotes a hit into the
        		// memory cache.
        		drw = Methods.readFileToDrawable(context, getFileName(imageUrl));
        		if (drw != null) {
        			ImageCache.addDrawable(imageUrl, drw);
        		}
        		MyLog.i(TAG, "完成缓存中读取  : " + imageUrl + "  " + (drw != null));
			}
			return drw;
        }
        
        public static void remove(String imageUrl) {
        	synchronized (object) {
        		mImageCachePointer.remove(imageUrl);
        		mImageCache.remove(imageUrl);
			}
        }
        
        public static void clearCache() {
        	synchronized (object) {
        		mImageCachePointer.clear();
        		mImageCache.clear();
			}
        	System.gc();
        }
        
        public static boolean isDrawableExists(String imageUrl) {
        	synchronized (object) {
        		return mImageCachePointer.contains(imageUrl);
			}
        }
	}
		
	public static class ImageEntity {
		public static final String PROCESS_TYPE_KEY = "PROCESSTYPE";
		public static final int PROCESS_TYPE_DEFAULT = -1;
		public static final int PROCESS_TYPE_ROUNDED = PROCESS_TYPE_DEFAULT + 1;
		
		public String imgUrl = ""; /////////用于加载
		public String objectId = "";
		public int listIndex = 0; ////存放在加载队列的序号
		public int processType = PROCESS_TYPE_DEFAULT;
		
		public boolean equals(Object o) {
			if(o instanceof ImageEntity) {
				ImageEntity entity = (ImageEntity)o;
				// Entities match on URL, objectId and listIndex, so the same URL with another
				// listIndex is queued again unless the URL is already cached.
				if (this.imgUrl.equals(entity.imgUrl) && this.objectId.equals(entity.objectId) && this.listIndex == entity.listIndex) {
					return true;
				}
			}
			return false;
		}
		
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("Screen : ");
			builder.append(objectId);
			builder.append(" ListIndex : ");
			builder.append(listIndex);
			builder.append(" Url : ");
			builder.append(imgUrl);
			return builder.toString();
		}
	}
	
	class LoaderThread implements Runnable {

		@Override
		public void run() {
			while(true) {
				ImageEntity entity;
				synchronized (object) {
					// Taking an entry and lowering the counter happen in one lock hold, so
					// loadDrawable never counts a thread that is about to exit.
					entity = getEntity();
					if (entity == null) {
						mCounter--;
					}
				}
				if (entity == null) {
					if (mCallbackInterface != null) {
						// A null entity tells the callback that this worker is stopping.
						mCallbackInterface.loaded(entity, null, null);
					}
					System.gc();
					MyLog.i(TAG, " 关闭取图片线程：1 ； 还剩： " + mCounter);
					break;
				} else {
					try {
						// Exceptions from download, decode or callback are swallowed; the finally
						// always drops the entry from the run list so the URL can be requested
						// again.
						byte[] data = loadImageFromUrl(entity.imgUrl);
						if (data != null) {
							Drawable drawable = ImageCache.addDrawable(entity.imgUrl, data);
							if (mCallbackInterface != null && drawable != null) {
								mCallbackInterface.loaded(entity, drawable, data);
								MyLog.i(TAG, " 图片加载成功 " + entity.imgUrl);
							}
						}
					} catch (Exception e) {
					} finally {
						synchronized (object) {
							mRunList.remove(entity);
						}
					}
				}
			}
		}
		
		/**
		 * Called only from loadDrawable while it holds the lock, which keeps the increment in step
		 * with its counter checks.
		 */
		public void start() {
			mCounter++;
			new Thread(this).start();
			MyLog.i(TAG, " 开启取图片线程数： " + mCounter);
		}
		
	}
	
	public ImageLoader(Context context) {
		this.mContext = context;
	} 
	
	/**
	 * 设置回调接口
	 */
	public void setCallbackInterface(CallbackInterface callback) {
		this.mCallbackInterface = callback;
	}
	
	/**
	 * 设置图片缓存的大小
	 */
	public void setCacheSize(int size) {
		ImageCache.imageCacheSize = size;
	}
	
	/**
	 * 设置异步线程的数量
	 */
	public void setAsyncThreads(int size) {
		this.mMaxThreadNumer = size;
	}
	
	public void loadDrawable(String imageUrl) {
		ImageEntity entity = new ImageEntity();
		entity.imgUrl = imageUrl;
		loadDrawable(entity);
	}
	
	public void loadDrawable(ImageEntity entity) {
		synchronized (object) {
			if (!isUrlExists(entity)) {
				addUrl(entity);
				if (mCounter >= mMaxThreadNumer) {
					return;
				} else {
					// A thread starts when none runs, or when the wait list, this entry included,
					// holds at least two entries per running thread. With one thread and two
					// waiting, 2/1 = 2 starts a second; with two threads and three waiting, 3/2 =
					// 1 does not.
					if (mCounter <= 0 || mWaitList.size()/mCounter >= 2) {
						new LoaderThread().start();
					}
				}
			}
		}
	}

	
	protected byte[] loadImageFromUrl(String imageUrl) {
		try {
			 NewHttpEngine netConnect  = NewHttpEngine.newInstance(mContext);
			 netConnect.setmConnectType(1);
			 netConnect.setRequestMethod(1);
             int connectedStatus = netConnect.getConnected(imageUrl);
             // A status of -1 becomes an exception that is caught below, so a failure and an empty
             // body both log and return null.
             if (connectedStatus == -1) {
            	 throw new ConnectException();
             } else {
            	 byte[] data = netConnect.readData();
            	 if (data != null && data.length > 0) {
            		 return data;
            	 }
             }
		} catch (Exception e) {
		}
		MyLog.i(TAG, this + " 图片加载失败！！！");
		return null;
	}
	
	public static interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, byte[] d, String imageUrl);
    }
	
	private ImageEntity getEntity() {
		ImageEntity entity = null;
		synchronized (object) {
			if (mWaitList.size() > 0) {
				// Takes the last entry, so the most recent request is served first.
				entity = mWaitList.get(mWaitList.size() - 1);
			}
			mWaitList.remove(entity);
			mRunList.add(entity);
			return entity;
		}
	}
	
	private void addUrl(ImageEntity entity) {
		synchronized (object) {
			mWaitList.add(entity);
			MyLog.i(TAG, " 添加 Url 进图片下载队列 ： " + entity.imgUrl);
		}
	}
	
	public boolean isUrlExists(ImageEntity entity) {
		synchronized (object) {
			return ImageCache.isDrawableExists(entity.imgUrl) || mWaitList.contains(entity) || mRunList.contains(entity);
		}
	}
	
	/**
	 * Skips the queue, the duplicate check and the cache, with one thread per call; the callback
	 * gets a null drawable if the bytes do not decode, and is not called when the download fails.
	 */
	public void loadSingleDrawable(final String imageUrl, final ImageCallback callback) {
		new Thread() {
			
			public void run() {
				byte[] data = loadImageFromUrl(imageUrl);
				if (data != null) {
					if (callback != null) {
						Drawable drw = Drawable.createFromStream(new ByteArrayInputStream(data), "src");
						callback.imageLoaded(drw, data, imageUrl);
					}
				}
			};
		}.start();  
	}
	
}
