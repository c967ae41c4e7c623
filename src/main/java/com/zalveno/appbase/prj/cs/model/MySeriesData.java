package com.zalveno.appbase.prj.cs.model;

import com.zalveno.appbase.prj.Model;
import com.zalveno.appbase.prj.cs.protocol.LayoutCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the "mySeries" array under "data" into Series entries. A missing "data" object or a
 * missing or empty array is not an error: from() still returns true and leaves the list unchanged.
 */
public class MySeriesData extends ModelBase {

	/**
	 * This is an inner (non-static) class, so each instance needs an enclosing MySeriesData;
	 * from() below creates them that way.
	 */
	public class Series extends Model {

		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json)) {
				return false;
			}

			id = json.optString("id", "");
			name = json.optString("name", "");
			picUrl = json.optString("picUrl", "");
			jsonUrl = json.optString("jsonUrl", "");
			// optString without a default gives "" when the key is absent, so fromString receives
			// "" rather than null in that case.
			layoutCode = LayoutCode.fromString(json.optString("layoutCode"));
			// A missing count reads as 0, so an explicit zero cannot be told apart from an absent
			// field.
			totalServal = json.optInt("totalServal", 0);
			currentServal = json.optInt("currentServal", 0);

			return true;
		}

		/**
		 * 推荐数据的索引
		 */
		private String id;

		/**
		 * 点播数据的名称
		 */
		private String name;

		/**
		 * 对应点播数据的封面静态资源地址
		 */
		private String picUrl;

		/**
		 * 向TS发出json请求的地址
		 */
		private String jsonUrl;

		/**
		 * 对应layout中对某个Layout
		 */
		private LayoutCode layoutCode;

		/**
		 * 该系列节目播出的总集数
		 */
		private int totalServal;

		/**
		 * 已经播出了多少集
		 */
		private int currentServal;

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

			// The size suffix is always appended. For example, picUrl "p" with 200 and 120 gives
			// "p!t200x120.jpg".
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
		 * @return the totalServal
		 */
		public int getTotalServal() {

			return totalServal;
		}

		/**
		 * @param totalServal
		 *            the totalServal to set
		 */
		public void setTotalServal(int totalServal) {

			this.totalServal = totalServal;
		}

		/**
		 * @return the currentServal
		 */
		public int getCurrentServal() {

			return currentServal;
		}

		/**
		 * @param currentServal
		 *            the currentServal to set
		 */
		public void setCurrentServal(int currentServal) {

			this.currentServal = currentServal;
		}

	}

	List<Series> seriesList = new ArrayList<MySeriesData.Series>();

	/**
	 * @return the seriesList
	 */
	public List<Series> getSeriesList() {

		return seriesList;
	}

	/**
	 * @param seriesList
	 *            the seriesList to set
	 */
	public void setSeriesList(List<Series> seriesList) {

		this.seriesList = seriesList;
	}

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}

		JSONArray  array = null;
		JSONObject data  = json.optJSONObject("data");
		
		if (data != null)
		{
			array = data.optJSONArray("mySeries");
		}

		if (array == null || array.length() <= 0) {
			return true;
		}

		int len = array.length();
		// Entries are appended to the existing list, which is not cleared first, so a second call
		// adds to earlier results. An entry is kept only when its from() returns true, and array
		// order is preserved.
		for (int i = 0; i < len; i++) {

			Series item = new Series();
			if (item.from(array.optJSONObject(i))) {
				seriesList.add(item);
			}
		}
		return true;
	}

}
