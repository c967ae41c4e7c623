/*
 * Wraps one HttpURLConnection at a time for a GET or POST request. getConnected(url) first tears
 * down any previous connection, then configures a new one and connects, retrying once per second
 * while connect-timeout time remains. A Timer started at connect time calls disConnected after the
 * connect timeout unless readData gets a 200 or 206 first and cancels it. The connection, its
 * lazily opened streams and the timer are shared fields, so calls go in order: setRequestMethod,
 * getConnected, writeData for POST, readData, then disConnected.
 */
package net.wellenia.http;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import net.wellenia.tools.MyLog;

public class NewHttpEngine {
	private static final String TAG = NewHttpEngine.class.getName();

	/** 返回码 */
	// 链路正常，没有出错
	public final static int CONNECT_OK = 0;
	// 连接出错
	public final static int CONNECT_ERROR = -1;

	/** 网络连接类型 */
	// 所有类型，自动判断是wap还是net
	public final static int CONNECT_TYPE_ALL = 0;
	// wifi类型或3g的net
	public final static int CONNECT_TYPE_WIFI_3GNET = 1;
	// 3giwap类型
	public final static int CONNECT_TYPE_3GWAP = 2;

	/** HTTP请求方式 */
	// get访问
	public final static int GET = 1;
	// post访问
	public final static int POST = 2;

	/**
	 * Milliseconds; used both as the connect timeout and, through getConnectTimeout, as the delay
	 * before the timer tears the connection down.
	 */
	public final int CONNECTION_TIME = 10000;

	protected Context mContext = null;
	protected Timer connectTimer = null;
	// 处理链接的对象
	protected HttpURLConnection mConn = null;
	// 处理请求和接收返回数据的对象
	protected DataOutputStream dos = null;
	protected DataInputStream dis = null;

	// 构造方法，需传入Context
	public NewHttpEngine(Context context) {
		this.mContext = context;
	}

	// 构造对象并指定网络连接类型
	public NewHttpEngine(Context context, int connectType) {
		this.mContext = context;
		this.mConnectType = connectType;
	}

	public static NewHttpEngine newInstance(Context context) {
		return new NewHttpEngine(context);
	}

	// 销毁连接，在取完数据后，必须调用一下
	public void disConnected() {
		Log.d("newHTTpEngine","disConnected................");
		// Each step swallows its own exception, and a call with nothing open does nothing.
		if (connectTimer != null) {
			connectTimer.cancel();
			connectTimer = null;
		}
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

	private URL mURL = null;

	// 始终按直连处理，不走wap代理
	private boolean getConnectedType() {
		return true;
	}

	private int requestMethod = POST;

	public void setRequestMethod(int method) {
		requestMethod = method;
	}

	// 自己设置链路的类型
	private int mConnectType = CONNECT_TYPE_ALL;

	public void setmConnectType(int type) {
		mConnectType = type;
	}

	// 返回文件名
	public String getFileName() {
		// Takes the last '/' segment of URL.getFile(), which keeps the query, so "/dl/app.apk?v=2"
		// gives "app.apk?v=2"; returns null until a URL has been set.
		String name = null;
		if (mURL != null) {
			name = mURL.getFile();
			String[] nameArray = name.split("/");
			if (nameArray.length > 0) {
				name = nameArray[nameArray.length - 1];
			}
		}
		return name;
	}

	// 采用post方式，往服务端写数据
	public int writeData(byte[] data) {
		int code = -1;
		try {
			// The output stream is opened once and reused, so repeated calls append to the same
			// request body; returns CONNECT_OK, or -1 if opening or writing fails.
			if (dos == null) {
				dos = new DataOutputStream(mConn.getOutputStream());
			}
			Log.d("newHTTpEngine","writeData()...");
			dos.write(data);
			code = CONNECT_OK;
		} catch (Exception e) {
			Log.d("newHTTpEngine","writeData()...." + e.toString());
		}
		return code;
	}

	// 建立链接之后需尽快取数据，否则定时器会断开连接
	public byte[] readData() {
		byte[] strReturn = null;
		try {
			int code = -1;
			// getResponseCode sends the request if needed and waits for the status line; any
			// status other than 200 or 206, or any exception, yields null.
			code = mConn.getResponseCode();
			Log.d("newHTTpEngine","777readData()....code:"+code);

			// 判断是否成功连接上服务器
			if (code == HttpURLConnection.HTTP_OK|| code == HttpURLConnection.HTTP_PARTIAL) {
				if (connectTimer != null) {
					// Cancels the teardown timer once a usable response arrives, so disConnected
					// does not cut off the body read below.
					connectTimer.cancel();
				}
				if (dis == null) {
					dis = new DataInputStream(mConn.getInputStream());
				}

				// Drains the body in 512-byte chunks until end of stream; an empty body returns a
				// zero-length array, not null.
				byte[] data = new byte[512];
				ByteArrayOutputStream outputData = new ByteArrayOutputStream();

				int reallen = -1;
				while ((reallen = dis.read(data)) != -1) {
					outputData.write(data, 0, reallen);
				}

				strReturn = outputData.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strReturn;
	}

	/**
	 * 真正的处理post，get的GetConnect函数
	 * 
	 * @param url
	 *            设置的url地址
	 * @return 返回链接的返回码，可参考常量值
	 */
	public int getConnected(String url) {
		int code = CONNECT_ERROR;
		// Closes any previous connection and its streams first, since the fields hold only one
		// request at a time.
		disConnected();
		try {
			setParameter(url);
		} catch (Exception e2) {
			e2.printStackTrace();
			// A malformed URL or a failed openConnection returns CONNECT_ERROR without trying to
			// connect.
			return code;
		}
		try {
			getConnected();
			code = CONNECT_OK;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return code;
	}

	// 返回已建立链路的HttpURLConnectionq对象
	public HttpURLConnection getHttpURLConnection() {
		return mConn;
	}

	// 设置链接超时
	protected void setParameter(String URL) throws Exception {
		Log.d("newHTTpEngine","setParameter()...."+"url:"+URL);
		long starttime = System.currentTimeMillis();
		// 根据设置的类型，来改变socket地址
		if (!getConnectedType()&& mConnectType != CONNECT_TYPE_WIFI_3GNET) {
			int pos = URL.indexOf("//");
			int pos1 = URL.indexOf("/", pos + 2);
			String changeUrl = "http://10.0.0.172:80"+ URL.substring(pos1);
			mURL = new URL(changeUrl);
			mConn = (HttpURLConnection) mURL.openConnection();
			mConn.setRequestProperty("X-Online-Host",URL.substring(pos + 2, pos1));
		} else {
			mURL = new URL(URL);
			mConn = (HttpURLConnection) mURL.openConnection();
		}
		Log.d("newHTTpEngine","openConnection...."+(System.currentTimeMillis()-starttime));

		// 设置超时，注意区分的特例。并且设置返回类型,post,get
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

	// 登录链接操作，用try catch调用
	protected void getConnected() throws Exception {
		// 如果链接不存在
		if (mConn == null)
			throw new NullPointerException();
		Log.d("newHTTpEngine","ConnectTimeout...."+mConn.getConnectTimeout());

		// 如果有10s的时短内没有稀放连接的操作，那么就把真个链接删除，不浪费资源
		connectTimer = new Timer();
		connectTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				disConnected();
			}
		}, mConn.getConnectTimeout());

		long startTime = System.currentTimeMillis();
		// 最短时间内链接服务器，如果出现超时，将会在给定条件下重新链接
		try {
			mConn.connect();
			Log.d("newHTTpEngine","connect...."+(System.currentTimeMillis()-startTime));
		} catch (Exception exception) {
			if (mConn != null) {
				int time = 0;

				// 剩余的超时时间（毫秒）换算成重连次数
				int second = (int) (mConn.getConnectTimeout() - (System
						.currentTimeMillis() - startTime));
				second = second / 1000;
				while (true) {
					if (time < second) {
						MyLog.i(TAG, " Reconnect :" + time);
						try {
							Thread.sleep(1000);
							time++;
							mConn.connect();
							return;
						} catch (Exception e1) {
						}
					} else {
						break;
					}
				}
				// When every retry fails, or no whole second remained, the first connect exception
				// is rethrown.
				throw exception;
			} else {
				throw new Exception();
			}
		}
	}
}
