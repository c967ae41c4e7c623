package com.zalveno.appbase.prj;

import android.content.Context;
import android.text.TextUtils;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.cache.ICacheable;
import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.volley.VolleyClient;

import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Base of the project protocols: a GET by default, whose reply is parsed into getData() by
 * resultFormat(), and which succeeds on HTTP 200 when the data took the reply.
 */
public abstract class Protocol extends Parser.ParserClient implements IProtocol, ICacheable {
	private Context context;
	private Object tag;
	private boolean parsed = false;

	public Protocol(Context context) {
		this.context = context;
		VolleyClient.init(context);
	}

	@Override
	public Context getContext() {
		return context;
	}

	public Protocol setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	public Object getTag() {
		return tag;
	}

	@Override
	public Parser.ParserClient.HttpMethod requestHttpMethod() {
		return Parser.ParserClient.HttpMethod.GET;
	}

	/**
	 * Hands the reply to getData().from as a JSON object, an XML pull parser (not yet advanced) or a
	 * JSON array. A protocol without data only needs a reply of the right form.
	 */
	@Override
	public void parseHttpResult(String res) {
		parsed = false;
		IModel data = getData();
		try {
			switch (resultFormat()) {
			case PROTOCOL_RESULT_FORMAT_XML:
				XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
				parser.setInput(new StringReader(res));
				parsed = data == null || data.from(parser);
				break;
			case PROTOCOL_RESULT_FORMAT_JSON_ARRAY:
				JSONArray array = new JSONArray(res);
				parsed = data == null || data.from(array);
				break;
			default:
				JSONObject json = new JSONObject(res);
				parsed = data == null || data.from(json);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean succeed() {
		return 200 == statusCode && parsed;
	}

	@Override
	public int statusCode() {
		return statusCode;
	}

	/**
	 * Key of the reply in the request cache; null keys it by its URL.
	 */
	@Override
	public String getStableKey() {
		return null;
	}

	/**
	 * Absolute time until which a cached reply is used; 0 leaves it to the reply's headers.
	 */
	@Override
	public long getExpire() {
		return 0;
	}

	/**
	 * value as the text of an XML element or attribute of a request; null as empty.
	 */
	protected static String escapeXml(String value) {
		return value == null ? "" : TextUtils.htmlEncode(value);
	}
}
