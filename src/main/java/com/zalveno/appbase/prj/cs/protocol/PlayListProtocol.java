/*
 * Paged request for a PlayList in play order; getData is typed as IModel, but the inherited
 * succeed casts it to ModelBase, so the returned object must be one.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.cs.model.PlayList;

/**
 * 获取按照播放顺序排列的节目列表，可用于连续剧、综艺等分期类节目。
 * 
 * @see PlayList
 * 
 * @see ProtocolBase
 * 
 */
public class PlayListProtocol extends ProtocolListBase {

	private PlayList playList = new PlayList();

    public PlayListProtocol(Context context, IProtocolConfig config) {
        super(context,config);
    }

	@Override
	public IModel getData() {
		return playList;
	}

	

	@Override
	public int getTotalSize() {
		return null == playList ? 0 : playList.getTotal();
	}
}
