/*
 * Request wrapper whose getData hands back one AdData instance, created with the protocol and
 * returned unchanged on every call.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.AdData;

public class AdProtocol extends ProtocolBase {

	private AdData data = new AdData();

	public AdProtocol(Context context, IProtocolConfig config) {
		super(context, config);
	}

	@Override
	public AdData getData() {
		return data;
	}
}
