/*
 * Gives request classes shared defaults: it keeps the IProtocolConfig passed at construction for
 * subclasses to read, reports result format 0, and sends no body or headers.
 */
package com.zalveno.appbase.prj.gochinatv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.Protocol;

import java.util.HashMap;
import java.util.Map;

public abstract class ProtocolBase extends Protocol{

	private IProtocolConfig config;
	public ProtocolBase(Context context, IProtocolConfig config) {
		super(context);
		this.config = config;
	}
	
	protected IProtocolConfig getConfig()
	{
		return config;
	}
	
	@Override
	public int resultFormat() {
		return 0;
	}
	
	@Override
	public Map<String, String> prepareHttpParamters() {

		// A new map on every call, so subclasses can add entries for one request.
		Map<String,String> params = new HashMap<String,String>();
		return params;
	}
	
	@Override
	public String prepareHttpBody() {
		return null;
	}

	@Override
	public Map<String, String> prepareHttpHeaders()
	{
		return null;
	}
}
