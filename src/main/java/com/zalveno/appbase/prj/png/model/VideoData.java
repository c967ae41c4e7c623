/*
 * Same layout as the other tile models, keyed on "video": its "left" and "right" arrays become
 * CommonItem lists. Returns false when json is null or lacks a "video" object.
 */
package com.zalveno.appbase.prj.png.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoData extends ModelBase{

	/**
	 * Entries build up across repeated from calls, since nothing clears them.
	 */
	private List<ModelBase.CommonItem> left = new ArrayList<ModelBase.CommonItem>();
	private List<ModelBase.CommonItem> right = new ArrayList<ModelBase.CommonItem>();

	public List<ModelBase.CommonItem> getLeft() {
		return left;
	}

	public List<ModelBase.CommonItem> getRight() {
		return right;
	}

	@Override
	public void onClick(Context context) {
		
	}

	@Override
	public boolean from(JSONObject json)
	{
		if (null == json) return false;
		JSONObject jo = json.optJSONObject("video");
		if (null != jo)
		{
			JSONArray arr = jo.optJSONArray("left");
			if (null != arr)
			{
				int length = arr.length();
				for (int i = 0; i < length; i++)
				{
					JSONObject jsonObj = arr.optJSONObject(i);
					// A null element still yields an item whose fields stay unset.
					ModelBase.CommonItem item = new ModelBase.CommonItem();
					item.from(jsonObj);
					left.add(item);
				}
			}
			
			arr = jo.optJSONArray("right");
			if (null != arr)
			{
				int length = arr.length();
				for (int i = 0; i < length; i++)
				{
					JSONObject jsonObj = arr.optJSONObject(i);
					ModelBase.CommonItem item = new ModelBase.CommonItem();
					item.from(jsonObj);
					right.add(item);
				}
			}
			
			return super.from(json);
		}
		// Without a "video" object the base from is not called, so toString does not show this
		// JSON.
		return false;
	}
}
