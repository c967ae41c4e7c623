/*
 * Builds the TVGetToken request from the current tvid and user id, and reads tvid, userid and
 * user_token from the reply body. The parsing constructor relies on parseData in the base class to
 * set bodyJsonObject. When that is null, all three fields stay null.
 */
package net.wellenia.protocol;

import com.zalveno.qdguanghan.activity.Wellenia;

import net.wellenia.js.ZLUtils;

public class TVGetTokenData extends BaseHttpData{
	
	private static final String TAG = TVGetTokenData.class.getName();
	private String tvid;
    private String userid;
    private String user_token;
	public static String request(){
		String tvid = Wellenia.getInstance().getTVID();
		String userid = ZLUtils.getInstance().getUserId();
		StringBuilder sb = new StringBuilder();
		sb.append("<request key=\"TVGetToken\">");
		// Uses the header form without a token, because this request is the one that obtains a
		// token.
		sb.append(getHeaderStringWithoutToken());
		sb.append("<body>");
		sb.append("<tvid>").append(tvid).append("</tvid>");
		sb.append("<userid>").append(userid).append("</userid>");
		sb.append("</body>");
		sb.append("</request>");
		return sb.toString();
		
	}
	
	public TVGetTokenData(String jsonString){
		super.parseData(jsonString);
		// A null body means the reply could not be parsed, so the fields remain null.
		if (bodyJsonObject == null) {
			return;
		}
		// optString gives a default value instead of throwing when a key is missing.
		tvid = bodyJsonObject.optString("tvid");
    	userid = bodyJsonObject.optString("userid");
    	user_token = bodyJsonObject.optString("user_token");
	}
	public String getTvid() {
		return tvid;
	}

	public void setTvid(String tvid) {
		this.tvid = tvid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public static TVGetTokenData parser(String data){
		return new TVGetTokenData(data);
	}
}
