/*
 * Unpaged request bound to a single MessageData instance, returned by getData each time; method,
 * headers, expiry and success check are inherited from ProtocolBase.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.MessageData;

/**
 * 获取消息中心消息
 * 
 * @see ProtocolBase
 * 
 */
public class MessageProtocol extends ProtocolBase {

	private MessageData data = new MessageData();

    public MessageProtocol(Context context, IProtocolConfig config) {
        super(context,config);
    }

	@Override
	public MessageData getData() {
		return data;
	}

}
