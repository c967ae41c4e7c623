package net.wellenia.protocol.vo;

/**
 * One hot word of the keywords response (JSON cName, linkUrl).
 */
public class Keyword {

	private String name;
	private String linkUrl;

	public void setName(String name) {
		this.name = name;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
