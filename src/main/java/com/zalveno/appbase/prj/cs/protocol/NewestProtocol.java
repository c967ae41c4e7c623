/*
 * Unpaged request holding one NewestData model, returned by getData; its stable key and three-hour
 * expiry come from ProtocolBase.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.NewestData;

/**
 * 获取最新更新节目
 * 
 * @see NewestData
 * 
 * @see ProtocolBase
 * 
 */
public class NewestProtocol extends ProtocolBase {

	private NewestData data = new NewestData();

    public NewestProtocol(Context context, IProtocolConfig config) {
        super(context,config);
    }

	@Override
	public NewestData getData() {
		return data;
	}

}
