/*
 * Wraps a list of PlayInfoAssetData items behind the same IPlayInfo interface, so a player can
 * step from one whole asset to the next. createFrom resets the list to a single item built from
 * one JSON object, and addMore appends further items, each parsed by its own createFrom.
 * currentIndex chooses the item that receives the per-item calls: name, id, times, URLs, position,
 * notify and retry. fetchCurrentSeriesUrls passes the caller's Handler straight to that item.
 * createFrom must run before any forwarding call, since they all read the list at currentIndex.
 */
package com.zalveno.player.protocol;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayInfoAssetArrayData extends PlayInfoBase {

	private Context context;
	// 选集数据列表
	private ArrayList<PlayInfoAssetData> playInfoList = new ArrayList<PlayInfoAssetData>();
	// 当前选集指针
	private int currentIndex = 0;

	public PlayInfoAssetArrayData(Context context) {
		this.context = context;
	}

	@Override
	public boolean createFrom(JSONObject playInfoJson) {
		// Returns true whatever the item's own createFrom reports, so a null or unmatched JSON
		// object still yields one item and the list is never empty after this call.
		PlayInfoAssetData playInfo = new PlayInfoAssetData(context);
		playInfo.createFrom(playInfoJson);
		playInfoList.clear();
		playInfoList.add(playInfo);
		currentIndex = 0;
		return true;
	}

	public void addMore(JSONArray jsonarray) {
		if (null != jsonarray) {
			for (int i=0;i<jsonarray.length();i++){
				// optJSONObject gives null for a non-object entry. That entry is still appended,
				// and its createFrom returns false and leaves its fields at their defaults.
				JSONObject playInfoJson = jsonarray.optJSONObject(i);
				PlayInfoAssetData playInfo = new PlayInfoAssetData(context);
				playInfo.createFrom(playInfoJson);
				playInfoList.add(playInfo);
	        }
		}
	}

	@Override
	public void destroy() {
		for (PlayInfoAssetData playInfo : playInfoList) {
			playInfo.destroy();
		}
		playInfoList.clear();
	}

	/**
	 * Throws IndexOutOfBoundsException when the list is empty, as it is before createFrom and
	 * after destroy.
	 */
	private PlayInfoAssetData getCurrentPlayInfo() {
		return playInfoList.get(currentIndex);
	}

	@Override
	public void fetchCurrentSeriesUrls(Handler handler) {
		PlayInfoAssetData currentInfo = getCurrentPlayInfo();
		currentInfo.fetchCurrentSeriesUrls(handler);
	}

	@Override
	public int getCurrentSeriesIndex() {
		return currentIndex;
	}

	@Override
	public String getSeriesName() {
		PlayInfoAssetData currentInfo = getCurrentPlayInfo();
		return currentInfo.getSeriesName();
	}
	
	@Override
	public String getSeriesName(int position) {
		String result = null;
		// Positions outside 0..size-1 give null instead of an exception.
		if (-1 < position && position < playInfoList.size()) {
			PlayInfoAssetData currentInfo = playInfoList.get(position);
			result = currentInfo.getSeriesName();
		}
		return result;
	}

	@Override
	public String getSeriesId() {
		PlayInfoAssetData currentInfo = getCurrentPlayInfo();
		return currentInfo.getSeriesId();
	}

	@Override
	public boolean setCurrentSeriesIndex(int seriesIndex) {
		boolean result = false;
		if (-1 < seriesIndex && seriesIndex < playInfoList.size()) {
			currentIndex = seriesIndex;
			result = true;
		}
		return result;
	}

	@Override
	public int getSeriesCount() {
		return playInfoList.size();
	}

	@Override
	public long getStartTime() {
		PlayInfoAssetData currentInfo = getCurrentPlayInfo();
		return currentInfo.getStartTime();
	}

	@Override
	public long getEndTime() {
		PlayInfoAssetData currentInfo = getCurrentPlayInfo();
		return currentInfo.getEndTime();
	}

	@Override
	public int getShowType() {
		// Fixed at -1 for the list, whatever show and asset types its items hold.
		return -1;
	}

	@Override
	public int getAssetType() {
		return -1;
	}

	@Override
	public String getSeriesUrl(int index) {
		PlayInfoAssetData currentInfo = getCurrentPlayInfo();
		return currentInfo.getSeriesUrl(index);
	}

	@Override
	public int getSeriesUrlCount() {
		PlayInfoAssetData currentInfo = getCurrentPlayInfo();
		return currentInfo.getSeriesUrlCount();
	}

	@Override
	public void sendNotify(int currentPosition) {
		PlayInfoAssetData currentInfo = getCurrentPlayInfo();
		currentInfo.sendNotify(currentPosition);
	}
	
	@Override
	public long getCurrentPosition() {
		PlayInfoAssetData currentInfo = getCurrentPlayInfo();
		return currentInfo.getCurrentPosition();
	}

	@Override
	public boolean isLive() {
		PlayInfoAssetData currentInfo = getCurrentPlayInfo();
		return currentInfo.isLive();
	}

	@Override
	public boolean shouldAutoPlayNext() {
		return true;
	}

	@Override
	public boolean shouldRetryOnError() {
		PlayInfoAssetData currentInfo = getCurrentPlayInfo();
		return currentInfo.shouldRetryOnError();
	}

}
