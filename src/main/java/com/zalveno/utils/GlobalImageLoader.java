/*
 * Shares one Volley request queue and ImageLoader across the app, backed by an in-memory LRU cache
 * of bitmaps keyed by URL. initialize must run once with a non-null Context before getLoader
 * returns anything but null; Finalize stops the queue and clears the state so a later initialize
 * builds a fresh set.
 */
package com.zalveno.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class GlobalImageLoader {

    private static GlobalImageLoader instance = new GlobalImageLoader();
    private RequestQueue queue;
    private ImageLoader.ImageCache imageCache;
    private ImageLoader imageLoader;
    private boolean initialized = false;

    private GlobalImageLoader() {

    }

    public static GlobalImageLoader instance() {
        return instance;
    }

    public ImageLoader getLoader() {
        return imageLoader;
    }

    public synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }

        // A null context returns without setting initialized, so a later call with a real context
        // still builds the loader.
        if (context == null) {
            return;
        }

        initialized = true;

        queue = Volley.newRequestQueue(context);

        imageCache = new ImageLoaderCache();

        imageLoader = new ImageLoader(queue, imageCache);
    }

    public void Finalize() {
        if (initialized) {
            queue.stop();
            imageLoader = null;
            imageCache = null;
            queue = null;
            initialized = false;
        }
    }

    class ImageLoaderCache implements ImageLoader.ImageCache {
        LruCache<String, Bitmap> mCache = null;

        public ImageLoaderCache() {
            // sizeOf counts bitmap bytes, so this limit is 8 * 1024 * 1024 bytes (8 MB).
            mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Weighs each bitmap by its pixel bytes; a 100 by 100 ARGB_8888 bitmap has 400
                    // row bytes, so it counts 40,000 against the limit.
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
        }
    }
}
