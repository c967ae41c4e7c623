package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.GetADsData;

/**
 * Asks for the ads the screens show, each by its show type.
 */
public class GetADs extends ProtocolBase {
	private final GetADsData data = new GetADsData();

	public GetADs(Context context, IProtocolConfig config) {
		super(context, config);
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "GetADs";
	}

	@Override
	public GetADsData getData() {
		return data;
	}
}
