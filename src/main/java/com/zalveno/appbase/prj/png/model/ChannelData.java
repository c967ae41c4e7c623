/*
 * Parses the "channel" array of a JSON object into ChannelItem entries and turns a click on an
 * entry into an activity launch. onClick picks the target by channelKey: 0 opens a replay screen
 * with the item's URL, -1 starts another app's launch intent, and any other key opens a playing
 * screen with the key and URL. Any exception from the launch is printed and dropped.
 */
package com.zalveno.appbase.prj.png.model;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelData extends ModelBase{

	private List<ChannelItem> channel = new ArrayList<ChannelItem>();
	
	public class ChannelItem extends ModelBase
	{
		/**
		 * Compile-time constants, so they can serve as case labels in onClick.
		 */
		private final int CHANNELKEY_REPLAY = 0;
		private final int CHANNELKEY_WATCH_TV = -1;
		private int channelKey;
		private String channelName;
		private String channelPicUrl;
		private String httpurl;

		public int getChannelKey() {
			return channelKey;
		}

		public String getChannelName() {
			return channelName;
		}

		public String getChannelPicUrl() {
			return channelPicUrl;
		}

		public String getHttpurl() {
			return httpurl;
		}

		@TargetApi(3)
		@Override
		public void onClick(Context context) {
			try {
				switch (getChannelKey())
				{
				case CHANNELKEY_REPLAY:
				{
					Intent intentReplay = new Intent();
					intentReplay.setComponent(new ComponentName("cn.com.wasu.main", "cn.com.wasu.backplay.BackMainActivity"));
					intentReplay.putExtra("WEB_URL", getHttpurl());
					intentReplay.putExtra("from", "widget");
					context.startActivity(intentReplay);
				}				
					break;
				// Uses the target package's default launch activity rather than a fixed component.
				case CHANNELKEY_WATCH_TV:
				{
					Intent intentWatchTV = context.getPackageManager()
							.getLaunchIntentForPackage("cn.com.wasu.live");
					context.startActivity(intentWatchTV);
				}
					break;
				default:
				{
					Intent intentchannel = new Intent();
					intentchannel.setComponent(new ComponentName("cn.com.wasu.main", "cn.com.wasu.backplay.BackPlayingActivity"));
					// The key travels as a string extra, so key 7 becomes "7".
					intentchannel.putExtra("channelKey", String.valueOf(getChannelKey()));
					intentchannel.putExtra("WEB_URL", getHttpurl());
					intentchannel.putExtra("from", "widget");
					context.startActivity(intentchannel);
				}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		@Override
		public boolean from(JSONObject json)
		{
			if (null == json) return false;
			// optInt gives 0 when the key is missing or unparsable, which makes onClick take the
			// replay branch.
			channelKey = json.optInt("channelKey");
			channelName = json.optString("channelName");
			channelPicUrl = json.optString("channelPicUrl");
			httpurl = json.optString("httpurl");
			return super.from(json);
		}
	}
	
	public List<ChannelItem> getChannel() {
		return channel;
	}

	@Override
	public void onClick(Context context) {
		
	}

	@Override
	public boolean from(JSONObject json)
	{
		if (null == json) return false;
		JSONArray jsonArr = json.optJSONArray("channel");
		if (null != jsonArr)
		{
			int length = jsonArr.length();
			for (int i = 0; i < length; i++)
			{
				ChannelItem item = new ChannelItem();
				item.from(jsonArr.optJSONObject(i));
				// The item is added even when its from returned false for a non-object element.
				channel.add(item);
			}
		}
		return super.from(json);
	}
}
