package net.wellenia.protocol.vo;

import java.io.Serializable;

/**
 * One search choice: a display name and the linkUrl fragment it selects. The fixed
 * serialVersionUID must stay in step with changes to the fields.
 */
public class SortSearchWord implements Serializable{
	private static final long serialVersionUID = 3831636362513453418L;
	private String cName;
	private String linkUrl;
	
	/**
	 * @return the cName
	 */
	public String getcName() {
		return cName;
	}
	/**
	 * @return the linkUrl
	 */
	public String getLinkUrl() {
		return linkUrl;
	}
	/**
	 * @param cName the cName to set
	 */
	public void setcName(String cName) {
		this.cName = cName;
	}
	/**
	 * @param linkUrl the linkUrl to set
	 */
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	
	
}
