package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.bmtv.model.TVGetTokenData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Base of the store server's protocols. Each is a POST to the config's protocol URL of the XML
 * envelope
 * <request key="KEY"><header>…<user_token>TOKEN</user_token>…</header><body><k>v</k>…</body></request>,
 * whose key, token and body entries the subclass gives, answered in JSON (see ModelBase).
 */
public abstract class ProtocolBase extends Protocol {
	private static final Random random = new Random();
	private static long sequence = random.nextInt(1000) + 100000;

	private final IProtocolConfig config;

	public ProtocolBase(Context context, IProtocolConfig config) {
		super(context);
		this.config = config;
	}

	protected abstract String prepareProtecolRequestKey();

	/**
	 * The token TVGetToken got; the first steps of the login chain send none.
	 */
	protected String prepareProtocolUserToken() {
		return TVGetTokenData.getUserToken();
	}

	/**
	 * Puts the request's body entries, in order; a null value is sent empty.
	 */
	protected void prepareProtocolBody(Map<String, String> body) {
	}

	@Override
	public HttpMethod requestHttpMethod() {
		return HttpMethod.POST;
	}

	@Override
	public String prepareHttpRequestUrl() {
		return config.getProtocolUrl();
	}

	@Override
	public Map<String, String> prepareHttpParamters() {
		return null;
	}

	@Override
	public Map<String, String> prepareHttpHeaders() {
		return null;
	}

	@Override
	public String getBodyContentType() {
		return "text/xml; charset=" + getParamsEncoding();
	}

	@Override
	public int resultFormat() {
		return PROTOCOL_RESULT_FORMAT_JSON;
	}

	@Override
	public String prepareHttpBody() {
		Map<String, String> body = new LinkedHashMap<String, String>();
		prepareProtocolBody(body);
		StringBuilder sb = new StringBuilder();
		sb.append("<request key=\"").append(escapeXml(prepareProtecolRequestKey())).append("\">");
		sb.append("<header><client-version>0.0.0.0</client-version><user-agent>0</user-agent>");
		sb.append("<sequence>").append(nextSequence()).append("</sequence>");
		sb.append("<plat>android</plat><user_token>").append(escapeXml(prepareProtocolUserToken()))
				.append("</user_token><format>json</format></header><body>");
		for (Map.Entry<String, String> entry : body.entrySet()) {
			sb.append('<').append(entry.getKey()).append('>').append(escapeXml(entry.getValue()))
					.append("</").append(entry.getKey()).append('>');
		}
		sb.append("</body></request>");
		return sb.toString();
	}

	private static synchronized String nextSequence() {
		return random.nextInt(1000000) + "_" + (++sequence);
	}
}
