/*
 * Holds one EPG node row for the EpgItem table: a node id with its root and parent ids, display
 * name, link and picture URLs, an ordering index, level, theme type and creation time, all exposed
 * through plain getters and setters that do no validation.
 */
package net.wellenia.db.entity;

import net.wellenia.db.annotation.IField;
import net.wellenia.db.annotation.IId;
import net.wellenia.db.annotation.ITable;

@ITable(name = "EpgItem")
public class EpgItem {

    /**
     * Primary key, declared auto-increment through IId; as an int it reads 0 until set. Here title
     * is "p_id", while value(), the column name, is left at its default.
     */
    @IField(title = "p_id")
    @IId(auto = true)
    private int id;

    /**
     * Apart from id, nodeId is the only field that carries IField, and it is the only one declared
     * notNull.
     */
    @IField(title = "nodeId", notNull = true)
    private String nodeId;
    private String rootId;
    private String nodeName;
    private String linkUrl;
    private String picUrl;
    private int mindex;
    private String parentId;
    private String createTime;
    private String epglevel;
    private int themetype;
    
    public int getThemetype() {
		return themetype;
	}

	public void setThemetype(int themetype) {
		this.themetype = themetype;
	}

	/**
	 * These accessor names differ from their backing fields: getIndex and setIndex read and write
	 * mindex, and getLevel and setLevel read and write epglevel.
	 */
	public int getIndex() {
        return mindex;
    }

    public void setIndex(int mindex) {
        this.mindex = mindex;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getLevel() {
        return epglevel;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRootId() {
        return rootId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(String epglevel) {
        this.epglevel = epglevel;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }
}
