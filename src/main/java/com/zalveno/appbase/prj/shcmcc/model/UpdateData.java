/*
 * Holds the reply to an update query, filling its fields from an XML pull parser and then
 * answering the update checks from them. from(XmlPullParser) walks every start tag, copies the
 * text of the known tags, and reports success only for a response code of 200. hasUpdate compares
 * the reported version with the installed package version, and isMandatory reads the upgrade
 * strategy.
 */
package com.zalveno.appbase.prj.shcmcc.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.update.IUpdateModel;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateData implements IModel, IUpdateModel {

	private String versionName;
	private String updateInfo;

	private int respCode = 0;
	private String upgradeStrategy;
	private String versionFileUrl;
	private String md5;

	@Override
	public boolean from(XmlPullParser parser) {
		boolean success = false;
		if (parser == null)
			return success;

		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if ("RespCode".equals(tagName)) {
						// A non-numeric code throws NumberFormatException, which is caught below,
						// so the walk stops and from returns false.
						respCode = Integer.parseInt(parser.nextText().trim());
					} else if ("VersionNumber".equals(tagName)) {
						versionName = parser.nextText();
						if (versionName == null || versionName.trim().equals("")) {
							versionName = "0.0.0.0";
						}
						versionName = versionName.trim();
					} else if ("UpgradeStrategy".equals(tagName)) {
						upgradeStrategy = parser.nextText();
					} else if ("VersionFileURL".equals(tagName)) {
						versionFileUrl = parser.nextText();
					} else if ("MD5".equals(tagName)) {
						md5 = parser.nextText();
					}

					break;
				default:
					break;
				}
				// nextText leaves the parser on the matching end tag, so next() moves on to the
				// event after it.
				eventType = parser.next();
			}
			if (200 == respCode)
				success = true;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return success;
	}

	@Override
	public boolean from(JSONObject json) {
		return false;
	}

	@Override
	public boolean from(JSONArray json) {
		return false;
	}

	@Override
	public String getMessage() {
		return updateInfo;
	}

	@Override
	public String getVersion() {
		return versionName;
	}

	@Override
	public String getDownloadUrl() {
		return versionFileUrl;
	}

	@Override
	public String getMd5() {
		return md5;
	}

	public int getRespCode() {
		return respCode;
	}

	@Override
	public boolean hasUpdate(Context context) {
		if (respCode != 200 || versionName == null)
			return false;
		try {
			try {
				// Both versions are split on dots. A non-numeric part makes isNewer throw
				// NumberFormatException, and hasUpdate then returns false.
				String curVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.trim();
				return isNewer(curVersionName.split("\\."), versionName.split("\\."));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} finally {
		}
		return false;
	}

	// Compares dotted version parts left to right; the first differing part decides.
	private static boolean isNewer(String[] curVer, String[] newVer) {
		int len = Math.min(curVer.length, newVer.length);
		for (int i = 0; i < len; i++) {
			int cur = Integer.valueOf(curVer[i]);
			int newer = Integer.valueOf(newVer[i]);
			if (newer != cur)
				if (newer > cur)
					return true;
				else
					return false;
		}
		for (int i = len; i < newVer.length; i++) {
			if (Integer.valueOf(newVer[i]) > 0)
				return true;
		}
		return false;
	}

	@Override
	public boolean isMandatory() {
		boolean result = false;
		// A strategy of 0, after trimming, marks a mandatory update; null or any other value means
		// optional.
		if (upgradeStrategy != null)
			result = "0".equals(upgradeStrategy.trim());
		return result;
	}
}
