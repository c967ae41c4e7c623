package com.zalveno.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide holder for one Volley queue and image loader. getLoader returns null until
 * initialize has run with a non-null context.
 */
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

        // A null context leaves the flag unset, so a later call with a real context can still set
        // everything up.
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
            imageLoader = null;
            imageCache = null;
            queue = null;
        }
    }

    class ImageLoaderCache implements ImageLoader.ImageCache {
        LruCache<String, Bitmap> mCache = null;

        public ImageLoaderCache() {
            // sizeOf is not overridden, so this limit counts entries, not bytes: up to 8 * 1024 *
            // 1024 = 8,388,608 bitmaps.
            mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024);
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
