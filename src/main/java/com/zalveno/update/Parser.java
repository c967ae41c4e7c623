/*
 * Sends requests to the update server and delivers the results to an Android Handler. A post call
 * looks up the URL for a KeyEnums key in RequestUrl and wraps the key and handler in a Callback
 * that belongs to the lazily created singleton. It then passes both to sendHttpReq, which first
 * asks fromDB and otherwise hands the request to HttpRequestTask. Callback.exe turns status 200
 * into a message carrying the object built by parser, and 404 into a message carrying the raw
 * text. readFile and getProtocolFromAssets load text assets as UTF-8.
 */
package com.zalveno.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalveno.http.HttpRequestTask;
import com.zalveno.qdguanghan.Config;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

public class Parser {
    private static final String TAG = Parser.class.getSimpleName();
    /**
     * Status codes that Callback.exe recognises; the two-argument Callback also uses them as the
     * message what values.
     */
    private static final int  SUCCESS = 200, FAIL = 404;

    private static final String updateUrl = "";
    
    public static final String UTF_8 = "UTF-8";
    
    public  static final Boolean isHttpReq = true;// 是否是用网络请求

    //单例
    private static Parser instance = null;

    /**
     * Shared Handler that only logs when a message's what equals SUCCESS or FAIL; callers may pass
     * it or their own to post.
     */
    public static Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            System.out.println("--------------------------------handler--------------------------------handleMessage");
            switch (msg.what)
            {
                case SUCCESS:
                    System.out.println("--------------------------------SUCCESS--------------------------------");
                    break;
                case FAIL:
                    System.out.println("--------------------------------FAIL--------------------------------");
                    break;
                default:
                    break;
            }
        }
    };

    private Parser()
    {

    }

    public static Parser getInstance()
    {
        if(instance == null)
        {
        	instance = new Parser();

        }
        return instance;
    }

    /**
     * HTTP post
     */
    public static void post(KeyEnums key, Handler handler, Map<String, String> fields)
    {
    	Config.logi(TAG, "------Parser------post(KeyEnums key, Handler handler, Map<String, String> fields)------"+"key="+key);
        // Uses the two-argument Callback, so results arrive with what 200 on success and 404 on
        // failure.
        getInstance().sendHttpReq(RequestUrl.get(key), fields, getInstance().new Callback(key, handler));
    }

    public static void post(KeyEnums key, Handler handler, String reqCont) {
        Config.logi(TAG,
                "------Parser------post(KeyEnums key, Handler handler, Map<String, String> fields)------" + "key=" + key
                        + ", reqCont=" + reqCont);
        // Same as the map overload but passes reqCont unchanged, for example the XML string from
        // CheckUpdateData.request.
        getInstance().sendHttpReq(RequestUrl.get(key), reqCont, getInstance().new Callback(key, handler));
    }
    
    public  String readFile(InputStream in)
    {
    	// A null stream, as left by a failed asset open, yields an empty string.
    	if (in == null) {
            Config.logi(TAG, "Parser------readFile------"+"in: "+in);
            return "";
        }
		StringBuffer strBuffer = null;
		try {
			BufferedReader bReader = new BufferedReader(new InputStreamReader(
					in, UTF_8));
			strBuffer = new StringBuffer();
			// Copies one char at a time while the reader reports ready, decoding the bytes as
			// UTF-8.
			while (bReader.ready()) {
				strBuffer.append((char) bReader.read());
			}
			bReader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return strBuffer.toString();
    	
    }
    
    public   static   String getProtocolFromAssets(Context mContext,String filename)
    {       	
        InputStream  in = null;
        try {
			in = mContext.getResources().getAssets().open(filename);
			
        } catch (IOException e) {
			e.printStackTrace();
		}
        // If open throws, in stays null and readFile returns an empty string instead of failing.
        return getInstance().readFile(in);
    }
    
   
    
    /**
     * 键值对转URL参数
     */
    private String toURLParams(Map<String, String> params)
    {
        StringBuffer strBuf = new StringBuffer();
        Iterator<String> it = params.keySet().iterator();
        while(it.hasNext())
        {
            String key = it.next();
            String value = params.get(key);
            try {
				// Only values are URL-encoded and keys are appended raw, so the value "a b" gives
				// a=a+b&. Pairs follow the map's iteration order.
				strBuf.append(key).append("=").append(java.net.URLEncoder.encode(value, UTF_8)).append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
        String param = strBuf.toString();
        // Drops the trailing '&', so {x=1, y=2} ends as x=1&y=2, while an empty map stays empty.
        if(param.length() > 0)
            param = param.substring(0, param.length() - 1);
        return param;
    }

    /**
     * 从本地数据库中获取数据
     */
    private String fromDB(KeyEnums key)
    {
        // Returns null for every key, so sendHttpReq goes on to the network branch.
        return null;
    }

    /**
     * HTTP请求
     */
    private  void sendHttpReq(String url, String reqCont, Callback callback)
    {
    	Config.logi(TAG, "------Parser------sendHttpReq(String url, String reqCont, Callback callback)------"+"url="+url+", reqCont="+reqCont);
        // A non-null local result is reported as SUCCESS at once and no request is made.
        String result = fromDB(callback.key);
        if(result != null) // 从本地数据库中获取数据
        {
        	Config.logi(TAG, "------Parser------sendHttpReq(String url, Callback callback)------"+"Get data from the database");
            callback.exe(SUCCESS, result);
        }
        else if(isHttpReq)  // 从网络中获取数据
        {
        	Config.logi(TAG, "------Parser------sendHttpReq(String url, Callback callback)------"+"Get data from the server");
        	// isHttpReq is the constant true, so this branch is taken and the else branch below
        	// only logs.
        	HttpRequestTask.execute(url, reqCont, callback);
        }
        else
        {
        	Config.logi(TAG, "------Parser------sendHttpReq(String url, Callback callback)------"+"Get data from json file");
        }
    }
    private void sendHttpReq(String url, Map<String, String> fields, Callback callback)
    {
    	Config.logi(TAG, "------Parser------sendHttpReq(String url, String reqCont, Callback callback)------"+"url="+url);
        String result = fromDB(callback.key);
        if(result != null) // 从本地数据库中获取数据
        {
        	Config.logi(TAG, "------Parser------sendHttpReq(String url, Callback callback)------"+"Get data from the database");
            callback.exe(SUCCESS, result);
        }
        else if(isHttpReq)  // 从网络中获取数据
        {
        	Config.logi(TAG, "------Parser------sendHttpReq(String url, Callback callback)------"+"Get data from the server");
        	HttpRequestTask.execute(url, fields, callback);
        }
        else
        {
        	Config.logi(TAG, "------Parser------sendHttpReq(String url, Callback callback)------"+"Get data from json file");
        }
    }
    /**
     * 操作成功了，处理数据，并以消息的形式发给handler
     */
    private void success(KeyEnums key, String content, Handler handler, int what)
    {
        // The message obj is the parsed object: a CheckUpdateData for TVCheckUpdate and null for
        // any other key.
        handler.sendMessage(handler.obtainMessage(what, parser(key, content)));
    }


    /**
     * 失败了，与错误信息以消息的形式发给handler
     */
    private void failure(KeyEnums key, String content, Handler handler, int what)
    {
        // Unlike success, the raw content string is sent unparsed.
        handler.sendMessage(handler.obtainMessage(what, content));
    }


    private Object parser(KeyEnums key, String content)
    {
        Object obj = null;
        switch (key)
        {
			case TVCheckUpdate: {
				obj = CheckUpdateData.parser(content);
				break;
			}
			default: {
				break;
			}
        }
        return obj;
    }
    
    //回调类
    public class Callback
    {
        private KeyEnums key;   //标识
        private Handler handler;//处理器
        /**
         * Message what values for success and failure; the two-argument constructor sets them to
         * 200 and 404.
         */
        private int what, errWhat;//操作成功与失败时消息标识

        public Callback(KeyEnums key, Handler handler)
        {
            this.key = key;
            this.handler = handler;
            this.what = 200;
            this.errWhat = 404;
        }

        public Callback(KeyEnums key, Handler handler, int what, int errWhat)
        {
            this.key = key;
            this.handler = handler;
            this.what = what;
            this.errWhat = errWhat;
        }

        /**
         * 根据请求端的反馈结果执行下一步操作
         * @param tag 状态,SUCCESS或FAIL
         * @param content 对方反馈的内容
         */
        public void exe(int tag, String content)
        {
        	Config.logi(TAG, "------Parser.Callback------exe(int tag, String content)------"+"tag="+tag+", content="+content);
            // With no key or handler nothing is sent. A tag other than SUCCESS or FAIL is also
            // ignored, so any other status code produces no message.
            if(key != null && handler != null)
            {
                switch (tag)
                {
                    case SUCCESS:
                        //操作成功了
                        getInstance().success(key, content, handler, what);
                        break;
                    case FAIL:
                        //操作失败了
                        getInstance().failure(key, content, handler, errWhat);
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
