/*
 * Builds a user registration request for the UPM service by overriding the hooks of ProtocolBase.
 * The request goes to the configured base URL plus "/um" with message code "1101004". Its JSON
 * body carries the phone, device id, password, verification code and MAC set through the chainable
 * with-methods, plus the tvId read from the config. The parsed reply lives in the UserRegisterData
 * returned by getData. Set the fields before the body is prepared, because prepareHttpBodyJSON
 * reads them only at that point.
 */
package com.zalveno.appbase.prj.upm.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.upm.model.UserRegisterData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegister extends ProtocolBase {

    private UserRegisterData data = new UserRegisterData();

    public UserRegister(Context context, IUpmProtocolConfig config) {
        super(context, config);
    }

    @Override
    public IModel getData() {
        return data;
    }

    @Override
    protected String getMsgCodeRequestHeader() {
        return "1101004";
    }

    @Override
    public String prepareHttpRequestUrl() {
        return new StringBuilder(String.valueOf(config.getUpmUrlBase())).append("/um")
                .toString();
    }

    /**
     * Each field starts as an empty string, so a value that is never set is still sent, as "".
     */
    private String phone = "";
    private String deviceId = "";
    private String password = "";
    private String verifyCode = "";
    private String mac = "";

    @Override
    protected void prepareHttpBodyJSON(JSONObject json) {
        // A JSONException is only printed, so the method returns normally with whatever keys were
        // put before the failure.
        try {
            json.put("phone", phone);
            json.put("tvId", config.getUpmTvid());
            json.put("deviceId", deviceId);
            json.put("passwd", password);
            json.put("verifyCode", verifyCode);
            json.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public UserRegister withDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public UserRegister withPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public UserRegister withMac(String mac) {
        this.mac = mac;
        return this;
    }

    public UserRegister withPassword(String password) {
        this.password = password;
        return this;
    }

    public UserRegister withVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return this;
    }
}
