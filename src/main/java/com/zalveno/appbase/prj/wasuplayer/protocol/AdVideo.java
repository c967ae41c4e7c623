/*
 * Requests ad video data from a URL supplied by the caller. The url field starts null, so withUrl
 * must be called before the request URL is prepared. Reports result format 1 instead of the base
 * class's 0.
 */
package com.zalveno.appbase.prj.wasuplayer.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.wasuplayer.model.AdVideoData;

public class AdVideo extends ProtocolBase {
	private String url = null;
	private AdVideoData data = new AdVideoData();

    public AdVideo(Context ctx) {
        super(ctx);
    }

    public AdVideo(Context ctx, IProtocolConfig config) {
        super(ctx, config);
    }

	public AdVideo withUrl(String url) {
		this.url = url;
		return this;
	}

	@Override
	public String prepareHttpRequestUrl() {
		return url;
	}

	@Override
	public IModel getData() {
		return data;
	}

	@Override
	public int resultFormat() {
		return 1;
	}
}
