package com.zalveno.tvui.volley;

import android.content.Context;

/**
 * Owns the image loader behind ImageReq. Its requests go through the app's one Volley queue
 * (com.zalveno.appbase.volley.VolleyClient), whose disk cache keeps the images.
 */
public class VolleyClient {
	private static final VolleyClient instance = new VolleyClient();

	private ForceCachedImageLoader imageLoader;

	private VolleyClient() {
	}

	public static VolleyClient getInstance() {
		return instance;
	}

	synchronized ForceCachedImageLoader getImageLoader(Context context) {
		if (imageLoader == null) {
			imageLoader = new ForceCachedImageLoader(
					com.zalveno.appbase.volley.VolleyClient.init(context).getRequestQueue(),
					context.getApplicationContext().getResources());
		}
		return imageLoader;
	}

	/** Drops the cached images; nothing to drop before the first image was asked for. */
	public synchronized void clearCache() {
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
	}
}
