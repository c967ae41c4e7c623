/*
 * Represents one content item described by an id, title, type and a play URL field. That field may
 * hold either a media address or the JSON text of a play description, and createFrom resolves it
 * to the address to play. fetchCurrentSeriesUrls keeps the caller's Handler and either answers it
 * directly or, for the shop type, first runs a GetSaleDetail request. That request's callbacks
 * reach this class through AppBaseHandler, store the sale content, and then post the success or
 * failure message. The item is always a single series and is live only for content type "15".
 */
package com.zalveno.player.protocol;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.GetContentTVPlayUrlData;
import com.zalveno.appbase.prj.bmtv.model.GetSaleDetailData;
import com.zalveno.appbase.prj.bmtv.protocol.GetSaleDetail;
import com.zalveno.qdguanghan.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayInfoZalveno extends PlayInfoBase implements IAppBaseCallback {

    private static final String CONTENTID = "contentId";
    private static final String CONTENTTITLE = "contentTitle";
    private static final String CONTENTTYPE = "contentType";
    private static final String PLAYURL = "playUrl";

    private static final String VIDEO_TYPE = "3";
    private static final String MOVIE_TYPE = "10";
    private static final String VARIETY_TYPE = "9";
    private static final String SHOP_TYPE = "8";
    private static final String APP_TYPE = "7";
    private static final String LIVE_TYPE = "15";
    private static final String VIDEO_NEWS_TYPE = "12";
    private static final String TV_TYPE = "11";
    /**
     * Message codes posted to the Handler given to fetchCurrentSeriesUrls.
     */
    public static final int MSG_PLAYINFO_ZALVENO_FETCHURL_SUCCEED = 3000;
    public static final int MSG_PLAYINFO_ZALVENO_FETCHURL_FAILED = 3001;


    private String contentId;
    private String contentTitle;
    private String contentType;
    private String playUrl;
    private Context context ;
    /**
     * Set only by a successful GetSaleDetail response, so it stays null until then and for every
     * non-shop type.
     */
    private GetSaleDetailData.Content content = null;
    /**
     * Kept so the asynchronous protocol callbacks can post to the caller; it holds the Handler
     * from the latest fetchCurrentSeriesUrls call.
     */
    private Handler handler ;
    private AppBaseHandler appBaseHandler;

    public PlayInfoZalveno(Context context){
        this.context = context;
        // AppBaseHandler receives this object as its IAppBaseCallback, so a request executed with
        // it reports back through onProtocolSucceed, onProtocolFailed or onHttpFailed.
        this.appBaseHandler = new AppBaseHandler(this);
    }

    @Override
    public boolean createFrom(JSONObject playInfoJson) {
        boolean result = false;
        if (null != playInfoJson) {
            contentId = playInfoJson.optString(CONTENTID);
            contentTitle = playInfoJson.optString(CONTENTTITLE);
            contentType = playInfoJson.optString(CONTENTTYPE);
            playUrl = playInfoJson.optString(PLAYURL);
            try {
                // A play description (the JSON text of GetContentTVPlayUrl's tv_play_url) plays its media.
                GetContentTVPlayUrlData.TvPlayUrl description = new GetContentTVPlayUrlData.TvPlayUrl();
                // If the text parses as JSON but from returns false, playUrl keeps the raw JSON
                // text.
                if (description.from(new JSONObject(playUrl))) {
                    playUrl = description.findRealPlayUrl();
                }
            } catch (JSONException e) {
                // the media's address itself
            }
            // Returns true for any non-null input, whether or not the play URL resolved.
            result = true;
        }
        return result;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void fetchCurrentSeriesUrls(Handler handler) {
        // Stored before the request starts so the callbacks have a target.
        this.handler = handler;
        // With an empty playUrl the failure message is sent, so the caller always gets a reply.
        if (!TextUtils.isEmpty(playUrl)) {
            // 购物类内容需先获取商品详情，其余类型直接使用播放地址
            if (SHOP_TYPE.equalsIgnoreCase(contentType)) {
                GetSaleDetail getSaleDetail = new GetSaleDetail(context,Config.getInstance());
                // No message is sent here; the reply comes from the callbacks once the request
                // finishes.
                getSaleDetail.withContentId(contentId).execute(appBaseHandler);
            } else {
                handler.sendEmptyMessageDelayed(MSG_PLAYINFO_ZALVENO_FETCHURL_SUCCEED, 1000);
            }
        } else {
            // Unlike the other paths, this failure is posted with no delay.
            handler.sendEmptyMessage(MSG_PLAYINFO_ZALVENO_FETCHURL_FAILED);
        }
    }

    @Override
    public int getCurrentSeriesIndex() {
        return 1;
    }

    @Override
    public String getSeriesName() {
        return contentTitle;
    }

    @Override
    public String getSeriesName(int position) {
        return contentTitle;
    }

    @Override
    public String getSeriesId() {
        return null;
    }

    @Override
    public boolean setCurrentSeriesIndex(int seriesIndex) {
        // Single-item content, so every index is refused.
        return false;
    }

    @Override
    public int getSeriesCount() {
        return 1;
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
        return 1;
    }

    @Override
    public void sendNotify(int currentPos) {
        // DO NOTHING
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public boolean isLive() {
        // Compared with "15", ignoring case.
        if (LIVE_TYPE.equalsIgnoreCase(contentType)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldAutoPlayNext() {
        return false;
    }

    @Override
    public boolean shouldRetryOnError() {
        return false;
    }

    @Override
    public void onProtocolSucceed(IProtocol protocol) {
        // The cast relies on GetSaleDetail being the only request this class starts. The content
        // is stored before success is posted, so the Handler's receiver can already read it
        // through getSaleDetailContent.
        GetSaleDetailData getSaleDetailData = (GetSaleDetailData)protocol.getData();
        this.content = getSaleDetailData.getContent();
        handler.sendEmptyMessage(MSG_PLAYINFO_ZALVENO_FETCHURL_SUCCEED);
    }

    @Override
    public void onProtocolFailed(IProtocol protocol) {
        // Both failure kinds post the same failure message, immediately.
        onHttpFailed(protocol);
    }

    @Override
    public void onHttpFailed(IProtocol protocol) {
        handler.sendEmptyMessage(MSG_PLAYINFO_ZALVENO_FETCHURL_FAILED);
    }

    @Override
    public GetSaleDetailData.Content getSaleDetailContent(){
        return content;
    }

}
