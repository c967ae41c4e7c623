/*
 * Unpaged request that keeps a single data model instance and returns it from getData, inheriting
 * everything else from ProtocolBase.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.SonyData;

public class SonyProtocol extends ProtocolBase {
	private SonyData data = new SonyData();

    public SonyProtocol(Context context, IProtocolConfig config) {
        super(context,config);
    }

	@Override
	public SonyData getData() {
		return data;
	}
}
