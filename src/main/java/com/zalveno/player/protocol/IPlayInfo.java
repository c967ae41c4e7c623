/*
 * Contract a player uses to query a playable item: its series entries by index and the current
 * index, live status and start, end and current positions, and playback rules such as retry on
 * error and auto-playing the next entry. It is built from JSON through createFrom and released
 * with destroy.
 */
package com.zalveno.player.protocol;

import android.os.Handler;

import com.zalveno.appbase.prj.bmtv.model.GetSaleDetailData;

import org.json.JSONObject;

public interface IPlayInfo {

    public void destroy();
    public boolean createFrom(JSONObject jSONObject);

    public String getSeriesId();
    public String getSeriesName();
    public String getSeriesName(int index);
    public String getSeriesUrl(int index);
    public int    getSeriesCount();
    public int    getCurrentSeriesIndex();
    public boolean setCurrentSeriesIndex(int index);
    public int    getShowType();
    public boolean isLive();
    public long   getStartTime();
    public long   getEndTime();
    public long   getCurrentPosition();
    public void   fetchCurrentSeriesUrls(Handler handler);
    public int    getSeriesUrlCount();
    public boolean shouldRetryOnError();
    public boolean shouldAutoPlayNext();
    public int     getAssetType();
    public GetSaleDetailData.Content getSaleDetailContent();
    public void sendNotify(int message);

}
