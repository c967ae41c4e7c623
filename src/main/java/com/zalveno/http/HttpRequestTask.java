/*
 * Runs one HTTP request asynchronously and hands a status code and the response text to a
 * Parser.Callback. The constructors fix the URL, an optional raw body and optional form fields.
 * doInBackground chooses the raw POST, the form POST or the GET, each through HttpApiImpl, and
 * sets result to SUCCESS with the text or to FAIL on an empty response. onPostExecute passes
 * result and resultJson to the callback that was the first execute argument. Connection() is a
 * separate synchronous path through NewHttpEngine.
 */
package com.zalveno.http;

import android.text.TextUtils;

import com.zalveno.qdguanghan.Config;
import com.zalveno.update.Parser.Callback;
import com.zalveno.update.ZLDownloadServices;

import java.net.ConnectException;
import java.util.Iterator;
import java.util.Map;

import net.wellenia.http.HttpApiImpl;
import net.wellenia.http.HttpAsyncTask;

/**
 * Http异步任务
 * 
 */
public class HttpRequestTask extends HttpAsyncTask<Callback, Object, Callback> {
	public static final int SERVER_ERR = 500;
	/**
	 * Shares 404 with ADDRESS_NOT_FOUNT, so a callback cannot tell these two apart.
	 */
	public static final int FAIL = 404;
	public static final int ADDRESS_NOT_FOUNT = 404;
	public static final int SUCCESS = 200;
	private NewHttpEngine http = null;
	public static final String REQ_GET = "GET";
	public static final String REQ_POST = "POST";
	public static int connectTimes = 3;
	/**
	 * Remains 0 until one of the request paths sets it.
	 */
	private int result;
	private String resultJson;
	private String requrl;
	private Map<String, String> mFields;
	private String requestType;
	private String requestData;

	/**
	 * Every other constructor delegates here; the request path is chosen later from which of
	 * requestXml and fields are present.
	 */
	public HttpRequestTask(String requrl, String requestType,
			String requestXml, Map<String, String> fields) {
		this.requrl = requrl;
		this.requestType = requestType;
		this.requestData = requestXml;
		this.mFields = fields;
	}

	public HttpRequestTask(String requrl) {
		this(requrl, REQ_GET, null, null);
	}

	public HttpRequestTask(String requrl, String requestXml) {
		this(requrl, REQ_POST, requestXml, (Map<String, String>) null);
		System.out.println("requestXml :" + requestXml);
	}

	public HttpRequestTask(String requrl, Map<String, String> fields) {
		this(requrl, REQ_POST, null, fields);
	}

	public HttpRequestTask(String requrl, String requestType,
			Map<String, String> fields) {
		this(requrl, requestType, null, fields);
	}

	public HttpRequestTask(String requrl, String requestType,String requestXml) {
		this(requrl, REQ_POST, requestXml, (Map<String, String>) null);
	}

	/**
	 * Blocking: it must run off the main thread. It POSTs when requestData is non-null and GETs
	 * otherwise, and it decodes the response as UTF-8. A failed connect throws ConnectException,
	 * which the catch turns into FAIL with a null resultJson.
	 */
	public void Connection() {
		http = NewHttpEngine
				.newInstance(ZLDownloadServices.instance.getBaseContext());
		http.setmConnectType(NewHttpEngine.CONNECT_TYPE_WIFI_3GNET);
		// The engine sets the method up when it connects, so it is chosen first.
		http.setRequestMethod(requestData != null ? NewHttpEngine.POST : NewHttpEngine.GET);
		try {
			if (http.getConnected(requrl) == NewHttpEngine.CONNECT_ERROR) {
				throw new ConnectException();
			}
			System.out.println("requestXml:" + requestData);
			if (requestData != null) {
				if (http.writeData(requestData.getBytes()) != NewHttpEngine.CONNECT_ERROR) {
					byte[] bytes = http.readData();
					if (bytes == null) {
						result = FAIL;
					} else {
						resultJson = new String(bytes, "UTF-8");
						result = SUCCESS;
					}
				}
			} else {
				byte[] bytes = http.readData();
				if (bytes == null) {
					result = FAIL;
				} else {
					resultJson = new String(bytes, "UTF-8");
					result = SUCCESS;
				}
			}

		} catch (Exception e) {
			result = FAIL;
			resultJson = null;
			Config.logd("HttpRequestTask",
					"requrl :" + requrl);
		} finally {
			onCancelled();
			// Releases the engine's streams and connection on every path and drops the engine, so
			// each call builds a fresh one.
			closeTheConnection();
		}
	}
	public void doHttpGet(){
		HttpApiImpl httpApiImpl = new HttpApiImpl();
		String resultString = httpApiImpl.doGet(requrl);
		// TextUtils.isEmpty treats null and "" alike, so an empty body is reported as FAIL rather
		// than SUCCESS with "".
		if (TextUtils.isEmpty(resultString)) {
			result = FAIL;
		} else {
			resultJson = resultString;
			result = SUCCESS;
		}
	}

	public void doHttpPost() {
		HttpApiImpl httpApiImpl = new HttpApiImpl();
		// mFields must be non-null; doInBackground calls this only when it is. Each entry becomes
		// one form parameter.
		Iterator<String> keys = mFields.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			String value = mFields.get(key);
			httpApiImpl.addParams(key, value);
		}
		String resultString = httpApiImpl.doPost(requrl);
		if (TextUtils.isEmpty(resultString)) {
			result = FAIL;
		} else {
			resultJson = resultString;
			result = SUCCESS;
		}
	}

	public void doPost() {
		HttpApiImpl httpApiImpl = new HttpApiImpl();
		// Sends requestData as the raw body, with no form fields.
		httpApiImpl.setRequestData(requestData);
		String resultString = httpApiImpl.doPost(requrl);
		if (TextUtils.isEmpty(resultString)) {
			result = FAIL;
		} else {
			resultJson = resultString;
			result = SUCCESS;
		}
	}

	/**
	 * A non-empty requestData wins over fields, and "" falls through: new HttpRequestTask(url, "")
	 * with no fields performs a GET. callbacks[0] is returned, so execute needs at least one
	 * callback; it becomes onPostExecute's argument.
	 */
	@Override
	protected Callback doInBackground(Callback... callbacks) {

		if (!TextUtils.isEmpty(requestData)) {
			doPost();
		} else if (mFields != null) {
			doHttpPost();
		} else {
			doHttpGet();
		}
		return callbacks[0];
	}

	@Override
	protected void onCancelled() {
		if (getStatus() != Status.RUNNING) {
			cancel(true);
		}
		super.onCancelled();
	}

	private void closeTheConnection() {
		if (http != null) {
			http.disConnected();
		}
		http = null;
	}

	/**
	 * Receives the callback returned by doInBackground, which must be non-null.
	 */
	@Override
	protected void onPostExecute(Callback callback) {
		callback.exe(result, resultJson);
		super.onPostExecute(callback);
	}

	/**
	 * The three helpers mirror the constructors: GET, raw-body POST and form POST.
	 */
	public static void execute(String requrl, Callback callback) {
		new HttpRequestTask(requrl).execute(callback);
	}

	public static void execute(String requrl, String requestxml,
			Callback callback) {
		new HttpRequestTask(requrl, requestxml).execute(callback);
	}

	public static void execute(String requrl, Map<String, String> fields,
			Callback callback) {
		new HttpRequestTask(requrl, fields).execute(callback);
	}
}
