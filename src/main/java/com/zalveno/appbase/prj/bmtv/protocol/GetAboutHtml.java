package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.GetAboutHtmlData;

/**
 * Asks for the address of the store's "about" page.
 */
public class GetAboutHtml extends ProtocolBase {
	private final GetAboutHtmlData data = new GetAboutHtmlData();

	public GetAboutHtml(Context context, IProtocolConfig config) {
		super(context, config);
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "GetAboutHtml";
	}

	@Override
	public GetAboutHtmlData getData() {
		return data;
	}
}
