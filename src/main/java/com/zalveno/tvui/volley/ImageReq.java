package com.zalveno.tvui.volley;

import android.content.Context;

/**
 * Asks the shared ForceCachedImageLoader for an image; the listener hears on the main thread.
 */
public class ImageReq {

	private ImageReq() {
	}

	public static ForceCachedImageLoader.ImageContainer get(Context context, String url,
			ForceCachedImageLoader.ImageListener listener) {
		return get(context, url, listener, 0, 0);
	}

	public static ForceCachedImageLoader.ImageContainer get(Context context, String url,
			ForceCachedImageLoader.ImageListener listener, int maxWidth, int maxHeight) {
		return VolleyClient.getInstance().getImageLoader(context).get(url, listener, maxWidth, maxHeight);
	}
}
