/*
 * Unpaged request for a single PlayData whose result expires after a week instead of the base
 * three hours.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;
import android.text.format.DateUtils;

import com.zalveno.appbase.prj.cs.model.PlayData;

/**
 * 获取视频播放对象。
 * 
 * @see PlayData
 * 
 * @see ProtocolBase
 * 
 */
public class PlayDataProtocol extends ProtocolBase {

	private PlayData data = new PlayData();

    public PlayDataProtocol(Context context, IProtocolConfig config) {
        super(context,config);
    }

	@Override
	public PlayData getData() {
		return data;
	}

	@Override
	public long getExpire() {
		// An absolute time, computed at each call as now plus seven days in milliseconds.
		return DateUtils.WEEK_IN_MILLIS + System.currentTimeMillis();
	}

}
