/*
 * Parses a JSON text whose "data" object holds named ad URLs, and exposes each one through a
 * string getter. The constructor does all the work, and parser is a static shortcut to it. When
 * "data" is absent, every field stays null. A key that is missing inside "data" yields the empty
 * string from optString.
 */
package net.wellenia.ui;

import org.json.JSONException;
import org.json.JSONObject;

public class AdData {
    private String bootUrl;
    private String bootFlashUrl;
    private String recommendUrl;
    private String playStopUrl;
    private String broadcastControlAd1Url;
    private String broadcastControlAd2Url;
    private String broadcastControlAd3Url;
    private String broadcastControlAd4Url;

    /**
     * For example, {"data":{"boot":"x"}} gives getBootUrl() "x" and getRecommendUrl() "", while {}
     * leaves both null.
     */
    public AdData(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONObject adUrls = json.optJSONObject("data");
            if (adUrls != null) {
                bootUrl = adUrls.optString("boot");
                bootFlashUrl = adUrls.optString("boot_flash");
                recommendUrl = adUrls.optString("recommend");
                playStopUrl = adUrls.optString("play_stop");
                broadcastControlAd1Url = adUrls.optString("broadcast_control_ad1");
                broadcastControlAd2Url = adUrls.optString("broadcast_control_ad2");
                broadcastControlAd3Url = adUrls.optString("broadcast_control_ad3");
                broadcastControlAd4Url = adUrls.optString("broadcast_control_ad4");
            }
        } catch (JSONException e) {
            // Reached when jsonString cannot be read as a JSON object; the instance is still
            // built, with all fields null, instead of the exception reaching the caller.
            e.printStackTrace();
        }
    }

    public static AdData parser(String jsonString) {
        return new AdData(jsonString);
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
