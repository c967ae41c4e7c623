/*
 * Performs an update check as a POST whose body is an XML query, then parses the XML reply into an
 * UpdateData and takes its response code as this request's code. The body is passed to a
 * constructor, set later with setRequestBody, or built by createRequestBody from the version, type
 * and upgrade type plus device values read from system properties. parseHttpResult must run before
 * getData or succeed give a result; until then the model is null and the code is 0.
 */
package com.zalveno.appbase.prj.shcmcc.protocol;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.prj.shcmcc.model.UpdateData;
import com.zalveno.qdguanghan.Config;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateProtocol extends Parser.ParserClient implements IProtocol {

	private static final String TAG = "UpdateProtocol";

	private UpdateData mUpdateData;

	private String mRequestBody;

	private String updateUrl = "http://203.0.113.10/upgrade/upgrade_test.html";

	public UpdateProtocol() {
		super();
	}

	public UpdateProtocol(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public UpdateProtocol(String updateUrl, String requestBody) {
		this.updateUrl = updateUrl;
		this.mRequestBody = requestBody;
	}

	private int code = 0;

	@Override
	public boolean succeed() {
		return 200 == code;
	}

	@Override
	public HttpMethod requestHttpMethod() {
		return HttpMethod.POST;
	}

	public static String createRequestBody(String versionName, String type, String upgradeType) {
		// Both values come through get, so a property that cannot be read puts an empty string
		// into the XML.
		String mac = get("ro.mac");
		String serialno = get("ro.serialno");
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<QueryParam>";
		xml += "<VersionNumber>" + versionName + "</VersionNumber>";
		xml += "<Mac>" + mac + "</Mac>";
		xml += "<STBID>" + serialno + "</STBID>";
		xml += "<Type>" + type + "</Type>";
		xml += "<upgradeType>" + upgradeType + "</upgradeType>";
		xml += "</QueryParam>";
		return xml;
	}

	public static String get(String key) {
		String res = null;
		try {
			// android.os.SystemProperties is reached by reflection. Any failure, including a
			// missing class, leaves res null, which becomes an empty string below.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", new Class[] { String.class });
			res = (String) get.invoke(c, new Object[] { key });
		} catch (Exception e) {
		}
		if (res == null) {
			res = "";
		}
		return res;
	}

	public UpdateProtocol setRequestBody(String requestBody) {
		Config.logi(TAG, requestBody);
		this.mRequestBody = requestBody;
		return this;
	}

	@Override
	public String prepareHttpBody() {
		Config.logw(TAG, "prepareHttpBody() mRequestBody: " + mRequestBody);
		return mRequestBody;
	}

	@Override
	public void parseHttpResult(String res) {
		// Newlines are stripped before parsing. If creating the parser or setting its input fails,
		// the error is logged and the previous model and code stay in place.
		res = res.replace("\n", "");
		Config.logw(TAG, "parseHttpResult() res: " + res);
		XmlPullParser parer;
		try {
			parer = XmlPullParserFactory.newInstance().newPullParser();
			parer.setInput(new StringReader(res));
			parseResult(parer);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int resultFormat() {
		return 0;
	}

	@Override
	public Map<String, String> prepareHttpParamters() {
		return null;
	}

	@Override
	public Map<String, String> prepareHttpHeaders() {
		return null;
	}

	@Override
	public String prepareHttpRequestUrl() {
		Config.logw(TAG, "prepareHttpRequestUrl() updateUrl: " + updateUrl);
		return updateUrl;
	}

	@Override
	public IModel getData() {
		return mUpdateData;
	}

	public void parseResult(JSONObject object) {
		// A JSON reply gives a fresh model whose from(JSONObject) returns false and fills nothing,
		// and code is left unchanged.
		mUpdateData = new UpdateData();
		mUpdateData.from(object);
	}

	public void parseResult(XmlPullParser parser) {
		mUpdateData = new UpdateData();
		mUpdateData.from(parser);
		// A fresh UpdateData starts with code 0, so succeed() is true only when the reply carried
		// a RespCode of 200.
		code = mUpdateData.getRespCode();
	}

	@Override
	public int statusCode() {
		return 0;
	}

}
