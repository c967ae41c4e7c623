package com.zalveno.upgradeversion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zalveno.appbase.prj.Protocol;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the store whether a newer version of this app is out: a POST of
 * <request key="CheckUpdate"><header><client-version>the installed version</client-version>
 * <user-agent>0</user-agent><plat>PLAT</plat><format>json</format></header><body><uploadinfo>
 * <![CDATA[{"deviceId", "systemVersion"}]]></uploadinfo></body></request> to the config's check
 * URL, answered with CheckUpdateData.
 */
public class CheckUpdate extends Protocol {
	private final IProtocolConfig config;
	private String plat;
	private final CheckUpdateData data = new CheckUpdateData();

	public CheckUpdate(Context context, IProtocolConfig config) {
		super(context);
		this.config = config;
		this.plat = context.getPackageName();
	}

	/**
	 * The platform tag the store files this app's versions under.
	 */
	public CheckUpdate withPlat(String plat) {
		this.plat = plat;
		return this;
	}

	@Override
	public HttpMethod requestHttpMethod() {
		return HttpMethod.POST;
	}

	@Override
	public String prepareHttpRequestUrl() {
		return config.getCheckUpdateProtocolUrl();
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
		return config.getResultFormat();
	}

	@Override
	public String prepareHttpBody() {
		String version = "0.0.0.0";
		try {
			version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String info;
		try {
			info = new JSONObject().put("deviceId", Build.DEVICE).put("systemVersion", Build.VERSION.RELEASE).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return "<request key=\"CheckUpdate\"><header><client-version>" + escapeXml(version)
				+ "</client-version><user-agent>0</user-agent><plat>" + escapeXml(plat)
				+ "</plat><format>json</format></header><body><uploadinfo><![CDATA[" + info
				+ "]]></uploadinfo></body></request>";
	}

	@Override
	public CheckUpdateData getData() {
		return data;
	}
}
