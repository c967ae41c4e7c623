/*
 * Turns a request key into an HTTP call and routes the reply back as a parsed protocol object. The
 * static get and post entry points wrap the key and either a Handler or a ResultsOperator in a
 * Callback. They take the URL from RequestUrl unless one is given, and pass both to
 * HttpRequestTask. When the reply arrives, Callback.exe chooses by status tag: the handler path
 * posts a Message carrying the parsed object or the raw text, and the operator path receives the
 * parsed object directly. With isHttpReq off, bundled JSON assets replace the server and feed the
 * same Callback.
 */
package com.zalveno.player.utils;

import android.content.Context;
import android.os.Handler;

import com.zalveno.player.app.WasuAliApp;
import com.zalveno.player.enums.KeyEnums;
import com.zalveno.player.http.HttpRequestTask;
import com.zalveno.player.protocol.AdData;
import com.zalveno.player.protocol.AuthData;
import com.zalveno.player.protocol.LoginData;
import com.zalveno.player.protocol.PlayAuthData;
import com.zalveno.player.protocol.PlayPauseADData;
import com.zalveno.player.protocol.PlayUrlsData;
import com.zalveno.player.protocol.PlaybackBillData;
import com.zalveno.update.CheckUpdateData;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Parser {
	private final static String TAG = Parser.class.getSimpleName();
	/** 控制是否执行请求命令 网络请求 or 从json文件获取*/
	public final static Boolean isHttpReq = true;
	private static Parser instance = null;

	private Parser() {
	}

	/**
	 * Callback is an inner class and needs an enclosing Parser, which is why every entry point
	 * writes getInstance().new Callback.
	 */
	public static Parser getInstance() {
		if (instance == null) {
			instance = new Parser();
		}

		return instance;
	}

	public static void get(KeyEnums key, Handler handler) {
		getInstance().sendGet(key, getInstance().new Callback(key, handler),
				null);
	}

	/**
	 * The given url is used as is; key only chooses the parser applied to the reply.
	 */
	public static void get(KeyEnums key, Handler handler, String url) {
		getInstance().sendHttpReq(url,
				getInstance().new Callback(key, handler));
	}

	public static void get(KeyEnums key, Handler handler,
			Map<String, String> fields) {
		getInstance().sendGet(key, getInstance().new Callback(key, handler),
				fields);
	}
	public static void get(KeyEnums key, ResultsOperator operator, String url) {
		getInstance().sendHttpReq(url,
				getInstance().new Callback(key, operator));
	}
	public static void post(KeyEnums key, Handler handler,
			Map<String, String> fields) {
		getInstance().sendHttpReq(RequestUrl.get(key), fields,
				getInstance().new Callback(key, handler));
	}

	/**
	 * Sends reqCont as one prebuilt body string instead of a field map.
	 */
	public static void post(KeyEnums key, Handler handler, String reqCont) {
		getInstance().sendHttpReq(RequestUrl.get(key), reqCont,
				getInstance().new Callback(key, handler));
	}

	/**
	 * Decodes the stream as UTF-8 one char at a time while the reader reports ready; a null
	 * stream, as left by a failed asset open, gives an empty string.
	 */
	public String readFile(InputStream in) {
		if (in == null) {
			Tools.log("WasuAliPlayer", TAG
					+ " Parser------readFile------in: " + in);
			return "";
		}
		StringBuffer strBuffer = null;
		try {
			BufferedReader bReader = new BufferedReader(new InputStreamReader(
					in, "utf-8"));
			strBuffer = new StringBuffer();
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

	/**
	 * If the asset cannot be opened, the exception is printed and in stays null, so readFile
	 * returns an empty string.
	 */
	public static String getProtocolFromAssets(Context mContext, String filename) {
		InputStream in = null;
		try {
			in = mContext.getResources().getAssets().open(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return getInstance().readFile(in);
	}

	/**
	 * Joins entries as key=value separated by &, URL-encoding only the values, then drops the
	 * trailing &; a map of q to "a b" gives q=a+b, and an empty map gives an empty string.
	 */
	private String toURLParams(Map<String, String> params) {
		StringBuffer strBuf = new StringBuffer();
		for (String key : params.keySet()) {
			String value = params.get(key);
			try {
				strBuf.append(key).append("=")
						.append(URLEncoder.encode(value, "utf-8")).append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String param = strBuf.toString();
		if (param.length() > 0) {
			param = param.substring(0, param.length() - 1);
		}
		return param;
	}

	private void sendGet(KeyEnums key, Callback callback,
			Map<String, String> fields) {
		String getUrl = RequestUrl.get(key);

		// Parameters are appended with & when the URL already holds a query, else with ?; a base
		// .../api plus playerId=1 becomes .../api?playerId=1.
		if (fields != null && fields.size() > 0) {
			String params = toURLParams(fields);
			if (getUrl.contains("?")) {
				getUrl += ("&" + params);
			} else {
				getUrl += ("?" + params);
			}
		}
		sendHttpReq(getUrl, callback);
	}

	private void sendHttpReq(String url, Callback callback) {
		Tools.log("WasuAliPlayer", TAG + " ------Parser------sendHttpReq------url:"
				+ url);
		if (isHttpReq) {
			Tools.log("WasuAliPlayer", TAG
					+ " ------Parser------Get data from the server");
			HttpRequestTask.execute(url, callback);
		} else {
			Tools.log("WasuAliPlayer", TAG
					+ " ------Parser------Get data from json file");
			requestFileData(callback);
		}
	}

	private void sendHttpReq(String url, String reqCont, Callback callback) {
		Tools.log("WasuAliPlayer", TAG
				+ " ------Parser------sendHttpReq------url=" + url + ", reqCont="
				+ reqCont);
		if (isHttpReq) {
			Tools.log("WasuAliPlayer", TAG
					+ " ------Parser------Get data from the server");
			HttpRequestTask.execute(url, reqCont, callback);
		} else {
			Tools.log("WasuAliPlayer", TAG
					+ " ------Parser------Get data from json file");
			requestFileData(callback);
		}
	}

	private void sendHttpReq(String url, Map<String, String> fields,
			Callback callback) {
		Tools.log("WasuAliPlayer", TAG
				+ " ------Parser------sendHttpReq------url:"+url);
		if (isHttpReq) {
			Tools.log("WasuAliPlayer", TAG
					+ " ------Parser------Get data from the server");
			HttpRequestTask.execute(url, fields, callback);
		} else {
			Tools.log("WasuAliPlayer", TAG
					+ " ------Parser------Get data from json file");
			requestFileData(callback);
		}
	}

	private void success(KeyEnums key, String content, Handler handler, int what) {
		handler.sendMessage(handler.obtainMessage(what,
				parser(key, content)));
	}

	/**
	 * Posts the unparsed reply text, so receivers of errWhat get a String rather than a protocol
	 * object.
	 */
	private void failure(KeyEnums key, String content, Handler handler, int what) {
		handler.sendMessage(handler.obtainMessage(what, content));
	}

	/**
	 * Fakes a response from an asset file, reporting 404 when the key has no file so Callback.exe
	 * takes its failure branch.
	 */
	private void requestFileData(Callback callback) {

		String content = getJsonFileStr(callback.key);
		int tag = 200;
		if (content == null || content == "") {
			tag = 404;
		}
		callback.exe(tag, content);

	}

	/**
	 * Delegates to the static parser of the protocol class for key; keys with no case here, such
	 * as PlayEntityInfo, yield null.
	 */
	private Object parser(KeyEnums key, String content) {
		Object obj = null;
		switch (key) {
		case ad:
			obj = AdData.parser(content);
			break;
		case auth:
			obj = AuthData.parser(content);
			break;
		case login:
			obj = LoginData.parser(content);
			break;
		case PlayUrls:
			obj=PlayUrlsData.parser(content);
			break;
		case PlayAuth:
			obj=PlayAuthData.parser(content);
			break;
		case PlayPauseAD:
			obj=PlayPauseADData.parser(content);
			break;
		case GetPlaybakBillData:
			obj=PlaybackBillData.parser(content);
			break;
		case PlayerUpdate:
			obj=CheckUpdateData.parser(content);
			break;
		default:
			break;
		}
		return obj;
	}

	/**
	 * Only auth, login, PlayAuth and PlayEntityInfo have bundled files; every other key returns
	 * the empty string.
	 */
	public static String getJsonFileStr(KeyEnums key) {
		String content = "";
		Context mContext = WasuAliApp.getInstance();
		switch (key) {
		case auth:
			content = getProtocolFromAssets(mContext,
					"auth.json");
			break;
		case login:
			content = getProtocolFromAssets(mContext,
					"login.json");
			break;
		case PlayAuth:
			content = getProtocolFromAssets(mContext,
					"playauth.json");
			break;
		case PlayEntityInfo:
			content = getProtocolFromAssets(mContext,
					"playentityinfo.json");
			break;
		default:
			break;
		}
		return content;
	}

	/**
	 * Each constructor sets either handler or mOperator, never both. The two-argument Handler form
	 * uses 200 as the success code and 404 as the failure code.
	 */
	public class Callback {
		private Handler handler;

		private int what;

		private int errWhat;

		private KeyEnums key;

		private ResultsOperator mOperator;
		public Callback(KeyEnums key, Handler handler) {
			this.key = key;
			this.handler = handler;
			this.what = 200;
			this.errWhat = 404;
		}

		public Callback(KeyEnums key, Handler handler, int what, int errWhat) {
			this.key = key;
			this.handler = handler;
			this.what = what;
			this.errWhat = errWhat;
		}
		public Callback(KeyEnums key, ResultsOperator operator) {
			this.key = key;
			this.mOperator = operator;
		}
		/**
		 * With a handler, only tags 200 and 404 do anything, and other tags are dropped. An
		 * operator gets every tag together with the parsed content, so it must check the tag
		 * itself.
		 */
		public void exe(int tag, String content) {
			Tools.log("result:" + content);
			if (key != null) {
				if (handler != null) {
					switch (tag) {
					case 200:
						Parser.getInstance().success(key, content, handler, what);
						break;
					case 404:
						Parser.getInstance().failure(key, content, handler, errWhat);
						break;
					default:
						break;
					}
				} else if (mOperator != null) {
					mOperator.processingResults(tag, parser(key, content));
				}
			}
		}
	}
	/**
	 * result comes from the key's parser and is null for keys that parser has no case for.
	 */
	public interface ResultsOperator {
		void processingResults(int tag,Object result);
	}
}
