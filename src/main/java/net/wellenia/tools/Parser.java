/*
 * Sends HTTP requests for a protocol key and delivers the parsed reply to an Android Handler. Each
 * static get or post wraps the key and handler in a Callback, picks a URL (from RequestUrl or as
 * given), and passes both to HttpRequestTask.execute. When Callback.exe gets tag 200, it builds a
 * key-specific object with parser and posts it with the success code. Tag 404 posts the raw
 * content with the failure code. All calls share one lazily created instance, whose mExecuteTask
 * holds the latest task started with a string body so that cancelTask can stop it.
 */
package net.wellenia.tools;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.wellenia.enums.KeyEnums;
import net.wellenia.http.HttpRequestTask;
import net.wellenia.protocol.AuthData;
import net.wellenia.protocol.CheckUpdataEntity;
import net.wellenia.protocol.ContentDetailData;
import net.wellenia.protocol.ContentListData;
import net.wellenia.protocol.ContentUrlData;
import net.wellenia.protocol.CustomizeColumnData;
import net.wellenia.protocol.EnquiryData;
import net.wellenia.protocol.LocationData;
import net.wellenia.protocol.LoginData;
import net.wellenia.protocol.MediaEntity;
import net.wellenia.protocol.MenuData;
import net.wellenia.protocol.PlayAuthData;
import net.wellenia.protocol.SearchHistory;
import net.wellenia.protocol.TVGetTokenData;
import net.wellenia.protocol.TVLoginData;
import net.wellenia.protocol.TVRegistrationData;
import net.wellenia.protocol.UpdateLogData;
import net.wellenia.protocol.WeaterEnity;
import net.wellenia.protocol.WeekRankingData;
import net.wellenia.protocol.keywordsData;

/**
 * Lazily created single instance; every static entry goes through getInstance, so fields such as
 * mExecuteTask are shared by all callers.
 */
public class Parser {
	private static Parser instance = null;
	/**
	 * Set only by the string-body sendHttpReq overload, so it tracks the latest post made with a
	 * String or Object body; GET requests and map posts leave it untouched.
	 */
	private HttpRequestTask mExecuteTask;

	public static final String	UTF_8		= "UTF-8";
	/**
	 * Used both as the tag compared in Callback.exe and as the default Message.what, so a Handler
	 * sees what=200 for a parsed result and what=404 for an error text.
	 */
	private static final int	SUCCESS			= 200;
	private static final int	FAIL			= 404;

	private Parser() {

	}

	public static Parser getInstance() {
		if (instance == null) {
			instance = new Parser();
		}

		return instance;
	}

	private static final String	TAG	= Parser.class.getName();

	public static void get(KeyEnums key, Handler handler) {
		MyLog.i(TAG, "------Parser------get(KeyEnums key, Handler handler)------key=" + key);
		// No query fields here, so the URL is RequestUrl.get(key) unchanged.
		getInstance().sendGet(key, getInstance().new Callback(key, handler), null);
	}

	/**
	 * Requests the given URL as is; the key only selects how the reply is parsed.
	 */
	public static void get(KeyEnums key, Handler handler, String url) {
		MyLog.i(TAG, "------Parser------get(KeyEnums key, Handler handler, String url)------key=" + key
				+ ", url=" + url);
		getInstance().sendHttpReq(url, getInstance().new Callback(key, handler));
	}

	/**
	 * sendGet URL-encodes the fields and appends them to the key's URL as a query string.
	 */
	public static void get(KeyEnums key, Handler handler, Map<String, String> fields) {
		MyLog.i(TAG, "------Parser------get(KeyEnums key, Handler handler, Map<String, String> fields)------key=" + key);
		getInstance().sendGet(key, getInstance().new Callback(key, handler), fields);
	}

	public static void post(KeyEnums key, Handler handler, Map<String, String> fields) {
		MyLog.i(TAG, "------Parser------post(KeyEnums key, Handler handler, Map<String, String> fields)------key=" + key);
		// The map goes to HttpRequestTask untouched; no encoding happens in this class.
		getInstance().sendHttpReq(RequestUrl.get(key), fields, getInstance().new Callback(key, handler));
	}

	public static void post(KeyEnums key, Handler handler, String reqCont) {
		MyLog.i(TAG, "------Parser------post(KeyEnums key, Handler handler, Map<String, String> fields)------key=" + key
				+ ", reqCont=" + reqCont);
		getInstance().sendHttpReq(RequestUrl.get(key), reqCont, getInstance().new Callback(key, handler));
	}
	
	/**
	 * Sends obj.toString() as the body and also hands obj to the Callback, so on success the reply
	 * is parsed into obj itself; obj must be non-null because toString is already called while
	 * logging.
	 */
	public static void post(KeyEnums key, Handler handler, Object obj) {
		MyLog.i(TAG, "------Parser------post(KeyEnums key, Handler handler, Map<String, String> fields)------key=" + key
				+ ", reqCont=" + obj.toString());
		getInstance().sendHttpReq(RequestUrl.get(key), obj.toString(), getInstance().new Callback(key, handler, obj));
	}
	
	/**
	 * Inner class, created through getInstance().new, that carries the key, the target Handler and
	 * the message codes from the request through to the reply.
	 */
	public class Callback {

		private KeyEnums	key;
		private Handler		handler;
		private int			what;
		private int			errWhat;
		/**
		 * When set, exe uses the three-argument parser overload, which fills this object instead
		 * of building a new one.
		 */
		private Object		reqObject	= null;

		public Callback(KeyEnums key, Handler handler) {
			this.key = key;
			this.handler = handler;
			this.what = SUCCESS;
			this.errWhat = FAIL;
		}

		/**
		 * The custom codes change only the Message.what the Handler receives; exe still matches
		 * the incoming tag against 200 and 404.
		 */
		public Callback(KeyEnums key, Handler handler, int what, int errWhat) {
			this.key = key;
			this.handler = handler;
			this.what = what;
			this.errWhat = errWhat;
		}
		
		public Callback(KeyEnums key, Handler handler, Object obj) {
			this.key = key;
			this.handler = handler;
			this.what = SUCCESS;
			this.errWhat = FAIL;
			reqObject = obj;
		}

		/**
		 * HTTP请求结果处理
		 * @param tag HTTP请求成功与否的标识，200标识成功，404标识失败
		 * @param content HTTP请求的结果，成功时返回json，失败时返回失败信息
		 */
		public void exe(int tag, String content) {
			MyLog.i(TAG, "------Parser.Callback------exe(int tag, String content)------tag=" + tag
					+ ", content=" + content);
			// With a null key or handler the reply is dropped, and any tag other than 200 or 404
			// is ignored; in both cases the Handler gets no message.
			if (key != null && handler != null) {
				switch (tag) {
					case SUCCESS:
						if (reqObject != null) {
							getInstance().success(key, content, handler, reqObject, what);
						} else {
							getInstance().success(key, content, handler, what);
						}
						break;

					case FAIL:
						getInstance().failure(key, content, handler, errWhat);
						break;
				}
			}
		}
	}

	/**
	 * 读取文件
	 * 
	 * @param in
	 * @return
	 */
	public String readFile(InputStream in) {
		// A null stream, as left by getProtocolFromAssets when the asset fails to open, yields an
		// empty string.
		if (in == null) {
			MyLog.i(TAG, "Parser------readFile------in: " + in);
			return "";
		}
		StringBuffer strBuffer = null;
		try {
			// Decodes as UTF-8 and copies one character at a time for as long as the reader
			// reports ready.
			BufferedReader bReader = new BufferedReader(new InputStreamReader(in, Parser.UTF_8));
			strBuffer = new StringBuffer();
			while (bReader.ready()) {
				int ch = bReader.read();
				strBuffer.append((char) ch);
			}
			bReader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strBuffer.toString();
	}

	/**
	 * 读取Asset 设置协议
	 * 
	 * @return
	 */
	public static String getProtocolFromAssets(final Context mContext, final String filename) {
		// If open throws, in stays null and readFile returns an empty string.
		InputStream in = null;
		try {
			in = mContext.getResources().getAssets().open(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return getInstance().readFile(in);
	}

	/**
	 * Builds key=value pairs joined by & in the map's iteration order, encoding only the values as
	 * UTF-8 form data; for example {q: "a b"} gives q=a+b.
	 */
	private String toURLParams(Map<String, String> params) {
		StringBuffer strBuf = new StringBuffer();
		Set<String> set = params.keySet();
		Iterator<String> it = set.iterator();
		while(it.hasNext()){
			String key = it.next();
			String value = params.get(key);
			try {
				strBuf.append(key).append("=").append(URLEncoder.encode(value, UTF_8)).append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		String param = strBuf.toString();
		// Drops the trailing &; an empty map leaves the string empty and skips this step.
		if (param.length() > 0) {
			param = param.substring(0, param.length() - 1);
		}

		return param;
	}

	/**
	 * 联网
	 * 
	 * @param key 协议枚举key
	 * @param callback 请求结果回调
	 * @param fields 拼接到URL上的参数
	 */
	private void sendGet(KeyEnums key, Callback callback, Map<String, String> fields) {
		MyLog.i(TAG, "------Parser------sendGet(KeyEnums key, Callback callback, Map<String, String> fields)------key=" + key);
		String getUrl = RequestUrl.get(key);

		if (fields != null && fields.size() > 0) {
			String params = toURLParams(fields);

			// Joins with & when the URL already carries a query, otherwise starts one with ?; for
			// example action.do plus {id: 7} becomes action.do?id=7.
			if (getUrl.contains("?")) {
				getUrl += "&" + params;
			} else {
				getUrl += "?" + params;
			}
		}

		sendHttpReq(getUrl, callback);
	}

	private void sendHttpReq(String url, Callback callback) {
		MyLog.i(TAG, "sendHttpReq(String url, Callback callback) url=" + url);
		// A null or empty URL fails here, before any task is created.
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("sendHttpReq url can't be null");
		}
		HttpRequestTask.execute(url, callback);
	}
	
	private void sendHttpReq(String url, String reqCont, Callback callback) {
		MyLog.i(TAG, "sendHttpReq(String url, String reqCont, Callback callback) url=" + url + ", reqCont=" + reqCont);
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("sendHttpReq(String url, String reqCont, Callback callback) url can't be null");
		}
		// Only this overload keeps the task, and each call replaces the previous reference.
		mExecuteTask = HttpRequestTask.execute(url, reqCont, callback);
	}
	
	/**
	 * 取消最近一次以字符串内容发出的请求任务
	 *
	 */
	public static void cancelTask() {
		// Cancels with interruption allowed and clears the field; does nothing when no string-body
		// task is recorded.
		if (getInstance().mExecuteTask != null) {
			getInstance().mExecuteTask.cancel(true);
			getInstance().mExecuteTask = null;
		}
	}
	
	private void sendHttpReq(String url, Map<String, String> fields, Callback callback) {
		MyLog.i(TAG, "sendHttpReq(String url, String reqCont, Callback callback) url=" + url);
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("sendHttpReq(String url, Map<String, String> fields, Callback callback) url can't be null");
		}
		HttpRequestTask.execute(url, fields, callback);
	}

	private void success(KeyEnums key, String content, Handler handler, int what) {
		// The parsed object travels as Message.obj, with the success code as what.
		handler.sendMessage(handler.obtainMessage(what,parser(key, content)));
	}
	
	private void success(KeyEnums key, String content, Handler handler, Object obj, int what) {
		handler.sendMessage(handler.obtainMessage(what,parser(key, content, obj)));
	}
	
	private void failure(KeyEnums key, String content, Handler handler, int errWhat) {
		// The failure text goes unparsed into Message.obj.
		handler.sendMessage(handler.obtainMessage(errWhat, content));
	}

	/**
	 * 解析不同协议返回的json
	 * @param key 协议枚举key
	 * @param content json格式的数据
	 * @return 根据不同的key返回不同结构的结果
	 */
	private Object parser(KeyEnums key, String content) {
		// Keys without a case leave the result null, and test_baidu passes the raw text through,
		// so the Handler must cast Message.obj according to the key.
		Object obj = null;
		switch (key) {		
			case login:
				obj = LoginData.parser(content);
				break;
			case auth:
				obj = AuthData.parser(content);
				break;
			case enquiry:
				obj = EnquiryData.parser(content);
				break;
			case customizedcolumn:
				obj = CustomizeColumnData.parser(content);
				break;
			case updatelog:
				obj = UpdateLogData.parser(content);
				break;
			case weekranking:
				obj = WeekRankingData.parser(content);
				break;
			case searchhistory:
				obj = SearchHistory.parser(content);
				break;
			case PlayAuth:
				obj = PlayAuthData.parser(content);
				break;
			case videoplayer:
				obj = MediaEntity.parser(content);
				break;
			case location:
				obj = LocationData.parser(content);
				break;
			case weather:
				obj = WeaterEnity.parser(content);
				break;
			case keywords:
				obj = keywordsData.parser(content);
				break;
			case TVRegistration:
				obj = TVRegistrationData.parser(content);
				break;
			case TVGetToken:
				obj = TVGetTokenData.parser(content);
				break;
			case TVLogin:
				obj = TVLoginData.parser(content);
				break;
			case checkUpdata:
				obj = CheckUpdataEntity.parser(content);
				break;
		
			case menuData:
				obj = MenuData.parser(content);
				break;
			case contentDetailData:
				obj = ContentDetailData.parser(content);
				break;
			case contentUrlData:
				obj = ContentUrlData.parser(content);
				break;
			case test_baidu:
				obj = content;
				break;
		}

		return obj;
	}
	
	/**
	 * 解析不同协议返回的json，结果写入请求的对象
	 * @param key 协议枚举key
	 * @param content json格式的数据
	 * @param reqObject 请求的对象
	 * @return 根据不同的key返回不同结构的结果
	 */
	private Object parser(KeyEnums key, String content, Object reqObject) {
		// Only contentListData is handled: reqObject must be a ContentListData, is filled in place
		// and is then returned; any other key yields null.
		Object obj = null;
		switch (key) {
			case contentListData:
				((ContentListData) reqObject).parseData(content);
				obj = reqObject;
				break;
		}

		return obj;
	}
	

}
