/*
 * Builds the CheckUpdate request text, taking the client version name from the Wellenia
 * application object. It also parses the JSON reply into public fields saying whether and where a
 * newer client version is offered.
 */
package net.wellenia.protocol;

import com.zalveno.qdguanghan.activity.Wellenia;

import net.wellenia.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdataEntity {

	private final static String TAG = CheckUpdataEntity.class.getName();
	
	private String code;
	public int needupdate;
	public String updateversion;
	public String updateinfo;
	public String updateurl;
	public String result, desc, phone_number;
	private static final String PLAT = "wasuLauncher";

	public static CheckUpdataEntity parser(String jsonStr) {
		return new CheckUpdataEntity(jsonStr);
	}

	public static String request(String info) {
		Wellenia mApp = Wellenia.getInstance();
		// The upload info is wrapped in a CDATA section so markup characters inside it are not
		// read as XML by the receiver.
		String uploadinfo = " <![CDATA[" + info +  "]]>";
		MyLog.i(TAG, uploadinfo);
		return ("<request key=\"CheckUpdate\">" + "<header>"
				+ "<client-version>" + mApp.getVersionName()
				+ "</client-version>" + "<user-agent/>" + "<plat>" + PLAT
				+ "</plat>" + "<format>json</format>" + "</header>" + "<body>"
				+ "<uploadinfo>" + uploadinfo + "</uploadinfo>" + "</body>"
				+ "</request>");
	}

	public CheckUpdataEntity(String jsonStr) {

		JSONObject jsonObject;
		// The result code is read before the body, so a reply lacking body or clientinfo keeps its
		// code but leaves needupdate at 0 and the update strings null.
		try {
			jsonObject = new JSONObject(jsonStr);
			JSONObject jsobj = jsonObject.getJSONObject("response");
			JSONObject jsonhead = jsobj.getJSONObject("header");
			JSONObject jsoncode = jsonhead.getJSONObject("result");
			this.code = jsoncode.getString("code");
			JSONObject jsonBody = jsobj.getJSONObject("body");
			JSONObject jsobj2 = jsonBody.getJSONObject("clientinfo");

			// Inside clientinfo every field is optional: a missing needupdate gives 0 and a
			// missing string gives "".
			this.needupdate = jsobj2.optInt("needupdate");
			this.updateversion = jsobj2.optString("updateversion");
			this.updateinfo = jsobj2.optString("updateinfo");
			this.updateurl = jsobj2.optString("updateurl");

		} catch (JSONException e) {
			MyLog.i(TAG , "e ........" +  e.toString());
			e.printStackTrace();

		}

	}
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
}
