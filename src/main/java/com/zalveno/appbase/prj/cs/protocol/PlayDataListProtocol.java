/*
 * Paged request for PlayData that reads its total from the model's video page info.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.PlayData;

/**
 * 获取视频播放对象列表。
 * 
 * @see PlayData
 * 
 * @see ProtocolBase
 * 
 */
public class PlayDataListProtocol extends ProtocolListBase {

	private PlayData data = new PlayData();
	
	public PlayDataListProtocol(Context context,
			IProtocolConfig config) {
		super(context, config);
	}

	@Override
	public PlayData getData() {
		return data;
	}

	@Override
	public int getTotalSize() {
		// With no page info the total is 0, so hasNextPage gives false: 20 * 1 < 0 fails.
		return null == data.getVideoPageInfo() ? 0 : data.getVideoPageInfo()
				.getTotal();
	}
}
