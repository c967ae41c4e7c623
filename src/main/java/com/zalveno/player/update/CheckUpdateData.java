/*
 * Builds the XML request for an update check and parses the JSON reply into public fields plus a
 * result code. Both directions take their tag names from XmlTags, and request reads the package
 * name and version through the WasuAliApp singleton.
 */
package com.zalveno.player.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalveno.player.app.WasuAliApp;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateData {

	private String code;

	public int needupdate;
	public String updateurl;
	public String updateversion;
	public String updateinfo;
	
	
	/**
	 * Wraps the caller's text in a CDATA section, so its markup characters are not parsed as XML.
	 * The header carries the app version name, a fixed user-agent of 0, the package name as plat,
	 * and asks for a json reply.
	 */
	public static String request(String UploadInfo) {
		
	 		StringBuilder uploadinfo = new StringBuilder();
	 		
	 		uploadinfo.append(" <![CDATA[");
	 		uploadinfo.append( UploadInfo );
	 		uploadinfo.append("]]>");
	 		
	 		StringBuilder request = new StringBuilder();
			WasuAliApp app = WasuAliApp.getInstance();
			String myPkgName = app.getPackageName();
	 		
			request.append("<request key=\"" + XmlTags.RequestProtocol_CheckUpdate + "\">")
					.append("<header>")
					.append("<client-version>" + getVersionName() + "</client-version>")
					.append("<user-agent>0</user-agent>")
					.append("<plat>" + myPkgName + "</plat>")
					.append("<format>json</format>")
					.append("</header>")
					.append("<body>")
					.append("<uploadinfo>"+uploadinfo.toString()+"</uploadinfo>")
					.append("</body>")
					.append("</request>");
	
			return request.toString();
		}
	
	public static CheckUpdateData parser(String jsonString) {
		return new CheckUpdateData(jsonString);
	}
	
	/**
	 * Expects response.header.result.code and response.body.clientinfo. A missing object throws
	 * JSONException, which is only logged, leaving any field not yet reached at its default (code
	 * null, needupdate 0). Missing clientinfo entries read as 0 or an empty string.
	 */
	public CheckUpdateData(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			JSONObject responsejsonobj = 	json.getJSONObject(XmlTags.RESPONSE);
			JSONObject headerjsonobj = 	responsejsonobj.getJSONObject(XmlTags.HEADER);
			JSONObject resultjsonobj = 	headerjsonobj.getJSONObject(XmlTags.Result);
			code = resultjsonobj.getString(XmlTags.Code);
			
			JSONObject bodyjsonobj = 	responsejsonobj.getJSONObject(XmlTags.BODY);
			JSONObject clientjsonobj = 	bodyjsonobj.getJSONObject(XmlTags.ClientInfo);
			
			int _needupdate=clientjsonobj.optInt(XmlTags.NeedUpdate);
			needupdate=_needupdate;
			
			updateurl=clientjsonobj.optString(XmlTags.UpdateUrl);
			updateversion=clientjsonobj.optString(XmlTags.UpdateVersion);
			updateinfo=clientjsonobj.optString(XmlTags.UpdateInfo);
			
			
		} catch (JSONException e) {
			System.out.println("e ........"+e.toString());
			e.printStackTrace();
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public static String getVersionName() {

		String temp = "0.0.0.0";
		WasuAliApp context = WasuAliApp.getInstance();
		PackageManager pm = context.getPackageManager();
		String pkName = context.getPackageName();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(pkName, 0);
			temp = packageInfo.versionName;

		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		}

		return temp;
	}
}
