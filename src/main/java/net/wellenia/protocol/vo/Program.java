package net.wellenia.protocol.vo;

import java.io.Serializable;

/**
 * One poster of a recommendation or ranking list (JSON cId, cTitle, cType, picUrl, linkUrl,
 * description). Serializable because PosterData, which holds a list of them, is.
 */
public class Program implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String type;
	private String icon;
	private String linkUrl;
	private String description;

	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return "Program [id=" + id + ", title=" + title + ", type=" + type + ", icon=" + icon
				+ ", linkUrl=" + linkUrl + ", description=" + description + "]";
	}
}
