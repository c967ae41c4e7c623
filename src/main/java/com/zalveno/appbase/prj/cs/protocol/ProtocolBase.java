/*
 * Shared request settings for the protocol classes: a GET with no extra parameters, body or
 * headers, a URL supplied through withFullUrl, and a three-hour expiry. Success is judged from the
 * code of the model that getData returns.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.cs.model.ModelBase;

import java.util.Map;

public abstract class ProtocolBase extends Protocol {
	
	protected IProtocolConfig config;

	public ProtocolBase(Context context,IProtocolConfig config) {
        super(context);
		this.config = config;
	}

	@Override
	public boolean succeed() {
		// getData must return a ModelBase, or this cast throws ClassCastException; only code 200
		// counts as success.
		return 200 == ((ModelBase) getData()).getCode();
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

	private String url;

	@Override
	public String prepareHttpRequestUrl() {
		return url;
	}

	public ProtocolBase withFullUrl(final String url) {
		this.url = url;
		return this;
	}

	@Override
	public String getStableKey() {
		// A null or empty url gives one fixed key shared by every protocol using this method.
		return TextUtils.isEmpty(url) ? "trick or treat :)" : url;
	}

	@Override
	public long getExpire() {
        // Absolute time: now plus 10,800,000 ms.
        return 3 * DateUtils.HOUR_IN_MILLIS + System.currentTimeMillis();
	}
}
