/*
 * Holds a free on-demand title with several episodes and fetches the play URLs of the chosen
 * episode asynchronously. createFrom copies the title fields, keeps the files array and selects an
 * episode by its series number, which sets playerId. fetchCurrentSeriesUrls passes playerId,
 * videoId and classId to ReqUtils.doPlayUrls along with a private handler. That handler filters
 * the returned URLs by the high and source values and reports success, no URLs or failure to the
 * caller's handler. getSeriesUrl then reads from the filtered list. Only the handler passed to the
 * latest fetch is kept, so every reply goes to that one.
 */
package com.zalveno.player.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalveno.player.utils.ReqUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayInfoFreeData extends PlayInfoBase
{
    private final static String JSON_PROID        = "proId";
    private final static String JSON_PRONAME      = "proName";
    private final static String JSON_NODEID       = "nodeId";
    private final static String JSON_CPID         = "cpId";
    private final static String JSON_ASSETTYPE    = "assetType";
    private final static String JSON_VIDEOID      = "videoId";
    private final static String JSON_PLAYERID     = "playerId";
    private final static String JSON_CLASSID      = "classId";
    private final static String JSON_HIGH         = "high";
    private final static String JSON_SOURCE       = "source";
    private final static String JSON_FILES        = "files";
    private final static String JSON_SERIES       = "series";
    private final static String JSON_CURRENTSERIES= "currentSeries";
    private final static String JSON_SHOWTYPE     = "showType";

    /**
     * Filtered URLs of the current episode. The list starts empty, so getSeriesUrl and
     * getSeriesUrlCount work before any fetch. Each reply that carries PlayUrlsData replaces the
     * whole list.
     */
    private ArrayList<String> seriesUrls = new ArrayList<String>();

    /**
     * Raw files array from the JSON. Elements are matched by their series field, not by their
     * position.
     */
    private JSONArray seriesObjArray;

    private String proId;
    private String proName;
    private String nodeId;
    private String cpId;
    private int    assetType;
    private String videoId;
    private String playerId;
    private String classId;
    private String high;
    private String source;
    private int    showType;
    private int    currentSeries;

    /**
     * Message codes posted to the caller's handler without a payload; the caller reads results
     * back through the getters.
     */
    public final static int MSG_PLAYINFO_FREE_FETCHURL_STARTED    = 1004;
    public final static int MSG_PLAYINFO_FREE_FETCHURL_FAILED     = 1002;
    public final static int MSG_PLAYINFO_FREE_FETCHURL_SUCCEED    = 1003;
    public final static int MSG_PLAYINFO_FREE_FETCHURL_NOURLS     = 1005;

    private Context context;
    private Handler handler;

    /**
     * Built in the constructor with Handler's no-argument constructor, so it runs on the Looper of
     * the thread that constructs this object.
     */
    private UrlHandler urlHandler;

    public PlayInfoFreeData(Context context) {
        this.context = context;
        urlHandler = new UrlHandler(this);
    }

    /**
     * Keeps its owner only through a weak reference, so a pending reply doesn't keep a discarded
     * object alive; a reply that arrives after collection is dropped.
     */
    private static class UrlHandler extends Handler {
        private WeakReference<PlayInfoFreeData> playInfoWeakRef;
        UrlHandler(PlayInfoFreeData info) {
            this.playInfoWeakRef = new WeakReference<PlayInfoFreeData>(info);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayInfoFreeData playInfo = playInfoWeakRef.get();
            if (playInfo == null) {
                return;
            }
            switch (msg.what) {
            // Only tag 200 with a PlayUrlsData payload updates the list. Tag 200 with any other
            // payload sends nothing to the caller.
            case 200:
                Object obj = msg.obj;
                if (obj instanceof PlayUrlsData) {
                    // Uses the high and source values read in createFrom, so createFrom must run
                    // before a reply arrives.
                    playInfo.seriesUrls = ((PlayUrlsData) obj).getMatchedUrls(playInfo.high, playInfo.source);
                    if (playInfo.handler != null) {
                        if (playInfo.seriesUrls.size() > 0) {
                            playInfo.handler.sendEmptyMessage(MSG_PLAYINFO_FREE_FETCHURL_SUCCEED);
                        } else {
                            playInfo.handler.sendEmptyMessage(MSG_PLAYINFO_FREE_FETCHURL_NOURLS);
                        }
                    }
                }
                break;
            // Every tag other than 200 is reported to the caller as a failure.
            default:
                if (playInfo.handler != null) {
                    playInfo.handler.sendEmptyMessage(MSG_PLAYINFO_FREE_FETCHURL_FAILED);
                }
                super.handleMessage(msg);
                break;
            }
        }
    }

    @Override
    public boolean createFrom(JSONObject json)
    {
        boolean result = false;

        if (json != null) {
            proId = json.optString(JSON_PROID);
            proName = json.optString(JSON_PRONAME);
            nodeId = json.optString(JSON_NODEID);
            cpId = json.optString(JSON_CPID);
            videoId = json.optString(JSON_VIDEOID);
            classId = json.optString(JSON_CLASSID);
            high = json.optString(JSON_HIGH);
            source = json.optString(JSON_SOURCE);
            showType = json.optInt(JSON_SHOWTYPE);
            currentSeries = json.optInt(JSON_CURRENTSERIES);
            assetType = json.optInt(JSON_ASSETTYPE);

            // When files is absent, seriesObjArray becomes null, no episode matches and createFrom
            // returns false.
            seriesObjArray = json.optJSONArray(JSON_FILES);
            // currentSeries holds a series number, not an array index. For example, currentSeries
            // 3 with series values 1, 2, 3 selects the third element and its playerId.
            result = setCurrentSeriesIndex(currentSeries);
        }

        return result;
    }

    /**
     * index is compared with each element's series field and the first match wins. With no match,
     * currentSeries and playerId keep their previous values.
     */
    @Override
    public boolean setCurrentSeriesIndex(int index)
    {
        JSONObject currentSeriesObj;
        int i = 0;
        int seriesVal = 0;

        for (i = 0; seriesObjArray != null && i < seriesObjArray.length(); i++) {
            currentSeriesObj = seriesObjArray.optJSONObject(i);
            if (currentSeriesObj != null) {
                // optInt gives 0 when series is missing, so an element without it matches index 0.
                seriesVal = currentSeriesObj.optInt(JSON_SERIES);
                if (index == seriesVal) {
                    currentSeries = index;
                    playerId = currentSeriesObj.optString(JSON_PLAYERID);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void fetchCurrentSeriesUrls(Handler handler)
    {
        // Stored before the request because UrlHandler reads this field when the reply arrives.
        // handler must be non-null, since STARTED is sent on it directly below.
        this.handler = handler;

        ReqUtils.doPlayUrls(playerId, videoId, classId, urlHandler);
        handler.sendEmptyMessage(MSG_PLAYINFO_FREE_FETCHURL_STARTED);
    }

    @Override
    public String getSeriesUrl(int index)
    {
        String url = null;

        // Indexes the filtered URL list, not the episode list. Out of range, including before any
        // fetch while the list is empty, it shows a short toast and returns null.
        if (index > -1 && index < seriesUrls.size()) {
            url = seriesUrls.get(index);
        } else {
            Toast.makeText(context, "\u8bf7\u6c42\u4e0d\u5230\u6570\u636e\u6e90", Toast.LENGTH_SHORT).show();
        }

        return url;
    }

    @Override
    public int getSeriesCount()
    {
        // Counts every files element, including any that are not objects.
        return (seriesObjArray != null) ? seriesObjArray.length() : 0;
    }

    @Override
    public int getSeriesUrlCount()
    {
        return seriesUrls.size();
    }

    @Override
    public int getCurrentSeriesIndex()
    {
        return currentSeries;
    }

    @Override
    public String getSeriesName(int index)
    {
        return null;
    }

    @Override
    public String getSeriesName()
    {
        return proName;
    }

    @Override
    public String getSeriesId()
    {
        return proId;
    }

    @Override
    public int getAssetType()
    {
        return assetType;
    }

    @Override
    public int getShowType()
    {
        int showType = 0;

        // Derived from classId: "M" gives 1, "T" gives 2, and anything else, including an empty
        // classId, gives 0.
        if (classId.equals("M")) {
            showType = 1;
        } else if (classId.equals("T")) {
            showType = 2;
        }

        return showType;
    }

    /**
     * The remaining overrides return fixed answers: no time range or position, not live,
     * auto-advance on and no retry on error.
     */
    @Override
    public long getStartTime()
    {
        return 0;
    }

    @Override
    public long getEndTime()
    {
        return 0;
    }

    @Override
    public long getCurrentPosition()
    {
        return 0;
    }

    @Override
    public void sendNotify(int currentPostion)
    {
    }

    @Override
    public boolean isLive()
    {
        return false;
    }

    @Override
    public void destroy()
    {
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
