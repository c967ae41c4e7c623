/*
 * Holds one serializable record of text fields plus a free flag. It is read and written only
 * through paired getters and setters, with no checks or conversion. Nothing here parses or builds
 * these values: callers fill the record, and toString prints every field in declaration order for
 * logging.
 */
package net.wellenia.protocol;

import java.io.Serializable;

public class AroundsEntity implements Serializable {
	/**
	 * Keeping this value fixed lets Java serialization read back instances written earlier;
	 * changing it makes those stored instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -919703688820040471L;

	private String cID = null;

	private String cPlayUrl = null;
	private String cTitle = null;
	private String cType = null;
	/**
	 * Defaults to true, so a record whose setter is never called reports itself as free.
	 */
	private boolean isFree = true;
	private String picUrl = null;
	private String jsonUrl = null;
	private String cPlayType = null;
	private String ppvId = null;

	/**
	 * Start and end times default to the empty string rather than null, unlike the other text
	 * fields, so callers can use them without a null check unless a setter is passed null.
	 */
	private String startTime = "";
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

	public String getCType() {
		return cType;
	}

	public void setCType(String cType) {
		this.cType = cType;
	}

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
	 * Null fields print as the text null, while unset times print nothing after their equals sign.
	 */
	@Override
	public String toString() {
		return "AroundsEntity [cID=" + cID + ", cPlayUrl=" + cPlayUrl
				+ ", cTitle=" + cTitle + ", cType=" + cType + ", isFree="
				+ isFree + ", picUrl=" + picUrl + ", jsonUrl=" + jsonUrl
				+ ", cPlayType=" + cPlayType + ", ppvId=" + ppvId
				+ ", startTime=" + startTime + ", endTime=" + endTime
				+ ", forldCode=" + forldCode + "]";
	}

	
}
