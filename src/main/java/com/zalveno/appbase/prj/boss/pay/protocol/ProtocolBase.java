/*
 * Common base for the pay requests: every one is a POST to one fixed URL, carrying type, tvid and
 * userkey plus whatever subclasses add. The reply text goes through parseHttpResult, which hands
 * the JSON root to the subclass parseData and then asks the filled model whether the reply counts
 * as a success. Subclasses set their type in their constructor; tvid and userkey come from the
 * caller.
 */
package com.zalveno.appbase.prj.boss.pay.protocol;

import android.content.Context;

import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.boss.pay.model.ModelBase;
import com.zalveno.qdguanghan.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProtocolBase extends Protocol {
	private final String BASE_URL = "http://html5-epg.tvportal.example/ceb_business/Alipay/AlipayBusiness";
	private boolean succeed = false;

	private String type = "";

	private String tvid = "";

	private String userkey = "";

	public ProtocolBase(Context context) {
		super(context);
	}

	protected ProtocolBase withType(String type) {
		this.type = type;
		return this;
	}

	public ProtocolBase withTVID(String tvid) {
		this.tvid = tvid;
		return this;
	}

	public ProtocolBase withUserKey(String userkey) {
		this.userkey = userkey;
		return this;
	}

	@Override
	public Parser.ParserClient.HttpMethod requestHttpMethod() {
		return Parser.ParserClient.HttpMethod.POST;
	}

	@Override
	public String prepareHttpRequestUrl() {
		return BASE_URL;
	}

	@Override
	public Map<String, String> prepareHttpParamters() {
		// A fresh map on each call, which subclasses add their own keys to.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("tvid", tvid);
		params.put("userkey", userkey);
		return params;
	}

	@Override
	public String prepareHttpBody() {
		return null;
	}

	@Override
	public void parseHttpResult(String httpResult) {
		Config.logi("boss.pay", httpResult);
		// Reset first, so a reply that is not valid JSON leaves succeed false instead of keeping
		// an earlier result.
		succeed = false;
		JSONObject root;
		try {
			root = new JSONObject(httpResult);
			parseData(root);
			// The cast needs getData to return a pay ModelBase; success then follows
			// ModelBase.isSuccess, so only code 2 fails.
			succeed = ((ModelBase) getData()).isSuccess();
		} catch (JSONException e ) {
			e.printStackTrace();
		}
	}

	protected abstract void parseData(JSONObject root);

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

	public String getTvid() {
		return tvid;
	}

	public String getUserkey() {
		return userkey;
	}
}
