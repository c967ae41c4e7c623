/*
 * Unpaged request that owns one MySeriesData object and exposes it through getData; the inherited
 * succeed check reads the code from this same object.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.MySeriesData;

/**
 * 我的追剧协议
 * 
 * @see MySeriesData
 * 
 * @see ProtocolBase
 * 
 */
public class MySeriesProtocol extends ProtocolBase {

	private MySeriesData data = new MySeriesData();

    public MySeriesProtocol(Context context, IProtocolConfig config) {
        super(context,config);
    }

	@Override
	public MySeriesData getData() {
		return data;
	}

}
