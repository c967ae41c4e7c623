/*
 * Holds one on-demand asset parsed from JSON: program identifiers at the top level, plus a files
 * array whose entries each describe one series. Each entry gives a series number, file id, Base64
 * media address, start and end times and a resume position. createFrom fills the identifiers and
 * then selects the series named by currentSeries through setCurrentSeriesIndex, which copies that
 * entry's fields into the current-series state. fetchCurrentSeriesUrls decodes the selected
 * address into seriesUrl and reports the outcome to the caller's Handler as a delayed message,
 * after which getSeriesUrl returns it. sendNotify broadcasts the identifiers with a playback
 * position, and shouldRetryOnError counts down a per-series retry budget.
 */
package com.zalveno.player.protocol;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.zalveno.qdguanghan.Config;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayInfoAssetData extends PlayInfoBase {
	private static final String JSON_FILES = "files";
	private static final String JSON_SERIES = "series";
	private static final String JSON_FILEID = "fileId";
	private static final String JSON_CDN = "cdn";
	private static final String JSON_START_TIME = "start_time";
	private static final String JSON_END_TIME = "end_time";
	private static final String JSON_PROID = "proId";
	private static final String JSON_PRONAME = "proName";
	private static final String JSON_NODEID = "nodeId";
	private static final String JSON_CPID = "cpId";
	private static final String JSON_CURRENTPOSITION = "currentPosition";
	private static final String JSON_CURRENTSERIES = "currentSeries";
	private static final String JSON_VIDEOID = "videoId";
	private static final String JSON_CLASSID = "classId";
	private static final String JSON_SHOWTYPE = "showType";
	private static final String JSON_ASSETTYPE = "assetType";
	/**
	 * Retry budget, restored on every successful series switch and consumed one per
	 * shouldRetryOnError call.
	 */
	private static final int RETRY_ONERROR_TIMES = 20;
	public static final int MSG_PLAYINFO_ASSET_FETCHURL_SUCCEED = 1001;
	public static final int MSG_PLAYINFO_ASSET_FETCHURL_FAILED = 1000;
	public static final int MSG_PLAYINFO_ASSET_FETCHURL_FAILED_MESSAGE = 1202;
	private static boolean registered = false;
	private Context context;
	private JSONArray seriesObjArray;
	private String proId;
	private String proName;
	private String nodeId;
	private String cpId;
	private String videoId;
	private String classId;
	private String fileId;
	private String cdn;
	private long currentPosition;
	private int currentSeries;
	private int assetType;
	private int showType;
	private long startTime;
	private long endTime;
	private String seriesUrl = null;
	private long duration;
	private int series;
	/**
	 * Stays true until the first successful setCurrentSeriesIndex, so only that first match takes
	 * the resume position from JSON.
	 */
	private boolean isInitialSeries = true;
	private int retryOnError = RETRY_ONERROR_TIMES;
	private int retryAuth = 1;

	public PlayInfoAssetData(Context context) {
		this.context = context;
	}

	@Override
	public void fetchCurrentSeriesUrls(Handler handler) {
		fetchUrl(handler);
	}

	private void fetchUrl(Handler handler) {
		// cdn carries the series' media address in Base64.
		try {
			seriesUrl = new String(Base64.decode(cdn, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			seriesUrl = null;
		}
		// TextUtils.isEmpty treats null and "" alike. A decode exception and an empty decoded
		// string both post the failure message after 500 ms, while success is posted after 1000 ms
		// and the caller then reads the URL through getSeriesUrl.
		if (TextUtils.isEmpty(seriesUrl)) {
			handler.sendEmptyMessageDelayed(MSG_PLAYINFO_ASSET_FETCHURL_FAILED, 500);
		} else {
			handler.sendEmptyMessageDelayed(MSG_PLAYINFO_ASSET_FETCHURL_SUCCEED, 1000);
		}
	}

	@Override
	public int getCurrentSeriesIndex() {
		return currentSeries;
	}

	@Override
	public boolean setCurrentSeriesIndex(int index) {
		boolean result = false;
		// Matches the requested index against each entry's series value, not its array position:
		// with files [{series:3},{series:4}], index 4 selects the second entry. The first match
		// wins. With no match, or no files array, nothing changes and false is returned.
		for (int i = 0; null != seriesObjArray && i < seriesObjArray.length(); i++) {
			JSONObject currentSeriesObj = seriesObjArray.optJSONObject(i);
			if (null != currentSeriesObj) {
				// optInt gives 0 when the key is missing, so an entry without a series value
				// matches index 0.
				int sIndex = currentSeriesObj.optInt(PlayInfoAssetData.JSON_SERIES);
				if (index == sIndex) {
					currentSeries = index;
					fileId = currentSeriesObj.optString(PlayInfoAssetData.JSON_FILEID);
					cdn = currentSeriesObj.optString(PlayInfoAssetData.JSON_CDN);
					// 只有首次选集使用传入的播放位置，之后切换选集从头播放
					if (isInitialSeries) {
						currentPosition = currentSeriesObj
								.optLong(PlayInfoAssetData.JSON_CURRENTPOSITION);
						isInitialSeries = false;
					} else {
						currentPosition = 0L;
					}
					startTime = currentSeriesObj.optLong(PlayInfoAssetData.JSON_START_TIME);
					endTime = currentSeriesObj.optLong(PlayInfoAssetData.JSON_END_TIME);
					series = currentSeriesObj.optInt(PlayInfoAssetData.JSON_SERIES);
					result = true;
					// Each successful switch starts with a fresh budget of 20.
					retryOnError = RETRY_ONERROR_TIMES;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public int getSeriesCount() {
		return null != seriesObjArray ? seriesObjArray.length() : 0;
	}

	@Override
	public String getSeriesName(int position) {
		return null;
	}
	
	@Override
	public boolean createFrom(JSONObject playInfoJson) {
		boolean result = false;
		// A null argument returns false and leaves every field untouched.
		if (null != playInfoJson) {
			proId = playInfoJson.optString(JSON_PROID);
			proName = playInfoJson.optString(JSON_PRONAME);
			nodeId = playInfoJson.optString(JSON_NODEID);
			cpId = playInfoJson.optString(JSON_CPID);
			videoId = playInfoJson.optString(JSON_VIDEOID);
			classId = playInfoJson.optString(JSON_CLASSID);
			showType = playInfoJson.optInt(JSON_SHOWTYPE);
			// Stored before the lookup, so currentSeries keeps this JSON value even when no entry
			// matches and false is returned.
			currentSeries = playInfoJson.optInt(JSON_CURRENTSERIES);
			assetType = playInfoJson.optInt(JSON_ASSETTYPE);
			seriesObjArray = playInfoJson.optJSONArray(JSON_FILES);
			result = setCurrentSeriesIndex(currentSeries);
		}
		return result;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public long getEndTime() {
		return endTime;
	}

	@Override
	public int getShowType() {
		return showType;
	}

	@Override
	public int getAssetType() {
		return assetType;
	}

	@Override
	public void sendNotify(int currentPos) {
		Intent intent = new Intent();
		intent.setAction("com.wasuali.action.playnotification");
		intent.putExtra("proId", proId);
		intent.putExtra("proName", proName);
		intent.putExtra("nodeId", nodeId);
		intent.putExtra("cpId", cpId);
		intent.putExtra("fileId", fileId);
		// Cast to long so receivers read the position as a long extra. The passed value is sent,
		// not the stored currentPosition.
		intent.putExtra("currentPosition", (long) currentPos);
		intent.putExtra("videoId", videoId);
		intent.putExtra("classId", classId);
		intent.putExtra("series", currentSeries);
		intent.putExtra("assetType", assetType);
		intent.putExtra("showType", showType);
		Config.logi("WasuAliPlayer", "sending notification to caller: ^^^^^^^^^^^^^^start^^^^^^^^^^^^^^^^");
		Config.logi("WasuAliPlayer", "proId:" + proId);
		Config.logi("WasuAliPlayer", "proName:" + proName);
		Config.logi("WasuAliPlayer", "nodeId:" + nodeId);
		Config.logi("WasuAliPlayer", "cpId:" + cpId);
		Config.logi("WasuAliPlayer", "fileId:" + fileId);
		Config.logi("WasuAliPlayer", "currentPosition:" + currentPos);
		Config.logi("WasuAliPlayer", "videoId:" + videoId);
		Config.logi("WasuAliPlayer", "classId:" + classId);
		Config.logi("WasuAliPlayer", "currentSeries:" + currentSeries);
		Config.logi("WasuAliPlayer", "assetType:" + assetType);
		Config.logi("WasuAliPlayer", "showType:" + showType);
		Config.logi("WasuAliPlayer", "sending notification to caller: ^^^^^^^^^^^^^^end^^^^^^^^^^^^^^^^");

		// Requires the Context given to the constructor to be non-null.
		context.sendBroadcast(intent);

	}

	@Override
	public String getSeriesUrl(int index) {
		// The index is ignored. Returns the URL from the last fetchCurrentSeriesUrls call, which
		// is null before any fetch or after a failed decode.
		return seriesUrl;
	}

	@Override
	public int getSeriesUrlCount() {
		return 1;
	}

	@Override
	public String getSeriesName() {
		return proName;
	}

	@Override
	public String getSeriesId() {
		return proId;
	}

	@Override
	public long getCurrentPosition() {
		return currentPosition;
	}

	@Override
	public void destroy() {
	}

	@Override
	public boolean isLive() {
		return false;
	}

	@Override
	public boolean shouldAutoPlayNext() {
		return true;
	}

	@Override
	public boolean shouldRetryOnError() {
		// Post-decrement: starting from 20, the first 20 calls return true (values 20 down to 1
		// are compared) and the 21st returns false. The counter keeps falling below zero on later
		// calls until a series switch resets it.
		return retryOnError-- > 0;
	}
}
