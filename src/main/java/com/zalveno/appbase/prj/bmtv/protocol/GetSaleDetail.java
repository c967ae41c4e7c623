package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.GetSaleDetailData;

import java.util.Map;

/**
 * Asks for the sale of a shop content: seller, prices and ways to pay.
 */
public class GetSaleDetail extends ProtocolBase {
	private String contentId;
	private final GetSaleDetailData data = new GetSaleDetailData();

	public GetSaleDetail(Context context, IProtocolConfig config) {
		super(context, config);
	}

	public GetSaleDetail withContentId(String contentId) {
		this.contentId = contentId;
		return this;
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "GetSaleDetail";
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		body.put("contentid", contentId);
	}

	@Override
	public GetSaleDetailData getData() {
		return data;
	}
}
