/*
 * Decides whether the network is usable and reports the answer one time. check() registers a
 * receiver for network-change broadcasts and starts a timer that reports false after mInitTimeout
 * ms unless a result comes first. Each broadcast calls taskNet(), which queues a marker and starts
 * a NetThread if none is running. The thread probes the fixed test URL with requestByGet() and
 * reports true on HTTP 200, or false when an attempt fails and no new broadcast has arrived.
 * Results go to the Handler from testing(Handler) as messages 200/500, or else through
 * setNetworkStatus; mLock guards the queue and thread, and mObject guards the receiver and
 * teardown.
 */
package com.zalveno.http;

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

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Checks network availability: after a network change broadcast a test URL is
 * requested, and the result is reported through {@link OnNetworkListener} or a
 * {@link Handler}.
 */

public class CheckNetwork {
	private final String TAG = "CheckNetwork";
	private Context mContext = null;
	private boolean isLog = false;
	/**
	 * Address probed by requestByGet; only a 200 response from it counts as a working network.
	 */
	private static final String NETWORK_TEST_URL = "http://202.106.199.37";
	public final int NETWORK_TIMEROUT_LENGH = 5000;
	/**
	 * Delay in ms before the check() timer reports false.
	 */
	private int mInitTimeout = NETWORK_TIMEROUT_LENGH;
	private int mConnectTimeout = NETWORK_TIMEROUT_LENGH;
	/**
	 * Guards arrayList and netthread, which taskNet and NetThread both touch.
	 */
	private Object mLock = new Object();
	private OnNetworkListener mOnNetworkListener = null;
	private BroadcastReceiver mNetworkChangeReceiver = null;
	private Timer mNetworkTimeout = null;
	/**
	 * Guards registering and unregistering the receiver and firing the listener, so teardown can't
	 * interleave with registration.
	 */
	private Object mObject = new Object();
	/**
	 * When non-null, NetThread sends message 200 or 500 here instead of calling setNetworkStatus.
	 */
	private Handler mHandler = null;
	private View mView = null;

	public CheckNetwork(Context context) {
		mContext = context;
	}

	public CheckNetwork(Context context, View view) {
		mContext = context;
		mView = view;
	}

	/**
	 * 
	 * @param context
	 * @param connectTimeout
	 *            默认5*1000
	 * @param initTimeout
	 *            默认5*1000
	 */
	public CheckNetwork(Context context, int connectTimeout, int initTimeout) {
		this(context);
		mConnectTimeout = connectTimeout;
		mInitTimeout = initTimeout;
	}
	
	/**
	 * 
	 * @param time
	 *            默认5*1000，单位毫秒
	 */
	public void setConnectTimeout(int time) {
		mConnectTimeout = time;
	}

	/**
	 * 
	 * @param time
	 *            默认5*1000，单位毫秒
	 */
	public void setInitTimeout(int time) {
		mInitTimeout = time;
	}

	/**
	 * Set the listener first: setNetworkStatus fires only the listener present at that moment. The
	 * timer runs on its own thread, and if it fires first, later results find the receiver, timer
	 * and listener already null.
	 */
	public void check() {
		networkChangeListener();
		mNetworkTimeout = new Timer();
		mNetworkTimeout.schedule(new TimerTask() {
			@Override
			public void run() {
				// 超时主动
				log("check 网络响应超时!!!");
				setNetworkStatus(false);
			}
		}, mInitTimeout);
	}

	/**
	 * A marker only means "at least one more attempt is wanted", because NetThread clears all
	 * markers at once. A thread starts only when netthread is null, so broadcasts during a probe
	 * merge into the running thread's next pass.
	 */
	public void taskNet() {
		synchronized (mLock) {
			arrayList.add("s");
			if (arrayList.size() > 0&& netthread == null) {
				netthread = new NetThread();
				netthread.start();
			}
		}
	}

	private void networkChangeListener() {
		mNetworkChangeReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				log("广播网络有变化！！！！" + intent.getAction());
				taskNet();
			}

		};
		synchronized (mObject) {
			// Listens for the standard connectivity and link-state actions plus one custom action;
			// any of them triggers taskNet.
			IntentFilter netFilter = new IntentFilter();
			netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			netFilter.addAction("android.net.conn.LINK_STATE_CHANGED");
			netFilter.addAction("android.hisense.dhcpstatus");
			mContext.registerReceiver(mNetworkChangeReceiver, netFilter);
		}
	}

	/**
	 * Uses fixed 5 s connect and read timeouts. Returns true only for 200, and false for any other
	 * code. Connection and read failures propagate to the caller, and disconnect runs on both
	 * paths.
	 */
	public static boolean requestByGet() throws Exception {
		boolean isNet = false;
		URL url = new URL(NETWORK_TEST_URL);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		urlConn.setConnectTimeout(5 * 1000);
		urlConn.setReadTimeout(5 * 1000);
		try {
			urlConn.connect();
			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				isNet = true;
			}
		} finally {
			urlConn.disconnect();
		}
		return isNet;
	}

	/**
	 * Pending-attempt markers for NetThread; only whether the list is empty matters.
	 */
	private ArrayList<String> arrayList = new ArrayList<String>();
	int testCount = 0;

	private void testing() {
		log("testing 网络连接正常，正测试网络！！！！" + ++testCount);
		netthread.start();
	}

	/**
	 * Null while no probe thread runs; the thread resets it under mLock before exiting, so taskNet
	 * can start another.
	 */
	private Thread netthread = null;

	/**
	 * Switches reporting to the handler. With a handler set, the thread never calls
	 * setNetworkStatus, so the receiver stays registered and the check() timer can still report
	 * false.
	 */
	public void testing(Handler mHandler) {
		log("testing 网络连接正常，正测试网络！！！！" + ++testCount);
		this.mHandler = mHandler;
	}

	class NetThread extends Thread {

		@Override
		public void run() {
			// Each pass consumes all queued markers and then makes one request. A broadcast
			// arriving during the request adds a marker, which forces another pass.
			while (true) {
				synchronized (mLock) {
					if(arrayList.size() > 0){
						arrayList.clear();
					}else{
						// An empty queue here means the previous attempt failed and nothing new
						// arrived, so failure is final.
						if (mHandler == null) {
							setNetworkStatus(false);
						} else {
							mHandler.sendEmptyMessage(500);
						}
						netthread = null;
						return;
					}
				}
				try {
					boolean isNet = requestByGet();
					if (isNet) {
						toSystem("请求成功1 ！！！！！");
						synchronized (mLock) {
							if (mHandler == null) {
								setNetworkStatus(true);
							} else {
								mHandler.sendEmptyMessage(200);
							}
							arrayList.clear();
							netthread = null;
							return;
						}
					}
				}catch (ConnectTimeoutException e) {
					log("Main ConnectTimeoutException：" + e.toString());
				} catch (SocketTimeoutException e) {
					log("Main SocketTimeoutException：" + e.toString());
				} catch (Exception e) {
					log("111111111111111111Main Exception： " + e.toString());
				}
				
				toSystem("请求失败1 ！！！！！");
			}
		}
	}
	
	private void toSystem(String info){
	}

	/**
	 * Runs on the timer thread or on NetThread, so the listener is not called on the main thread.
	 * Each reference is nulled after use, so a second call does nothing and a listener gets at
	 * most one status.
	 */
	private void setNetworkStatus(boolean status) {
		synchronized (mObject) {
			if (mNetworkChangeReceiver != null) {
				mContext.unregisterReceiver(mNetworkChangeReceiver);
				mNetworkChangeReceiver = null;
			}
			if (mNetworkTimeout != null) {
				mNetworkTimeout.cancel();
				mNetworkTimeout = null;
			}
			if (mOnNetworkListener != null) {
				mOnNetworkListener.status(status);
				mOnNetworkListener = null;
			}
		}
	}

	/**
	 * Cleared after one report, so set it again before another check().
	 */
	public void setOnNetworkListener(OnNetworkListener listener) {
		mOnNetworkListener = listener;
	}

	public interface OnNetworkListener {
		public void status(boolean status);
	}
	
	/**
	 * The toast is posted through mView so it is shown on the view's thread; nothing is logged
	 * unless isLog is set and mView is non-null.
	 */
	private void log(final String msg){
		if (isLog && mView != null) {
			mView.post(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(mContext, TAG +"_"+msg, Toast.LENGTH_SHORT).show();
				}
			});
			System.out.println(TAG +"_"+msg);
		}
	}

}
