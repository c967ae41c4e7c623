/*
 * Unpaged request that holds one RecommendData instance and returns it from getData, with all
 * request settings inherited from ProtocolBase.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.RecommendData;

public class RecommendProtocol extends ProtocolBase {

	private RecommendData data = new RecommendData();

    public RecommendProtocol(Context context, IProtocolConfig config) {
        super(context,config);
    }

	@Override
	public RecommendData getData() {
		return data;
	}
}
