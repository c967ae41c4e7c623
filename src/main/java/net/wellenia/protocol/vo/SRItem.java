package net.wellenia.protocol.vo;

/**
 * One row of a search result (JSON cId, cTitle, cType, ifchoicePlayUrl, linkUrl, year).
 */
public class SRItem {

	private String cId;
	private String cTitle;
	private String cType;
	private String ifchoicePlayUrl;
	private String linkUrl;
	private String year;

	public void setcId(String cId) {
		this.cId = cId;
	}
	public void setcTitle(String cTitle) {
		this.cTitle = cTitle;
	}
	public void setcType(String cType) {
		this.cType = cType;
	}
	public void setIfchoicePlayUrl(String ifchoicePlayUrl) {
		this.ifchoicePlayUrl = ifchoicePlayUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public void setYear(String year) {
		this.year = year;
	}
}
