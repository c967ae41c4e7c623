/*
 * Builds a playback URL for a past programme on a channel chosen from a list of channels and their
 * programme guides. createFrom keeps the channel list, selects the entry whose channelKey equals
 * currentChannel, and records that starting channel with its start and end times. While the
 * starting channel is selected, fetchCurrentSeriesUrls reuses those times. After a switch it
 * downloads the channel's guide through ReqUtils.doReqPlayBillData and looks for the programme
 * airing one hour before now, then at the same time of day on up to 29 earlier days. getSeriesUrl
 * appends the chosen start and end times to playUrl as query parameters.
 */
package com.zalveno.player.protocol;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zalveno.player.utils.Parser;
import com.zalveno.player.utils.ReqUtils;
import com.zalveno.qdguanghan.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayInfoPlaybackData extends PlayInfoBase {

    private final static String CURRENTPROGRAM_NAME = "currentProgram_name";
    private final static String CURRENTCHANNEL      = "currentChannel";
    private final static String PLAYBACKURLS        = "playBackUrls";
    private final static String CHANNELKEY          = "channelKey";
    private final static String CHANNELNAME         = "channelName";
    private final static String PLAYURL             = "playUrl";
    private final static String PLAYBACKBILL        = "playBackBill";
    private final static String STARTTIME           = "startTime";
    private final static String ENDTIME             = "endTime";

    public final static int MSG_PLAYINFO_PLAYBACK_FETCHURL_SUCCEED    = 1006;
    public final static int MSG_PLAYINFO_PLAYBACK_FETCHURL_FAILED     = 1007;

    private String currentProgramName;
    private String currentChannel;
    private String channelKey;
    private String channelName;
    private String playUrl;
    private String playBackBill;
    private String startTime;
    private String endTime;

    /**
     * Set only by createFrom. They let a return to the starting channel restore its original times
     * without a guide request.
     */
    private String initialChannel;
    private String initialStartTime;
    private String initialEndTime;

    private String movieName;

    /**
     * Array position of the selected channel in playBackUrls.
     */
    private int currentSeries;

    private JSONArray playBackUrls;

    private Context context;

    public PlayInfoPlaybackData(Context context) {
        this.context = context;
    }

    @Override
    public boolean createFrom(JSONObject json) {
        boolean result = false;

        if (json != null) {
            currentChannel = json.optString(CURRENTCHANNEL);
            initialChannel = currentChannel;
            currentProgramName = json.optString(CURRENTPROGRAM_NAME);
            startTime = json.optString(STARTTIME);
            initialStartTime = startTime;
            endTime = json.optString(ENDTIME);
            initialEndTime = endTime;
            playBackUrls = json.optJSONArray(PLAYBACKURLS);
            // Returns false when playBackUrls is absent or no entry has this channelKey.
            result = setCurrentChannel(currentChannel);
        }

        return result;
    }

    private boolean setCurrentChannel(String channel) {
        JSONObject channelObj;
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
                    playUrl = channelObj.optString(PLAYURL);
                    playBackBill = channelObj.optString(PLAYBACKBILL);
                    currentSeries = i;
                    result = true;
                    break;
                }
            }
        }

        return result;
    }


    @Override
    public void fetchCurrentSeriesUrls(Handler handler) {
        // With an empty playUrl no URL can be built, so FAILED is posted after 500 ms.
        if (!TextUtils.isEmpty(playUrl)) {
            // Needs createFrom to have run, since it reads initialChannel. On the starting
            // channel, the original times replace any times a guide search on another channel left
            // in startTime and endTime.
            if (initialChannel.equals(currentChannel)) {
                startTime = initialStartTime;
                endTime = initialEndTime;
                handler.sendEmptyMessageDelayed(MSG_PLAYINFO_PLAYBACK_FETCHURL_SUCCEED, 1000);
            } else {
                Config.logi("WasuAliPlayer", "requestPlayBill, url:" + playBackBill);
                requestPlayBillData2(playBackBill,handler);
            }
        } else {
            handler.sendEmptyMessageDelayed(MSG_PLAYINFO_PLAYBACK_FETCHURL_FAILED, 500);
        }

    }

    /**
     * The guide result arrives through this callback. A tag other than 200, a payload that is not
     * PlaybackBillData, or no match within 30 probes all end in FAILED after 500 ms.
     */
    private void requestPlayBillData2(String url, final Handler handler) {
        ReqUtils.doReqPlayBillData(url, new Parser.ResultsOperator() {
            @Override
            public void processingResults(int tag, Object obj) {

                if (200 == tag) {
                    if (obj != null && obj instanceof PlaybackBillData) {
                        PlaybackBillData data = (PlaybackBillData)obj;
                        // For example, at 14:30 today the first probe is 13:30 today, the next is
                        // 13:30 yesterday, and so on back 29 days.
                        Calendar c = Calendar.getInstance();
                        c.add(Calendar.HOUR_OF_DAY, -1); //防止节目单过期,提前一个小时
                        for(int i=0;i<30;i++) { //最多找30次,每次往前一天
                            if(findPlayBillByDateTime(data,c)){
                                handler.sendEmptyMessageDelayed(
                                        MSG_PLAYINFO_PLAYBACK_FETCHURL_SUCCEED,
                                        500);
                                return;
                            }
                            c.add(Calendar.DAY_OF_MONTH, -1);
                        }
                    }
                }
                handler.sendEmptyMessageDelayed(MSG_PLAYINFO_PLAYBACK_FETCHURL_FAILED, 500);
            }
        });
    }

    /**
     * Walks months, then days, then programme entries. A month label must be the month number
     * followed by 月 and a day label the day number followed by 日, so month 3, day 5 match "3月" and
     * "5日". Labels carry no year, so the first entry with a matching month number is searched.
     */
    private boolean findPlayBillByDateTime(PlaybackBillData data, Calendar c) {
        for (int i=0;i<data.mMonthList.size();i++) {
            ChannelMonth channelMonth = data.mMonthList.get(i);
            if(channelMonth.month.equals(c.get(Calendar.MONTH)+1+"月"))
            {
                List<ChannelDay> channelDays = channelMonth.getChannelDays();
                for (int j=0;j<channelDays.size();j++) {
                    ChannelDay channelDay = channelDays.get(j);
                    if(channelDay.day.equals(c.get(Calendar.DAY_OF_MONTH)+"日"))
                    {
                        List<ChannelBill> channelBills = channelDay.getChannelBills();
                        // The probe and the programme times are compared as 14-digit
                        // yyyyMMddHHmmss numbers. Numeric order follows time order because every
                        // field has a fixed width.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        String currentTimeStr = sdf.format(c.getTime());
                        Long currentTime = Long.valueOf(currentTimeStr);
                        for (int k=0;k<channelBills.size();k++) {
                            ChannelBill channelBill = channelBills.get(k);
                            Long start = Long.valueOf(channelBill.startTime);
                            Long end = Long.valueOf(channelBill.endTime);
                            // Both bounds are exclusive, so a probe that falls exactly on a
                            // programme boundary matches neither programme there.
                            if(start<currentTime && currentTime<end)
                            {
                                Config.logi("WasuAliPlayer", "playBill:" + channelMonth.month +  ", " + channelDay.day + ", start:" + start + " end:" + end + " current:" + currentTime);
                                // A match overwrites the startTime and endTime that getSeriesUrl
                                // reads, and the programme name that getSeriesName returns.
                                startTime = channelBill.startTime;
                                endTime = channelBill.endTime;
                                movieName = channelBill.billName;
                                currentProgramName = channelBill.billName;
                                return true;
                            }
                        }
                    }
                }
            }

        }
        return false;
    }

    @Override
    public int getCurrentSeriesIndex() {
        return currentSeries;
    }

    @Override
    public String getSeriesName() {
        return currentProgramName;
    }

    @Override
    public String getSeriesId() {
        return channelKey;
    }

    /**
     * Selects by array position and leaves startTime and endTime unchanged until the next fetch.
     */
    @Override
    public boolean setCurrentSeriesIndex(int index) {
        boolean result = false;
        JSONObject channelObj;

        if (playBackUrls != null && index > -1 && index < playBackUrls.length()) {
            channelObj = playBackUrls.optJSONObject(index);
            if (channelObj != null) {
                result = true;
                currentChannel = channelObj.optString(CHANNELKEY);
                channelKey = channelObj.optString(CHANNELKEY);
                channelName = channelObj.optString(CHANNELNAME);
                playUrl = channelObj.optString(PLAYURL);
                playBackBill = channelObj.optString(PLAYBACKBILL);
                currentSeries = index;
            }
        }

        return result;
    }

    @Override
    public int getSeriesCount() {
        return playBackUrls != null ? playBackUrls.length() : 0;
    }

    /**
     * The time range reaches the player only through the URL; these accessors return 0.
     */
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
    public String getSeriesUrl(int index)
    {
        // index is ignored. The URL always uses the selected channel's playUrl and the current
        // time window.
        String url = replaceParameter(playUrl, startTime, endTime);
        return url;
    }

    @Override
    public int getSeriesUrlCount() {
        return (playUrl != null) ? 1 : 0;
    }

    @Override
    public void sendNotify(int currentPostion) {

    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    private String replaceParameter(String url, String startId, String endId)
    {
        // Drops any existing query before appending the two times. For example, p?x=1 with start S
        // and end E becomes p?&starttime=S&endtime=E.
        String newUrl = (url.contains("?") ? url.substring(0, url.indexOf("?")) : url);
            newUrl = newUrl.concat("?&starttime=" + startId + "&endtime=" + endId);

        return newUrl;
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isLive() {
        return false;
    }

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

    /**
     * Playback neither advances to the next item automatically nor retries on error.
     */
    @Override
    public boolean shouldAutoPlayNext()
    {
        return false;
    }

    @Override
    public boolean shouldRetryOnError()
    {
        return false;
    }
}
