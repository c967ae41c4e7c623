package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.WeakHashMap;

/**
 * Stands in for the Afinal library's image loader (net.tsz.afinal.FinalBitmap), which no registry
 * serves: it loads an image by URL, keeps it in a memory cache (and Volley's disk cache) and shows
 * it in the view, handing the work on to Volley. One loader serves the whole process.
 */
public class FinalBitmap {

	private static FinalBitmap instance;

	private final RequestQueue queue;
	private final LruCache<String, Bitmap> memoryCache;
	private final ImageLoader loader;
	/** The load each view waits for, so that a view given a new URL drops the old one. */
	private final WeakHashMap<View, ImageLoader.ImageContainer> pending = new WeakHashMap<View, ImageLoader.ImageContainer>();

	private FinalBitmap(Context context) {
		queue = Volley.newRequestQueue(context.getApplicationContext());
		memoryCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		loader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return memoryCache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				memoryCache.put(url, bitmap);
			}
		});
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap(context);
		}
		return instance;
	}

	public void display(View view, String url) {
		display(view, url, 0, 0);
	}

	/** Width or height of zero or less means the image's own size. */
	public void display(final View view, String url, int width, int height) {
		ImageLoader.ImageContainer old = pending.remove(view);
		if (old != null) {
			old.cancelRequest();
		}
		if (view == null || url == null || url.length() == 0) {
			return;
		}
		ImageLoader.ImageContainer container = loader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					pending.remove(view);
					show(view, response.getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				pending.remove(view);
			}
		}, Math.max(width, 0), Math.max(height, 0));
		if (container.getBitmap() == null) {
			pending.put(view, container);
		}
	}

	private static void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	public void clearMemoryCache() {
		memoryCache.evictAll();
	}

	public void clearDiskCache() {
		queue.getCache().clear();
	}
}
