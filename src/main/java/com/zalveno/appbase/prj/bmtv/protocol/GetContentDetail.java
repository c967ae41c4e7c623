package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.GetContentDetailData;

import java.util.Map;

/**
 * Asks for the details of a content (c_ids), with contents to recommend beside it.
 */
public class GetContentDetail extends ProtocolBase {
	private String contentId;
	private final GetContentDetailData data = new GetContentDetailData();

	public GetContentDetail(Context context, IProtocolConfig config) {
		super(context, config);
	}

	public GetContentDetail withContentId(String contentId) {
		this.contentId = contentId;
		return this;
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "GetContentDetail";
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		body.put("c_ids", contentId);
	}

	@Override
	public GetContentDetailData getData() {
		return data;
	}
}
