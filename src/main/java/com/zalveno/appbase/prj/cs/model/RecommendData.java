package com.zalveno.appbase.prj.cs.model;

import com.zalveno.appbase.prj.Model;
import com.zalveno.appbase.prj.cs.protocol.LayoutCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the "tableCells" array under "data" into RecommendCell entries. Unlike the other models
 * in this package, an absent or empty array makes from() return false.
 */
public class RecommendData extends ModelBase {

	/**
	 * Each constant's value is the JSON key that RecommendContent reads its contentUrl from:
	 * picUrl reads "picUrl" and videoUrl reads "videoUrl".
	 */
	public enum ContentTagEnum {

		picUrl("picUrl"),

		videoUrl("videoUrl");

		private String value;

		private ContentTagEnum(String value) {
			this.value = value;
		}

		public String getValue() {

			return value;
		}
	}

	public class RecommendContent extends Model {

		/**
		 * The tag must be given here because from() uses it to choose the key for contentUrl. With
		 * a null tag, contentUrl is never assigned.
		 */
		public RecommendContent(ContentTagEnum contentTag) {
			this.contentTag = contentTag;
		}

		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json)) {
				return false;
			}

			this.id = json.optString("id", "");
			this.name = json.optString("name", "");
			this.jsonUrl = json.optString("jsonUrl", "");
			this.layoutCode = LayoutCode.fromString(json
					.optString("layoutCode"));

			// 内容地址的键名由contentTag决定
			if (this.contentTag != null) {
				this.contentUrl = json.optString(this.contentTag.getValue(), "");
			}

			this.viewPoint = json.optString("viewPoint", "");

			return true;
		}

		/**
		 * 资源名称
		 */
		private String name;
		/**
		 * 通知/公告 动态链接，小海报/大海报 静态资源地址短视频
		 * 
		 */
		private String contentUrl;

		/**
		 * 向TS发出json请求的地址
		 */
		private String jsonUrl;

		/**
		 * 数据的索引
		 */
		private String id;

		/**
		 * 对应layout中对某个Layout
		 */
		private LayoutCode layoutCode;

		/**
		 * 用来做打点的索引
		 */
		private String viewPoint;

		/**
		 * 内容是图片还是视频
		 */
		private ContentTagEnum contentTag;

		/**
		 * @return the name
		 */
		public String getName() {

			return name;
		}

		/**
		 * @param name
		 *            the name to set
		 */
		public void setName(String name) {

			this.name = name;
		}

		/**
		 * @return the layoutCode
		 */
		public LayoutCode getLayoutCode() {

			return layoutCode;
		}

		/**
		 * @param layoutCode
		 *            the layoutCode to set
		 */
		public void setLayoutCode(LayoutCode layoutCode) {

			this.layoutCode = layoutCode;
		}

		/**
		 * @return the contentUrl
		 */
		public String getContentUrl() {

			return contentUrl;
		}

		/**
		 * @param contentUrl
		 *            the contentUrl to set
		 */
		public void setContentUrl(String contentUrl) {

			this.contentUrl = contentUrl;
		}

		/**
		 * @return the jsonUrl
		 */
		public String getJsonUrl() {

			return jsonUrl;
		}

		/**
		 * @param jsonUrl
		 *            the jsonUrl to set
		 */
		public void setJsonUrl(String jsonUrl) {

			this.jsonUrl = jsonUrl;
		}

		/**
		 * @return the viewPoint
		 */
		public String getViewPoint() {

			return viewPoint;
		}

		/**
		 * @param viewPoint
		 *            the viewPoint to set
		 */
		public void setViewPoint(String viewPoint) {

			this.viewPoint = viewPoint;
		}

		/**
		 * @return the id
		 */
		public String getId() {

			return id;
		}

		/**
		 * @param id
		 *            the id to set
		 */
		public void setId(String id) {

			this.id = id;
		}

	}

	/**
	 * One recommendation cell. Besides its scalar fields it fills tags and topList, and, from the
	 * nested "video" object, scrollVideoList, scrollProgramList and scrollChannelList. Every list
	 * is appended to and never cleared.
	 */
	public class RecommendCell extends Model {

		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json)) {
				return false;
			}

			this.id = json.optString("id", "");
			this.name = json.optString("name", "");
			this.picUrl = json.optString("picUrl", "");
			this.description = json.optString("description", "");
			this.tips = json.optString("tips", "");
			this.layoutCode = LayoutCode.fromString(json
					.optString("layoutCode"));
			this.jsonUrl = json.optString("jsonUrl", "");
			this.linkUrl = json.optString("linkUrl", "");
			this.style = json.optString("style", "");
			// Colour values are kept as the raw strings from JSON; they are not parsed or checked
			// here.
			this.bgColor = json.optString("bgColor", "");
			this.tipsBgColor = json.optString("tipsBgColor", "");
			this.tipsColor = json.optString("tipsColor", "");
			this.nameColor = json.optString("nameColor", "");
			this.descriptionColor = json.optString("descriptionColor", "");

			JSONArray tagArr = json.optJSONArray("tag");
			if (tagArr != null && tagArr.length() > 0) {
				for (int i = 0, len = tagArr.length(); i < len; i++) {
					String value = tagArr.optString(i, "");
					// Blank and whitespace-only tags are dropped. Kept tags are stored untrimmed,
					// so " HD " stays " HD ".
					if (!"".equals(value.trim())) {
						tags.add(value);
					}
				}
			}

			JSONArray topArr = json.optJSONArray("top");
			if (topArr != null && topArr.length() > 0) {
				for (int i = 0, len = topArr.length(); i < len; i++) {
					// Top items read their contentUrl from "picUrl". An item is kept only when its
					// from() returns true.
					RecommendContent topItem = new RecommendContent(
							ContentTagEnum.picUrl);
					if (topItem.from(topArr.optJSONObject(i))) {
						topList.add(topItem);
					}
				}
			}

			JSONObject videoJsonObj = json.optJSONObject("video");
			// Without a "video" object, all three scroll lists stay empty.
			if (videoJsonObj != null) {
				JSONArray scrollVideoArr = videoJsonObj
						.optJSONArray("scrollVideo");
				if (scrollVideoArr != null && scrollVideoArr.length() > 0) {
					for (int i = 0, len = scrollVideoArr.length(); i < len; i++) {
						// Scroll videos read their contentUrl from "videoUrl", while scroll
						// programs below read it from "picUrl".
						RecommendContent item = new RecommendContent(
								ContentTagEnum.videoUrl);
						if (item.from(scrollVideoArr.optJSONObject(i))) {
							scrollVideoList.add(item);
						}
					}
				}

				JSONArray scrollProgramArr = videoJsonObj
						.optJSONArray("scrollProgram");
				if (scrollProgramArr != null && scrollProgramArr.length() > 0) {
					for (int i = 0, len = scrollProgramArr.length(); i < len; i++) {
						RecommendContent item = new RecommendContent(
								ContentTagEnum.picUrl);
						if (item.from(scrollProgramArr.optJSONObject(i))) {
							scrollProgramList.add(item);
						}
					}
				}

				JSONArray scrollChannelArr = videoJsonObj
						.optJSONArray("scrollChannel");

				// The null check is in the loop condition, so a missing "scrollChannel" array
				// gives zero iterations.
				for (int i = 0; scrollChannelArr != null && i < scrollChannelArr.length(); i++) {
					ScrollVideoData.ScrollChannel channel = new ScrollVideoData.ScrollChannel();
					channel.from(scrollChannelArr.optJSONObject(i));
					scrollChannelList.add(channel);
				}
			}

			return true;
		}

		/**
		 * 推荐数据的索引
		 */
		private String id;

		/**
		 * 推荐数据的名称
		 */
		private String name;

		/**
		 * 对应推荐数据的封面静态资源地址
		 */
		private String picUrl;

		/**
		 * 点播数据的扩展属性
		 */
		private String style;

		/**
		 * 点播数据的描述
		 */
		private String description;

		/**
		 * 点播数据的角标
		 */
		private String tips;

		/**
		 * 对应layout中对某个Layout
		 */
		private LayoutCode layoutCode;

		/**
		 * 向TS发出json请求的地址
		 */
		private String jsonUrl;

		/**
		 * 二级界面的链接地址
		 */
		private String linkUrl;

		/**
		 * tag标签
		 */
		private List<String> tags = new ArrayList<String>();

		/**
		 * 楼层头部上滚节目
		 */
		private List<RecommendContent> topList = new ArrayList<RecommendData.RecommendContent>();

		/**
		 * 参考关联视频
		 */
		private List<RecommendContent> scrollVideoList = new ArrayList<RecommendData.RecommendContent>();
		/**
		 * Filled from "scrollProgram" with picUrl-tagged items. The list below holds
		 * ScrollVideoData.ScrollChannel entries from "scrollChannel".
		 */
		private List<RecommendContent> scrollProgramList = new ArrayList<RecommendData.RecommendContent>();
		private List<ScrollVideoData.ScrollChannel> scrollChannelList = new ArrayList<ScrollVideoData.ScrollChannel>();

		// "bgColor":"","tipsBgColor":"","tipsColor":"","nameColor":"","descriptionColor":""
		private String bgColor;
		private String tipsBgColor;

		private String tipsColor;

		private String nameColor;

		private String descriptionColor;

		/**
		 * @return the id
		 */
		public String getId() {

			return id;
		}

		/**
		 * @param id
		 *            the id to set
		 */
		public void setId(String id) {

			this.id = id;
		}

		/**
		 * @return the name
		 */
		public String getName() {

			return name;
		}

		/**
		 * @param name
		 *            the name to set
		 */
		public void setName(String name) {

			this.name = name;
		}

		/**
		 * @return the picUrl
		 */
		public String getPicUrl() {

			return picUrl;
		}

		/**
		 * @return the picUrl with a thumbnail suffix for the given size
		 */
		public String getPicUrl(int dstWidth, int dstHeight) {

			// The suffix is always appended. For example, picUrl "p" with 300 and 400 gives
			// "p!t300x400.jpg".
			return picUrl + "!t" + dstWidth + "x" + dstHeight + ".jpg";
		}

		/**
		 * @param picUrl
		 *            the picUrl to set
		 */
		public void setPicUrl(String picUrl) {

			this.picUrl = picUrl;
		}

		/**
		 * @return the description
		 */
		public String getDescription() {

			return description;
		}

		/**
		 * @param description
		 *            the description to set
		 */
		public void setDescription(String description) {

			this.description = description;
		}

		/**
		 * @return the tips
		 */
		public String getTips() {

			return tips;
		}

		/**
		 * @param tips
		 *            the tips to set
		 */
		public void setTips(String tips) {

			this.tips = tips;
		}

		/**
		 * @return the layoutCode
		 */
		public LayoutCode getLayoutCode() {

			return layoutCode;
		}

		/**
		 * @param layoutCode
		 *            the layoutCode to set
		 */
		public void setLayoutCode(LayoutCode layoutCode) {

			this.layoutCode = layoutCode;
		}

		/**
		 * @return the jsonUrl
		 */
		public String getJsonUrl() {

			return jsonUrl;
		}

		/**
		 * @param jsonUrl
		 *            the jsonUrl to set
		 */
		public void setJsonUrl(String jsonUrl) {

			this.jsonUrl = jsonUrl;
		}

		/**
		 * @return the linkUrl
		 */
		public String getLinkUrl() {

			return linkUrl;
		}

		/**
		 * @param linkUrl
		 *            the linkUrl to set
		 */
		public void setLinkUrl(String linkUrl) {

			this.linkUrl = linkUrl;
		}

		/**
		 * @return the style
		 */
		public String getStyle() {

			return style;
		}

		/**
		 * @param style
		 *            the style to set
		 */
		public void setStyle(String style) {

			this.style = style;
		}

		/**
		 * @return the bgColor
		 */
		public String getBgColor() {

			return bgColor;
		}

		/**
		 * @param bgColor
		 *            the bgColor to set
		 */
		public void setBgColor(String bgColor) {

			this.bgColor = bgColor;
		}

		/**
		 * @return the tipsBgColor
		 */
		public String getTipsBgColor() {

			return tipsBgColor;
		}

		/**
		 * @param tipsBgColor
		 *            the tipsBgColor to set
		 */
		public void setTipsBgColor(String tipsBgColor) {

			this.tipsBgColor = tipsBgColor;
		}

		/**
		 * @return the tipsColor
		 */
		public String getTipsColor() {

			return tipsColor;
		}

		/**
		 * @param tipsColor
		 *            the tipsColor to set
		 */
		public void setTipsColor(String tipsColor) {

			this.tipsColor = tipsColor;
		}

		/**
		 * @return the nameColor
		 */
		public String getNameColor() {

			return nameColor;
		}

		/**
		 * @param nameColor
		 *            the nameColor to set
		 */
		public void setNameColor(String nameColor) {

			this.nameColor = nameColor;
		}

		/**
		 * @return the descriptionColor
		 */
		public String getDescriptionColor() {

			return descriptionColor;
		}

		/**
		 * @param descriptionColor
		 *            the descriptionColor to set
		 */
		public void setDescriptionColor(String descriptionColor) {

			this.descriptionColor = descriptionColor;
		}

		/**
		 * @return the tags
		 */
		public List<String> getTags() {

			return tags;
		}

		/**
		 * @param tags
		 *            the tags to set
		 */
		public void setTags(List<String> tags) {

			this.tags = tags;
		}

		/**
		 * @return the topList
		 */
		public List<RecommendContent> getTopList() {

			return topList;
		}

		/**
		 * @param topList
		 *            the topList to set
		 */
		public void setTopList(List<RecommendContent> topList) {

			this.topList = topList;
		}

		/**
		 * @return the scrollVideoList
		 */
		public List<RecommendContent> getScrollVideoList() {

			return scrollVideoList;
		}

		/**
		 * @param scrollVideoList
		 *            the scrollVideoList to set
		 */
		public void setScrollVideoList(List<RecommendContent> scrollVideoList) {

			this.scrollVideoList = scrollVideoList;
		}

		/**
		 * @return the scrollProgramList
		 */
		public List<RecommendContent> getScrollProgramList() {

			return scrollProgramList;
		}

		/**
		 * @param scrollProgramList
		 *            the scrollProgramList to set
		 */
		public void setScrollProgramList(
				List<RecommendContent> scrollProgramList) {

			this.scrollProgramList = scrollProgramList;
		}

		public List<ScrollVideoData.ScrollChannel> getScrollChannelList() {

			return scrollChannelList;
		}

	}

	private List<RecommendCell> cellList = new ArrayList<RecommendCell>();

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}

		JSONArray array = null;

		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			array = data.optJSONArray("tableCells");
		}

		// 没有推荐单元时视为解析失败
		if (array == null || array.length() <= 0) {
			return false;
		}

		int len = array.length();
		// Cells whose from() returns false are skipped. from() still returns true even if no cell
		// is kept, because only an absent or empty input array counts as failure.
		for (int i = 0; i < len; i++) {
			RecommendCell item = new RecommendCell();
			if (item.from(array.optJSONObject(i))) {
				cellList.add(item);
			}
		}

		return true;

	}

	/**
	 * @return the cellList
	 */
	public List<RecommendCell> getCellList() {

		return cellList;
	}

}
