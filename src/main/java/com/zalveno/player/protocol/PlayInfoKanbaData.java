/*
 * Describes a list of live channels and selects one to play, either as a direct HTTP stream or
 * through a ForceTV client. createFrom starts the client, keeps the playBackUrls array and picks
 * the entry whose channelKey equals currentChannel. Later switches go through
 * setCurrentSeriesIndex, which selects by array position. A playType 1 channel is started with
 * SwitchChan.run when selected, is stopped with StopChan.run before a switch, and gets its URL
 * from SwitchChan.getTsUrl; playType 0 plays httpUrl. fetchCurrentSeriesUrls requests nothing and
 * only posts a delayed success or failure.
 */
package com.zalveno.player.protocol;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.drarilin.android.ForceTV;
import com.drarilin.android.StopChan;
import com.drarilin.android.SwitchChan;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayInfoKanbaData extends PlayInfoBase {

    private final static String CURRENTCHANNEL = "currentChannel";
    private final static String PLAYBACKURLS   = "playBackUrls";
    private final static String CHANNELKEY     = "channelKey";
    private final static String CHANNELNAME    = "channelName";
    private final static String PLAYURL        = "playUrl";
    private final static String HTTPURL        = "httpUrl";
    private final static String CHANNELID      = "channelID";
    private final static String FCCS           = "fccs";
    private final static String PLAYTYPE       = "playType";

    /**
     * Posted to the caller's handler without a payload; the URL is then read through getSeriesUrl.
     */
    public final static int MSG_PLAYINFO_KANBA_FETCHURL_SUCCEED    = 1100;
    public final static int MSG_PLAYINFO_KANBA_FETCHURL_FAILED     = 1101;

    private String currentChannel;
    private String channelKey;
    private String channelName;
    private String channelId;
    private String httpUrl;
    private String fccs;

    /**
     * Array position of the selected channel. setCurrentSeriesIndex uses it to skip re-selecting
     * the same channel.
     */
    private int currentSeries;
    private int playType;

    private ForceTV tv;
    private Context context;

    private JSONArray playBackUrls;

    public PlayInfoKanbaData(Context context) {
        this.context = context;
    }

    @Override
    public boolean createFrom(JSONObject json) {
        boolean result = false;

        if (json != null) {
            // A new ForceTV client is created and initialised on every non-null createFrom, before
            // the channel selection below can call SwitchChan.run.
            tv = new ForceTV();
            tv.initForceClient();

            currentChannel = json.optString(CURRENTCHANNEL);
            playBackUrls = json.optJSONArray(PLAYBACKURLS);
            result = setCurrentChannel(currentChannel);
        }

        return result;
    }

    /**
     * Matches entries by channelKey string and stores the loop position as currentSeries. The
     * first match wins, and when nothing matches no field changes.
     */
    private boolean setCurrentChannel(String channel) {
        JSONObject channelObj;
        JSONObject playUrl;
        String cIndex;
        boolean result = false;

        if (playBackUrls != null) {
            for (int i=0; i<playBackUrls.length(); i++) {
                channelObj = playBackUrls.optJSONObject(i);
                cIndex = channelObj.optString(CHANNELKEY);
                if (channel.equals(cIndex)) {
                    currentChannel = cIndex;
                    channelKey = cIndex;
                    channelName = channelObj.optString(CHANNELNAME);
                    playType = channelObj.optInt(PLAYTYPE);
                    playUrl = channelObj.optJSONObject(PLAYURL);
                    httpUrl = playUrl.optString(HTTPURL);
                    channelId = playUrl.optString(CHANNELID);
                    fccs = playUrl.optString(FCCS);
                    currentSeries = i;
                    result = true;
                    // Only playType 1 channels are started through SwitchChan; playType 0 channels
                    // play httpUrl directly.
                    if (1 == playType) {
                        SwitchChan.run(channelId, fccs);
                    }
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public void fetchCurrentSeriesUrls(Handler handler) {
        // Success needs a non-empty source for the channel's type: httpUrl for type 0, channelId
        // for type 1. Type 1 with an empty channelId, or any other type, posts FAILED after 500 ms
        // instead of SUCCEED after 1000 ms.
        if (playType == 0 && !TextUtils.isEmpty(httpUrl)) {
            handler.sendEmptyMessageDelayed(MSG_PLAYINFO_KANBA_FETCHURL_SUCCEED, 1000);
        } else if (1 == playType && !TextUtils.isEmpty(channelId)) {
            handler.sendEmptyMessageDelayed(MSG_PLAYINFO_KANBA_FETCHURL_SUCCEED, 1000);
        } else {
            handler.sendEmptyMessageDelayed(MSG_PLAYINFO_KANBA_FETCHURL_FAILED, 500);
        }
    }

    @Override
    public int getCurrentSeriesIndex() {
        return currentSeries;
    }

    @Override
    public String getSeriesName() {
        return channelName;
    }

    @Override
    public String getSeriesId() {
        return channelKey;
    }

    @Override
    public boolean setCurrentSeriesIndex(int index) {
        // already on the requested channel counts as success
        boolean result = true;
        JSONObject channelObj;
        JSONObject playUrl;

        if (currentSeries != index) {
            result = false;
            if (1 == playType) {
                // The running type 1 channel is stopped before the index is checked. An
                // out-of-range index therefore returns false after the stop, and the old channel's
                // fields stay in place.
                StopChan.run(channelId);
            }
            if (playBackUrls != null && index > -1 && index < playBackUrls.length()) {
                channelObj = playBackUrls.optJSONObject(index);
                if (channelObj != null) {
                    result = true;
                    currentChannel = channelObj.optString(CHANNELKEY);
                    channelKey = channelObj.optString(CHANNELKEY);
                    channelName = channelObj.optString(CHANNELNAME);
                    playType = channelObj.optInt(PLAYTYPE);
                    playUrl = channelObj.optJSONObject(PLAYURL);
                    httpUrl = playUrl.optString(HTTPURL);
                    channelId = playUrl.optString(CHANNELID);
                    fccs = playUrl.optString(FCCS);
                    // Unlike createFrom, this selects by array position. For example, index 2
                    // takes the third element whatever its channelKey.
                    currentSeries = index;
                    if (1 == playType) {
                        SwitchChan.run(channelId, fccs);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public int getSeriesCount() {
        return playBackUrls != null ? playBackUrls.length() : 0;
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
        // index is ignored because only the selected channel has a URL, which matches
        // getSeriesUrlCount returning 1.
        String url = null;

        if (playType == 0) {
            url = httpUrl;
        } else {
            url = SwitchChan.getTsUrl(channelId);
        }

        return url;
    }

    @Override
    public int getSeriesUrlCount() {
        return 1;
    }

    @Override
    public void sendNotify(int currentPostion) {

    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    /**
     * Reported as live, with no time range or position.
     */
    @Override
    public boolean isLive() {
        return true;
    }

    @Override
    public void destroy() {
    }

    /**
     * Reads a channel name by position without changing the selection; returns null when index is
     * out of range.
     */
    @Override
    public String getSeriesName(int index)
    {
        JSONObject channelObj;
        String name = null;

        if (playBackUrls != null && index > -1 && index < playBackUrls.length()) {
            channelObj = playBackUrls.optJSONObject(index);
            name = channelObj.optString(CHANNELNAME);
        }

        return name;
    }

    @Override
    public boolean shouldAutoPlayNext()
    {
        return true;
    }

    @Override
    public boolean shouldRetryOnError()
    {
        return false;
    }
}
