/*
 * Holds one launcher channel parsed from a JSON object: six string attributes plus a NewestData
 * that collects the channel's newest picture URLs from a nested array.
 */
package com.zalveno.appbase.prj.cslauncher.model;

import com.zalveno.appbase.IModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ChannelData implements IModel {
	private String channelName = null;
	private String channelOrder = null;
	private String channelPic = null;
	private String type = null;
	private String packageName = null;
	private String linkUrl = null;
	private NewestData newestData = new NewestData();

	@Override
	public boolean from(JSONObject json) {
		boolean res = false;
		if (json != null) {
			// optString gives an empty string for a missing key, so after a non-null object is
			// parsed no string field stays null.
			channelName = json.optString("channelName");
			channelOrder = json.optString("channelOrder");
			channelPic = json.optString("channelPic");
			type = json.optString("type");
			// The JSON key is "package", not "packageName".
			packageName = json.optString("package");
			linkUrl = json.optString("linkUrl");
			// "newest" is read as an array and passed to NewestData.from(JSONArray), which appends
			// its URLs; a missing array gives null, which that method skips.
			newestData.from(json.optJSONArray("newest"));
			res = true;
		}
		return res;
	}

	@Override
	public boolean from(XmlPullParser parser) {
		return false;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChannelOrder() {
		return channelOrder;
	}

	public String getChannelPic() {
		return channelPic;
	}

	public String getType() {
		return type;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public NewestData getNewestData() {
		return newestData;
	}

	@Override
	public boolean from(JSONArray jsonArray) {
		return false;
	}
}
