/*
 * Parses a JSON object into two lists of package and activity entries, taken from the "appcenter"
 * and "exclude" arrays. Each entry is an AppCenterItem filled by its own from, and every level
 * ends in ModelBase.from, which keeps the JSON for toString.
 */
package com.zalveno.appbase.prj.png.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppCenterData extends ModelBase{

	private List<AppCenterItem> appCenter = new ArrayList<AppCenterItem>();
	private List<AppCenterItem> appExclude = new ArrayList<AppCenterItem>();
	
	public class AppCenterItem extends ModelBase
	{
		private String packageName;
		private String activity;
		
		public String getPackageName() {
			return packageName;
		}

		public String getActivity() {
			return activity;
		}

		@Override
		public void onClick(Context context) {
			
		}

		@Override
		public boolean from(JSONObject json) {
			if (null == json)return false;
			// optString yields an empty string, not null, when a key is absent.
			packageName = json.optString("package");
			activity = json.optString("activity");
			return super.from(json);
		}
		
	}

	public List<AppCenterItem> getAppCenter() {
		return appCenter;
	}

	public List<AppCenterItem> getAppExclude() {
		return appExclude;
	}

	@Override
	public void onClick(Context context) {
		
	}

	@Override
	public boolean from(JSONObject json)
	{
		if (null == json) return false;
		JSONArray jsonArr = json.optJSONArray("appcenter");
		if (null != jsonArr)
		{
			int length = jsonArr.length();
			for (int i = 0; i < length; i++)
			{
				AppCenterItem item = new AppCenterItem();
				// A non-object element gives null here, so from returns false, yet the empty item
				// is still added.
				item.from(jsonArr.optJSONObject(i));
				appCenter.add(item);
				
			}
		}
		
		jsonArr = json.optJSONArray("exclude");
		if (null != jsonArr)
		{
			int length = jsonArr.length();
			for (int i = 0; i < length; i++)
			{
				AppCenterItem item = new AppCenterItem();
				item.from(jsonArr.optJSONObject(i));
				// The lists are never cleared, so calling from again appends to the earlier
				// entries.
				appExclude.add(item);
			}
		}
		
		return super.from(json);
	}
}
