/*
 * Requests the home data with a GET to the configured base URL, sending no parameters, body or
 * headers, and exposes a HomeData as its model.
 */
package com.zalveno.appbase.prj.cslauncher.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.cslauncher.model.HomeData;

import java.util.Map;

public class HomeProtocol extends ProtocolBase {

	private HomeData mData = new HomeData();

	public HomeProtocol(Context context, IProtocolConfig config) {
		super(context, config);
	}

	@Override
	public IModel getData() {
		return mData;
	}

	@Override
	public String prepareHttpRequestUrl() {
		// Uses the config stored by ProtocolBase as is, with nothing appended; a null config
		// throws here.
		return config.getUrlBase();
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
	public String prepareHttpBody() {
		return null;
	}

	@Override
	public Map<String, String> prepareHttpHeaders() {
		return null;
	}

}
