/*
 * Holds one recommended entry attached to a media item, as a Serializable bean of strings and a
 * free flag with plain getters and setters. MediaEntity.parser creates one per element of the
 * recommends array and fills every field except startTime and endTime, which keep their ""
 * defaults.
 */
package net.wellenia.protocol;

import java.io.Serializable;

/**
 * 推荐接目对象
 * 
 */
public class MediaRecommendEntity implements Serializable {

	private static final long serialVersionUID = -4082679336669478480L;

	/** 目录样式ID */
	private String cID = null;
	/** html跳转url */
	private String cPlayUrl = null;
	/** 点播样式标题 */
	private String cTitle = null;
	/** 点播接目类型 0：连续型 1：单集型 */
	private String cType = null;
	/** 是否为免费播放 */
	private boolean isFree = true;
	/** 图片地址 */
	private String picUrl = null;
	/** jsonUrl */
	private String jsonUrl = null;
	/** cPlayType */
	private String cPlayType = null;
	

	/** ppvId */
	private String ppvId = null;

	/** 开始时间 */
	private String startTime = "";
	/** 结束时间 */
	private String endTime = "";
	
	private String forldCode = null;

	public String getCID() {
		return cID;
	}

	public void setCID(String cID) {
		this.cID = cID;
	}

	public String getCPlayUrl() {
		return cPlayUrl;
	}

	public void setCPlayUrl(String cPlayUrl) {
		this.cPlayUrl = cPlayUrl;
	}

	public String getCTitle() {
		return cTitle;
	}

	public void setCTitle(String cTitle) {
		this.cTitle = cTitle;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getJsonUrl() {
		return jsonUrl;
	}

	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}

	/**
	 * Holds the raw cType text from the response, or "" after parsing when the key was absent.
	 */
	public String getCType() {
		return cType;
	}

	public void setCType(String cType) {
		this.cType = cType;
	}

	/**
	 * Starts as true, but when MediaEntity.parser builds the entry it uses optBoolean, so a
	 * missing isFree key yields false.
	 */
	public boolean isFree() {
		return isFree;
	}

	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCPlayType() {
		return cPlayType;
	}

	public void setCPlayType(String cPlayType) {
		this.cPlayType = cPlayType;
	}

	public String getPpvId() {
		return ppvId;
	}

	public void setPpvId(String ppvId) {
		this.ppvId = ppvId;
	}

	

	public String getForldCode() {
		return forldCode;
	}

	public void setForldCode(String forldCode) {
		this.forldCode = forldCode;
	}

	/**
	 * MediaEntity.toString calls this for each entry when it prints its recommends list.
	 */
	@Override
	public String toString() {
		return "MediaRecommendEntity [cID=" + cID + ", cPlayUrl=" + cPlayUrl
				+ ", cTitle=" + cTitle + ", cType=" + cType + ", isFree="
				+ isFree + ", picUrl=" + picUrl + ", jsonUrl=" + jsonUrl
				+ ", cPlayType=" + cPlayType + ", ppvId=" + ppvId
				+ ", startTime=" + startTime + ", endTime=" + endTime
				+ ", forldCode=" + forldCode + "]";
	}
}
