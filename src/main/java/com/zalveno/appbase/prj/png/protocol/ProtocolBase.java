/*
 * Shared base for the GET protocols here. It sends no parameters, body or headers, turns the reply
 * text into a JSONObject and passes that object to the subclass's parseData, recording for succeed
 * whether the text parsed.
 */
package com.zalveno.appbase.prj.png.protocol;

import android.content.Context;

import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.prj.Protocol;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProtocolBase extends Protocol {

	private boolean succeed = false;

	public ProtocolBase(Context context) {
		super(context);
	}

	@Override
	public Parser.ParserClient.HttpMethod requestHttpMethod() {
		return Parser.ParserClient.HttpMethod.GET;
	}

	@Override
	public Map<String, String> prepareHttpParamters() {
		return null;
	}

	@Override
	public String prepareHttpBody() {
		return null;
	}

	@Override
	public void parseHttpResult(String res) {
		// Reset first so that a malformed reply reports failure even after an earlier success.
		succeed = false;
		try {
			JSONObject json  = new JSONObject(res);
			if (json != null) {
				succeed = true;
			}
			// Reached only when the text parsed as JSON, so subclasses never receive null from
			// this path.
			parseData(json);
		} catch (JSONException e) {
			// On malformed JSON parseData is skipped and succeed stays false.
			e.printStackTrace();
		}
	}

	protected abstract void parseData(JSONObject json);

	@Override
	public Map<String, String> prepareHttpHeaders() {
		return null;
	}

	@Override
	public boolean succeed() {
		return succeed;
	}

	@Override
	public int resultFormat() {
		return 0;
	}

}
