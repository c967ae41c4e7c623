/*
 * Describes a live channel list: a playBackUrls array whose entries each carry a channel key, name
 * and play URL. createFrom records the requested channel and the start and end text, then selects
 * the entry whose channel key equals that channel; setCurrentSeriesIndex later selects by array
 * position instead. Either selection copies the entry's key, name and play URL into the current
 * fields and stores its position in currentSeries. fetchCurrentSeriesUrls only reports whether a
 * play URL is present. The item is always live, never auto-advances, never retries and sends no
 * notification.
 */
package com.zalveno.player.protocol;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayInfoChannelData extends PlayInfoBase {
	private static final String PLAYBACKURLS = "playBackUrls";
	private static final String CURRENTCHANNEL = "currentChannel";
	private static final String CURRENTPROGRAM_NAME = "currentProgram_name";
	private static final String CHANNELNAME = "channelName";
	private static final String CHANNELKEY = "channelKey";
	private static final String PLAYURL = "playUrl";
	private static final String STARTTIME = "startTime";
	private static final String ENDTIME = "endTime";
	/**
	 * Array position of the selected entry in playBackUrls.
	 */
	private int currentSeries;
	private JSONArray playBackUrls;
	
	private String channelKey;
	private String channelName;

	private String playUrl;
	private String currentChannel;
	private String currentProgramName;
	private String startTime;
	private String endTime;
	
	/**
	 * Copies of the values read in createFrom, kept beside the current ones.
	 */
	private String initialChannel;
	private String initialStartTime;
	private String initialEndTime;
	@Override
	public void destroy() {
	}

	@Override
	public void fetchCurrentSeriesUrls(Handler handler) {
		// No network fetch happens; the playback succeed message is posted after 1 s when a play
		// URL is set, otherwise the playback failed message after 0.5 s.
		if(!TextUtils.isEmpty(playUrl)){
			handler.sendEmptyMessageDelayed(PlayInfoPlaybackData.MSG_PLAYINFO_PLAYBACK_FETCHURL_SUCCEED, 1000L);
		}else{
			handler.sendEmptyMessageDelayed(PlayInfoPlaybackData.MSG_PLAYINFO_PLAYBACK_FETCHURL_FAILED, 500L);
		}
	}

	@Override
	public int getCurrentSeriesIndex() {
		return currentSeries;
	}

	@Override
	public boolean setCurrentSeriesIndex(int seriesIndex) {
		if(null != playBackUrls){
			// An out-of-range index or a non-object entry returns false and leaves the current
			// channel unchanged.
			if (-1 < seriesIndex && seriesIndex < playBackUrls.length()) {
				JSONObject tempObj = playBackUrls.optJSONObject(seriesIndex);
				if(null != tempObj){
					// Both fields take the channel key, so currentChannel follows the selection
					// made here.
					this.currentChannel = tempObj.optString(CHANNELKEY);
					this.channelKey = tempObj.optString(CHANNELKEY);
					this.channelName = tempObj.optString(CHANNELNAME);
					this.playUrl = tempObj.optString(PLAYURL);
					this.currentSeries = seriesIndex;
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 设置当前频道
	 * @param channelKey 频道标识
	 * @return 是否找到该频道
	 */
	private boolean setCurrentChannel(String channelKey){
		if(null != playBackUrls){
			// Linear scan where the first match wins: with entries keyed "a" then "b" and
			// channelKey "b", currentSeries becomes 1.
			for(int i=0; i<playBackUrls.length();i++){
				JSONObject obj = playBackUrls.optJSONObject(i);
				String cIndex = obj.optString(CHANNELKEY);
				if(channelKey.equals(cIndex)){
					this.currentChannel = cIndex;
					this.channelKey = cIndex;
					this.channelName = obj.optString(CHANNELNAME);
					this.playUrl = obj.optString(PLAYURL);
					this.currentSeries = i;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int getSeriesCount() {
		return null != playBackUrls ? playBackUrls.length() : 0;
	}

	@Override
	public long getStartTime() {
		return 0;
	}

	@Override
	public long getEndTime() {
		return 0;
	}

	@Override
	public int getShowType() {
		return -1;
	}

	@Override
	public int getAssetType() {
		return -1;
	}

	@Override
	public String getSeriesUrl(int index) {
		return playUrl;
	}

	@Override
	public int getSeriesUrlCount() {
		// optString yields "" rather than null for a missing key, so once any channel is selected
		// this returns 1. It returns 0 only before a match.
		return null != playUrl ? 1:0;
	}

	@Override
	public String getSeriesName() {
		return channelName;
	}

	@Override
	public String getSeriesName(int position) {
		return null != playBackUrls && -1 < position && position < playBackUrls.length() ? playBackUrls.optJSONObject(position).optString(CHANNELNAME) : null;
	}
	
	@Override
	public String getSeriesId() {
		return channelKey;
	}

	@Override
	public long getCurrentPosition() {
		return 0;
	}

	@Override
	public void sendNotify(int currentPos) {
	}

	@Override
	public boolean createFrom(JSONObject playInfoJson) {
		boolean result = false;
        if (null != playInfoJson) {
        	currentChannel = playInfoJson.optString(CURRENTCHANNEL);
        	initialChannel = currentChannel;
        	currentProgramName = playInfoJson.optString(CURRENTPROGRAM_NAME);
        	startTime = playInfoJson.optString(STARTTIME);
        	initialStartTime = startTime;
        	endTime = playInfoJson.optString(ENDTIME);
        	initialEndTime = endTime;
        	playBackUrls = playInfoJson.optJSONArray(PLAYBACKURLS);
        	// If no entry has this key, false is returned and playUrl stays null, so
        	// fetchCurrentSeriesUrls posts the failure message.
        	result = setCurrentChannel(currentChannel);
        }
		return result;
	}

	@Override
	public boolean isLive() {
		return true;
	}

	@Override
	public boolean shouldAutoPlayNext() {
		return false;
	}

	@Override
	public boolean shouldRetryOnError() {
		return false;
	}

}
