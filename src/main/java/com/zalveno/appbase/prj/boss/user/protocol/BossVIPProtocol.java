/*
 * Builds the request for the bossVip method of the user endpoint by adding the box ID and token to
 * the base parameters. The JSON reply goes into one BossVIPData model, and the base class then
 * reads its success flag. Set both values with the chained with-methods before the parameters are
 * prepared.
 */
package com.zalveno.appbase.prj.boss.user.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.boss.user.model.BossVIPData;

import java.util.Map;

import org.json.JSONObject;

public class BossVIPProtocol extends ProtocolBase {
    private String tvid = "";// 盒子ID
    private String userkey = "";// 盒子TOKEN

    private BossVIPData data = new BossVIPData();

    public BossVIPProtocol(Context context) {
        super(context);
    }

    /**
     * 设置盒子ID.
     */
    public BossVIPProtocol withTVID(String tvId) {
        tvid = tvId;
        return this;
    }

    /**
     * 设置盒子TOKEN.
     */
    public BossVIPProtocol withUserKey(String userKey) {
        userkey = userKey;
        return this;
    }

    @Override
    public Map<String, String> prepareHttpParamters() {
        // Example: with tvid "T1" and userkey "K1", the map holds method=bossVip, tvid=T1 and
        // userkey=K1. A value that was never set is sent as an empty string.
        Map<String, String> map = super.prepareHttpParamters();
        map.put("tvid", tvid);
        map.put("userkey", userkey);
        return map;
    }

    @Override
    public void parseData(JSONObject jo) {
        data.from(jo);
    }

    @Override
    protected String prepareProtocoMethod() {
        return "bossVip";
    }

    @Override
    public IModel getData() {
        return data;
    }
}
