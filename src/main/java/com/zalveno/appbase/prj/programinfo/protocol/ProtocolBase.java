/*
 * Supplies the shared GET settings with no parameters, body or headers for the program info
 * requests. Subclasses provide only the URL and the result model, and success is judged from the
 * model's code.
 */
package com.zalveno.appbase.prj.programinfo.protocol;

import android.content.Context;

import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.programinfo.model.ModelBase;

import java.util.Map;

public abstract class ProtocolBase extends Protocol {

	public ProtocolBase(Context context) {
		super(context);
	}

	@Override
	public boolean succeed() {
		// getData() must return a ModelBase or the cast fails; success means its code equals 200.
		return 200 == ((ModelBase) this.getData()).getCode();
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

}
