/*
 * Mutable bean for one video: its ids, playback URL, title, pricing, 2D/3D format codes, episode
 * and time fields, and advertising fields. Every value, numeric codes and times included, is
 * stored as a String and passed through its getter and setter unchanged. Nothing is parsed,
 * checked or defaulted, so any field that was never set reads back as null.
 */
package net.wellenia.protocol.vo;

public class VideoInfo {

	private String cId;
	private String cPlayUrl;
	private String cTitle;
	/**
	 * The code is text, so callers must compare it as a string such as "0", not as a number.
	 */
	private String cType;//免费付费类型5个：免费0、80付费、30包月、20包期、90点播0个、　　12单期免费。
	private String cPlayType;//影片格式： 3D副格式 0 2D格式 1 3D主格式 2
	private String threeDType;//3D类型： 左右格式 0　上下格式 1
	private String ppvId;//影片id
	private String cpId;//影片所属cp的id
	private String ppvPath;
	/**
	 * This flag is stored apart from cType and price, and the class never makes them agree: a
	 * record can have isFree "0" and still carry a price.
	 */
	private String isFree; //0免费  1付费
	/**
	 * Kept as an unparsed String, so there is no currency or decimal handling here.
	 */
	private String price;
	private String picUrl;
	
    private String episodeIndex ;   //连续剧episode   potelive时间
    /**
     * Start and end times are raw strings of unspecified format; no ordering between them is
     * checked.
     */
    private String startTime;
    private String endTime;
    private String isContinuous;    //是否是连续剧  potelive
    /**
     * The episode count is a string, so arithmetic on it needs parsing by the caller.
     */
    private  String totalEpisodes;  //连续剧总数 life广告专用
    private  String forldCode;      //文件夹code  life广告专用
    private  String jsonUrl;        //json_url 广告
    
	
	public String getcId() {
		return cId;
	}
	public void setcId(String cId) {
		this.cId = cId;
	}
	public String getcPlayUrl() {
		return cPlayUrl;
	}
	public void setcPlayUrl(String cPlayUrl) {
		this.cPlayUrl = cPlayUrl;
	}
	public String getcTitle() {
		return cTitle;
	}
	public void setcTitle(String cTitle) {
		this.cTitle = cTitle;
	}
	public String getcType() {
		return cType;
	}
	public void setcType(String cType) {
		this.cType = cType;
	}
	public String getcPlayType() {
		return cPlayType;
	}
	public void setcPlayType(String cPlayType) {
		this.cPlayType = cPlayType;
	}
	public String getThreeDType() {
		return threeDType;
	}
	public void setThreeDType(String threeDType) {
		this.threeDType = threeDType;
	}
	public String getPpvId() {
		return ppvId;
	}
	public void setPpvId(String ppvId) {
		this.ppvId = ppvId;
	}
	public String getCpId() {
		return cpId;
	}
	public void setCpId(String cpId) {
		this.cpId = cpId;
	}
	public String getPpvPath() {
		return ppvPath;
	}
	public void setPpvPath(String ppvPath) {
		this.ppvPath = ppvPath;
	}
	public String getIsFree() {
		return isFree;
	}
	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	public String getEpisodeIndex() {
		return episodeIndex;
	}
	public void setEpisodeIndex(String episodeIndex) {
		this.episodeIndex = episodeIndex;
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
	public String getIsContinuous() {
		return isContinuous;
	}
	public void setIsContinuous(String isContinuous) {
		this.isContinuous = isContinuous;
	}
	public String getTotalEpisodes() {
		return totalEpisodes;
	}
	public void setTotalEpisodes(String totalEpisodes) {
		this.totalEpisodes = totalEpisodes;
	}
	public String getForldCode() {
		return forldCode;
	}
	public void setForldCode(String forldCode) {
		this.forldCode = forldCode;
	}
	public String getJsonUrl() {
		return jsonUrl;
	}
	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}
	
}
