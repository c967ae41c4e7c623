/*
 * Finds out whether the network works and reports the result once. check registers a receiver for
 * connectivity broadcasts and starts a timer that reports failure after mInitTimeout. Each
 * broadcast queues a marker and starts a NetThread if none is running. The thread sends GET probes
 * to a fixed URL. It reports success on HTTP 200, and it reports failure once a probe fails with
 * no new broadcast queued since. Reports go either to setNetworkStatus, which tears everything
 * down and calls the listener once, or as 200 and 500 messages to a Handler set through
 * testing(Handler). mLock guards the queue and the thread field; mObject guards the receiver, the
 * timer and the listener.
 */
package net.wellenia.http;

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

import net.wellenia.tools.MyLog;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 分析并相应广播网络状况。
 */
public class CheckNetwork {
    private static final String TAG = CheckNetwork.class.getName();

    private static final String NETWORK_TEST_URL = "http://203.0.113.37";

    private Context mContext = null;
    private boolean isLog = false;

    /**
     * 连接请求的超时时间。
     */
    public final int NETWORK_TIMEROUT_LENGH = 5000;
    /**
     * This is the delay after which check's timer reports failure if no probe has succeeded by
     * then.
     */
    private int mInitTimeout = NETWORK_TIMEROUT_LENGH; // 初始超时时间
    private int mConnectTimeout = NETWORK_TIMEROUT_LENGH; // 连接超时时间
    /**
     * This guards arrayList and netthread, which taskNet and NetThread touch from different
     * threads.
     */
    private Object mLock = new Object();

    /**
     * 构造变量
     *
     * @param context
     */
    public CheckNetwork(Context context) {
        mContext = context;
    }

    public CheckNetwork(Context context, View view) {
        mContext = context;
        mView = view;
    }

    public CheckNetwork(Context context, int connecttimeout, int inittimeout) {
        this(context);
        mConnectTimeout = connecttimeout;
        mInitTimeout = inittimeout;
    }

    /**
     * 设置单个网络连接超时时间
     *
     * @param time
     */
    public void setConnectTimeout(int time) {
        mConnectTimeout = time;
    }

    /**
     * 设置连接初次网络时长
     *
     * @param time
     */
    public void setInitTimeout(int time) {
        mInitTimeout = time;
    }

    /**
     * 设置网络监听接口，获得网络状态情况
     */
    private OnNetworkListener mOnNetworkListener = null;

    /**
     * Because setNetworkStatus clears the listener after calling it, the listener hears at most
     * one result.
     */
    public static interface OnNetworkListener {
        public abstract void status(boolean isConnected);
    }

    /**
     * 监听并测试网络状况。
     */
    private BroadcastReceiver mNetworkChangeReceiver = null;
    private Timer mNetworkTimeout = null;
    /**
     * The timer thread and NetThread can both reach setNetworkStatus, so teardown is serialized on
     * this lock.
     */
    private Object mObject = new Object();

    /**
     * The receiver is registered before the timer starts. Whichever reports first, the timer or
     * NetThread, tears the other down, and a later report finds everything null and does nothing.
     */
    public void check() {
        networkChangeListener();

        mNetworkTimeout = new Timer(); // 超时后，找个通知用户！！！！
        // This runs once, on the timer's own thread, unless setNetworkStatus cancels it first.
        mNetworkTimeout.schedule(new TimerTask() {
            @Override
            public void run() {
                toUI("check 网络响应超时!!!");
                setNetworkStatus(false);
            }
        }, mInitTimeout);
    }

    public void taskNet() {
        synchronized (mLock) {
            // Only the size of arrayList matters; the items themselves are never read. Several
            // broadcasts that arrive during one probe collapse into a single extra attempt.
            arrayList.add("s");
            // A new thread starts only when none is active; otherwise the running thread will see
            // the marker just added.
            if (arrayList.size() > 0 && netthread == null) {
                netthread = new NetThread();
                netthread.start();
            }
        }
    }

    /**
     * 监控网络状态变化
     */
    private void networkChangeListener() {
        mNetworkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                toUI("广播网络有变化！！！！" + intent.getAction());
                taskNet();
            }
        };

        /** 动态注册监听网络状态变化Receiver */
        synchronized (mObject) {
            IntentFilter netFilter = new IntentFilter();
            netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            netFilter.addAction("android.net.conn.LINK_STATE_CHANGED");
            netFilter.addAction("android.hisense.dhcpstatus");
            // The receiver stays registered until setNetworkStatus unregisters it.
            mContext.registerReceiver(mNetworkChangeReceiver, netFilter);
        }
    }

    /**
     * Get请求测试连接
     *
     * @return 是否连接正常
     * @throws Exception
     */
    public static boolean requestByGet() throws Exception {
        // This returns true only on HTTP 200. Connect and read errors are thrown to the caller,
        // and the connection is closed in every case.
        boolean isNet = false;

        URL url = new URL(NETWORK_TEST_URL);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        // These fixed five-second limits do not depend on this class's timeout fields.
        urlConn.setConnectTimeout(5000);
        urlConn.setReadTimeout(5000);
        try {
            urlConn.connect();
            int responseCode = urlConn.getResponseCode();
            isNet = (responseCode == HttpURLConnection.HTTP_OK);// 连接正常
        } finally {
            urlConn.disconnect();
        }

        return isNet;
    }

    private View mView;
    private ArrayList<String> arrayList = new ArrayList<String>();
    int testCount = 0;
    private Thread netthread = null;

    private void testing() {
        toUI("testing 网络连接正常，正测试网络！！！！" + (++testCount));
        netthread.start();
    }

    /**
     * After this call, results go to the handler as messages 200 and 500 instead of the listener.
     * It must be called before NetThread finishes to take effect.
     */
    public void testing(Handler handler) {
        toUI("testing 网络连接正常，正测试网络！！！！" + (++testCount));
        this.mHandler = handler;
    }

    private Handler mHandler = null;

    class NetThread extends Thread {
        @Override
        public void run() {
            boolean isNet = false; // 网络联通的标记
            while (true) {
                synchronized (mLock) {
                    // Clearing the markers before probing means a broadcast that arrives during
                    // the probe adds a new marker and earns one more attempt. If a probe fails and
                    // no marker is waiting, the next pass reports failure. For example: one
                    // broadcast, the thread clears it, the probe fails, the loop finds the list
                    // empty, and it sends 500 or false.
                    if (arrayList.size() > 0) {
                        arrayList.clear();
                    } else {
                        if (mHandler == null) {
                            setNetworkStatus(false);
                        } else {
                            mHandler.sendEmptyMessage(500);
                        }
                        // The field is reset inside the lock, so the next taskNet starts a fresh
                        // thread.
                        netthread = null;
                        break;
                    }
                }

                try {
                    // A failed probe, or any exception from it, falls through to the next loop
                    // pass.
                    isNet = requestByGet();
                    if (isNet) {
                        toSystem("请求成功1 ！！！！！");
                        synchronized (mLock) { // 网络正常
                            if (mHandler == null) {
                                setNetworkStatus(true);
                            } else {
                                mHandler.sendEmptyMessage(200);
                            }
                            // Markers that arrived during a successful probe are dropped, since
                            // the result is already known.
                            arrayList.clear();
                            netthread = null;
                            break;
                        }

                    }
                } catch (ConnectTimeoutException e) {
                    toUI("Main ConnectTimeoutException：" + e.toString());
                } catch (SocketTimeoutException e) {
                    toUI("Main SocketTimeoutException：" + e.toString());
                } catch (Exception e) {
                    toUI("111111111111111111Main Exception： " + e.toString());
                }

                toSystem("请求失败1 ！！！！！");
            }
        }
    }

    /**
     * 设置网络状态,并回调
     *
     * @param status
     */
    private void setNetworkStatus(boolean status) {
        // Teardown checks for null at each step, so repeated calls are harmless.
        synchronized (mObject) {
            if (mNetworkChangeReceiver != null) {
                // This can run on the timer thread or on NetThread, not only on the thread that
                // registered the receiver.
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
     * 设置网络监听对象
     *
     * @param onNetworkListener
     */
    public void setOnNetworkListener(OnNetworkListener onNetworkListener) {
        this.mOnNetworkListener = onNetworkListener;
    }

    /**
     * Nothing is shown unless isLog is true and a View was given. The toast is posted to the View
     * because callers run on timer and worker threads.
     */
    private void toUI(final String msg) {
        if (isLog) {
            if (mView != null) {
                mView.post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(mContext, TAG + "_" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
                MyLog.i(TAG, msg);
            }
        }
    }

    private void toSystem(String msg) {
    }

}
