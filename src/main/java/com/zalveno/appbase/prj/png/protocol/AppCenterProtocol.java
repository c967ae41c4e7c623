/*
 * Requests the app center data by GET and parses the JSON reply into the single AppCenterData that
 * getData returns.
 */
package com.zalveno.appbase.prj.png.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.png.model.AppCenterData;

import org.json.JSONObject;

public class AppCenterProtocol extends ProtocolBase {

	private AppCenterData data = new AppCenterData();
	
	public AppCenterProtocol(Context context) {
		super(context);
	}

	@Override
	protected void parseData(JSONObject json) {
		data.from(json);		
	}
	
	@Override
	public String prepareHttpRequestUrl() {
		// Null until a HotelProtocol reply has been parsed, so the hotel request must run first.
		return HotelProtocol.getAPPCENTER_URL();
	}
	
	@Override
	public AppCenterData getData() {
		return data;
	}

}
