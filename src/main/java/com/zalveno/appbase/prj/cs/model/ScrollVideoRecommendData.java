/*
 * Parses a list of recommended scroll videos from a response's data object and maps each one to a
 * database row with six columns of its own. ScrollVideoRecommendData.from creates one
 * ScrollVideoRecommend per array slot and keeps it only when the slot is an object and its from
 * succeeds, so the list holds only parsed entries. Each recommendation is flat, with no link to a
 * parent, and its persistence methods call the superclass before handling their own columns.
 */
package com.zalveno.appbase.prj.cs.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScrollVideoRecommendData extends ModelBase {
	/**
	 * Appended to by each successful from call and never cleared, so parsing a second response
	 * adds to the entries already here.
	 */
	private List<ScrollVideoRecommend> scrollVideoRecommend = new ArrayList<ScrollVideoRecommend>();

	@Override
	public boolean from(JSONObject json) {
		if (super.from(json)) {
			JSONObject jData = json.optJSONObject("data");
			// Missing data fails the parse; a data object lacking the array succeeds with an empty
			// list.
			if (jData != null) {
				JSONArray arr = jData.optJSONArray("scrollVideoRecommend");
				for (int i = 0; arr != null && i < arr.length(); i++) {
					ScrollVideoRecommend svr = new ScrollVideoRecommend();
					// Only slots that are objects and parse successfully become entries.
					JSONObject jItem = arr.optJSONObject(i);
					if (jItem != null && svr.from(jItem)) {
						scrollVideoRecommend.add(svr);
					}
				}
			} else {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	public List<ScrollVideoRecommend> getScrollVideoRecommend() {
		return scrollVideoRecommend;
	}

	public static class ScrollVideoRecommend extends Model {
		private int id = -1;
		private String jsonurl = "";
		private String layoutCode = "";
		private String name = "";
		private String picUrl = "";
		private String viewPoint = "";

		public ScrollVideoRecommend() {
		}

		public ScrollVideoRecommend(Model model) {
		}

		public ScrollVideoRecommend(ScrollVideoRecommend recommend) {
			this.id = recommend.id;
			this.jsonurl = recommend.jsonurl;
			this.layoutCode = recommend.layoutCode;
			this.name = recommend.name;
			this.picUrl = recommend.picUrl;
			this.viewPoint = recommend.viewPoint;
		}

		@Override
		public boolean from(JSONObject json) {
			if (super.from(json)) {
				// optInt returns 0 for a missing or non-numeric id, replacing the -1 default.
				this.id = json.optInt("id");
				// The key and column are spelled jsonurl in lower case, unlike the jsonUrl key
				// read by ScrollVideo, so a response using the other spelling leaves this field
				// empty.
				this.jsonurl = json.optString("jsonurl");
				this.layoutCode = json.optString("layoutCode");
				this.name = json.optString("name");
				this.picUrl = json.optString("picUrl");
				this.viewPoint = json.optString("viewPoint");
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void prepareFieldDefs(ArrayList<String> defs) {
			super.prepareFieldDefs(defs);
			defs.add(Fields.ID + " NUMERIC");
			defs.add(Fields.JSONURL + " TEXT");
			defs.add(Fields.LAYOUTCODE + " TEXT");
			defs.add(Fields.NAME + " TEXT");
			defs.add(Fields.PICURL + " TEXT");
			defs.add(Fields.VIEWPOINT + " TEXT");
		}

		@Override
		public void writeFieldValues(ContentValues values) {
			super.writeFieldValues(values);
			values.put(Fields.ID, this.id);
			values.put(Fields.JSONURL, this.jsonurl);
			values.put(Fields.LAYOUTCODE, this.layoutCode);
			values.put(Fields.NAME, this.name);
			values.put(Fields.PICURL, this.picUrl);
			values.put(Fields.VIEWPOINT, this.viewPoint);
		}

		@Override
		public void readFieldValues(Cursor c) {
			super.readFieldValues(c);
			this.id = c.getInt(c.getColumnIndex(Fields.ID));
			this.jsonurl = c.getString(c.getColumnIndex(Fields.JSONURL));
			this.layoutCode = c.getString(c.getColumnIndex(Fields.LAYOUTCODE));
			this.name = c.getString(c.getColumnIndex(Fields.NAME));
			this.picUrl = c.getString(c.getColumnIndex(Fields.PICURL));
			this.viewPoint = c.getString(c.getColumnIndex(Fields.VIEWPOINT));
		}

		/**
		 * These column names equal the JSON keys read in from, though from uses string literals
		 * rather than these constants.
		 */
		public interface Fields extends Model.Fields {
			String ID = "id";
			String JSONURL = "jsonurl";
			String LAYOUTCODE = "layoutCode";
			String NAME = "name";
			String PICURL = "picUrl";
			String VIEWPOINT = "viewPoint";
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getJsonurl() {
			return jsonurl;
		}

		public void setJsonurl(String jsonurl) {
			this.jsonurl = jsonurl;
		}

		public String getLayoutCode() {
			return layoutCode;
		}

		public void setLayoutCode(String layoutCode) {
			this.layoutCode = layoutCode;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getViewPoint() {
			return viewPoint;
		}

		public void setViewPoint(String viewPoint) {
			this.viewPoint = viewPoint;
		}

	}

}
