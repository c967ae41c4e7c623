/*
 * Builds the program playback data request for one asset id, taking the HTTP settings and success
 * check from ProtocolBase. The host sits in a static field shared by every instance, and the URL
 * is assembled from that host and the id each time the request is prepared.
 */
package com.zalveno.appbase.prj.programinfo.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zalveno.appbase.prj.programinfo.model.ProgramInfoData;

public class ProgramInfoProtocol extends ProtocolBase {

    private String          id          = "";
    public static String domain = "program-host.example";

    private ProgramInfoData programInfo = new ProgramInfoData();

    public ProgramInfoProtocol(Context context) {
        super(context);
    }

    @Override
    public String prepareHttpRequestUrl() {
        // A null or empty host, for example after clear(), is reset to the default before the URL
        // is formatted.
        if (domain == null || TextUtils.isEmpty(domain)) {
            domain = "program-host.example";
        }

        return String.format("%s%s%s%s", "http://", domain, "/XmlData/PlayData?assetId=", id);
    }

    public void clear() {
        this.id = "";
        this.domain = "";
        this.programInfo = null;
    }

    public ProgramInfoProtocol withId(String id) {
        this.id = id;
        return this;
    }

    public ProgramInfoProtocol withDomain(String domain) {
        return this;
    }

    @Override
    public ProgramInfoData getData() {
        return programInfo;
    }

}
