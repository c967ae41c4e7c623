/*
 * Reads an ad reply. After the common code, message and success fields, it takes the optional
 * adUrls and adVideo objects under data and builds BootData parts from them.
 */
package com.zalveno.appbase.prj.cs.model;

import com.zalveno.appbase.prj.ads.model.BootData;

import org.json.JSONObject;

public class AdData extends ModelBase {

    private BootData.AdUrls adUrls;
    private BootData.AdVideo adVideo;

    @Override
    public boolean from(JSONObject jo) {
        if (!super.from(jo)) return false;

        JSONObject joData = jo.optJSONObject("data");
        JSONObject joUrls = null, joVideo = null;
        if (null != joData) {
            joUrls = joData.optJSONObject("adUrls");
            joVideo = joData.optJSONObject("adVideo");
        }

        // Each part is created only when its object is present. A missing data, adUrls or adVideo
        // object leaves the matching getter returning null, while from still returns true.
        if (null != joUrls) {
            adUrls = new BootData.AdUrls();
            adUrls.from(joUrls);
        }

        if (null != joVideo) {
            adVideo = new BootData.AdVideo();
            adVideo.from(joVideo);
        }

        return true;
    }

    public BootData.AdUrls getAdUrls() {
        return adUrls;
    }

    public BootData.AdVideo getAdVideo() {
        return adVideo;
    }
}
