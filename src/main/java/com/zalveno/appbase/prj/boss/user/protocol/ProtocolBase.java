/*
 * Shared base for the user-service protocols. Each request is a POST with no body and no headers
 * to one fixed URL, and it carries a method parameter that the subclass chooses. The reply string
 * is parsed as JSON and passed to the subclass's parseData. The success flag is then taken from
 * the model that getData returns.
 */
package com.zalveno.appbase.prj.boss.user.protocol;

import android.content.Context;

import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.boss.user.model.ModelBase;
import com.zalveno.qdguanghan.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProtocolBase extends Protocol implements IProtocol {

    public ProtocolBase(Context context) {
        super(context);
    }

    @Override
    public boolean succeed() {
        return succeed;
    }

    @Override
    public int resultFormat() {
        return 0;
    }

    @Override
    public Parser.ParserClient.HttpMethod requestHttpMethod() {
        return Parser.ParserClient.HttpMethod.POST;
    }

    @Override
    public String prepareHttpRequestUrl() {
        return "http://epg-test.example/ceb_business/user.do";
    }

    @Override
    public String prepareHttpBody() {
        return null;
    }

    @Override
    public void parseHttpResult(String result) {
        Config.logi("boss.user", result);
        // Cleared before parsing so that a malformed reply never leaves a true value from an
        // earlier request. It becomes true only when the parsed model reports success.
        succeed = false;
        try {
            JSONObject jo = new JSONObject(result);
            parseData(jo);
            // getData in subclasses must return a user-model ModelBase, or this cast throws.
            ModelBase data = (ModelBase) getData();
            succeed = data.isSucceed();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, String> prepareHttpHeaders() {
        return null;
    }

    @Override
    public Map<String, String> prepareHttpParamters() {
        // Subclasses call this first and then add their own entries to the returned map.
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", prepareProtocoMethod());
        return map;
    }

    protected abstract void parseData(JSONObject jo);

    protected abstract String prepareProtocoMethod();

    private boolean succeed = false;
}
