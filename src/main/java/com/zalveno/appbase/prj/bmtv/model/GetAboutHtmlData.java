package com.zalveno.appbase.prj.bmtv.model;

import org.json.JSONObject;

/**
 * The reply to GetAboutHtml: body.about_url.
 */
public class GetAboutHtmlData extends ModelBase {
	private String aboutUrl = "";

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		aboutUrl = getBody().optString("about_url");
		return true;
	}

	public String getAboutUrl() {
		return aboutUrl;
	}
}
