/*
 * Maps each constant to a string key exposed through getVal. Several keys differ only in spelling,
 * such as userKey and user_key or checkMessage and CheckMessage, and each spelling is kept as its
 * own constant.
 */
package com.zalveno.player.enums;

public enum FieldEnums {
	// 部分集共用
	TYPE("type"),
	STRTVID("strTvId"),
	USERKEY("userKey"),
	USER_KEY("user_key"),
	ENTRYPTDATA("entryptData"),
	RESULT("result"),
	CHECK_MESSAGE("checkMessage"),
	CheckMessage("CheckMessage"),
	TOKEN("token"),
	// 部分集共用
	ENTRYPTKEY("entryptKey"),
	ENTRYPT_KEY("entrypt_key"),
	PPVID("ppvId"),
	PRICE("price"),
	MEMBER("member"),
	ALARM_FLAG("alarmFlag"),
	CONTENTNAME("contentName"),
	CONTENTID("contentId"),
	PPVPATH("ppvPath"),
	CPID("cpId"),
	SESSIONID("sessionId"),
	SUCCESS("success"),
	PROID("proId"),
	PRONAME("proName"),
	NODEID("nodeId"),
	FILEID("fileId"),
	CDN("cdn"),
	SHOWTYPE("showType"),
	CURRENTSERIES("currentSeries"),
	FILES("files"),
	CURRENTPOSITION("currentPosition"),
	SERIES("series"),

	// /////ad
	NODE_HOST("node_host"), NODE_URL("node_url"), PIC_URL("pic_url"), SEARCH_URL(
			"search_url"), AD_STOP("ad_stop"), AD_RIGHT("ad_right"), START_TIME(
			"start_time"), END_TIME("end_time"),
	INFOHASH("infoHash"), ASSETTYPE("assetType"),
	RECOMMENDS("recommends"),
	VIDEO_ID("videoId"), 
	CLASS_ID("classId"),
	
	CHANNEL("channel"), 
	CHANNEL_KEY("channelKey"), 
	CHANNEL_NAME("channelName"),
	CURRENT_CHANNEL("currentChannel"),
	PLAYBACK_URLS("playBackUrls"),
	STARTTIME("starttime"), 
	/**
	 * ENDTTME maps to "endtime"; getVal returns that key, not the constant name.
	 */
	ENDTTME("endtime"), 
	PLAY_URL("playUrl"), 
	PLAYBACK_BILL_URL("playBackBill"), 
	NAME("name"), 
	MONTH("month"), 
	DAY("day"), 
	VALUE("value"),
	BILL("bill");

	/**
	 * Not final: setVal changes it on the single shared instance of the constant, so every later
	 * getVal anywhere in the process sees the new key.
	 */
	private String val;

	private FieldEnums(String val) {
		this.val = val;
	}

	/**
	 * @return the val
	 */
	public String getVal() {
		return val;
	}

	/**
	 * @param val
	 *            the val to set
	 */
	public void setVal(String val) {
		this.val = val;
	}

}
