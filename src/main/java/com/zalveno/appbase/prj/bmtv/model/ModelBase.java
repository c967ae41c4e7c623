package com.zalveno.appbase.prj.bmtv.model;

import com.zalveno.appbase.prj.Model;

import org.json.JSONObject;

/**
 * Base of the store server's replies, {"response":{"header":{"result":{"code":…},"client_ip":…},
 * "body":{…}}}. from takes a reply only when it has a body and its result code is RESULT_OK;
 * subclasses then read their fields from getBody(). The client address that the server saw is
 * kept from every reply for getClientIp().
 */
public class ModelBase extends Model {
	public static final String RESULT_OK = "0";

	private static String clientIp = "";

	private JSONObject json;
	private JSONObject response;
	private JSONObject header;
	private JSONObject body;

	public ModelBase() {
	}

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		this.json = json;
		response = json.optJSONObject("response");
		header = response == null ? null : response.optJSONObject("header");
		body = response == null ? null : response.optJSONObject("body");
		if (header != null && header.has("client_ip")) {
			clientIp = header.optString("client_ip");
		}
		return body != null && RESULT_OK.equals(getResultCode());
	}

	/**
	 * The whole reply, from its root.
	 */
	public JSONObject getJSON() {
		return json;
	}

	public JSONObject getResponse() {
		return response;
	}

	public JSONObject getHeader() {
		return header;
	}

	public JSONObject getBody() {
		return body;
	}

	/**
	 * The reply's header.result.code, or null without one.
	 */
	public String getResultCode() {
		JSONObject result = header == null ? null : header.optJSONObject("result");
		return result == null ? null : result.optString("code", null);
	}

	/**
	 * The client's address as the server last reported it; "" before any reply.
	 */
	public static String getClientIp() {
		return clientIp;
	}
}
