/*
 * Unpaged request that keeps one NoficationData instance and returns it from getData, relying on
 * ProtocolBase for the URL set by withFullUrl.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.NoficationData;

/**
 * 通知协议
 * 
 * @see NoficationData
 * 
 * 
 */
public class NoficationProtocol extends ProtocolBase {

	private NoficationData data = new NoficationData();

    public NoficationProtocol(Context context, IProtocolConfig config) {
        super(context,config);
    }

	@Override
	public NoficationData getData() {
		return data;
	}

}
