package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.TVRegistrationData;

import java.util.Map;

/**
 * First step of the login chain: registers the device's tvid, without a token, and gets back its
 * user id and encrypt key (TVRegistrationData).
 */
public class TVRegistration extends ProtocolBase {
	private String tvid;
	private final TVRegistrationData data = new TVRegistrationData();

	public TVRegistration(Context context, IProtocolConfig config) {
		super(context, config);
	}

	public TVRegistration withTvid(String tvid) {
		this.tvid = tvid;
		return this;
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "TVRegistration";
	}

	@Override
	protected String prepareProtocolUserToken() {
		return "";
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		body.put("tvid", tvid);
	}

	@Override
	public TVRegistrationData getData() {
		return data;
	}
}
