package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.GetAppDownloadUrlData;

import java.util.Map;

/**
 * Asks where to download an app content's APK, and its MD5.
 */
public class GetAppDownloadUrl extends ProtocolBase {
	private String contentId;
	private final GetAppDownloadUrlData data = new GetAppDownloadUrlData();

	public GetAppDownloadUrl(Context context, IProtocolConfig config) {
		super(context, config);
	}

	public GetAppDownloadUrl withContentID(String contentId) {
		this.contentId = contentId;
		return this;
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "GetAppDownloadUrl";
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		body.put("contentid", contentId);
	}

	@Override
	public GetAppDownloadUrlData getData() {
		return data;
	}
}
