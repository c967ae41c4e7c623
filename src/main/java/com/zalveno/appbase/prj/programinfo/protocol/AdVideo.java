/*
 * Builds a GET request for ad video data by keeping a base URL and a map of named query values,
 * then merging them into the URL through AdLinksData.updateUrlParams when the request is prepared.
 * The constructor seeds the ct entry with xml, so a caller needs withUrl plus whichever with*
 * setters apply, and each setter overwrites its own key in the same map. The parsed reply goes
 * into the AdVideoData held by this instance.
 */
package com.zalveno.appbase.prj.programinfo.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.programinfo.model.AdLinksData;
import com.zalveno.appbase.prj.programinfo.model.AdVideoData;
import com.zalveno.qdguanghan.Config;

import java.util.HashMap;
import java.util.Map;

public class AdVideo extends Protocol {

    private static final String PARAM_AP = "ap";
    private static final String PARAM_CT = "ct";
    private static final String PARAM_USERID = "userid";
    private static final String PARAM_COLUMNID = "columnid";
    private static final String PARAM_PROGRAMID = "programid";
    private static final String PARAM_FEATUREID = "featureid";

    private AdVideoData data = new AdVideoData();
    /**
     * Starts as an empty string rather than null, so the merge step has a string to work on even
     * if withUrl was never called.
     */
    private String              url      = "";
    private Map<String, String> params;

    public AdVideo(Context context) {
        super(context);
        // Each instance has its own map, and a later put replaces an earlier value for the same
        // key, so withCt can override this default.
        params = new HashMap<String, String>();
        params.put(PARAM_CT, "xml");
    }

    @Override
    public IModel getData() {
        return data;
    }

    @Override
    public int resultFormat() {
        return 1;
    }

    @Override
    public Parser.ParserClient.HttpMethod requestHttpMethod() {
        return Parser.ParserClient.HttpMethod.GET;
    }

    @Override
    public String prepareHttpRequestUrl() {
        // The URL is rebuilt from the current map on every call, so setters called at any time
        // before the request are reflected in the logged and returned URL.
        String newUrl = AdLinksData.updateUrlParams(url, params);
        Config.logi("AdVideo", newUrl);
        return newUrl;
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

    public AdVideo withUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 广告位
     * 
     * @param ap
     * @return
     */
    AdVideo withAp(String ap) {
        params.put(PARAM_AP, ap);
        return this;
    }

    /**
     * 广告协议 xml
     * 
     * @param ct
     * @return
     */
    AdVideo withCt(String ct) {
        params.put(PARAM_CT, ct);
        return this;
    }

    /**
     * USERID
     * 
     * @param userId
     * @return
     */
    AdVideo withUserId(String userId) {
        params.put(PARAM_USERID, userId);
        return this;
    }

    /**
     * 栏目id
     * 
     * @param columnId
     * @return
     */
    AdVideo withColumnId(String columnId) {
        params.put(PARAM_COLUMNID, columnId);
        return this;
    }

    /**
     * 媒资id
     * 
     * @param programId
     * @return
     */
    AdVideo withProgramId(String programId) {
        params.put(PARAM_PROGRAMID, programId);
        return this;
    }

    /**
     * 是否正片类型
     * 
     * @param featureId
     * @return
     */
    AdVideo withFeatureId(boolean featureId) {
        // The flag is stored as its text form, true or false, because the map holds only strings.
        params.put(PARAM_FEATUREID, Boolean.toString(featureId));
        return this;
    }
}
