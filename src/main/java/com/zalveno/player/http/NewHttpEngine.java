/*
 * Wraps one HttpURLConnection for one request at a time. getConnected(url) drops any previous
 * connection, setParameter configures a new one from requestMethod, and getConnected() connects
 * it, arming a Timer that calls disConnected after the connect timeout and retrying once per
 * second on failure. Callers then optionally writeData a body and call readData, which checks the
 * status, cancels the timer and reads the whole response. disConnected releases streams and
 * connection and is also run from the timer's own thread.
 */
package com.zalveno.player.http;

import android.content.Context;

import com.zalveno.player.utils.Tools;
import com.zalveno.qdguanghan.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class NewHttpEngine {

    protected Context mContext = null;

    /**
     * Armed in getConnected() and cancelled only by readData on a 200 or 206 response, so until
     * then it can still fire and disconnect mid-request.
     */
    protected Timer connectTimer = null;

    protected HttpURLConnection mConn = null;

    /**
     * Both streams are opened lazily on first use and closed only by disConnected.
     */
    protected DataOutputStream dos = null;

    protected DataInputStream dis = null;

    public static final String TAG = "NewHttpEngine";

    public static final int CONNECT_OK = 0;

    public static final int CONNECT_ERROR = -1;

    public static final int CONNECT_TYPE_ALL = 0;

    public static final int CONNECT_TYPE_WIFI_3GNET = 1;// 使用联通电信网关

    public static final int CONNECT_TYPE_3GWAP = 2;// 使用移动GWAP

    /**
     * Values for requestMethod; setParameter turns POST into an output-enabled POST request and
     * anything else into GET.
     */
    public static final int POST = 2;

    public static final int GET = 1;

    private URL mURL = null;

    /**
     * Read by setParameter, so it must be set before getConnected(url); newInstance leaves it at
     * POST.
     */
    private int requestMethod = POST;

    private int mConnectType = CONNECT_TYPE_ALL;

    /**
     * Serves as the connect timeout, the timer's delay and the retry budget in getConnected().
     */
    public final int CONNECTION_TIME = 10000;// 连接超时时间 毫秒

    public NewHttpEngine(Context appContext) {
        mContext = appContext;
    }

    public NewHttpEngine(Context appContext, int connectType) {
        mContext = appContext;
        mConnectType = connectType;
    }

    /**
     * Each resource is released only when non-null, so a later call, such as from the timer after
     * a normal close, does nothing further.
     */
    public void disConnected() {
        Tools.log("WasuAliPlayer","NewHttpEngine disConnected........");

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

    private boolean getConnectedType() {
        return true;
    }

    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setmConnectType(int mConnectType) {
        this.mConnectType = mConnectType;
    }

    /**
     * write data to server.
     */
    public int writeData(byte[] dataToWrite) {
        // Stays 0 (CONNECT_OK) unless writing throws; it is a status, not a byte count.
        int outprintLength = 0;

        try {
            if (dos == null) {
                // With GET, doOutput is false, so getOutputStream throws and this returns
                // CONNECT_ERROR.
                dos = new DataOutputStream(mConn.getOutputStream());
            }
            Tools.log("WasuAliPlayer","NewHttpEngine writeData()...");
            dos.write(dataToWrite);
        } catch (Exception e) {
            Config.logw("WasuAliPlayer","NewHttpEngine writeData()... e: " + e);
            outprintLength = CONNECT_ERROR;
        }

        return outprintLength;
    }

    /**
     * read response data.
     */
    public byte[] readData() {
        byte[] baserecData = null;

        try {
            // Blocks until the response status arrives; any status other than 200 or 206, or an
            // exception, yields null.
            int code = mConn.getResponseCode();
            Tools.log("WasuAliPlayer","NewHttpEngine readData()....code: " + code);

            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                if (connectTimer != null) {
                    connectTimer.cancel();
                }

                // read data.
                baserecData = readServerData();
                return baserecData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * read response.
     */
    private byte[] readServerData() {
        // Each read takes at most 512 bytes until end of stream; a 1300-byte body can arrive as
        // 512, 512 and 276.
        byte[] tmp = new byte[512];
        int realLen = 0;
        byte[] baserecData = null;
        ByteArrayOutputStream baslog = new ByteArrayOutputStream();

        try {
            if (dis == null) {
                dis = new DataInputStream(mConn.getInputStream());
            }

            while ((realLen = dis.read(tmp)) != -1) {
                baslog.write(tmp, 0, realLen);
            }

            // Assigned only after the loop ends, so an error part-way through discards what was
            // read and returns null.
            baserecData = baslog.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baslog != null) {
                    baslog.close();
                    baslog = null;
                }
            } catch (Exception e) {
            }
        }

        return baserecData;
    }

    /**
     * Null before any connection; otherwise the text after the last '/' of URL.getFile(), which
     * keeps any query, so /a/v.mp4?x=1 gives v.mp4?x=1, while a path of just / splits to an empty
     * array and stays /.
     */
    public String getFileName() {
        String fileName = null;
        if (mURL != null) {
            fileName = mURL.getFile();
            String[] ss = fileName.split("/");
            if (ss.length > 0) {
                fileName = ss[ss.length-1];
            }
        }
        return fileName;
    }

    /**
     * Opens a connection to the given url.
     *
     * @return connect state
     */
    public int getConnected(String url) {
        int outprintLength = 0;

        // Drops the previous connection and streams first, so one engine can be reused for another
        // URL.
        disConnected();

        try {
            setParameter(url);
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed URL or failed openConnection fails here, before any timer is armed.
            return CONNECT_ERROR;// 创建连接失败
        }

        try {
            getConnected();
        } catch (Exception e) {
            e.printStackTrace();
            outprintLength = CONNECT_ERROR;
        }

        return outprintLength;
    }

    public HttpURLConnection getHttpURLConnection() {
        return mConn;
    }

    /**
     * @param url
     *            server's url
     */
    protected void setParameter(String url) throws Exception {
        Tools.log("WasuAliPlayer","NewHttpEngine setParameter()....url: " + url);

        System.currentTimeMillis();
        if (getConnectedType() || mConnectType == CONNECT_TYPE_WIFI_3GNET) {
            // 直接创建连接
            mURL = new URL(url);
            mConn = (HttpURLConnection) mURL.openConnection();
        } else {
            // 通过移动代理访问
            int pos = url.indexOf("//");
            int pos1 = url.indexOf("/", pos + 2);

            mURL = new URL("http://" + "10.0.0.172" + ":80" + url.substring(pos1));
            mConn = (HttpURLConnection) mURL.openConnection();

            mConn.setRequestProperty("X-Online-Host", url.substring(pos + 2, pos1));
        }
        Tools.log("WasuAliPlayer","NewHttpEngine setParameter()....url: " + url);

        // 进行连接设置
        mConn.setConnectTimeout(CONNECTION_TIME);// 超时时间
        mConn.setDoOutput(requestMethod == POST);// connection.getOutputStream()
        mConn.setDoInput(true);// connection.getInputStream()
        mConn.setUseCaches(false);

        // 进行发送方式设置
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
     * 连接服务器，失败时每秒重连，直至超时
     */
    protected void getConnected() throws Exception {
        if (mConn == null) {
            throw new NullPointerException(); // 连接为空
        }

        // This is CONNECTION_TIME, 10000 ms, set in setParameter.
        int connecTime = mConn.getConnectTimeout();// 获得连接时间

        // 开始计时器，超时后断开连接
        Tools.log("WasuAliPlayer","NewHttpEngine ConnectTimeout...." + connecTime);
        if (connectTimer != null) {
            connectTimer.cancel();
        }
        // After connecTime the timer thread calls disConnected, nulling mConn; the catch below
        // checks this to stop instead of retrying.
        connectTimer = new Timer();
        connectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                disConnected();

            }
        }, connecTime);

        // 开始连接
        long beginTime = System.currentTimeMillis();
        try {
            mConn.connect();
            long end =  System.currentTimeMillis();
            Tools.log("WasuAliPlayer","NewHttpEngine connect...." + (end - beginTime));
        } catch (Exception e) {
            // 如果断开则抛出异常
            if (mConn == null) {
                throw new Exception(); // 抛出异常
            }

            // 重连
            long time = connecTime
                    - ( System.currentTimeMillis() - beginTime);
            int i = 0;
            boolean connected = false;
            // Retries once a second until a connect succeeds. If none does, the first error is
            // thrown, so getConnected(url) reports CONNECT_ERROR.
            while (i < time / 1000) {
                Tools.log("WasuAliPlayer","NewHttpEngine Reconnect..." + i);

                try {
                    Thread.sleep(1 * 1000); // 等待1s
                    i++;
                    // If the timer has nulled mConn, this throws NullPointerException, which the
                    // catch ignores, so the loop keeps sleeping until the budget runs out.
                    mConn.connect();// 进行连接
                    connected = true;
                    break;
                } catch (Exception e1) {
                }
            }
            if (!connected) {
                throw e;
            }
        }
    }

    /**
     * Creates an engine with CONNECT_TYPE_ALL and POST as defaults.
     */
    public static NewHttpEngine newInstance(Context context) {
        return new NewHttpEngine(context);
    }


}
