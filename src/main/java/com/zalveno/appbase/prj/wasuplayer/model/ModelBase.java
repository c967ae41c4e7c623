/*
 * Base IModel for these models: the JSONObject form keeps the object for subclasses through
 * getJSON and reports success, while the array and XML forms report false unless a subclass
 * overrides them.
 */
package com.zalveno.appbase.prj.wasuplayer.model;

import com.zalveno.appbase.IModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ModelBase implements IModel {

    protected JSONObject getJSON() {
        return json;
    }

    private JSONObject json = null;

    @Override
    public boolean from(JSONObject json) {
        this.json = json;
        return true;
    }

    @Override
    public boolean from(JSONArray jsonArray) {
        return false;
    }

    @Override
    public boolean from(XmlPullParser parser) {
        return false;
    }
}
