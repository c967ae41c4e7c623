/*
 * Describes a plain GET request whose whole URL is supplied by the caller through withUrl, with no
 * query map, body or headers. The result model is the AdLinksData instance held here. The URL must
 * be set before the request is prepared, because prepareHttpRequestUrl returns the stored field
 * unchanged.
 */
package com.zalveno.appbase.prj.programinfo.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.programinfo.model.AdLinksData;

import java.util.Map;

public class AdLinks extends Protocol {
    private AdLinksData data = new AdLinksData();
    private String mUrl;

    public AdLinks(Context context) {
        super(context);
    }

    @Override
    public IModel getData() {
        return data;
    }

    @Override
    public int resultFormat() {
        return 0;
    }

    @Override
    public Parser.ParserClient.HttpMethod requestHttpMethod() {
        return Parser.ParserClient.HttpMethod.GET;
    }

    @Override
    public String prepareHttpRequestUrl() {
        return mUrl;
    }

    /**
     * Returns this so the URL can be set in the same expression as construction.
     */
    public AdLinks withUrl(String url){
        mUrl = url;
        return this;
    }

    @Override
    public Map<String, String> prepareHttpParamters() {
        return null;
    }

    @Override
    public String prepareHttpBody() {
        return null;
    }

    @Override
    public Map<String, String> prepareHttpHeaders() {

        return null;
    }

}
