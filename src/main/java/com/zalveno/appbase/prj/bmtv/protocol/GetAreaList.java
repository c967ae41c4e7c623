package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.bmtv.model.GetAreaListData;

import java.util.Map;

/**
 * Asks for the areas inside an area (0: the provinces), for the location setting.
 */
public class GetAreaList extends ProtocolBase {
	private int areaId;
	private final GetAreaListData data = new GetAreaListData();

	public GetAreaList(Context context, IProtocolConfig config) {
		super(context, config);
	}

	public GetAreaList with(int areaId) {
		this.areaId = areaId;
		return this;
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "GetAreaList";
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		body.put("areaid", String.valueOf(areaId));
	}

	@Override
	public GetAreaListData getData() {
		return data;
	}
}
