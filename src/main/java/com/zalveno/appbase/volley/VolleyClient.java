package com.zalveno.appbase.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue (and its disk cache) that every protocol sends through.
 * init is called by each Protocol's constructor with its context; a client without a context
 * (ParserClient used directly) needs init to have run once, e.g. from the Application.
 */
public class VolleyClient {
	private static VolleyClient instance;

	private final RequestQueue requestQueue;

	private VolleyClient(Context context) {
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized VolleyClient init(Context context) {
		if (instance == null) {
			instance = new VolleyClient(context);
		}
		return instance;
	}

	/**
	 * The instance made by init, or null before init.
	 */
	public static synchronized VolleyClient getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public void clearCache() {
		requestQueue.getCache().clear();
	}
}
