/*
 * Parses the home response into a logo URL and a list of ChannelData, one per entry of the
 * "channel" array.
 */
package com.zalveno.appbase.prj.cslauncher.model;

import com.zalveno.appbase.IModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class HomeData implements IModel {
	private String mLogo = null;
	private ArrayList<ChannelData> channels = new ArrayList<ChannelData>();

	@Override
	public boolean from(JSONObject json) {
		boolean res = false;
		if (json != null) {
			mLogo = json.optString("logo");
			JSONArray channelArray = json.optJSONArray("channel");
			// A missing "channel" array ends the loop at once; the list is appended to and never
			// cleared, so a second call adds duplicates.
			for (int i = 0; channelArray != null && i < channelArray.length(); i++) {
				ChannelData channel = new ChannelData();
				// A non-object entry yields null, and the ignored false result still leaves a
				// channel with all null fields in the list.
				channel.from(channelArray.optJSONObject(i));
				channels.add(channel);
			}
			return true;
		}
		return res;
	}

	@Override
	public boolean from(XmlPullParser parser) {
		return false;
	}

	public String getLogo() {
		return mLogo;
	}

	public ArrayList<ChannelData> getChannels() {
		return channels;
	}

	@Override
	public boolean from(JSONArray jsonArray) {
		return false;
	}
}
