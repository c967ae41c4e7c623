package com.zalveno.appbase.prj.png.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.png.model.TravelingData;

import org.json.JSONObject;

public class TravelingProtocol extends ProtocolBase {

	private TravelingData data = new TravelingData();
	
	public TravelingProtocol(Context context) {
		super(context);
	}

	@Override
	protected void parseData(JSONObject json) {
		data.from(json);		
	}
	
	/**
	 * Null until HotelProtocol has parsed a response carrying the traveling address.
	 */
	@Override
	public String prepareHttpRequestUrl() {
		return HotelProtocol.getTRAVELING_URL();
	}
	
	@Override
	public TravelingData getData() {
		return data;
	}

}
