/*
 * Models populate themselves from JSON objects, JSON arrays or an XML pull parser.
 */
package com.zalveno.appbase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public interface IModel {
	boolean from(JSONObject jsonobj);
	boolean from(JSONArray jsonarray);
	boolean from(XmlPullParser parser);
}
