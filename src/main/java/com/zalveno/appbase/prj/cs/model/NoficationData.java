/*
 * Parses the "nofications" array under a response's "data" object into Nofication records, and
 * lets each record be saved to and loaded from an Android database row. The outer from() lets the
 * base class parse first, then builds one Nofication per array element and keeps it only if that
 * element's own from() returns true. Each Nofication has three matching paths: from() reads JSON
 * keys, prepareFieldDefs declares TEXT columns, and writeFieldValues/readFieldValues copy the same
 * seven fields to and from ContentValues and a Cursor. Column names come from Fields, so adding a
 * field means touching all of these methods.
 */
package com.zalveno.appbase.prj.cs.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.zalveno.appbase.prj.Model;
import com.zalveno.appbase.prj.cs.protocol.LayoutCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoficationData extends ModelBase {

	/**
	 * Declared static, so the copy constructor and the database methods can build and fill
	 * instances without an enclosing NoficationData.
	 */
	public static class Nofication extends Model {

		/**
		 * 数据库列名
		 */
		public interface Fields extends BaseColumns {

			// 通知中唯一标识
			String ID = "id";

			/**
			 * Each constant is a database column name and happens to equal the JSON key, but
			 * from() uses its own literal keys, so renaming a constant changes the stored schema
			 * only.
			 */
			String JSON_URL = "jsonUrl";

			String LAYOUT_CODE = "layoutCode";

			String LINK_URL = "linkUrl";

			String PIC_URL = "picUrl";

			String TITLE = "title";

			String VIEW_POINT = "viewPoint";

		}

		@Override
		public boolean from(JSONObject json) {
			// If the base class rejects the JSON, no field here is touched and false is returned.
			if (!super.from(json)) {
				return false;
			}

			// Missing keys give empty strings rather than null; for layoutCode, optString without
			// a default also passes an empty string to LayoutCode.fromString when the key is
			// absent.
			this.id = json.optString("id", "");
			this.jsonUrl = json.optString("jsonUrl", "");
			this.layoutCode = LayoutCode
					.fromString(json.optString("layoutCode"));
			this.linkUrl = json.optString("linkUrl", "");
			this.picUrl = json.optString("picUrl", "");
			this.title = json.optString("title", "");
			this.viewPoint = json.optString("viewPoint", "");

			return true;
		}

		/**
		 * 通知中唯一标识
		 */
		public String id;

		/**
		 * 向TS发出json请求的地址
		 */
		public String jsonUrl;

		/**
		 * 布局代码
		 */
		public LayoutCode layoutCode;

		/**
		 * 点击该通知时跳转到的链接地址
		 */
		public String linkUrl;

		/**
		 * 通知封面静态资源地址
		 */
		public String picUrl;

		/**
		 * 通知标题
		 */
		public String title;

		/**
		 * 用来做打点的索引
		 */
		public String viewPoint;

		public Nofication() {
		}
		
		/**
		 * Copies the seven data fields one by one; strings and the layoutCode reference are shared
		 * with src, base Model state is not copied here, and a null src throws
		 * NullPointerException.
		 */
		public Nofication(Nofication src) {
			this.id = src.id;
			this.jsonUrl = src.jsonUrl;
			this.layoutCode = src.layoutCode;
			this.linkUrl = src.linkUrl;
			this.picUrl = src.picUrl;
			this.title = src.title;
			this.viewPoint = src.viewPoint;
		}

		/**
		 * Base columns come first; the order here differs from the order in writeFieldValues,
		 * which is harmless because values and cursor columns are matched by name.
		 */
		@Override
		public void prepareFieldDefs(ArrayList<String> fieldDefs) {
			super.prepareFieldDefs(fieldDefs);
			fieldDefs.add(Fields.ID + " TEXT");
			fieldDefs.add(Fields.LAYOUT_CODE + " TEXT");
			fieldDefs.add(Fields.JSON_URL + " TEXT");
			fieldDefs.add(Fields.LINK_URL + " TEXT");
			fieldDefs.add(Fields.PIC_URL + " TEXT");
			fieldDefs.add(Fields.TITLE + " TEXT");
			fieldDefs.add(Fields.VIEW_POINT + " TEXT");
		}

		@Override
		public void writeFieldValues(ContentValues values) {
			super.writeFieldValues(values);
			values.put(Fields.ID, this.id);
			// A null layoutCode is stored as an empty string, not SQL NULL, so on reading,
			// fromString gets the same input as for a missing JSON key.
			values.put(Fields.LAYOUT_CODE,
					(this.layoutCode != null) ? this.layoutCode.toString() : "");
			values.put(Fields.JSON_URL, this.jsonUrl);
			values.put(Fields.LINK_URL, this.linkUrl);
			values.put(Fields.PIC_URL, this.picUrl);
			values.put(Fields.TITLE, this.title);
			values.put(Fields.VIEW_POINT, this.viewPoint);
		}

		@Override
		public void readFieldValues(Cursor c) {
			super.readFieldValues(c);
			// getColumnIndex returns -1 for a column not in the cursor's projection, so queries
			// need every Fields column; unlike from(), a NULL column yields a null string.
			id = c.getString(c.getColumnIndex(Fields.ID));
			layoutCode = LayoutCode.fromString(c.getString(c.getColumnIndex(Fields.LAYOUT_CODE)));
			jsonUrl = c.getString(c.getColumnIndex(Fields.JSON_URL));
			linkUrl = c.getString(c.getColumnIndex(Fields.LINK_URL));
			picUrl = c.getString(c.getColumnIndex(Fields.PIC_URL));
			title = c.getString(c.getColumnIndex(Fields.TITLE));
			viewPoint = c.getString(c.getColumnIndex(Fields.VIEW_POINT));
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
		 * @return the picUrl
		 */
		public String getPicUrl() {

			return picUrl;
		}

		/**
		 * @param picUrl
		 *            the picUrl to set
		 */
		public void setPicUrl(String picUrl) {

			this.picUrl = picUrl;
		}

		/**
		 * @return the title
		 */
		public String getTitle() {

			return title;
		}

		/**
		 * @param title
		 *            the title to set
		 */
		public void setTitle(String title) {

			this.title = title;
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

	}

	/**
	 * Public and also reachable through the setter, so setNoficationList swaps the very list that
	 * from() appends to.
	 */
	public List<Nofication> noficationList = new ArrayList<NoficationData.Nofication>();

	@Override
	public boolean from(JSONObject json) {
		// A missing data object or an empty or missing array is not an error: the list stays as it
		// was and true is returned.
		if (!super.from(json)) {
			return false;
		}

		JSONArray array = null;

		JSONObject data  = json.optJSONObject("data");
		
		if (data != null)
		{
			array = data.optJSONArray("nofications");
		}
		
		if (array == null || array.length() <= 0) {
			return true;
		}

		// Items are appended, never cleared; for three elements where the second item's from()
		// returns false, two entries are added, and a second call to from() adds more.
		int len = array.length();
		for (int i = 0; i < len; i++) {
			Nofication item = new Nofication();
			if (item.from(array.optJSONObject(i))) {
				noficationList.add(item);
			}
		}

		return true;

	}

	/**
	 * @return the noficationList
	 */
	public List<Nofication> getNoficationList() {

		return noficationList;
	}

	/**
	 * @param noficationList
	 *            the noficationList to set
	 */
	public void setNoficationList(List<Nofication> noficationList) {

		this.noficationList = noficationList;
	}

}
