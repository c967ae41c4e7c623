/*
 * Wraps HttpURLConnection for simple GET and POST requests. newInstance lazily creates one static
 * HttpEngine and reuses it, but each call returns a fresh NetConnect. A caller runs
 * getConnected(url, method), then writeData for a POST, then readData, and finally disConnected to
 * close the streams and the connection. A failure inside getConnected(url, method) clears the
 * static instance, so the next newInstance builds a new engine.
 */
package com.welderen.softclient.engine.util.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpEngine {

	public final static String POST = "POST";

	public final static String GET = "GET";

	public final static String MOBILE = "mobile";

	public final static String WIFI = "wifi";

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	public final int CONNECTION_TIME = 30000;

	public final static int CONNECT_OK = 0;

	public final static int CONNECT_ERROR = -1;
	
	public final static int CONNECT_TYPE_ALL = 0;
	
	public final static int CONNECT_TYPE_WIFI_3GNET = 1;
	
	public final static int CONNECT_TYPE_3GWAP = 2;

	public class NetConnect {

		private HttpURLConnection httpURLConnection = null;

		private DataOutputStream dos = null;

		private DataInputStream dis = null;

		/**
		 * Closes the input stream, the output stream and then the connection; an error at one step
		 * is printed and the later steps still run, and each field is cleared only after its close
		 * succeeds.
		 */
		public void disConnected() {
			if (null != dis) {
				try {
					dis.close();
					dis = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (null != dos) {
				try {
					dos.close();
					dos = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (null != httpURLConnection) {
				try {
					httpURLConnection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				httpURLConnection = null;
			}
		}

		/**
		 * setParameter must run first, or this throws. For requests without output, reading the
		 * response code sends the request and waits for the status line.
		 */
		public HttpURLConnection getConnected() throws Exception {
			if (null != httpURLConnection) {
				httpURLConnection.connect();
				if (!httpURLConnection.getDoOutput()) {
					System.out.println("httpURLConnection.getResponseCode():"
							+ httpURLConnection.getResponseCode());
				}
				return httpURLConnection;
			} else {
				throw new Exception();
			}
		}

		/**
		 * Returns the connected HttpURLConnection, or null if setup or connecting failed; both
		 * failure paths reset the shared instance.
		 */
		public HttpURLConnection getConnected(String url, String method) {
			HttpURLConnection net = null;
			try {
				setParameter(url, method);
			} catch (Exception e) {
				instance = null;
				e.printStackTrace();
				return net;
			}
			try {
				net = getConnected();
			} catch (Exception e) {
				instance = null;
				e.printStackTrace();
			}
			return net;
		}

		/**
		 * Returns the whole body only for a 200 or 206 status, read in 10 KB chunks until end of
		 * stream; another status or an exception gives null, while an empty body gives a
		 * zero-length array.
		 */
		public byte[] readData() {
			byte[] databyte = null;
			int ch = 0;
			try {
				if ((ch = httpURLConnection.getResponseCode()) == HttpURLConnection.HTTP_OK
						|| ch == HttpURLConnection.HTTP_PARTIAL) {
					dis = new DataInputStream(
							httpURLConnection.getInputStream());
					byte[] buffer = new byte[1024 * 10];
					int len = 0;
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					while (true) {
						len = dis.read(buffer);
						if (len == -1) {
							databyte = byteArrayOutputStream.toByteArray();
							break;
						}
						byteArrayOutputStream.write(buffer, 0, len);
					}
				}
			} catch (Exception e) {

			}
			return databyte;
		}

		/**
		 * Opens but does not connect the connection. POST turns on output and adds a UTF-8 charset
		 * header; any other method string becomes a GET. The default connect timeout is also set
		 * as a JVM-wide system property.
		 */
		public HttpURLConnection setParameter(String url, String method)
				throws Exception {
			URL mURL = new URL(url);
			httpURLConnection = (HttpURLConnection) mURL.openConnection();
			System.setProperty("sun.net.client.defaultConnectTimeout", ""
					+ CONNECTION_TIME);
			httpURLConnection.setConnectTimeout(CONNECTION_TIME);
			httpURLConnection.setReadTimeout(CONNECTION_TIME);
			httpURLConnection.setUseCaches(false);
			if (POST.equals(method)) {
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setDoInput(true);
				httpURLConnection.setRequestMethod(POST);
				httpURLConnection.setRequestProperty("Charset", "UTF-8");
			} else {
				httpURLConnection.setDoInput(true);
				httpURLConnection.setRequestMethod(GET);
			}
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			return httpURLConnection;
		}

		/**
		 * Returns CONNECT_OK or CONNECT_ERROR; only a POST set up by setParameter has output
		 * turned on, and the stream stays open until disConnected.
		 */
		public int writeData(byte[] databyte) {
			int ret = CONNECT_OK;
			try {
				dos = new DataOutputStream(
						httpURLConnection.getOutputStream());
				dos.write(databyte);
			} catch (Exception e) {
				ret = CONNECT_ERROR;
			}
			return ret;
		}
	}

	public static synchronized NetConnect newInstance(Context context){
		return newInstance(context, CONNECT_TYPE_ALL);
	}

	/**
	 * connectType takes effect only when the shared engine is first created; later calls reuse
	 * that engine whatever type they pass.
	 */
	public static synchronized NetConnect newInstance(Context context,int connectType) {
		if (null == instance) {
			instance = new HttpEngine(context,connectType);
			System.out.println("new HttpEngine !!!!!!!!!");
		}
		return instance.getNetConnect();
	}

	private static HttpEngine instance = null;

	private Context mContext = null;
	
	private int mConnectType = CONNECT_TYPE_ALL;

	public HttpEngine(Context context,int connectType) {
		super();
		mContext = context;
		mConnectType = connectType;
	}

	private NetConnect getNetConnect() {
		return new NetConnect();
	}

	/**
	 * Turns wifi off when the active network is wifi and the engine was created with
	 * CONNECT_TYPE_3GWAP.
	 */
	private void formatHttpEngine() {
		NetworkInfo netInfo = ((ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		String typeName = netInfo.getTypeName();
		if (null != typeName && WIFI.equals(typeName.toLowerCase())) {
			// WAP mode must not go through wifi
			if(CONNECT_TYPE_3GWAP == mConnectType){
				wifiManager(false);
			}
		}
	}

	private boolean wifiManager(boolean isOpen) {
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.setWifiEnabled(isOpen);
	}
}
