package com.zalveno.tvui.volley;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.widget.ImageView.ScaleType;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

/**
 * Volley's ImageLoader with a memory cache of decoded bitmaps, whose downloads stay in the
 * queue's disk cache whatever the server's cache headers say, and which hands back
 * BitmapDrawables. Requests are made and answered on the main thread.
 */
public class ForceCachedImageLoader extends ImageLoader {

	public interface ImageListener extends Response.ErrorListener {
		/**
		 * Called at once (isImmediate) with the memory-cached image, or with none while it loads,
		 * then again when it arrives.
		 */
		public void onResponse(ImageContainer response, boolean isImmediate);
	}

	public static class ImageContainer {
		private final BitmapDrawable bitmapDrawable;
		private final String requestUrl;

		ImageContainer(BitmapDrawable bitmapDrawable, String requestUrl) {
			this.bitmapDrawable = bitmapDrawable;
			this.requestUrl = requestUrl;
		}

		/** Null while the image is still loading. */
		public BitmapDrawable getBitmapDrawable() {
			return bitmapDrawable;
		}

		public String getRequestUrl() {
			return requestUrl;
		}
	}

	private static class BitmapCache extends LruCache<String, Bitmap> implements ImageCache {
		BitmapCache() {
			// An eighth of the heap, counted in bytes.
			super((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}

	private final RequestQueue queue;
	private final BitmapCache memoryCache;
	private final Resources resources;

	public ForceCachedImageLoader(RequestQueue queue, Resources resources) {
		this(queue, new BitmapCache(), resources);
	}

	private ForceCachedImageLoader(RequestQueue queue, BitmapCache memoryCache, Resources resources) {
		super(queue, memoryCache);
		this.queue = queue;
		this.memoryCache = memoryCache;
		this.resources = resources;
	}

	/**
	 * maxWidth and maxHeight bound the decoded size; 0 keeps the image's own.
	 */
	public ImageContainer get(String url, final ImageListener listener, int maxWidth, int maxHeight) {
		ImageLoader.ImageContainer container = get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				listener.onResponse(wrap(response), isImmediate);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onErrorResponse(error);
			}
		}, maxWidth, maxHeight);
		return wrap(container);
	}

	private ImageContainer wrap(ImageLoader.ImageContainer container) {
		Bitmap bitmap = container.getBitmap();
		return new ImageContainer(bitmap == null ? null : new BitmapDrawable(resources, bitmap),
				container.getRequestUrl());
	}

	/** Drops the decoded images and the downloaded files. */
	public void clearCache() {
		memoryCache.evictAll();
		queue.getCache().clear();
	}

	@Override
	protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
			ScaleType scaleType, final String cacheKey) {
		return new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				onGetImageSuccess(cacheKey, response);
			}
		}, maxWidth, maxHeight, scaleType, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onGetImageError(cacheKey, error);
			}
		}) {
			@Override
			protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
				Response<Bitmap> parsed = super.parseNetworkResponse(response);
				if (!parsed.isSuccess()) {
					return parsed;
				}
				// Kept and never stale, whatever Cache-Control or Expires said.
				Cache.Entry entry = new Cache.Entry();
				entry.data = response.data;
				entry.responseHeaders = response.headers;
				entry.serverDate = System.currentTimeMillis();
				entry.ttl = Long.MAX_VALUE;
				entry.softTtl = Long.MAX_VALUE;
				return Response.success(parsed.result, entry);
			}
		};
	}
}
