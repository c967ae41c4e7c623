/*
 * Tests reachability by fetching a fixed URL over HTTP and reports the outcome. check registers a
 * receiver for connectivity broadcasts and starts a timer that reports failure after mInitTimeout.
 * Each broadcast calls taskNet, which queues a request and starts a NetThread if none is running.
 * The thread folds queued requests into one GET, sending 200 or 500 to the handler from
 * testing(Handler), else the result via setNetworkStatus.
 */
package com.zalveno.player.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

public class CheckNetwork {

	private final String TAG = "CheckNetwork";
	private Context mContext = null;
	private boolean isLog = false;
	private static final String NETWORK_TEST_URL = "http://203.0.113.37";
	/** 进入页面 网络检测 连接超时时间 */
	public final int NETWORK_TIMEROUT_LENGH = 5 * 1000;

	/* 初始化配置 */
	private int mInitTimeout = NETWORK_TIMEROUT_LENGH;
	private int mConnectTimeout = NETWORK_TIMEROUT_LENGH;

	/**
	 * Guards arrayList and netthread, so at most one NetThread exists at a time.
	 */
	private Object mLock = new Object();
	private OnNetworkListener mOnNetworkListener = null;
	private View mView;
	private BroadcastReceiver mNetworkChangeReceiver = null;
	private Timer mNetworkTimeout = null;

	private Object mObject = new Object();
	private Handler mHandler = null;

	public CheckNetwork(Context context) {
		super();
		mContext = context;
	}

	public CheckNetwork(Context context, View v) {
		super();
		mContext = context;
		mView = v;
	}

	public CheckNetwork(Context context, int connectTimeout, int initTimeout) {
		this(context);
		mConnectTimeout = connectTimeout;
		mInitTimeout = initTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		mConnectTimeout = connectTimeout;
	}

	public void setInitTimeout(int initTimeout) {
		mInitTimeout = initTimeout;
	}

	public void check() {
		networkChangeListener();
		mNetworkTimeout = new Timer();
		mNetworkTimeout.schedule(new TimerTask() {
			@Override
			public void run() {
				logMessage("check 网络响应超时!!!");
				setNetworkStatus(false);
			}
		}, mInitTimeout);
	}

	/**
	 * Pending requests; only the count matters, and the entries are placeholders.
	 */
	private ArrayList<String> arrayList = new ArrayList<String>();

	// 去请求一次数据
	public void taskNet() {
		synchronized (mLock) {
			arrayList.add("s");
			if (arrayList.size() > 0 && netthread == null) {
				netthread = new NetThread();
				netthread.start();
			}
		}
	}

	int testCount = 0;
	private Thread netthread = null;

	class NetThread extends Thread {
		@Override
		public void run() {
			while (true) {
				synchronized (mLock) {
					// Clearing here merges every request queued so far into the single GET below;
					// for example, two broadcasts before this point give one attempt.
					if (arrayList.size() > 0) {
						arrayList.clear();
					} else {
						// Reached only after a failed GET during which no new request was queued;
						// clearing netthread under the lock lets the next taskNet start a fresh
						// thread.
						if (null == mHandler) {
							setNetworkStatus(false);
						} else {
							mHandler.sendEmptyMessage(500);
						}
						netthread = null;
						return;
					}
				}
				// The GET runs outside mLock so taskNet can queue requests during it, which makes
				// the loop try again.
				try {
					boolean isNet = requestByGet();
					if (isNet) {
						toSystem("请求成功1 ！！！！！");
						synchronized (mLock) {
							if (null == mHandler) {
								setNetworkStatus(true);
							} else {
								mHandler.sendEmptyMessage(200);
							}
							arrayList.clear();
							netthread = null;
							return;
						}
					}
				} catch (ConnectTimeoutException e) {
					logMessage("Main ConnectTimeoutException：" + e.toString());
				} catch (SocketTimeoutException e) {
					logMessage("Main SocketTimeoutException：" + e.toString());
				} catch (Exception e) {
					logMessage("111111111111111111Main Exception： "
							+ e.toString());
				}
				// Any exception or non-200 reply falls through to here and loops back to recheck
				// the queue.
				toSystem("请求失败1 ！！！！！");
			}
		}
	}

	private void toSystem(String msg) {
	}

	private void networkChangeListener() {
		mNetworkChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				logMessage("广播网络有变化！！！！" + intent.getAction());
				taskNet();
			}
		};
		synchronized (mObject) {
			IntentFilter netFilter = new IntentFilter();
			netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			netFilter.addAction("android.net.conn.LINK_STATE_CHANGED");
			netFilter.addAction("android.hisense.dhcpstatus");
			mContext.registerReceiver(mNetworkChangeReceiver, netFilter);
		}
	}

	/**
	 * Uses its own 5-second connect and read timeouts, and only HTTP 200 counts; exceptions
	 * propagate to NetThread.
	 */
	public static boolean requestByGet() throws Exception {

		boolean isNet = false;
		URL url = new URL(NETWORK_TEST_URL);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		try {
			urlConn.setConnectTimeout(5 * 1000);
			urlConn.setReadTimeout(5 * 1000);
			urlConn.connect();
			if (urlConn.getResponseCode() == HttpStatus.SC_OK) {
				isNet = true;
			}
		} finally {
			urlConn.disconnect();
		}
		return isNet;
	}

	private void testing() {
		logMessage("testing 网络连接正常，正测试网络！！！！" + (++testCount));
		netthread.start();
	}

	/**
	 * After this, NetThread sends 200 or 500 to the handler instead of calling setNetworkStatus;
	 * the timer from check can still report false to the listener.
	 */
	public void testing(Handler handler) {
		logMessage("testing 网络连接正常，正测试网络！！！！" + (++testCount));
		mHandler = handler;
	}

	/**
	 * Each resource is released and then nulled, so the listener is called at most once and repeat
	 * calls do nothing.
	 */
	private void setNetworkStatus(boolean status) {
		synchronized (mObject) {
			if (null != mNetworkChangeReceiver) {
				mContext.unregisterReceiver(mNetworkChangeReceiver);
				mNetworkChangeReceiver = null;
			}
			if (null != mNetworkTimeout) {
				mNetworkTimeout.cancel();
				mNetworkTimeout = null;
			}
			if (null != mOnNetworkListener) {
				mOnNetworkListener.status(status);
				mOnNetworkListener = null;
			}
		}
	}

	public void setOnNetworkListener(OnNetworkListener listener) {
		this.mOnNetworkListener = listener;
	}

	private void logMessage(final String msg) {
		// Output needs isLog true and a view; the toast is posted to that view so it shows on the
		// UI thread.
		if (!isLog || null == mView) {
			return;
		}
		mView.post(new Runnable() {
			public void run() {
				Toast.makeText(mContext, TAG + "_" + msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
		System.out.println(TAG + "_" + msg);
	}

	public interface OnNetworkListener {
		public void status(boolean status);
	}

}
