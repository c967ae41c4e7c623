package com.zalveno.upgradeversion;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalveno.appbase.prj.bmtv.model.BatchCheckUpdateData;
import com.zalveno.appbase.prj.bmtv.model.ModelBase;
import com.zalveno.appbase.update.IUpdateModel;

import org.json.JSONObject;

/**
 * The reply to CheckUpdate: body.clientinfo {needupdate (0 none, 1 offered, 2 mandatory),
 * updateversion, updateinfo, updateurl (the APK), md5 (the APK's)}.
 */
public class CheckUpdateData extends ModelBase implements IUpdateModel {
	private int needUpdate;
	private String version = "";
	private String message = "";
	private String downloadUrl = "";
	private String md5 = "";

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		JSONObject info = getBody().optJSONObject("clientinfo");
		if (info == null) {
			return false;
		}
		needUpdate = info.optInt("needupdate");
		version = info.optString("updateversion");
		message = info.optString("updateinfo");
		downloadUrl = info.optString("updateurl");
		md5 = info.optString("md5");
		return true;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public String getDownloadUrl() {
		return downloadUrl;
	}

	@Override
	public String getMd5() {
		return md5;
	}

	/**
	 * Whether the store offers a version newer than the installed one.
	 */
	@Override
	public boolean hasUpdate(Context context) {
		try {
			String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return needUpdate > 0 && BatchCheckUpdateData.isNewer(version, installed);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean isMandatory() {
		return needUpdate == 2;
	}
}
