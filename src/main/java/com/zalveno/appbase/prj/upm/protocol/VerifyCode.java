/*
 * Builds the UPM request for a verification code, sent like registration to the base URL plus
 * "/um" but with message code "1101003". Its JSON body holds the phone, the device id, the
 * config's tvId and an integer type, all filled by the chainable with-methods before the body is
 * built. The reply model is VerifyCodeData.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.VerifyCodeData;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCode extends ProtocolBase {

    private VerifyCodeData data = new VerifyCodeData();

    public VerifyCode(Context context, IUpmProtocolConfig config) {
        super(context, config);
    }

    @Override
    public IModel getData() {
        return data;
    }

    @Override
    protected String getMsgCodeRequestHeader() {
        return "1101003";
    }

    @Override
    public String prepareHttpRequestUrl() {
        return new StringBuilder(String.valueOf(config.getUpmUrlBase())).append("/um")
                .toString();
    }

    private String phone = "";
    private String deviceId = "";
    /**
     * Defaults to 0 when withType is never called, and is written to the body as a JSON number.
     */
    private int type;

    @Override
    protected void prepareHttpBodyJSON(JSONObject json) {
        try {
            json.put("phone", phone);
            json.put("deviceId", deviceId);
            json.put("tvId", config.getUpmTvid());
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public VerifyCode withDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public VerifyCode withPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public VerifyCode withType(int type) {
        this.type = type;
        return this;
    }

}
