package com.zalveno.appbase.net;

import android.net.Uri;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.cache.ICacheable;
import com.zalveno.appbase.volley.VolleyClient;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * Holds ParserClient, the base of every request: a client describes its request through the
 * prepare… hooks, and execute sends it through Volley's queue and posts the outcome to a handler.
 */
public class Parser {

	public static abstract class ParserClient implements IProtocol {

		public enum HttpMethod {
			GET, POST
		}

		/**
		 * HTTP status of the last reply, set by parseNetworkResponse or by a failed request.
		 */
		protected int statusCode = 0;

		public ParserClient() {
		}

		public abstract HttpMethod requestHttpMethod();

		public abstract String prepareHttpRequestUrl();

		/**
		 * Appended to the URL for GET; form-encoded as the body for POST when prepareHttpBody is null.
		 */
		public abstract Map<String, String> prepareHttpParamters();

		/**
		 * Sent as is, with getBodyContentType, when not null.
		 */
		public abstract String prepareHttpBody();

		public abstract Map<String, String> prepareHttpHeaders();

		/**
		 * Called on the main thread with the reply text, before succeed() is asked.
		 */
		public abstract void parseHttpResult(String res);

		/**
		 * Turns the raw reply into text in the reply's charset, UTF-8 when it names none.
		 */
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			String parsed;
			try {
				parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, getParamsEncoding()));
			} catch (UnsupportedEncodingException e) {
				parsed = new String(response.data);
			}
			this.statusCode = response.statusCode;
			return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		}

		protected String getParamsEncoding() {
			return "UTF-8";
		}

		public String getBodyContentType() {
			return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
		}

		/**
		 * Sends the request. The handler, which may be null, then gets a message whose obj is this
		 * client: AppBaseHandler.MSG_PROTOCOL_SUCCEED or MSG_PROTOCOL_FAILED by succeed() after the
		 * parse, or MSG_HTTP_FAILED when no reply came or its status is an error.
		 */
		@Override
		public void execute(Handler handler) {
			String url = prepareHttpRequestUrl();
			Map<String, String> params = prepareHttpParamters();
			if (requestHttpMethod() == HttpMethod.GET && params != null && !params.isEmpty()) {
				Uri.Builder builder = Uri.parse(url).buildUpon();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					builder.appendQueryParameter(entry.getKey(), entry.getValue());
				}
				url = builder.build().toString();
			}
			VolleyClient.getInstance().getRequestQueue().add(new ClientRequest(url, params, handler));
		}

		private void post(Handler handler, int what) {
			if (handler != null) {
				handler.obtainMessage(what, this).sendToTarget();
			}
		}

		/**
		 * The Volley request that carries a client's hooks; Volley delivers on the main thread.
		 */
		private class ClientRequest extends Request<String> {
			private final Map<String, String> params;
			private final String body;
			private final Map<String, String> headers;
			private final Handler handler;
			private final String cacheKey;
			private final long expire;

			ClientRequest(String url, Map<String, String> params, final Handler handler) {
				super(requestHttpMethod() == HttpMethod.POST ? Method.POST : Method.GET, url, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error.networkResponse != null) {
							statusCode = error.networkResponse.statusCode;
						}
						post(handler, AppBaseHandler.MSG_HTTP_FAILED);
					}
				});
				this.params = params;
				this.body = prepareHttpBody();
				Map<String, String> h = prepareHttpHeaders();
				this.headers = h != null ? h : Collections.<String, String>emptyMap();
				this.handler = handler;
				ICacheable cacheable = ParserClient.this instanceof ICacheable ? (ICacheable) ParserClient.this : null;
				String key = cacheable != null ? cacheable.getStableKey() : null;
				this.cacheKey = key != null ? key : url;
				this.expire = cacheable != null ? cacheable.getExpire() : 0;
				setShouldCache(getMethod() == Method.GET);
			}

			@Override
			public String getCacheKey() {
				return cacheKey;
			}

			@Override
			public Map<String, String> getHeaders() {
				return headers;
			}

			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected String getParamsEncoding() {
				return ParserClient.this.getParamsEncoding();
			}

			@Override
			public String getBodyContentType() {
				return ParserClient.this.getBodyContentType();
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				if (body == null) {
					return super.getBody();
				}
				try {
					return body.getBytes(getParamsEncoding());
				} catch (UnsupportedEncodingException e) {
					return body.getBytes();
				}
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				Response<String> result = ParserClient.this.parseNetworkResponse(response);
				// An ICacheable's expiry, an absolute time, overrides the reply's cache headers.
				if (expire > 0 && result.cacheEntry != null) {
					result.cacheEntry.softTtl = expire;
					result.cacheEntry.ttl = expire;
				}
				return result;
			}

			@Override
			protected void deliverResponse(String response) {
				parseHttpResult(response);
				post(handler, succeed() ? AppBaseHandler.MSG_PROTOCOL_SUCCEED : AppBaseHandler.MSG_PROTOCOL_FAILED);
			}
		}
	}
}
