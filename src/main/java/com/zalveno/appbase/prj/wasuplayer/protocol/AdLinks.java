/*
 * Fetches ad links through a GET request whose URL comes from the given config, or from the
 * default config. The results go into one AdLinksData instance that this object owns.
 */
package com.zalveno.appbase.prj.wasuplayer.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.wasuplayer.model.AdLinksData;

public class AdLinks extends ProtocolBase {
	private AdLinksData data = new AdLinksData();

	public AdLinks(Context ctx) {
		super(ctx);
	}

    public AdLinks(Context ctx, IProtocolConfig config) {
        super(ctx, config);
    }

	@Override
	public String prepareHttpRequestUrl() {
		return getConfig().getAdLinksUrl();
	}

	@Override
	public AdLinksData getData() {
		return data;
	}
}
