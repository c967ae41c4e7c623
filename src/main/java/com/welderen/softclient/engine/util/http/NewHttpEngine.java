/*
 * Makes HTTP requests through one HttpURLConnection kept in fields, routed either directly or
 * through a WAP gateway. getConnected(url) first closes whatever the previous request left open,
 * then setParameter builds the request and getConnected() connects, retrying once a second within
 * the connect timeout. A Timer started just before connecting calls disConnected when that timeout
 * runs out, and readData cancels it once a 200 or 206 response arrives. writeData and readData
 * then use the open connection until disConnected releases it.
 */
package com.welderen.softclient.engine.util.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class NewHttpEngine implements HttpInterface {

	protected Context mContext = null;

	public final static int CONNECT_TYPE_ALL = 0;

	public final static int CONNECT_TYPE_WIFI_3GNET = 1;

	public final static int CONNECT_TYPE_3GWAP = 2;

	public final static String SERVER_URL = "http://203.0.113.75/"
			+ "VideoUnicom2/Action.do";

	protected Timer connectTimer = null;

	protected HttpURLConnection mConn = null;

	protected DataOutputStream dos = null;

	protected DataInputStream dis = null;

	private URL mURL = null;

	/**
	 * Decides the request method: CONNECT_TYPE_3GWAP, the default, sends a POST with output on,
	 * and any other value sends a GET; mConnectType instead decides the routing in setParameter.
	 */
	private int connectionType = CONNECT_TYPE_3GWAP;

	private int mConnectType = CONNECT_TYPE_ALL;

	public NewHttpEngine(Context context) {
		super();
		mContext = context;
	}

	public NewHttpEngine(Context context, int connectType) {
		super();
		mContext = context;
		mConnectType = connectType;
	}

	/**
	 * Returns whether any network is connected.
	 */
	private boolean getConnectedType() {
		boolean isConnected = false;
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfos = cm.getAllNetworkInfo();
		for (int i = 0; i < netInfos.length; i++) {
			NetworkInfo netInfo = netInfos[i];
			netInfo.getTypeName();
			if (netInfo.isConnected()) {
				isConnected = true;
			}
		}
		System.out.println("333getConnectedType():" + isConnected);
		return isConnected;
	}

	public static HttpInterface newInstance(Context context) {
		return new NewHttpEngine(context);
	}

	public void disConnected() {
		System.out.println("999disConnected()................");
		if (null != dis) {
			try {
				dis.close();
				dis = null;
			} catch (Exception e) {
			}
		}

		if (null != dos) {
			try {
				dos.close();
				dos = null;
			} catch (Exception e) {
			}
		}
		if (null != mConn) {
			try {
				mConn.disconnect();
			} catch (Exception e) {
			}
			mConn = null;
		}
	}

	/**
	 * Returns 0 when the connection was made and -1 on any failure.
	 */
	public int getConnected(String url) {
		int ret = -1;
		disConnected();
		try {
			setParameter(url);
			getConnected();
			ret = 0;
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}

	protected void getConnected() throws Exception {
		if (null != mConn) {
			System.out.println("444getConnected()..................mConn.getConnectTimeout():"
							+ mConn.getConnectTimeout());
			// drop the connection once the connect timeout has passed
			if (null != connectTimer) {
				connectTimer.cancel();
			}
			connectTimer = new Timer();
			// The task runs disConnected on the timer's own thread, which sets mConn to null; the
			// catch below checks for that and gives up instead of retrying.
			connectTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					disConnected();
				}
			}, mConn.getConnectTimeout());
			long timer = System.currentTimeMillis();
			try {
				mConn.connect();
				System.out.println("555mConn.connect():"
						+ (System.currentTimeMillis() - timer));
			} catch (Exception e) {
				if (null == mConn) {
					throw new Exception();
				}
				// Example: timeout 30000 ms and 2000 ms elapsed gives 30000 - 2000 = 28000, so the
				// loop makes 28 attempts one second apart.
				int reTimeout = (int) (mConn.getConnectTimeout() - (System
						.currentTimeMillis() - timer));
				int i = 0;
				boolean reconnected = false;
				// Each retry sleeps one second first, and the first successful connect ends the
				// loop; with less than 1000 ms left there are no retries, and if none succeeds the
				// original exception is rethrown.
				while (i < reTimeout / 1000) {
					System.out.println(" Reconnect :" + i);
					try {
						Thread.sleep(1000);
						i++;
						mConn.connect();
						reconnected = true;
						break;
					} catch (Exception b) {
					}
				}
				if (!reconnected) {
					throw e;
				}
			}
		} else {
			throw new NullPointerException();
		}
	}

	@Override
	public String getFileName() {
		String fileName = null;
		if (null != mURL) {
			fileName = mURL.getFile();
			String files[] = fileName.split("/");
			if (files.length > 0) {
				fileName = files[files.length - 1];
			}
		}
		return fileName;
	}

	@Override
	public HttpURLConnection getHttpURLConnection() {
		return mConn;
	}

	/**
	 * Reads exactly Content-Length bytes with readFully, so a response with no positive
	 * Content-Length returns null; for a status other than 200 or 206 the timer is not cancelled.
	 */
	public byte[] readData() {
		int ch = -1;
		byte[] rData = null;
		try {
			ch = mConn.getResponseCode();
			System.out.println("777readData().............code:" + ch);
			if (ch == HttpURLConnection.HTTP_OK || ch == HttpURLConnection.HTTP_PARTIAL) {
				if (null != connectTimer) {
					connectTimer.cancel();
				}
				if (dis == null) {
					dis = new DataInputStream(mConn.getInputStream());
				}
				int len = mConn.getContentLength();
				if (len > 0) {
					System.out.println("888readData().................len:"
							+ len);
					byte[] buffer = new byte[len];
					dis.readFully(buffer);
					rData = buffer;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rData;
	}

	public void setConnectionType(int type) {
		System.out.println("111setConnectionType...........:" + type);
		connectionType = type;
	}

	protected void setParameter(String url) throws Exception {
		System.out.println("222setParameter...............url:" + url);
		long timer = System.currentTimeMillis();
		boolean isType = getConnectedType();
		// A direct connection is used when any network is connected or the engine was built with
		// CONNECT_TYPE_WIFI_3GNET; otherwise the request goes through the gateway.
		if (isType || mConnectType == CONNECT_TYPE_WIFI_3GNET) {
			mURL = new URL(url);
			mConn = (HttpURLConnection) mURL.openConnection();
		} else {
			// go through the WAP gateway and pass the real host in a header
			int pivot = url.indexOf("//");
			int col = url.indexOf("/", pivot + 2);
			mURL = new URL("http://10.0.0.172:80" +
					url.substring(col));
			mConn = (HttpURLConnection) mURL.openConnection();
			String preHost = url.substring(pivot + 2, col);
			mConn.setRequestProperty("X-Online-Host", preHost);
		}

		System.out.println("333mURL.openConnection().............:"
				+ (System.currentTimeMillis() - timer));
		// Only the connect timeout is set; getConnected() reads it back for the timer and the
		// retry budget.
		mConn.setConnectTimeout(30000);
		mConn.setDoOutput(connectionType == CONNECT_TYPE_3GWAP);
		mConn.setDoInput(true);
		mConn.setUseCaches(false);
		if (connectionType == CONNECT_TYPE_3GWAP) {
			mConn.setRequestMethod("POST");
			mConn.setRequestProperty("Charset", "UTF-8");
		} else {
			mConn.setRequestMethod("GET");
		}
		mConn.setRequestProperty("Connection", "Keep-Alive");
		mConn.setRequestProperty("User-Agent", "MTV_SH_ANDROID");
	}

	/**
	 * Opens the output stream once and reuses it for later writes until disConnected; returns 0 on
	 * success and -1 on any failure, including when output is off because connectionType is not
	 * CONNECT_TYPE_3GWAP.
	 */
	public int writeData(byte[] databyte) {
		int ret = -1;
		try {
			if (null == dos) {
				dos = new DataOutputStream(mConn.getOutputStream());
			}
			System.out.println("666writeData()......................");
			dos.write(databyte);
			ret = 0;
		} catch (Exception e) {
		}
		return ret;
	}
}
