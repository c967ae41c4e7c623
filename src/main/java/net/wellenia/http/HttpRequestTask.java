/*
 * Runs one HTTP request in the background and hands the outcome to a Parser.Callback.
 * doInBackground picks the path from the fields: a non-empty requestData body goes to doPost, a
 * fields map goes to a form POST, and otherwise the request is a GET. Each path sets result and
 * resultJson. onPostExecute then passes them to the callback given as the first execute parameter.
 * Connection is a separate path through NewHttpEngine that doInBackground does not call. The
 * static execute helpers build a task and start it in one step.
 */
package net.wellenia.http;

import android.text.TextUtils;
import android.util.Log;

import com.zalveno.qdguanghan.activity.Wellenia;

import java.net.ConnectException;
import java.util.Iterator;
import java.util.Map;

import net.wellenia.tools.MyLog;
import net.wellenia.tools.Parser;

/**
 * 请求网络的独立线程
 */
public class HttpRequestTask extends HttpAsyncTask<Parser.Callback, Object, Parser.Callback> {

    /**
     * FAIL and ADDRESS_NOT_FOUNT share the value 404, so callers cannot tell them apart.
     */
    public static final int SUCCESS = 200;
    public static final int FAIL = 404;
    public static final int SERVER_ERR = 500;
    public static final int ADDRESS_NOT_FOUNT = 404;
    private static final String TAG = HttpRequestTask.class.getName();
    private String requrl, requestData, requestType;
    private Map<String, String> mFields;
    private String resultJson;
    private int result;
    public static final String REQ_GET = "GET";
    public static final String REQ_POST = "POST";
    private NewHttpEngine http = null;
    public static int connectTimes = 3;

    public HttpRequestTask(String requrl) {
        this(requrl, REQ_GET, null, null);
    }

    public HttpRequestTask(String requrl, String requestData) {
        this(requrl, REQ_POST, requestData, null);
        MyLog.i(TAG, "requestXml :" + requestData);
    }

    public HttpRequestTask(String requrl, Map<String, String> fields) {
        this(requrl, REQ_POST, null, fields);
    }

    public HttpRequestTask(String requrl, String requestType,
            Map<String, String> fields) {
        this(requrl, requestType, null, fields);
    }

    public HttpRequestTask(String requrl, String requestType,
            String requestData) {
        this(requrl, REQ_POST, requestData, null);
    }

    /**
     * requestType is stored here, but doInBackground chooses its path from requestData and mFields
     * only.
     */
    public HttpRequestTask(String requrl, String requestType,
            String requestData, Map<String, String> fields) {
        this.requrl = requrl;
        this.requestType = requestType;
        this.requestData = requestData;
        this.mFields = fields;
    }

    public void Connection() {

        http = NewHttpEngine.newInstance(Wellenia.instance);
        http.setmConnectType(1);
        // The engine sets the method up when it connects, so it is chosen first.
        http.setRequestMethod(requestData != null ? 2 : 1);
        try {
            // A return of -1 is turned into an exception, so the catch block sets result to 404.
            int isConnected = http.getConnected(requrl);
            if (isConnected == -1) {
                throw new ConnectException();
            }
            MyLog.i(TAG, "requestXml:" + requestData);
            byte[] content;

            if (requestData != null) {
                // post方法

                int isSuccess = http.writeData(requestData.getBytes());

                // If writeData returns anything other than 0, result and resultJson keep their
                // earlier values.
                if (isSuccess == 0) {

                    content = http.readData();
                    if (content == null) {
                        result = FAIL;
                    } else {
                        // The body is decoded as UTF-8 whatever the server declares.
                        resultJson = new String(content, "UTF-8");
                        result = SUCCESS;
                    }

                }

            } else {
                // get方法
                content = http.readData();
                if (content == null) {
                    result = FAIL;
                } else {
                    resultJson = new String(content, "UTF-8");
                    result = SUCCESS;
                }

            }

        } catch (Exception e) {
            result = 404;
            resultJson = null;
            Log.d("HttpRequestTask", "requrl :" + requrl);
        } finally {
            onCancelled();
            // This runs in finally, so the engine is released on success and on error alike.
            closeTheConnection();
        }
    }

    public void doHttpGet() {

        HttpApiImpl hi = new HttpApiImpl();
        String resultStr = hi.doGet(requrl);
        // A null or empty body counts as failure, so an empty but successful reply is reported as
        // FAIL.
        if (TextUtils.isEmpty(resultStr)) {
            result = FAIL;
        } else {
            resultJson = resultStr;
            result = SUCCESS;
        }
    }

    public void doHttpPost() {

        HttpApiImpl hi = new HttpApiImpl();
        // mFields must not be null here; doInBackground calls this only when it is set.
        Iterator<String> keys = mFields.keySet().iterator();

        while (keys.hasNext()) {
            String key = keys.next();
            String param = mFields.get(key);
            hi.addParams(key, param);
        }
        String resultStr = hi.doPost(requrl);
        if (TextUtils.isEmpty(resultStr)) {
            result = FAIL;
        } else {
            resultJson = resultStr;
            result = SUCCESS;
        }

    }

    public void doPost() {
        HttpApiImpl hi = new HttpApiImpl();
        hi.setRequestData(requestData);
        String resultStr = hi.doPost(requrl);
        if (TextUtils.isEmpty(resultStr)) {
            result = FAIL;
        } else {
            resultJson = resultStr;
            result = SUCCESS;
        }
    }

    @Override
    protected Parser.Callback doInBackground(Parser.Callback... params) {

        // If the task is already cancelled, no request is made and result keeps its default of 0.
        if (!isCancelled()) {
            // An empty requestData string falls through to the form POST or GET branch, like null
            // does.
            if (!TextUtils.isEmpty(requestData)) {
                doPost();
            } else {
                if (mFields != null) {
                    doHttpPost();
                } else {
                    doHttpGet();
                }

            }
        }
        // The callback is passed through to onPostExecute. Callers must supply at least one, or
        // this indexing throws.
        return params[0];
    }

    @Override
    protected void onCancelled() {
        // cancel is called only when the task is not in the RUNNING state.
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

    @Override
    protected void onPostExecute(Parser.Callback result) {
        // A cancelled task still calls the callback, with FAIL and a null body.
        if (isCancelled()) {
            this.result = FAIL;
            this.resultJson = null;
            result.exe(this.result, this.resultJson);
        } else {
            result.exe(this.result, this.resultJson);
            super.onPostExecute(result);
        }

    }

    /**
     * 开始执行一个请求，result在主线程中调用，可用来更新界面消息
     *
     * @param requestUrl
     * @param callback
     *            result请求结果，状态码。
     */
    public static void execute(String requestUrl, Parser.Callback callback) {
        // With no body and no fields, this becomes a GET.
        new HttpRequestTask(requestUrl).execute(new Parser.Callback[]{callback});
    }

    /**
     * The task is returned so the caller can cancel it later.
     */
    public static HttpRequestTask execute(String requestUrl, String xml,
            Parser.Callback callback) {
        HttpRequestTask task = new HttpRequestTask(requestUrl, xml);
        task.execute(new Parser.Callback[]{callback});
        return task;
    }

    public static void execute(String url, Map<String, String> params,
            Parser.Callback callback) {
        // A null params map leaves mFields null, which makes the request a GET.
        new HttpRequestTask(url, params).execute(new Parser.Callback[]{callback});
    }

}
