package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.TVGetTokenData;
import com.zalveno.appbase.prj.bmtv.model.TVRegistrationData;

import java.util.Map;

/**
 * Second step of the login chain: asks, without a token, for the user token of the tvid and user
 * id that TVRegistration got.
 */
public class TVGetToken extends ProtocolBase {
	private final TVGetTokenData data = new TVGetTokenData();

	public TVGetToken(Context context, IProtocolConfig config) {
		super(context, config);
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "TVGetToken";
	}

	@Override
	protected String prepareProtocolUserToken() {
		return "";
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		body.put("tvid", TVRegistrationData.getTvid());
		body.put("userid", TVRegistrationData.getUserId());
	}

	@Override
	public TVGetTokenData getData() {
		return data;
	}
}
