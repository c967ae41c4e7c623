/*
 * Holds advertisement URL templates read from a JSON reply and turns them into concrete URLs. from
 * copies eight page URLs out of the "adUrls" object and three video URLs (sd, cd, hd) out of the
 * "adVideo" object. Each getter substitutes the caller's MAC for the text "tvid". A missing key
 * inside a present object sets its field to "", while a missing object leaves its whole group of
 * fields unchanged, which is "" until some reply supplies a value.
 */
package com.zalveno.appbase.prj.wasuplayer.model;

import org.json.JSONObject;

public class AdLinksData extends ModelBase {

    @Override
    public boolean from(JSONObject json) {
        // The base stores the reference before the null check, so after a null argument getJSON
        // returns null even though this method reports false.
        super.from(json);

        if (json == null) {
            return false;
        }

        JSONObject tmpJsonObj = json.optJSONObject("adUrls");
        if(tmpJsonObj != null) {

            bootUrl = tmpJsonObj.optString("boot", "");
            bootFlashUrl = tmpJsonObj.optString("boot_flash", "");
            recommendUrl = tmpJsonObj.optString("recommend", "");
            playStopUrl = tmpJsonObj.optString("play_stop", "");

            broadcastControlAd1Url = tmpJsonObj.optString("broadcast_control_ad1", "");
            broadcastControlAd2Url = tmpJsonObj.optString("broadcast_control_ad2", "");
            broadcastControlAd3Url = tmpJsonObj.optString("broadcast_control_ad3", "");
            broadcastControlAd4Url = tmpJsonObj.optString("broadcast_control_ad4", "");
        }

        tmpJsonObj = json.optJSONObject("adVideo");
        if(tmpJsonObj != null) {
            sd = tmpJsonObj.optString("sd", "");
            cd = tmpJsonObj.optString("cd", "");
            hd = tmpJsonObj.optString("hd", "");
        }

        return true;
    }

    /**
     * String.replace swaps every occurrence of "tvid", not just the first: "a/tvid/b?x=tvid" with
     * mac "AB12" gives "a/AB12/b?x=AB12". A null mac throws NullPointerException.
     */
    public String getBootUrl(String mac) {
        return bootUrl.replace("tvid", mac);
    }

    public String getBootFlashUrl(String mac) {
        return bootFlashUrl.replace("tvid", mac);
    }

    public String getRecommendUrl(String mac) {
        return recommendUrl.replace("tvid", mac);
    }

    public String getPlayStopUrl(String mac) {
        return playStopUrl.replace("tvid", mac);
    }

    public String getBroadcastControlAd1Url(String mac) {
        return broadcastControlAd1Url.replace("tvid", mac);
    }

    public String getBroadcastControlAd2Url(String mac) {
        return broadcastControlAd2Url.replace("tvid", mac);
    }

    public String getBroadcastControlAd3Url(String mac) {
        return broadcastControlAd3Url.replace("tvid", mac);
    }

    public String getBroadcastControlAd4Url(String mac) {
        return broadcastControlAd4Url.replace("tvid", mac);
    }

    public String getSd(String mac) {
        return sd.replace("tvid", mac);
    }

    public String getCd(String mac) {
        return cd.replace("tvid", mac);
    }

    public String getHd(String mac) {
        return hd.replace("tvid", mac);
    }

    private String bootUrl = "";
    private String bootFlashUrl = "";
    private String recommendUrl = "";
    private String playStopUrl = "";

    private String broadcastControlAd1Url = "";
    private String broadcastControlAd2Url = "";
    private String broadcastControlAd3Url = "";
    private String broadcastControlAd4Url = "";

    private String sd = "";
    private String cd = "";
    private String hd = "";
}
