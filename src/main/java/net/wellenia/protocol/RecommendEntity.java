package net.wellenia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendEntity implements Serializable {

	private static final long serialVersionUID = -335715645578098911L;
	/**电影*/
    public static final String CTYPE_VIDEO = "0";
    /**电视剧*/
    public static final String CTYPE_EPISODE = "1";
    /**目录*/
    public static final String CTYPE_CATALOG = "2";
    /**热点*/
    public static final String CTYPE_HOT = "3";

    private String cTitle = null;
    private String cType = null;
    private String nodeId = null;
    private String pic = null;
    private String linkUrl = null;
    private boolean isFree;
    private String totalEpisodes = null;
    private ArrayList<String> playUrls = new ArrayList<String>();
    private String cId = null;
    private String ifchoicePlayUrl = null;
    
    /**
	 * member field:cId
	 * @return the cId
	 */
	public String getcId() {
		return cId;
	}

	/**
	 * member field:cId
	 * @param cId the cId to set
	 */
	public void setcId(String cId) {
		this.cId = cId;
	}

	/**
	 * member field:ifchoicePlayUrl
	 * @return the ifchoicePlayUrl
	 */
	public String getIfchoicePlayUrl() {
		return ifchoicePlayUrl;
	}

	/**
	 * member field:ifchoicePlayUrl
	 * @param ifchoicePlayUrl the ifchoicePlayUrl to set
	 */
	public void setIfchoicePlayUrl(String ifchoicePlayUrl) {
		this.ifchoicePlayUrl = ifchoicePlayUrl;
	}

	public String getCTitle() {
        return cTitle;
    }

    public void setCTitle(String cTitle) {
        this.cTitle = cTitle;
    }

    public String getCType() {
        return cType;
    }

    public void setCType(String cType) {
        this.cType = cType;
    }

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * member field:cTitle
	 * @return the cTitle
	 */
	public String getcTitle() {
		return cTitle;
	}

	/**
	 * member field:cTitle
	 * @param cTitle the cTitle to set
	 */
	public void setcTitle(String cTitle) {
		this.cTitle = cTitle;
	}

	/**
	 * member field:cType
	 * @return the cType
	 */
	public String getcType() {
		return cType;
	}

	/**
	 * member field:cType
	 * @param cType the cType to set
	 */
	public void setcType(String cType) {
		this.cType = cType;
	}

	/**
	 * member field:isFree
	 * @return the isFree
	 */
	public boolean isFree() {
		return isFree;
	}

	/**
	 * member field:isFree
	 * @param isFree the isFree to set
	 */
	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

	/**
	 * member field:totalEpisodes
	 * @return the totalEpisodes
	 */
	public String getTotalEpisodes() {
		return totalEpisodes;
	}

	/**
	 * member field:totalEpisodes
	 * @param totalEpisodes the totalEpisodes to set
	 */
	public void setTotalEpisodes(String totalEpisodes) {
		this.totalEpisodes = totalEpisodes;
	}

	/**
	 * member field:playUrls
	 * @return the playUrls
	 */
	public ArrayList<String> getPlayUrls() {
		return playUrls;
	}

	/**
	 * member field:playUrls
	 * @param playUrls the playUrls to set
	 */
	public void setPlayUrls(ArrayList<String> playUrls) {
		this.playUrls = playUrls;
	}

	@Override
	public String toString() {
		return "RecommendEntity [cTitle=" + cTitle + ", cType=" + cType
				+ ", nodeId=" + nodeId + ", pic=" + pic + ", linkUrl="
				+ linkUrl + ", isFree=" + isFree + ", totalEpisodes="
				+ totalEpisodes + ", playUrls=" + playUrls + "]";
	}
}
