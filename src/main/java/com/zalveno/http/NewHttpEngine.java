/*
 * Wraps one HttpURLConnection at a time for a connect, optional write and read sequence.
 * getConnected(url) closes any previous connection and configures a new one in setParameter from
 * requestMethod. It then connects under a watchdog timer that calls disConnected after the connect
 * timeout, retrying once per second. readData cancels the watchdog on 200/206 and reads the whole
 * body, and disConnected closes everything. setRequestMethod must come before getConnected,
 * because the method is applied only while configuring; mConn, dos, dis and connectTimer are
 * shared with the watchdog's thread.
 */
package com.zalveno.http;

import android.content.Context;

import com.zalveno.qdguanghan.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A wrapper of HttpURLConnection.
 */
public class NewHttpEngine {

	protected Context mContext = null;

	/**
	 * Watchdog: if it fires before readData cancels it, disConnected tears the connection down
	 * mid-request.
	 */
	protected Timer connectTimer = null;

	protected HttpURLConnection mConn = null;
	/**
	 * dos and dis are created lazily and reused until disConnected.
	 */
	protected DataOutputStream dos = null;
	protected DataInputStream dis = null;
	private URL mURL = null;

	public static final int GET = 1;
	public static final int POST = 2;

	public static final int CONNECT_ERROR = -1;
	public static final int CONNECT_OK = 0;
	public static final int CONNECT_TYPE_ALL = 0;
	public static final int CONNECT_TYPE_WIFI_3GNET = 1;
	public static final int CONNECT_TYPE_3GWAP = 2;
	
	private int requestMethod = POST;
	private int mConnectType = CONNECT_TYPE_ALL;

	/**
	 * Used both as the connect timeout and as the watchdog delay, in ms.
	 */
	public final int CONNECTION_TIME = 10 * 1000;

	public NewHttpEngine(Context context) {
		mContext = context;
	}

	public NewHttpEngine(Context context, int type) {
		mContext = context;
		mConnectType = type;
	}

	/**
	 * Called from the caller's thread and from the watchdog; close errors are ignored, and once
	 * references are null further calls do nothing.
	 */
	public void disConnected() {
		Config.logd("newHTTpEngine","disConnected................");
		if (dis != null) {
			try {
				dis.close();
				dis = null;
			} catch (Exception e) {
			}
		}

		if (dos != null) {
			try {
				dos.close();
				dos = null;
			} catch (Exception e) {
			}
		}

		if (mConn != null) {
			try {
				mConn.disconnect();
			} catch (Exception e) {
			}
			mConn = null;
		}
	}

	/**
	 * @return true for a direct connection, false to go through the WAP proxy.
	 */
	private boolean getConnectedType() {
		return true;
	}

	public void setRequestMethod(int requestMethod) {
		this.requestMethod = requestMethod;
	}

	public void setmConnectType(int connectType) {
		this.mConnectType = connectType;
	}

	/**
	 * Opens the output stream once, so successive calls append to the same body. It needs doOutput
	 * (POST); otherwise getOutputStream throws and CONNECT_ERROR is returned.
	 */
	public int writeData(byte[] data) {
		int result = CONNECT_OK;
		try {
			if (dos == null) {
				dos = new DataOutputStream(mConn.getOutputStream());
			}
			Config.logd("newHTTpEngine","writeData()...");
			dos.write(data);
		} catch (Exception e) {
			Config.logd("newHTTpEngine","writeData()...." + e.toString());
			result = CONNECT_ERROR;
		}
		return result;
	}

	/**
	 * Returns null for any code other than 200/206 and on any exception, and only those two codes
	 * cancel the watchdog. The body is read fully into memory in reads of at most 512 bytes, so a
	 * 1300-byte body takes at least three reads.
	 */
	public byte[] readData() {
		byte[] result = null;
		try {
			int code = mConn.getResponseCode();
			Config.logd("newHTTpEngine","777readData()....code:" + code);
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
				if (connectTimer != null)
					connectTimer.cancel();
				if (dis == null) {
					dis = new DataInputStream(mConn.getInputStream());
				}
				int realLen = 0;
				byte[] data = new byte[512];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while ((realLen = dis.read(data)) != -1) {
					baos.write(data, 0, realLen);
				}
				result = baos.toByteArray();
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
				result = null;
			} catch (Exception e2) {
				e2.printStackTrace();
				result = null;
			}
		}

		return result;
	}

	/**
	 * Returns the last path segment, including any query: "/dl/app.apk?v=2" gives "app.apk?v=2".
	 * "/" splits into an empty array, so "/" itself is returned; the result is null before any
	 * getConnected.
	 */
	public String getFileName() {
		String fileName = null;
		if (mURL != null) {
			fileName = mURL.getFile();
			String[] nameArray = fileName.split("/");
			if (nameArray.length > 0) {
				fileName = nameArray[nameArray.length - 1];
			}
		}
		return fileName;
	}

	/**
	 * Returns CONNECT_ERROR if configuring fails (e.g. a bad URL) or if connecting fails after
	 * retries, and CONNECT_OK otherwise.
	 */
	public int getConnected(String url) {
		int result;

		result = CONNECT_ERROR;

		disConnected();

		try {
			setParameter(url);
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}

		try {
			getConnected();

			result = CONNECT_OK;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public HttpURLConnection getHttpURLConnection() {
		return mConn;
	}

	protected void setParameter(String url) throws Exception {

		Config.logd("newHTTpEngine","setParameter()....url:" + url);
		long startTime = System.currentTimeMillis();
		if (getConnectedType() || mConnectType == CONNECT_TYPE_WIFI_3GNET) {
			mURL = new URL(url);
			mConn = (HttpURLConnection) mURL.openConnection();
		} else {
			// WAP access: route through the carrier proxy and pass the real
			// host in the X-Online-Host header
			int pos = url.indexOf("//");
			int pos1 = url.indexOf("/", pos + 2);
			mURL = new URL("http://10.0.0.172:80"
					+ url.substring(pos1));
			mConn = (HttpURLConnection) mURL.openConnection();

			mConn.setRequestProperty("X-Online-Host",
					url.substring(pos + 2, pos1));
		}
		Config.logd("newHTTpEngine","openConnection...."
				+ (System.currentTimeMillis() - startTime));
		// Only a connect timeout is set; the watchdog delay also comes from this value.
		mConn.setConnectTimeout(CONNECTION_TIME);
		mConn.setDoOutput(requestMethod == POST);
		mConn.setDoInput(true);
		mConn.setUseCaches(false);
		if (requestMethod == POST) {
			mConn.setDoOutput(true);
			mConn.setDoInput(true);
			mConn.setRequestMethod("POST");
			mConn.setRequestProperty("Charset", "UTF-8");
		} else {
			mConn.setDoInput(true);
			mConn.setRequestMethod("GET");
		}
		mConn.setRequestProperty("chunked", "false");
		mConn.setRequestProperty("Connection", "Keep-Alive");
		mConn.setRequestProperty("User-Agent", "MTV_SH_ANDROID");
	}

	/**
	 * The watchdog starts before connect and keeps running after success until readData cancels
	 * it.
	 */
	protected void getConnected() throws Exception {
		if (mConn == null)
			throw new NullPointerException();
		Config.logd("newHTTpEngine","ConnectTimeout...." + mConn.getConnectTimeout());
		if (connectTimer != null)
			connectTimer.cancel();
		connectTimer = new Timer();
		connectTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				disConnected();
			}
		}, mConn.getConnectTimeout());
		long startTime = System.currentTimeMillis();
		try {
			mConn.connect();
			Config.logd("newHTTpEngine","connect...." + (System.currentTimeMillis() - startTime));
		} catch (Exception e2) {

			if (mConn == null) {
				throw new Exception();
			}

			// If the first attempt already used the whole timeout, timeout/1000 is 0, no retry is
			// made and e2 is rethrown. If the watchdog fires during retries, mConn becomes null
			// and the remaining attempts fail.
			int count = 0;
			// Remaining milliseconds before the watchdog fires. With 10000 ms and
			// 3000 ms elapsed, timeout is 7000, which allows up to 7 retries.
			int timeout = (int) (mConn.getConnectTimeout() - (System
					.currentTimeMillis() - startTime));
			boolean connected = false;
			// retry once per second until the connect succeeds
			while (count < (timeout / 1000)) {
				System.out.println(" Reconnect :" + count);
				try {
					Thread.sleep(1000);
					count++;
					mConn.connect();
					connected = true;
					break;
				} catch (Exception e) {
				}
			}
			if (!connected) {
				throw e2;
			}
		}
	}

	/**
	 * Each call gives a fresh engine with POST and CONNECT_TYPE_ALL as defaults.
	 */
	public static NewHttpEngine newInstance(Context context) {
		return new NewHttpEngine(context);
	}

}
