package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zalveno.appbase.app.AppManager;
import com.zalveno.appbase.prj.bmtv.model.BatchCheckUpdateData;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the installed apps (not the system's) with their versions, as package_list, the JSON
 * text [{"package_name", "version"}…]; the store answers with those it has in a newer version.
 */
public class BatchCheckUpdate extends ProtocolBase {
	private final BatchCheckUpdateData data = new BatchCheckUpdateData();

	public BatchCheckUpdate(Context context, IProtocolConfig config) {
		super(context, config);
	}

	@Override
	protected String prepareProtecolRequestKey() {
		return "BatchCheckUpdate";
	}

	@Override
	protected void prepareProtocolBody(Map<String, String> body) {
		JSONArray packages = new JSONArray();
		PackageManager pm = getContext().getPackageManager();
		for (ApplicationInfo info : AppManager.getAllAppInfo(getContext(), false)) {
			try {
				String version = pm.getPackageInfo(info.packageName, 0).versionName;
				packages.put(new JSONObject().put("package_name", info.packageName).put("version", version == null ? "" : version));
			} catch (PackageManager.NameNotFoundException e) {
				// uninstalled meanwhile
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		body.put("package_list", packages.toString());
	}

	@Override
	public BatchCheckUpdateData getData() {
		return data;
	}
}
