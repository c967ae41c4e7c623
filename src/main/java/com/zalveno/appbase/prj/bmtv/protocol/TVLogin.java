package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.dalnolio.wasutv4ics.utils.ThreeDESCode;
import com.zalveno.appbase.prj.bmtv.model.ModelBase;
import com.zalveno.appbase.prj.bmtv.model.TVGetTokenData;
import com.zalveno.appbase.prj.bmtv.model.TVRegistrationData;

import java.util.Map;

/**
 * Last step of the login chain: proves the token by sending encrypt_data, the 3DES of
 * "tvid$userid$user_token" under the registration's encrypt key, in upper-case hex.
 */
public class TVLogin extends ProtocolBase {
	private final ModelBase data = new ModelBase();

	public TVLogin(Context context, IProtocolConfig config) {
		super(context, config);
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "TVLogin";
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		String tvid = TVRegistrationData.getTvid();
		String userid = TVRegistrationData.getUserId();
		String encryptData = "";
		try {
			encryptData = ThreeDESCode.encryptThreeDESECB(tvid + "$" + userid + "$" + TVGetTokenData.getUserToken(),
					TVRegistrationData.getEncryptKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		body.put("tvid", tvid);
		body.put("userid", userid);
		body.put("encrypt_data", encryptData);
	}

	@Override
	public ModelBase getData() {
		return data;
	}
}
