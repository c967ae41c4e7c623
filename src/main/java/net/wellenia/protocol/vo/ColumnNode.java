package net.wellenia.protocol.vo;

/**
 * One node of the customised column tree (JSON nodeId, nodeName, level, rootId, parentId, picUrl,
 * linkUrl); OtherTools.insertEpg stores it as an EpgItem row.
 */
public class ColumnNode {

	private String id;
	private String name;
	private String level;
	private String rootId;
	private String parentId;
	private String icon;
	private String linkUrl;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getRootId() {
		return rootId;
	}
	public void setRootId(String rootId) {
		this.rootId = rootId;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
