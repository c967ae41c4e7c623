/*
 * Holds newest-content pictures in two forms: five named fields filled by from(JSONObject), and a
 * growing list filled by from(JSONArray), which is the form ChannelData calls.
 */
package com.zalveno.appbase.prj.cslauncher.model;

import com.zalveno.appbase.IModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class NewestData implements IModel {

	private String pic1 = null;
	private String pic2 = null;
	private String pic3 = null;
	private String pic4 = null;
	private String pic5 = null;
	/**
	 * Only from(JSONArray) adds here; entries accumulate across calls, so parsing twice doubles
	 * the list.
	 */
	private ArrayList<String> pics = new ArrayList<String>();

	@Override
	public boolean from(JSONObject json) {
		boolean res = false;
		if (json != null) {
			pic1 = json.optString("pic1");
			pic2 = json.optString("pic2");
			pic3 = json.optString("pic3");
			pic4 = json.optString("pic4");
			pic5 = json.optString("pic5");
			res = true;
		}
		return res;
	}

	@Override
	public boolean from(XmlPullParser parser) {
		return false;
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public String getPic5() {
		return pic5;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	@Override
	public boolean from(JSONArray jsonArray) {
		boolean res = false;
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// optString never returns null, so every index adds one entry whatever its type,
				// and one call adds as many entries as the array has.
				String url = jsonArray.optString(i);
				pics.add(url);
			}
			res = true;
		}
		return res;
	}

}
