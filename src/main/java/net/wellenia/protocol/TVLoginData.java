/*
 * Builds the TVLogin request and reads tvid, userid and im_encrypt_data from the reply body. The
 * body holds tvid and userid in clear, plus encrypt_data. encrypt_data is the 3DES encryption of
 * tvid, userid and the given token joined by "$", under the key from ZLUtils. The parsing
 * constructor relies on parseData in the base class; when bodyJsonObject is null, the fields stay
 * null.
 */
package net.wellenia.protocol;

import com.zalveno.qdguanghan.activity.Wellenia;

import net.wellenia.js.ZLUtils;
import net.wellenia.tools.MyLog;

public class TVLoginData extends BaseHttpData{
	
  private static final String TAG = TVLoginData.class.getName();
  private String tvid;
  private String userid;
  private String im_encrypt_data;
	
	public static TVLoginData parser(String data){
		return new TVLoginData(data);
	}
	public static String request(String token){
		StringBuilder sb = new StringBuilder();
		sb.append("<request key=\"TVLogin\">");
		sb.append(getHeaderString());
		// The body is assembled in its own builder and appended whole after the header.
		StringBuilder tmp = new StringBuilder();
		tmp.append("<body>");
		String tvid = Wellenia.getInstance().getTVID();
		String userid = ZLUtils.getInstance().getUserId();
		tmp.append("<tvid>").append(tvid).append("</tvid>");
		tmp.append("<userid>").append(userid).append("</userid>");
		// Example: tvid T1, userid U2 and token K3 give the plaintext T1$U2$K3 before encryption.
		String user_token = token;
    
    
    //encrypt_data
		String content = new StringBuilder().append(tvid).append("$").append(userid).append("$").append(user_token).toString();
		String ecpKey = ZLUtils.getInstance().getEncKey();
		String encrypt_data = "";
		try {
			// Any encryption failure is rethrown as IllegalStateException, so no request string is
			// returned without encrypt_data; callers see a runtime exception.
			encrypt_data = ZLUtils.getInstance().getEnc3DES(content, ecpKey);
			// Only the length of the ciphertext is logged.
			MyLog.i(TAG, "encrypt_data length :"+encrypt_data.length());
		} catch (Exception e) {
			throw new IllegalStateException("3DES encryption of login data failed", e);
		}
		
		tmp.append("<encrypt_data>").append(encrypt_data).append("</encrypt_data>");
		tmp.append("</body>");
		sb.append(tmp.toString());
		sb.append("</request>");
		return sb.toString();
	}

	public TVLoginData(String jsonString){
		super.parseData(jsonString);
		if (bodyJsonObject == null) {
			return;
		}
		// optString gives a default value instead of throwing when a key is missing.
		tvid = bodyJsonObject.optString("tvid");
    userid = bodyJsonObject.optString("userid");
    im_encrypt_data = bodyJsonObject.optString("im_encrypt_data");
	}
	/**
	 * member field:im_encrypt_data
	 * @return the im_encrypt_data
	 */
	public String getIm_encrypt_data() {
		return im_encrypt_data;
	}
	/**
	 * member field:tvid
	 * @return the tvid
	 */
	public String getTvid() {
		return tvid;
	}
	/**
	 * member field:userid
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}
	/**
	 * member field:im_encrypt_data
	 * @param im_encrypt_data the im_encrypt_data to set
	 */
	public void setIm_encrypt_data(String im_encrypt_data) {
		this.im_encrypt_data = im_encrypt_data;
	}
	/**
	 * member field:tvid
	 * @param tvid the tvid to set
	 */
	public void setTvid(String tvid) {
		this.tvid = tvid;
	}
	/**
	 * member field:userid
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
