/*
 * Unpaged request for OfflineData that takes its URL from the config rather than from withFullUrl.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.OfflineData;

/**
 * 获取视频下载对象
 * @see OfflineData
 *
 * @see ProtocolBase
 *
 */
public class OfflineProtocol extends ProtocolBase {
    private OfflineData data = new OfflineData();

    public OfflineProtocol(Context context, IProtocolConfig config) {
        super(context, config);
    }

    @Override
    public OfflineData getData() {
        return data;
    }

    @Override
    public String prepareHttpRequestUrl() {

        // The inherited getStableKey still reads the withFullUrl value, not this one.
        return config.getUrlBase();
    }


}
