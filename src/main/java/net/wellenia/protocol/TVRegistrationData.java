package net.wellenia.protocol;

import com.zalveno.qdguanghan.activity.Wellenia;

/**
 * Holds the tvid, userid and encrypt_key returned by the TVRegistration call.
 */
public class TVRegistrationData extends BaseHttpData {
	public static final String TAG = TVRegistrationData.class.getName();
	
	private String tvid ;
	private String userid;
	private String encrypt_key ; 
	
	/**
	 * The registration request is sent without a token. Its body carries only the tvid taken from
	 * Wellenia.
	 */
	public static String request(){
		String tvid = Wellenia.getInstance().getTVID();
		return "<request key=\"TVRegistration\">"
				+ getHeaderStringWithoutToken()
				+ "<body><tvid>" + tvid + "</tvid></body></request>";
	}
	
	public TVRegistrationData(String jsonStr) {
		super.parseData(jsonStr);
		if (bodyJsonObject == null) {
			return;
		}
			// optString returns an empty string, not null, when a key is absent, so these fields
			// are never null once a body was parsed.
			tvid = bodyJsonObject.optString("tvid");
			userid = bodyJsonObject.optString("userid");
			encrypt_key = bodyJsonObject.optString("encrypt_key");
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
	public String getEncrypt_key() {
		return encrypt_key;
	}
	public void setEncrypt_key(String encrypt_key) {
		this.encrypt_key = encrypt_key;
	}

	public static TVRegistrationData parser(String jsonStr){
		return new TVRegistrationData(jsonStr);
	}
}
