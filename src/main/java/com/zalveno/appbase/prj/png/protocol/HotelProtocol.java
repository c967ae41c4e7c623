/*
 * Fetches hotel data from a fixed address and, from the same JSON reply, fills static fields with
 * the addresses that the channel, video, traveling and app center protocols request. Those fields
 * are shared by all instances, so the other protocols see null until one hotel reply has been
 * parsed.
 */
package com.zalveno.appbase.prj.png.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.png.model.HotelData;

import org.json.JSONObject;

public class HotelProtocol extends ProtocolBase {

	private HotelData data = new HotelData();
	
	static String HOTEL_URL = "http://hotel.portal.example/hotel_t.shtml";
	static String CHANNEL_URL = null;
	static String VIDEO_URL = null;
	static String TRAVELING_URL = null;
	static String APPCENTER_URL = null;
	
	public HotelProtocol(Context context) {
		super(context);
	}

	
	@Override
	public String prepareHttpRequestUrl() {
		return HotelProtocol.getHOTEL_URL();
	}
	
	@Override
	protected void parseData(JSONObject json) {
		if(null != json){
			data.from(json);	
			
			// 其他各类请求的地址由本接口的返回结果提供
			CHANNEL_URL = json.optString("channel");
			// optString gives an empty string for a missing key, so a reply lacking one of these
			// keys replaces that address with an empty string.
			VIDEO_URL = json.optString("video");
			TRAVELING_URL = json.optString("traveling");
			APPCENTER_URL = json.optString("appcenter");
		}
	}
	
	@Override
	public HotelData getData() {
		return data;
	}

	public static String getHOTEL_URL() {
		return HOTEL_URL;
	}

	public static String getCHANNEL_URL() {
		return CHANNEL_URL;
	}

	public static String getVIDEO_URL() {
		return VIDEO_URL;
	}

	public static String getTRAVELING_URL() {
		return TRAVELING_URL;
	}

	public static String getAPPCENTER_URL() {
		return APPCENTER_URL;
	}
	
}
