package com.zalveno.qdguanghan.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.protocol.IProtocolConfig;
import com.zalveno.appbase.prj.bmtv.protocol.ProtocolBase;

/**
 * Asks the store for its hot search words and the contents it recommends on the search screen
 * (GetHotWordsDataOutOfLib).
 */
public class GetHotWordsOutOfLib extends ProtocolBase {
	private final GetHotWordsDataOutOfLib data = new GetHotWordsDataOutOfLib();

	public GetHotWordsOutOfLib(Context context, IProtocolConfig config) {
		super(context, config);
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "GetHotWords";
	}

	@Override
	public GetHotWordsDataOutOfLib getData() {
		return data;
	}
}
