package com.zalveno.appbase.prj.cs.model;

import com.zalveno.appbase.prj.Model;
import com.zalveno.appbase.prj.cs.protocol.LayoutCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the "newest" array under "data" into NewestItem entries. An absent "data" object or an
 * absent or empty array still returns true and leaves the list empty.
 */
public class NewestData extends ModelBase {

	/**
	 * One entry of a NewestItem's "defaultShow" array. Only name and picUrl are read.
	 */
	public class ShowItem extends Model {

		private String name;
		private String picUrl;

		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json)) {
				return false;
			}

			this.name = json.optString("name", "");
			this.picUrl = json.optString("picUrl", "");

			return true;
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

			// Same suffix rule as below. For example, picUrl "p" with 160 and 90 gives
			// "p!t160x90.jpg".
			return picUrl + "!t" + dstWidth + "x" + dstHeight + ".jpg";
		}

		/**
		 * @param picUrl
		 *            the picUrl to set
		 */
		public void setPicUrl(String picUrl) {

			this.picUrl = picUrl;
		}

	}

	/**
	 * Inner class created only from NewestData.from(). Its defaultShowList is filled from the
	 * nested "defaultShow" array.
	 */
	public class NewestItem extends Model {
		private String name;
		private int total;
		private String picUrl;
		private String jsonUrl;
		private LayoutCode layoutCode;
		private List<ShowItem> defaultShowList = new ArrayList<NewestData.ShowItem>();

		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json)) {
				return false;
			}

			this.name = json.optString("name", "");
			// Defaults to -1 rather than 0, so a missing "total" can be told apart from an
			// explicit zero.
			this.total = json.optInt("total", -1);
			this.picUrl = json.optString("picUrl", "");
			this.jsonUrl = json.optString("jsonUrl", "");
			this.layoutCode = LayoutCode.fromString(json
					.optString("layoutCode"));

			JSONArray defaultShowArr = json.optJSONArray("defaultShow");
			// This early return happens after all scalar fields are set, so an item without
			// "defaultShow" is still accepted with an empty defaultShowList.
			if (defaultShowArr == null || defaultShowArr.length() <= 0) {
				return true;
			}

			int len = defaultShowArr.length();
			// A show entry is kept only when its from() returns true. Entries are appended, never
			// cleared, so a repeated call adds to the list.
			for (int i = 0; i < len; i++) {
				ShowItem item = new ShowItem();
				if (item.from(defaultShowArr.optJSONObject(i))) {
					defaultShowList.add(item);
				}
			}

			return true;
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
		 * @return the total
		 */
		public int getTotal() {

			return total;
		}

		/**
		 * @param total
		 *            the total to set
		 */
		public void setTotal(int total) {

			this.total = total;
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
		 * @return the defaultShowList
		 */
		public List<ShowItem> getDefaultShowList() {

			return defaultShowList;
		}

		/**
		 * @param defaultShowList
		 *            the defaultShowList to set
		 */
		public void setDefaultShowList(List<ShowItem> defaultShowList) {

			this.defaultShowList = defaultShowList;
		}

	}

	private List<NewestItem> newestList = new ArrayList<NewestData.NewestItem>();

	/**
	 * @return the newestList
	 */
	public List<NewestItem> getNewestList() {

		return newestList;
	}

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}

		JSONArray  array = null;

		JSONObject data = json.optJSONObject("data");
		if (data != null)
		{
			array = data.optJSONArray("newest");
		}
		
		if (array == null || array.length() <= 0) {
			return true;
		}

		int len = array.length();
		// Entries are appended in array order and the list is not cleared, so calling from() twice
		// accumulates items. An item is kept only when its from() returns true.
		for (int i = 0; i < len; i++) {
			NewestItem item = new NewestItem();
			if (item.from(array.optJSONObject(i))) {
				newestList.add(item);
			}
		}
		return true;

	}

}
