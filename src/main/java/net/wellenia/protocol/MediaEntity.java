/*
 * Holds the details of one on-demand media item and builds it from a JSON response through the
 * static parser. parser reads each top-level key with the lenient opt* getters and stores it
 * through the setters. It turns the recommends, arounds and adUrls arrays into lists, and reads
 * playUrls and the episode counts only when cType is the series code "0". Missing keys take
 * defaults from the JSON library, not from the field initialisers, so after parsing most String
 * fields hold "" instead of null. Because the class is Serializable, its lists are serialised
 * along with it, so their elements must be serializable too.
 */
package net.wellenia.protocol;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.wellenia.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播媒体对象
 * 
 */
public class MediaEntity implements Serializable {

	/**
	 * Fixed stream version; if it changes, objects serialised under the old value fail with
	 * InvalidClassException when read back.
	 */
	private static final long serialVersionUID = 8317522037579197995L;
	// 日志TAG
	private static final String TAG = MediaEntity.class.getName();
	
	/**
	 * These three start as "" so their getters return non-null text even before parsing; parser
	 * overwrites them with optString results, which are also "" for absent keys.
	 */
	private String actor = "";			//演员名字
	private String director = "";		//导演名字
	private String description = "";	//描述
	/**
	 * Only setPlay_String writes this; parser never touches it, so it stays null after parsing.
	 */
	private String play_string = null;	
	/** 点播json访问路径 */
	private String jsonUrl = null;
	/** 当前播放或者缓冲数组中实体对象游标 */
	private int currentIndex = 0;
	/** 点播目录样式ID */
	private String cID = null;
	/** html跳转url */
	private String cPlayUrl = null;
	/**机顶盒内部带宽*/
	private int rate = 0;
	/**播放方式(0为pplive格式,1为http格式)*/
	final public static String CPLAYTYPE_PPLIVE = "0";
	/**
	 * Two cPlayType codes, as the comment above lists them; parser stores the raw response string,
	 * so compare with these through equals, not ==.
	 */
	final public static String CPLAYTYPE_HTTP = "1";
	/**
	 * parser fills cPlayType from the cPlayType key; newCPlayType is reached only through its
	 * setter and stays null after parsing.
	 */
	private String cPlayType = null;
	private String newCPlayType = null;

	/**
	 * cType codes; parser compares cType with CTYPE_Series to decide whether episodeIndex,
	 * totalEpisodes and playUrls are read at all.
	 */
	final public static String CTYPE_Series = "0";	//连续剧
	final public static String CTYPE_Movie = "1";	//电影
	final public static String CTYPE_OTHER = "2";	//其他，比如新闻，综艺等

	/** 点播类型 */
	private String cType = null;
	/** 点播样式标题 */
	private String cTitle = null;
	/** 图片地址 */
	private String picUrl = null;
	/** pplive协议id */
	private String ppvId = null;
	/** pplive cpId */
	private String cpId = null;
	/** pplive ppvPath */
	private String ppvPath = null;
	/** 是否为免费播放 */
	private boolean isFree = true;
	/** 计费价格 */
	private String price = "0";
	/** 开始时间 */
	private String startTime = "";
	/** 结束时间 */
	private String endTime = "";
	/** 3D类型 */
	private String c3DType;
	/** 是否为连续型点播 */
	private boolean isContinuous = false;

	
	/**
	 * Copied verbatim from the forldCode key by parser; "" when the key is absent.
	 */
	private String forldCode = null;

	//----------------------------连续型点播使用-------------------------------
	/*
	 * 注：以下数据连续型点播使用
	 */
	/** 当前视频选集索引 */
	private int episodeIndex = 0;
	/** 视频总集数 */
	private int totalEpisodes = 0;
	/** 数据实体对象数组 */
	private List<String> playUrls = null;
	/** 推荐点播接目 */
	private List<MediaRecommendEntity> recomends = null;
	/**环绕接口列表**/
	private List<AroundsEntity> AroundsEntitys = null;
	/** 广告接目 */
	private List<String> adUrls = null;
	
	/**
	 * Value of the rate key, read with optInt, so 0 when the key is missing or cannot be read as a
	 * number.
	 */
	public int getRate() {
		return rate;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}

	/**
	 * Backed by the JSON key "3DType"; the accessor name reverses it to Type3D because the key
	 * starts with a digit.
	 */
	public String getType3D()
	{
		return c3DType;
	}
	public void setType3D(String type3d)
	{
		c3DType=type3d;
	}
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

	/**
	 * The field starts as true, but parser sets it from optBoolean, which gives false when isFree
	 * is absent, so a parsed item without that key counts as not free.
	 */
	public boolean isFree() {
		return isFree;
	}

	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

	/**
	 * Price kept as text; it starts as "0", but parser replaces it with "" when the price key is
	 * missing.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	/**
	 * Set only from the isContinuous key; parser chooses whether to read series data by cType, not
	 * by this flag.
	 */
	public boolean isContinuous() {
		return isContinuous;
	}
	public String getForldCode() {
		return forldCode;
	}

	public void setForldCode(String forldCode) {
		this.forldCode = forldCode;
	}
	public void setContinuous(boolean isContinuous) {
		this.isContinuous = isContinuous;
	}

	public String getCType() {
		return cType;
	}

	public void setCType(String cType) {
		this.cType = cType;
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

//----------------------------连续型点播使用-------------------------------
	
	public int getEpisodeIndex() {
		// Filled only when cType is "0"; for any other cType it stays 0, and optInt also gives 0
		// when the key is absent.
		return episodeIndex;
	}

	public void setEpisodeIndex(int episodeIndex) {
		this.episodeIndex = episodeIndex;
	}

	public int getTotalEpisodes() {
		return totalEpisodes;
	}

	public void setTotalEpisodes(int totalEpisodes) {
		this.totalEpisodes = totalEpisodes;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null when the item is not a series or
	 * playUrls was missing or empty, so callers must check for null.
	 */
	public List<String> getPlayUrls() {
		return playUrls;
	}

	public void setPlayUrls(List<String> playUrls) {
		this.playUrls = playUrls;
	}

	/**
	 * null rather than an empty list when recommends is absent or [].
	 */
	public List<MediaRecommendEntity> getRecomends() {
		return recomends;
	}

	public void setRecomends(List<MediaRecommendEntity> recomends) {
		this.recomends = recomends;
	}

	/**
	 * null rather than an empty list when adUrls is absent or [].
	 */
	public List<String> getAdUrls() {
		return adUrls;
	}

	public void setAdUrls(List<String> adUrls) {
		this.adUrls = adUrls;
	}

	/**
	 * parser never sets this cursor, so it stays 0 until setCurrentIndex is called.
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	/**
	 * parser does not fill jsonUrl on the top-level item; only setJsonUrl writes it.
	 */
	public String getJsonUrl() {
		return jsonUrl;
	}

	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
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

	public String getCPlayType() {
		return cPlayType;
	}

	public void setCPlayType(String cPlayType) {
		this.cPlayType = cPlayType;
	}

	public String getPlay_String() {
		return play_string;
	}

	public void setPlay_String(String str) {
		this.play_string =str;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
    /**
     * null when arounds is missing or empty; otherwise it holds one entry per array element, in
     * array order.
     */
    public List<AroundsEntity> getAroundsList() { return AroundsEntitys; }
    public void setAroundsList(List<AroundsEntity> aroundsList) { AroundsEntitys = aroundsList; }
    
    public String getNewCPlayType() {
		return newCPlayType;
	}

	public void setNewCPlayType(String newCPlayType) {
		this.newCPlayType = newCPlayType;
	}

	/**
	 * Concatenates every field, printing whole lists through their elements' own toString, so the
	 * output grows with the list sizes.
	 */
	@Override
	public String toString() {  
        return "MediaEntity [actor=" + actor + ", director=" + director + ", description=" + description  
                + ", play_string=" + play_string + ", jsonUrl=" + jsonUrl  
                + ", currentIndex=" + currentIndex + ", cID=" + cID  
                + ", cPlayUrl=" + cPlayUrl + ", cPlayType=" + cPlayType  
                + ", newCPlayType=" + newCPlayType + ", cType=" + cType  
                + ", cTitle=" + cTitle + ", picUrl=" + picUrl + ", ppvId=" + ppvId  
                + ", cpId=" + cpId + ", ppvPath=" + ppvPath + ", isFree=" + isFree  
                + ", price=" + price + ", startTime=" + startTime + ", endTime=" + endTime  
                + ", isContinuous=" + isContinuous + ", forldCode=" + forldCode  
                + ", episodeIndex=" + episodeIndex + ", totalEpisodes=" + totalEpisodes  
                + ", playUrls=" + playUrls + ", recomends=" + recomends  
                + ", AroundsEntitys=" + AroundsEntitys + ", adUrls=" + adUrls  
                + ", c3DType=" + c3DType + "]";  
    }
    /**
	 * 解析点播详情信息
	 */
	static public MediaEntity parser(String resultData) {
		// The raw response is logged before any checks, so it appears in the log even when parsing
		// fails.
		MyLog.i(TAG, "resultData:" + resultData);
		// 设置结果
		MediaEntity mMediaEntity = null;
		// Null or empty input returns null; any other text returns an object, even when that text
		// is not valid JSON.
		if ( TextUtils.isEmpty(resultData) ) {
			return mMediaEntity;
		}else {
			mMediaEntity = new MediaEntity();
			// Only the JSONObject constructor can throw JSONException here, because every read
			// below uses opt* getters. For input such as "abc" the catch runs before any setter,
			// and the object comes back with actor "", isFree true and price "0".
			try {
				// 解析点播开始
				JSONObject mediaEntity = new JSONObject(resultData);
				String cActor = mediaEntity.optString("actor");
				MyLog.i(TAG, "actor:" + cActor);
				mMediaEntity.setActor(cActor);
				
				String cDirector = mediaEntity.optString("director");
				MyLog.i(TAG, "director:" + cDirector);
				mMediaEntity.setDirector(cDirector);

				String cDescription = mediaEntity.optString("description");
				MyLog.i(TAG, "description:" + cDescription);
				mMediaEntity.setDescription(cDescription);
				
				String cID = mediaEntity.optString("cId");
				MyLog.i(TAG, "cID:" + cID);
				mMediaEntity.setCID(cID);

				int rate = mediaEntity.optInt("rate");
				MyLog.i(TAG, "rate:" + rate);
				mMediaEntity.setRate(rate);
				
				String cPlayUrl = mediaEntity.optString("cPlayUrl");
				// Percent-decodes with the one-argument URLDecoder.decode, which uses the platform
				// default charset and turns '+' into a space: "a%2Fb+c" becomes "a/b c". A
				// malformed escape such as "%zz" throws IllegalArgumentException, which is
				// swallowed, so the raw value is kept.
				try {
					if(!TextUtils.isEmpty(cPlayUrl))
					cPlayUrl = URLDecoder.decode(cPlayUrl);
				} catch (Exception e) {}
				MyLog.i(TAG, "cPlayUrl*******************************:" + cPlayUrl);
				mMediaEntity.setCPlayUrl(cPlayUrl);
				
				String cTitle = mediaEntity.optString("cTitle");
				MyLog.i(TAG, "cTitle:" + cTitle);
				mMediaEntity.setCTitle(cTitle);

				// cType is kept in a local because the series block near the end tests it again.
				String cType = mediaEntity.optString("cType");
				MyLog.i(TAG, "cType:" + cType);
				mMediaEntity.setCType(cType);

				// cPlayType
				String cPlayType = mediaEntity.optString("cPlayType");
				MyLog.i(TAG, "cPlayType:" + cPlayType);
				mMediaEntity.setCPlayType(cPlayType);

				// 3DType
				String c3DType = mediaEntity.optString("3DType");
				MyLog.i(TAG, "cPlayType:" + cPlayType);
				mMediaEntity.setType3D(c3DType);
					
				String picUrl = mediaEntity.optString("picUrl");
				MyLog.i(TAG, "picUrl:" + picUrl);
				mMediaEntity.setPicUrl(picUrl);

				String ppvId = mediaEntity.optString("ppvId");
				MyLog.i(TAG, "ppvId:" + ppvId);
				mMediaEntity.setPpvId(ppvId);

				String cpId = mediaEntity.optString("cpId");
				MyLog.i(TAG, "cpId:" + cpId);
				mMediaEntity.setCpId(cpId);

				String ppvPath = mediaEntity.optString("ppvPath");
				MyLog.i(TAG, "ppvPath:" + ppvPath);
				mMediaEntity.setPpvPath(ppvPath);

				// optBoolean gives false when the key is absent, which overrides the field's true
				// default; it also accepts the strings "true" and "false".
				boolean isFree = mediaEntity.optBoolean("isFree");
				MyLog.i(TAG, "isFree:" + isFree);
				mMediaEntity.setFree(isFree);

				String price = mediaEntity.optString("price");
				MyLog.i(TAG, "price:" + price);
				mMediaEntity.setPrice(price);

				String startTime = mediaEntity.optString("startTime");
				MyLog.i(TAG, "startTime:" + startTime);
				mMediaEntity.setStartTime(startTime);

				String endTime = mediaEntity.optString("endTime");
				MyLog.i(TAG, "endTime:" + endTime);
				mMediaEntity.setEndTime(endTime);
				boolean isContinuous = mediaEntity.optBoolean("isContinuous");
				MyLog.i(TAG, "In JsonParser isContinuous is ... " + isContinuous);
				// Logs the raw text of the same key beside the parsed boolean, which shows values
				// that optBoolean could not coerce and reported as false.
				MyLog.i(TAG, "In JsonParser mediaEntity.optString(JsonTag.IsContinuous) is ... " + mediaEntity.optString("isContinuous"));
				mMediaEntity.setContinuous(isContinuous);
				String forldCode = mediaEntity.optString("forldCode");
				MyLog.i(TAG, "forldCode:" + forldCode);
				mMediaEntity.setForldCode(forldCode);
				// 获取推荐接目列表
				JSONArray recommends = mediaEntity
						.optJSONArray("recommends");
				MyLog.i(TAG, "recommends:" + recommends);
				// A missing or empty recommends array leaves recomends null instead of an empty
				// list.
				if ((null == recommends) || (0 == recommends.length())) {
					mMediaEntity.setRecomends(null);
				} else {
					// 获取接目个数
					int length = recommends.length();
					MyLog.i(TAG, "recommends.length():" + length);
					List<MediaRecommendEntity> mediaRecommends = new ArrayList<MediaRecommendEntity>();
					MediaRecommendEntity mediaRecommendEntity = null;
					// 循环解析接目信息
					for (int i = 0; i < length; i++) {
						MyLog.i(TAG, "MediaRecommendEntity:" + i);
						mediaRecommendEntity = new MediaRecommendEntity();
						JSONObject recommend = recommends.optJSONObject(i);
						// 接目目录样式ID
						String recommendCID = recommend
								.optString("cId");
						MyLog.i(TAG, "recommendCID:" + recommendCID);
						mediaRecommendEntity.setCID(recommendCID);

						// 接目跳转url
						String recommendCPlayUrl = recommend
								.optString("cPlayUrl");
						MyLog.i(TAG, "old recommendCPlayUrl:"
								+ recommendCPlayUrl);
						// Same percent-decoding as the parent's cPlayUrl; a failed decode keeps
						// the raw string.
						try {
							if(!TextUtils.isEmpty(recommendCPlayUrl))
							recommendCPlayUrl = URLDecoder
									.decode(recommendCPlayUrl);
						} catch (Exception e) {
						}
						MyLog.i(TAG, "new recommendCPlayUrl:"
								+ recommendCPlayUrl);
						mediaRecommendEntity.setCPlayUrl(recommendCPlayUrl);

						// 接目标题
						String recommendCTitle = recommend
								.optString("cTitle");
						MyLog.i(TAG, "recommendCTitle:" + recommendCTitle);
						mediaRecommendEntity.setCTitle(recommendCTitle);

						// 接目类型 0:连续型 1:单集型
						String recommendCType = recommend
								.optString("cType");
						MyLog.i(TAG, "recommendCType:" + recommendCType);
						mediaRecommendEntity.setCType(recommendCType);

						// cPlayType
						String recommendCPlayType = recommend
								.optString("cPlayType");
						MyLog.i(TAG,
								"recommendCPlayType:" + recommendCPlayType);
						mediaRecommendEntity.setCPlayType(recommendCPlayType);

						// 接目pplive pcode
						String recommendPpvId = recommend
								.optString("ppvId");
						MyLog.i(TAG, "recommendPpvId:" + recommendPpvId);
						mediaRecommendEntity.setPpvId(recommendPpvId);

						// 接目是否免费
						boolean recommendIsFree = recommend
								.optBoolean("isFree");
						MyLog.i(TAG, "recommendIsFree:" + recommendIsFree);
						mediaRecommendEntity.setFree(recommendIsFree);

						// 接目图片
						String recommendPicUrl = recommend
								.optString("picUrl");
						MyLog.i(TAG, "recommendPicUrl:" + recommendPicUrl);
						mediaRecommendEntity.setPicUrl(recommendPicUrl);

						// 接目forldCode
						String recommendForldCode = recommend
								.optString("forldCode");
						MyLog.i(TAG, "recommendForldCode:" + recommendForldCode);
						mediaRecommendEntity.setForldCode(recommendForldCode);
						
						// 接目jsonUrl
						String recommendJsonUrl = recommend
								.optString("jsonUrl");
						MyLog.i(TAG, "recommendJsonUrl:" + recommendJsonUrl);
						mediaRecommendEntity.setJsonUrl(recommendJsonUrl);

						// 添加add进入推荐列表
						mediaRecommends.add(mediaRecommendEntity);
					}
					// 设置推荐列表
					mMediaEntity.setRecomends(mediaRecommends);
				}
				
				JSONArray aroundsJSONArray = mediaEntity.optJSONArray("arounds");
				MyLog.i(TAG, "In JsonParser aroundsJSONArray is ... " + aroundsJSONArray);
			    // The list is created before the emptiness check but set only in the else branch,
			    // so an absent or empty arounds array still yields null.
			    List<AroundsEntity> aroundsEntityList = new ArrayList<AroundsEntity>();
			    AroundsEntity aroundsEntity = null;
				if (aroundsJSONArray == null || aroundsJSONArray.length() == 0 )
				{
					mMediaEntity.setAroundsList(null);
				}else{
					int length = aroundsJSONArray.length();
				    // Each element becomes an AroundsEntity filled from cId, cPlayUrl, cType,
				    // cPlayType, cTitle, picUrl, isFree, startTime, endTime and jsonUrl; unlike
				    // recommends, ppvId and forldCode are not read.
				    for(int i=0; i < length; i++) {
				    	aroundsEntity = new AroundsEntity();
				        JSONObject mediaObject = aroundsJSONArray.optJSONObject(i);	
                        
				        String aroundsCId = mediaObject.optString("cId");
			     		MyLog.i(TAG, "In jsonParder aroundsCId is ... " + aroundsCId);
			     		aroundsEntity.setCID(aroundsCId);

			     		String aroundsCPlayUrl = mediaObject.optString("cPlayUrl");
			     		try {
							if(!TextUtils.isEmpty(aroundsCPlayUrl))
			     		aroundsCPlayUrl = URLDecoder.decode(aroundsCPlayUrl);
			     		} catch (Exception e) {
			     		}
			     		MyLog.i(TAG, "In jsonParder aroundsCPlayUrl is ... " + aroundsCPlayUrl);
			     		aroundsEntity.setCPlayUrl(aroundsCPlayUrl);
				        
				        String aroundsCType = mediaObject.optString("cType");
				        MyLog.i(TAG, "In jsonParder aroundsCType is ... " + aroundsCType);
				        aroundsEntity.setCType(aroundsCType);

				     	String aroundsCPlayType = mediaObject.optString("cPlayType");
			     		MyLog.i(TAG, "In jsonParder aroundsCPlayType is ... " + aroundsCPlayType);
			     		aroundsEntity.setCPlayType(aroundsCPlayType);
				        
				      	String aroundsCTitle = mediaObject.optString("cTitle");
			     		MyLog.i(TAG, "In jsonParder aroundsCTitle is ... " + aroundsCTitle);
			     		aroundsEntity.setCTitle(aroundsCTitle);

			     		String aroundsPicUrl = mediaObject.optString("picUrl");
			     		MyLog.i(TAG, "In jsonParder aroundsPicUrl is ... " + aroundsPicUrl);
			     		aroundsEntity.setPicUrl(aroundsPicUrl);
			     	
			     	 	boolean aroundsIsFree = mediaObject.optBoolean("isFree");
			     		MyLog.i(TAG, "In jsonParder aroundsIsFree is ... " + aroundsIsFree);
			     		aroundsEntity.setFree(aroundsIsFree);
			     	
			     		String aroundsStartTime = mediaObject.optString("startTime");
			     		MyLog.i(TAG, "In jsonParder aroundsStartTime is ... " + aroundsStartTime);
			     		aroundsEntity.setStartTime(aroundsStartTime);
			     	
			     		String aroundsEndTime = mediaObject.optString("endTime");
			     		MyLog.i(TAG, "In jsonParder aroundsEndTime is ... " + aroundsEndTime);
			     		aroundsEntity.setEndTime(aroundsEndTime);
			     	
				     	String aroundsJsonUrl = mediaObject.optString("jsonUrl");
			     		MyLog.i(TAG, "In jsonParder aroundsJsonUrl is ... " + aroundsJsonUrl);
			     		aroundsEntity.setJsonUrl(aroundsJsonUrl);
			     	
			     	
			     		aroundsEntityList.add(aroundsEntity);
				        }
				    	mMediaEntity.setAroundsList(aroundsEntityList);
				    	// getAroundsList() cannot be null here, since it was just set to the
				    	// filled list.
				    	MyLog.i(TAG, "In jsonParder mMediaEntity.getAroundsList().size() is ... " + mMediaEntity.getAroundsList().size());
				     }
				

				// 获取广告接目列表
				JSONArray adUrls = mediaEntity.optJSONArray("adUrls");
				MyLog.i(TAG, "adUrls:" + adUrls);
				// An absent or empty adUrls array gives null, not an empty list.
				if ((null == adUrls) || (0 == adUrls.length())) {
					mMediaEntity.setAdUrls(null);
				} else {
					// 获取广告个数
					int length = adUrls.length();
					MyLog.i(TAG, "adUrls.length():" + length);
					List<String> ads = new ArrayList<String>();
					String ad = null;
					// 循环解析广告接目信息
					for (int i = 0; i < length; i++) {
						ad = adUrls.optString(i);
						MyLog.i(TAG, "ad[" + i + "]:" + ad);
						// 添加add进入广告列表
						ads.add(ad);
					}
					// 设置广告列表
					mMediaEntity.setAdUrls(ads);
				}

				// ++++++++++连续性点播专有+++++++++++++++++++++++++
				if (CTYPE_Series.equals(cType)) {

					// 视频当前索引
					int episodeIndex = mediaEntity
							.optInt("episodeIndex");
					// Series-only block: for movies ("1") and other items ("2") these keys are
					// ignored, so episodeIndex and totalEpisodes stay 0 and playUrls stays null.
					MyLog.i(TAG, "episodeIndex:" + episodeIndex);
					mMediaEntity.setEpisodeIndex(episodeIndex);

					// 视频总集数
					int totalEpisodes = mediaEntity
							.optInt("totalEpisodes");
					MyLog.i(TAG, "totalEpisodes:" + totalEpisodes);
					mMediaEntity.setTotalEpisodes(totalEpisodes);

					// 获取剧集接目列表
					JSONArray playUrls = mediaEntity
							.optJSONArray("playUrls");
					MyLog.i(TAG, "playUrls:" + playUrls);
					// Same null-instead-of-empty rule; otherwise each element is kept as text, so
					// list index i matches array position i.
					if ((null == playUrls) || (0 == playUrls.length())) {
						mMediaEntity.setPlayUrls(null);
					} else {
						// 获取剧集个数
						int length = playUrls.length();
						MyLog.i(TAG, "playUrls.length():" + length);
						List<String> urls = new ArrayList<String>();
						String url = null;
						// 循环解析剧集接目信息
						for (int i = 0; i < length; i++) {
							url = playUrls.optString(i);
							MyLog.i(TAG, "url[" + i + "]:" + url);
							// 添加add进入剧集列表
							urls.add(url);
						}
						// 设置剧集列表
						mMediaEntity.setPlayUrls(urls);
					}
				}

			} catch (JSONException e) {
				// Only the stack trace is printed; the object below is still returned with its
				// initial field values, so the result is non-null even on a parse failure.
				e.printStackTrace();
			}
		}
		return mMediaEntity;
	}
}
