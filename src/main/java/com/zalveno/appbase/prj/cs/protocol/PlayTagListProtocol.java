/*
 * Deprecated paged request for a PlayTagList; getData returns it as IModel, and the total used for
 * paging comes from its getTotal.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.cs.model.PlayTagList;

/**
 * 分集(季度)列表协议，已过期。
 * 
 * @see PlayTagList
 * 
 * @see ProtocolBase
 * 
 */
@Deprecated
public class PlayTagListProtocol extends ProtocolListBase {

	private PlayTagList playTagList = new PlayTagList();

    public PlayTagListProtocol(Context context, IProtocolConfig config) {
        super(context, config);
    }

	@Override
	public IModel getData() {
		return playTagList;
	}

	

	@Override
	public int getTotalSize() {
		// 0 when the list is null, which makes hasNextPage false.
		return null == playTagList ? 0 : playTagList.getTotal();
	}
}
