/*
 * Common reply header for the content models. After the base Model accepts the JSON, it reads
 * code, message and success; the subclasses shown here read these before their own data.
 */
package com.zalveno.appbase.prj.cs.model;

import com.zalveno.appbase.prj.Model;

import org.json.JSONObject;

public abstract class ModelBase extends Model {
    private int     code          = 0;
    private String  message       = "";
    private boolean success       = false;

    public ModelBase() {
        super();
    }

    public ModelBase(ModelBase model) {
        super(model);
        this.code = model.code;
        this.message = model.message;
        this.success = model.success;
    }

    @Override
    public boolean from(JSONObject jo) {
        if (!super.from(jo))
            return false;
        // Absent keys give 0, an empty string and false, the same values as the field defaults.
        code = jo.optInt("code");
        message = jo.optString("message");
        success = jo.optBoolean("success");
        return true;
    }

    public int getCode() {
        return code;
    }
    public String getMessage() {
        return message;
    }
    public boolean isSuccess() {
        return success;
    }
}
