/*
 * Parses an ad-configuration JSON reply into eight URL strings read from its "data" object.
 * optString gives an empty string for a key that is missing. If "data" is absent or the text is
 * not valid JSON, every field stays null; the exception is printed, not thrown.
 */
package com.zalveno.player.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class AdData{	
	
	private String bootUrl;
	private String bootFlashUrl;
	private String recommendUrl;
	private String playStopUrl;
	private String broadcastControlAd1Url;
	private String broadcastControlAd2Url;
	private String broadcastControlAd3Url;
	private String broadcastControlAd4Url;
	
    public AdData(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject dataObj = jsonObj.optJSONObject("data");
            if (dataObj != null) {
                bootUrl                 = dataObj.optString("boot");
                bootFlashUrl            = dataObj.optString("boot_flash");
                recommendUrl            = dataObj.optString("recommend");
                playStopUrl             = dataObj.optString("play_stop");
                broadcastControlAd1Url  = dataObj.optString("broadcast_control_ad1");
                broadcastControlAd2Url  = dataObj.optString("broadcast_control_ad2");
                broadcastControlAd3Url  = dataObj.optString("broadcast_control_ad3");
                broadcastControlAd4Url  = dataObj.optString("broadcast_control_ad4");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * Same as calling the constructor.
	 */
	public static AdData parser(String jsonStr){
		return new AdData(jsonStr);
	}

	public String getBootUrl() {
		return bootUrl;
	}

	public String getBootFlashUrl() {
		return bootFlashUrl;
	}

	public String getRecommendUrl() {
		return recommendUrl;
	}


	public String getPlayStopUrl() {
		return playStopUrl;
	}

	public String getBroadcastControlAd1Url() {
		return broadcastControlAd1Url;
	}

	public String getBroadcastControlAd2Url() {
		return broadcastControlAd2Url;
	}

	public String getBroadcastControlAd3Url() {
		return broadcastControlAd3Url;
	}

	public String getBroadcastControlAd4Url() {
		return broadcastControlAd4Url;
	}

}
