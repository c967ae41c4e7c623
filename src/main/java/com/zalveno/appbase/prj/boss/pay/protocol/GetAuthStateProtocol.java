/*
 * Builds the getauthstate request, which sends only the base type, tvid and userkey parameters,
 * and holds its parsed GetAuthstateData reply.
 */
package com.zalveno.appbase.prj.boss.pay.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.boss.pay.model.GetAuthstateData;

import org.json.JSONObject;

public class GetAuthStateProtocol extends ProtocolBase {
	private GetAuthstateData data = new GetAuthstateData();

	public GetAuthStateProtocol(Context context) {
		super(context);
		super.withType("getauthstate");
	}

	@Override
	public void parseData(JSONObject root) {
		data.from(root);
	}

	@Override
	public IModel getData() {
		return data;
	}
}
