package com.zalveno.appbase.prj.bmtv.model;

import org.json.JSONObject;

/**
 * The reply to GetAppDownloadUrl: body.download_url, the APK's address, and body.md5, its MD5
 * in hex.
 */
public class GetAppDownloadUrlData extends ModelBase {
	private String downloadUrl = "";
	private String md5 = "";

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		downloadUrl = getBody().optString("download_url");
		md5 = getBody().optString("md5");
		return true;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getMd5() {
		return md5;
	}
}
