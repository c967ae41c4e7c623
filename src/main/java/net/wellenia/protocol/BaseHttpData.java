/*
 * Builds the XML header fragment sent with each request and parses the JSON reply envelope. The
 * three static builders differ only in the plat and user_token values. Each one bumps the shared
 * counter, so the sequence tag changes on every call. Subclasses call parseData on the reply text,
 * then read bodyJsonObject, the object under response.body, and the code under
 * response.header.result.
 */
package net.wellenia.protocol;

import android.text.TextUtils;

import java.util.Random;

import net.wellenia.js.ZLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpData {

	private static Random random = new Random();

	/**
	 * nextLong() % 1000 lies in -999..999, so the counter starts between 99001 and 100999; for
	 * example -42 gives 99958, and the first header then uses 99959.
	 */
	private static long randomNum = random.nextLong() % 1000 + 100000;

	/**
	 * 返回最原始头文件（从根节点开始）
	 */
	public static String getHeaderString() {
		randomNum++;
		StringBuilder sb = new StringBuilder();
		// The sequence is a random part in -999999..999999, an underscore and the counter, e.g.
		// "-123456_99959".
		String sequence = String.valueOf(random.nextLong() % 1000000) + "_"
				+ randomNum;
		String userToken = ZLUtils.getInstance().getToken();

		sb.append("<header>"
					+ "<client-version>0.0.0.0</client-version>"
					+ "<user-agent>0</user-agent>" 
					+ "<sequence>" + sequence + "</sequence>"
					+ "<plat>android</plat>" 
					+ "<user_token>" + userToken + "</user_token>" 
					+ "<format>json</format>"
				+ "</header>");

		return sb.toString();
	}

	/**
	 * 不带token的头文件
	 */
	public static String getHeaderStringWithoutToken() {
		randomNum++;
		StringBuilder sb = new StringBuilder();
		String sequence = String.valueOf(random.nextLong() % 1000000) + "_"
				+ randomNum;
		sb.append(
				"<header>" 
				+ "<client-version>0.0.0.0</client-version>"
				+ "<user-agent>0</user-agent>" 
				+ "<sequence>" + sequence+ "</sequence>"
				+ "<plat>android</plat>"
				+ "<user_token></user_token>" 
				+ "<format>json</format>" + "</header>");

		return sb.toString();
	}
	
	/**
	 * 以包名作为plat、不带token的头文件
	 */
	public static String getHeaderStringWithPackageName(String packageName) {
		randomNum++;
		StringBuilder sb = new StringBuilder();
		String sequence = String.valueOf(random.nextLong() % 1000000) + "_"
				+ randomNum;
		sb.append("<header>" 
				+ "<client-version>0.0.0.0</client-version>"
				+ "<user-agent>0</user-agent>" 
				+ "<sequence>" + sequence + "</sequence>"
				+ "<plat>" + packageName + "</plat>"
				+ "<user_token></user_token>" 
				+ "<format>json</format>" 
				+ "</header>");

		return sb.toString();
	}

	protected JSONObject jsonData;
	protected JSONObject bodyJsonObject;

	private String code;

	/**
	 * Does nothing for a null or empty string, leaving every field null. jsonData is assigned
	 * before the nested lookups, and bodyJsonObject before the header lookup. A reply without a
	 * header therefore still exposes its body but leaves code null, and a missing code key gives
	 * the empty string.
	 */
	protected void parseData(String jsonStr) {
		
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				jsonData = new JSONObject(jsonStr);
				JSONObject responsejsonobj = jsonData.getJSONObject("response");
				bodyJsonObject = responsejsonobj.getJSONObject("body");
				JSONObject headerJsonObj = responsejsonobj.getJSONObject("header");
				JSONObject resultjsonobj = headerJsonObj.getJSONObject("result");
				code = resultjsonobj.optString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public JSONObject getJsonData() {
		return jsonData;
	}

	public JSONObject getBodyJsonData() {
		return bodyJsonObject;
	}

	public String getJsonString() {
		// Null when parseData was never given parseable text.
		return jsonData == null ? null : jsonData.toString();
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
}
