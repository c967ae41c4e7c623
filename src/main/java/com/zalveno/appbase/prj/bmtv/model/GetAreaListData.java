package com.zalveno.appbase.prj.bmtv.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reply to GetAreaList: body.arealist, the areas inside the area asked for, each
 * {areaid, areaname}; kept as the area names.
 */
public class GetAreaListData extends ModelBase {
	private final List<String> areaNames = new ArrayList<String>();

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		areaNames.clear();
		JSONArray array = getBody().optJSONArray("arealist");
		for (int i = 0; array != null && i < array.length(); i++) {
			areaNames.add(array.optJSONObject(i).optString("areaname"));
		}
		return true;
	}

	public List<String> getAreaNames() {
		return areaNames;
	}
}
