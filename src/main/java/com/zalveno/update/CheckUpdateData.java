/*
 * Builds the XML text of the CheckUpdate request and turns the JSON reply into an object holding
 * the update flag, download URL, version and notes. request and getVersionName both read
 * ZLDownloadServices.instance, so it must be set before either runs. Parser.parser hands the raw
 * reply text to parser(String), which simply runs the constructor.
 */
package com.zalveno.update;

import android.content.pm.PackageManager;

import net.wellenia.protocol.UserInfoData;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateData {
	public int needupdate;// 是否需要更新
	private String code;

	public String updateurl;
	/**
	 * Static, so each parsed reply overwrites the one value shared by all instances.
	 */
	public static  String updateinfo;
	public String updateversion;

	
	 public static CheckUpdateData parser(String jsonStr)
	    {
	        return new CheckUpdateData(jsonStr);
	    }
	 
	 /**
		 * 检查是否需要升级
		 */
		public static String request(String uploadInfo,String mac) {
			// CDATA lets uploadInfo carry characters such as < and & inside the XML, while mac is
			// inserted as is.
			String info = " <![CDATA[" + uploadInfo + "]]>";
			String req = "<request key=\"CheckUpdate\">"
				+"<header>"
				+"<client-version>" + getVersionName() + "</client-version>" //软件版本号
				+"<user-agent>0</user-agent>"// 用户UA
				+"<plat>" + UserInfoData.PRE_NAME + ZLDownloadServices.instance.getPackageName() + "</plat>"
				+"<format>json</format>"
				+"</header>"
				+	"<body>"
				+"<uploadinfo>" + info + "</uploadinfo>"
				+"<macaddr>" + mac + "</macaddr>"
				+	"</body>"
				+"</request>"
			;
			return req;
		}
		
	 public  CheckUpdateData(String jsonStr)
	    {
	        try {
	    		JSONObject responsejsonobj = new JSONObject(jsonStr).getJSONObject(XmlTags.RESPONSE);
	    		// getJSONObject and getString throw on a missing key, so a reply lacking any of
	    		// these objects ends in the catch, leaving the later fields at 0 or null.
	    		code = responsejsonobj.getJSONObject(XmlTags.HEADER).getJSONObject(XmlTags.Result).getString(XmlTags.Code);
	    		JSONObject bodyjsonobj = responsejsonobj.getJSONObject(XmlTags.BODY).getJSONObject(XmlTags.ClientInfo);
	    		// optInt and optString give 0 and an empty string for absent keys, so needupdate 0
	    		// also covers a missing flag.
	    		needupdate = bodyjsonobj.optInt(XmlTags.NeedUpdate);
	    		updateurl = bodyjsonobj.optString(XmlTags.UpdateUrl);
	    		updateversion = bodyjsonobj.optString(XmlTags.UpdateVersion);
	    		updateinfo = bodyjsonobj.optString(XmlTags.UpdateInfo);

			} catch (JSONException e) {
				System.out.println("e ........"+e.toString());
				e.printStackTrace();
			}
			
	    }

	 public String getCode()
	    {
	        return code;
	    }

	    public void setCode(String code)
	    {
	        this.code = code;
	    }
	    
	    
	    
	    /**
	     * 获取应用版本名
	     */
	    public static String getVersionName()
	    {
	    	PackageManager pm = ZLDownloadServices.instance.getPackageManager();
	    	// Kept when the package lookup throws NameNotFoundException.
	    	String versionName = "0.0.0.0";
	    	try {
				versionName = pm.getPackageInfo(ZLDownloadServices.instance.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	    	return versionName;
	    }

}
