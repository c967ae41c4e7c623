package com.zalveno.appbase.prj.png.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.png.model.VideoData;

import org.json.JSONObject;

public class VideoProtocol extends ProtocolBase {

	private VideoData data = new VideoData();
	
	public VideoProtocol(Context context) {
		super(context);
	}

	@Override
	public void parseData(JSONObject json) {
		data.from(json);		
	}
	
	/**
	 * Null until HotelProtocol has parsed a response that supplies the video address.
	 */
	@Override
	public String prepareHttpRequestUrl() {
		return HotelProtocol.getVIDEO_URL();
	}
	
	@Override
	public VideoData getData() {
		return data;
	}

}
