/*
 * Holds ad link templates from a JSON reply and fills in their parameters on request. from copies
 * the adUrls and adVideo entries into string fields. Each getter passes its template and the user,
 * column, program and feature ids through generateParams and updateUrlParams, which rewrite the
 * matching key=value pieces of the template with URL-encoded values.
 */
package com.zalveno.appbase.prj.programinfo.model;

import android.text.TextUtils;

import com.zalveno.appbase.prj.Model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdLinksData extends Model {
	private String bootUrl = "";
	private String bootFlashUrl = "";
	private String recommendUrl = "";
	private String playStopUrl = "";
	private String broadcastControlAd1Url = "";
	private String broadcastControlAd2Url = "";
	private String broadcastControlAd3Url = "";
	private String broadcastControlAd4Url = "";
	private String broadcastControlAd5Url = "";
	private String adVideo1Url = "";

	@Override
	public boolean from(JSONObject json) {
		boolean result;
		// The fields keep their empty default when super.from fails or when an object or key is
		// missing, and only the ad video link is trimmed.
		if (result = super.from(json)) {
			JSONObject adUrls = json.optJSONObject("adUrls");
			if (adUrls != null) {
				bootUrl = adUrls.optString("boot", "");
				bootFlashUrl = adUrls.optString("boot_flash", "");
				recommendUrl = adUrls.optString("recommend", "");
				playStopUrl = adUrls.optString("play_stop", "");
				broadcastControlAd1Url = adUrls
						.optString("broadcast_control_ad1", "");
				broadcastControlAd2Url = adUrls
						.optString("broadcast_control_ad2", "");
				broadcastControlAd3Url = adUrls
						.optString("broadcast_control_ad3", "");
				broadcastControlAd4Url = adUrls
						.optString("broadcast_control_ad4", "");
				broadcastControlAd5Url = adUrls
						.optString("broadcast_control_ad5", "");
			}

			JSONObject adVideo = json.optJSONObject("adVideo");
			if (adVideo != null)
				adVideo1Url = adVideo.optString("ad_video1", "").trim();
		}

		return result;
	}

	/**
	 * 获取开机广告的参数后的URL
	 * 
	 * @return 经过参数替换后的URL
	 */
	public String getBootUrl(String userid, String columnid, String programid, String featureid) {
		return updateUrlParams(bootUrl, generateParams(userid, columnid, programid, featureid));
	}

	public String getBootFlashUrl(String userid, String columnid, String programid, String featureid) {
		return updateUrlParams(bootFlashUrl, generateParams(userid, columnid, programid, featureid));
	}

	/**
	 * 获取推荐广告的参数后的URL
	 * 
	 * @return 经过参数替换后的URL
	 */
	public String getRecommendUrl(String userid, String columnid, String programid,
			String featureid) {
		return updateUrlParams(recommendUrl, generateParams(userid, columnid, programid, featureid));
	}

	/**
	 * 获取停止播放时广告的参数后的URL
	 * 
	 * @return 经过参数替换后的URL
	 */
	public String getPlayStopUrl(String userid, String columnid, String programid,
			String featureid) {
		return updateUrlParams(playStopUrl, generateParams(userid, columnid, programid, featureid));
	}

	/**
	 * 获取播控广告1的参数化URL
	 * 
	 * @return 经过参数替换后的URL
	 */
	public String getBroadcastControlAd1Url(String userid, String columnid,
			String programid, String featureid) {
		return updateUrlParams(broadcastControlAd1Url, generateParams(userid, columnid, programid, featureid));
	}

	/**
	 * 获取播控广告2的参数后的URL
	 * 
	 * @return 经过参数替换后的URL
	 */
	public String getBroadcastControlAd2Url(String userid, String columnid,
			String programid, String featureid) {
		return updateUrlParams(broadcastControlAd2Url, generateParams(userid, columnid, programid, featureid));
	}

	/**
	 * 获取播控广告3的参数化URL
	 * 
	 * @return 经过参数替换后的URL
	 */
	public String getBroadcastControlAd3Url(String userid, String columnid,
			String programid, String featureid) {
		return updateUrlParams(broadcastControlAd3Url, generateParams(userid, columnid, programid, featureid));
	}

	/**
	 * 获取播控广告4的参数化URL
	 * 
	 * @return 经过参数替换后的URL
	 */
	public String getBroadcastControlAd4Url(String userid, String columnid,
			String programid, String featureid) {
		return updateUrlParams(broadcastControlAd4Url, generateParams(userid, columnid, programid, featureid));
	}

	/**
	 * 获取播控广告5的参数化URL
	 * 
	 * @return 经过参数替换后的URL
	 */
	public String getBroadcastControlAd5Url(String userid, String columnid,
			String programid, String featureid) {
		return updateUrlParams(broadcastControlAd5Url, generateParams(userid, columnid, programid, featureid));
	}

	public String getAdVideo1Url(String userid, String columnid, String programid,
			String featureid) {
		return updateUrlParams(adVideo1Url, generateParams(userid, columnid, programid, featureid));
	}

	/**
	 * Null ids are left out of the map, so the matching pieces of the template keep the value
	 * already written there.
	 */
	private static Map<String, String> generateParams(String userid, String columnid, String programid,
			String featureid) {
		Map<String, String> params = new HashMap<String, String>();
		if (userid != null) {
			params.put("userid", userid);
		}
		if (columnid != null) {
			params.put("columnid", columnid);
		}
		if (programid != null) {
			params.put("programid", programid);
		}
		if (featureid != null) {
			params.put("featureid", featureid);
		}
		return params;
	}

	public static String updateUrlParams(String url, Map<String, String> params) {
		if (!TextUtils.isEmpty(url)) {
			StringBuilder sb = new StringBuilder();
			String urlParams[] = url.split(";");
			for (int i = 0; i < urlParams.length; i++) {
				String urlParam = urlParams[i];
				try {
					// A piece whose '=' follows at least one character is a key=value pair, and a
					// piece starting with '=' falls through to the other branches.
					if (0 < urlParam.indexOf("=")) {
						String kv[] = urlParam.split("=");

						// A supplied value replaces whatever the template held for that key and is
						// URL-encoded, so a space becomes '+'.
						if (params.containsKey(kv[0])) {
							sb.append(kv[0])
									.append("=")
									.append(URLEncoder.encode(
											params.get(kv[0]), "UTF-8"));
						} else {
							// A key with no supplied value keeps its template value, re-encoded.
							// For "userid=" the split drops the empty tail, so only "userid=" is
							// written.
							sb.append(kv[0]).append("=");
							if (1 < kv.length) {

								sb.append(URLEncoder.encode(kv[1], "UTF-8"));

							}
						}
					} else if (0 == i) {
						// The first piece without '=' is the base address and is kept unencoded,
						// so its ':' and '/' are not escaped.
						sb.append(urlParam);
					} else if (0 == urlParam.indexOf("/")) {
						// A leading slash is kept literal, and only the rest of the piece is
						// encoded.
						sb.append("/");
						sb.append(URLEncoder.encode(urlParam.substring(1),
								"UTF-8"));
					} else {
						sb.append(URLEncoder.encode(urlParam, "UTF-8"));
					}
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always supported by Java, and this fallback copies the raw piece.
					e.printStackTrace();
					sb.append(urlParam);
				}

				// Separators go only between pieces, and split drops trailing empty pieces, so a
				// trailing semicolon in the template is not reproduced.
				if (i < urlParams.length - 1) {
					sb.append(";");
				}

			}

			return sb.toString();
		}

		return null;
	}
}
