package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.GetAppDetailData;

import java.util.Map;

/**
 * Asks for the details of an app content: version, size, developers, grade, screenshots….
 */
public class GetAppDetail extends ProtocolBase {
	private String contentId;
	private String arbitraryImg;
	private final GetAppDetailData data = new GetAppDetailData();

	public GetAppDetail(Context context, IProtocolConfig config) {
		super(context, config);
	}

	public GetAppDetail withContentId(String contentId) {
		this.contentId = contentId;
		return this;
	}

	public GetAppDetail witharbitraryImg(String arbitraryImg) {
		this.arbitraryImg = arbitraryImg;
		return this;
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "GetAppDetail";
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		body.put("contentid", contentId);
		if (arbitraryImg != null) {
			body.put("arbitrary_img", arbitraryImg);
		}
	}

	@Override
	public GetAppDetailData getData() {
		return data;
	}
}
