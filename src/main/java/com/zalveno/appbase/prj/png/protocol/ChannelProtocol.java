/*
 * Requests channel data by GET and parses the JSON reply into the single ChannelData that getData
 * returns.
 */
package com.zalveno.appbase.prj.png.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.png.model.ChannelData;

import org.json.JSONObject;

public class ChannelProtocol extends ProtocolBase {

	private ChannelData data = new ChannelData();
	
	public ChannelProtocol(Context context) {
		super(context);
	}

	@Override
	protected void parseData(JSONObject json) {
		data.from(json);		
	}
	
	@Override
	public String prepareHttpRequestUrl() {
		// Null until a HotelProtocol reply has been parsed, so the hotel request must run first.
		return HotelProtocol.getCHANNEL_URL();
	}
	
	@Override
	public ChannelData getData() {
		return data;
	}

}
