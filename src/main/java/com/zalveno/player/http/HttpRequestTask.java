/*
 * Runs one HTTP request in the background and hands the outcome to a Parser.Callback.
 * doInBackground picks the route from the task's fields: a non-empty requestData is posted as a
 * whole, otherwise a non-null mFields map is posted as parameters, otherwise a GET is sent, each
 * through HttpApiImpl. Each route sets result and resultJson, and onPostExecute passes both to the
 * callback given to execute. Connection() is a separate route over NewHttpEngine that fills the
 * same two fields.
 */
package com.zalveno.player.http;

import android.text.TextUtils;

import com.zalveno.player.app.WasuAliApp;
import com.zalveno.player.utils.Parser;
import com.zalveno.player.utils.Tools;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;

import net.wellenia.http.HttpApiImpl;
import net.wellenia.http.HttpAsyncTask;

public class HttpRequestTask extends HttpAsyncTask<Parser.Callback, Object, Parser.Callback> {
    public static final String TAG = "HttpRequestTask";
    public static final String REQ_GET = "GET";
    public static final String REQ_POST = "POST";
    /**
     * Stored in result for every failed request, including empty replies and exceptions, not only
     * for a real 404 status.
     */
    public static final int ADDRESS_NOT_FOUNT = 404;
    public static final int SERVER_ERR = 500;
    private String requrl;
    private String requestData;// 输入的xml内容
    private NewHttpEngine http = null;
    private String requestType;
    public static int connectTimes = 3;
    /**
     * Status handed to the callback: HTTP_OK (200) when a body was read, ADDRESS_NOT_FOUNT
     * otherwise, and 0 if no route assigned it.
     */
    private int result;
    /**
     * Response text; null until a route reads a non-empty body, and reset to null when
     * Connection() fails with an exception.
     */
    private String resultJson;
    private Map<String, String> mFields;

    public HttpRequestTask(String url, String requestType,
            String requestXml, Map<String, String> fields) {
        this.requrl = url;
        this.requestType = requestType;
        this.requestData = requestXml;
        mFields = fields;
    }

    public HttpRequestTask(String url) {
        this(url, REQ_GET, null, null);
    }

    public HttpRequestTask(String url, String requestXml) {
        this(url, REQ_POST, requestXml, null);
        Tools.log("WasuAliPlayer", "HttpRequestTask requestXml :" + requestXml);
    }

    public HttpRequestTask(String url, Map<String,String> fields){
        this(url, REQ_POST, null, fields);
    }

    public  HttpRequestTask(String url, String requestType, Map<String, String> fields){
        this(url, requestType, null, fields);

    }

    public HttpRequestTask(String url, String requestType, String requestXml){
        this(url, REQ_POST, requestXml, null);
    }

    /**
     * 连接http
     */
    public void Connection() {
        http = NewHttpEngine.newInstance(WasuAliApp.getInstance());
        // 使用联通电信网关(connectType=1)
        http.setmConnectType(NewHttpEngine.CONNECT_TYPE_WIFI_3GNET);
        // The engine sets the method up when it connects, so it is chosen first.
        http.setRequestMethod(requestData != null ? NewHttpEngine.POST : NewHttpEngine.GET);
        try {
            // The ConnectException thrown on CONNECT_ERROR is caught below and becomes
            // ADDRESS_NOT_FOUNT with a null body.
            int connectState = http.getConnected(requrl);
            if (connectState == NewHttpEngine.CONNECT_ERROR) {
                throw new ConnectException();
            } else {
                byte[] recrResult;
                Tools.log("WasuAliPlayer", "HttpRequestTask requestData :"
                        + requestData);
                // Unlike doInBackground, which uses TextUtils.isEmpty, an empty string still takes
                // this branch and writes an empty body.
                if (requestData != null) {
                    // 发送提交数据的请求
                    // writeData() returns CONNECT_OK (0) on success. On failure this returns
                    // without setting result or resultJson, so they keep their previous values.
                    if (http.writeData(requestData.getBytes()) == NewHttpEngine.CONNECT_OK) {
                        if ((recrResult = http.readData()) == null) {
                            result = ADDRESS_NOT_FOUNT;
                        } else {
                            // Bytes are decoded as UTF-8 whatever charset the server declares.
                            resultJson = new String(recrResult, "UTF-8");
                            result = HttpURLConnection.HTTP_OK;
                        }
                        return;
                    }
                    return;
                }
                // 发送普通的请求
                if ((recrResult = http.readData()) == null) {
                    result = ADDRESS_NOT_FOUNT;
                } else {
                    resultJson = new String(recrResult, "UTF-8");
                    result = HttpURLConnection.HTTP_OK;
                }
            }
        } catch (Exception e) {
            result = ADDRESS_NOT_FOUNT;
            resultJson = null;
        } finally {
            // Runs on every exit, including the early returns above, so the engine is disconnected
            // and http reset to null each time.
            onCancelled();
            closeTheConnection();
        }
    }

    public  void doHttpGet(){
        HttpApiImpl mHttpApiImpl = new HttpApiImpl();
        String resultString = mHttpApiImpl.doGet(requrl);
        // TextUtils.isEmpty treats null and "" alike, so either reply is reported as
        // ADDRESS_NOT_FOUNT.
        if(TextUtils.isEmpty(resultString)){
            result = ADDRESS_NOT_FOUNT;
        }else{
            resultJson = resultString;
            result = HttpURLConnection.HTTP_OK;
        }
    }
    public void doHttpPost()   {
        HttpApiImpl mHttpApiImpl = new HttpApiImpl();
        // mFields must be non-null here; doInBackground only calls this after checking it. Each
        // entry becomes one parameter, in the map's key order.
        Iterator it = mFields.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = mFields.get(key);
            mHttpApiImpl.addParams(key,value);
        }
        String resultString = mHttpApiImpl.doPost(requrl);
        if (TextUtils.isEmpty(resultString)) {
            result = ADDRESS_NOT_FOUNT;
        } else {
            resultJson = resultString;
            result = HttpURLConnection.HTTP_OK;
        }

    }

    public void doPost(){
        HttpApiImpl mHttpApiImpl = new HttpApiImpl();
        mHttpApiImpl.setRequestData(requestData);
        String resultString = mHttpApiImpl.doPost(requrl);
        if (TextUtils.isEmpty(resultString)) {
            result = ADDRESS_NOT_FOUNT;
        } else {
            resultJson = resultString;
            result = HttpURLConnection.HTTP_OK;
        }
    }

    @Override
    protected Parser.Callback doInBackground(Parser.Callback... params) {
        // Only requestData and mFields decide the route, checked in that order, so a task holding
        // both sends requestData alone.
        if(!TextUtils.isEmpty(requestData)){
            doPost();
        }else{
            if(mFields != null){
                doHttpPost();
            }else {
                doHttpGet();
            }
        }
        // The callback passed to execute comes back unchanged as the argument onPostExecute
        // receives.
        return params[0];
    }

    @Override
    protected void onCancelled() {
        // Also called from Connection()'s finally block; cancel(true) is requested only when
        // getStatus() is not RUNNING.
        if (getStatus() != Status.RUNNING) {
            cancel(true);
        }
        super.onCancelled();
    }

    /**
     * 关闭连接
     */
    private void closeTheConnection() {
        if (http != null) {
            http.disConnected();
        }
        http=null;
    }

    @Override
    protected void onPostExecute(Parser.Callback result) {
        // The parameter named result is the callback, while this.result is the status code.
        result.exe(this.result, resultJson);
        super.onPostExecute(result);
    }

    /**
     * GET with no body and no fields, so doInBackground takes the doHttpGet route.
     */
    public static void execute(String url, Parser.Callback callback) {
        new HttpRequestTask(url).execute(callback);
    }

    public static void execute(String url, String requestData,
            Parser.Callback callback) {
        new HttpRequestTask(url, requestData).execute(callback);
    }

    public static void execute(String url, Map<String, String> fields,
        Parser.Callback callback) {
        new HttpRequestTask(url, fields).execute(callback);
    }
}
