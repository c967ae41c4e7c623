/*
 * Common base for launcher protocols: keeps the supplied config for subclasses and fixes GET,
 * result format 0 and no parameters, body or headers, leaving subclasses to supply the URL and the
 * model.
 */
package com.zalveno.appbase.prj.cslauncher.protocol;

import android.content.Context;

import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.prj.Protocol;

import java.util.Map;

public abstract class ProtocolBase extends Protocol {

	/**
	 * Stored without a check; subclasses read it when building the request URL.
	 */
	protected IProtocolConfig config;

	public ProtocolBase(Context context, IProtocolConfig config) {
		super(context);
		this.config = config;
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

	private int code = 0;
	private String message = "";
	private boolean success = false;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

}
