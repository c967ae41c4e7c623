/*
 * Supplies defaults for protocols that use GET and send no parameters, body or headers, so
 * subclasses only need to return a URL and a data model. The config passed in, or a
 * ProtocolConfigDefault when none is given, is kept for subclasses to read through getConfig.
 */
package com.zalveno.appbase.prj.wasuplayer.protocol;

import android.content.Context;

import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.prj.Protocol;

import java.util.Map;

public abstract class ProtocolBase extends Protocol {
	private IProtocolConfig config = null;
	public ProtocolBase(Context ctx) {
		this(ctx, new ProtocolConfigDefault());
	}

	public ProtocolBase(Context ctx, IProtocolConfig config) {
		super(ctx);
		this.config = config;
	}
	
	protected IProtocolConfig getConfig() {
		return config;
	}

	@Override
	public int resultFormat() {
		return 0;
	}

	@Override
	public Parser.ParserClient.HttpMethod requestHttpMethod() {
		return Parser.ParserClient.HttpMethod.GET;
	}

	@Override
	public String prepareHttpRequestUrl() {
		return null;
	}

	@Override
	public Map<String, String> prepareHttpParamters() {
		return null;
	}

	@Override
	public String prepareHttpBody() {
		return null;
	}

	@Override
	public Map<String, String> prepareHttpHeaders() {
		return null;
	}
}
