/*
 * Parses a response holding three content lists and maps each Content item to a database row:
 * notifications come from the data object, while recommended and newest items come from its nested
 * duxs object. SonyData.from clears all three lists first, then runs the same loop over each
 * array, keeping an item only when Content.from accepts it. Content can also write itself as a
 * JSON string through toJsonStr and toKV. Its persistence methods call the superclass before
 * handling seven text columns named in a Fields interface based on BaseColumns.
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

public class SonyData extends ModelBase {
	
	/**
	 * The three lists are public fields as well as getter results, so outside code can replace or
	 * modify them directly.
	 */
	public List<Content> noficationList = new ArrayList<Content>();
	public List<Content> recommendList = new ArrayList<Content>();
	public List<Content> newestList = new ArrayList<Content>();
	
	@Override
	public boolean from(JSONObject json) {
		
		boolean result = false;
		if (super.from(json)) {
			
			// Clearing before parsing makes each successful from call replace earlier contents
			// instead of appending; a failed superclass check leaves the old contents untouched.
			noficationList.clear();
			recommendList.clear();
			newestList.clear();
			
			JSONArray arrNotification = null;
			JSONArray arrRecommend = null;
			JSONArray arrNewest = null;
			
			JSONObject jData = json.optJSONObject("data");
			if (jData != null) {
				// The key is read as nofications, and the other two arrays are read only when the
				// nested duxs object exists.
				arrNotification = jData.optJSONArray("nofications");
				
				JSONObject jDuxs = jData.optJSONObject("duxs");
				if (jDuxs != null) {
					arrRecommend = jDuxs.optJSONArray("recommend");
					arrNewest = jDuxs.optJSONArray("newest");
				}
			}
			
			if(arrNotification != null && arrNotification.length() > 0) {
				for(int i = 0, len = arrNotification.length(); i < len; i++) {
					Content content = new Content();
					if(content.from(arrNotification.optJSONObject(i))) {
						noficationList.add(content);
					}
				}
			}
			
			if(arrRecommend != null && arrRecommend.length() > 0) {
				for(int i = 0, len = arrRecommend.length(); i < len; i++) {
					Content content = new Content();
					if(content.from(arrRecommend.optJSONObject(i))) {
						recommendList.add(content);
					}
				}
			}

			if(arrNewest != null && arrNewest.length() > 0) {
				for(int i = 0, len = arrNewest.length(); i < len; i++) {
					Content content = new Content();
					if(content.from(arrNewest.optJSONObject(i))) {
						newestList.add(content);
					}
				}
			}
			
			// A missing data object, duxs object or array just leaves the matching list empty; the
			// result depends only on the superclass check.
			result = true;
		}
		
		return result;
	}
	
	public List<Content> getNoficationList() {
		return noficationList;
	}

	public List<Content> getRecommendList() {
		return recommendList;
	}
	
	public List<Content> getNewestList() {
		return newestList;
	}

	public static class Content extends Model {
		public String id;
		public LayoutCode layoutCode;
		public String jsonUrl;
		public String linkUrl;
		public String picUrl;
		public String title;
		public String viewPoint;
		
		public Content() {
		}

		public Content(Content dux) {
			this.id = dux.id;
			this.jsonUrl = dux.jsonUrl;
			this.layoutCode = dux.layoutCode;
			this.linkUrl = dux.linkUrl;
			this.picUrl = dux.picUrl;
			this.title = dux.title;
			this.viewPoint = dux.viewPoint;
		}
		
		@Override
		public boolean from(JSONObject json) {
			
			boolean result = false;
			if (super.from(json)) {
				this.id = json.optString("id", "");
				this.jsonUrl = json.optString("jsonUrl", "");
				// optString without a default yields an empty string for a missing key, which
				// LayoutCode.fromString then converts.
				this.layoutCode = LayoutCode.fromString(json.optString("layoutCode"));
				this.linkUrl = json.optString("linkUrl", "");
				this.picUrl = json.optString("picUrl", "");
				this.title = json.optString("title", "");
				this.viewPoint = json.optString("viewPoint", "");
				
				result = true;
			}
			
			return result;
		}
		
		/**
		 * Writes the seven fields as a JSON object in a fixed key order, trimming each value and
		 * writing null as an empty string. layoutCode must be set, since its toString is called
		 * directly, whereas writeFieldValues stores an empty string for null. For example, a title
		 * of " Intro " is written as "title":"Intro".
		 */
		public String toJsonStr() {
			String json =  "{" + toKV("id", id) + "," + toKV("jsonUrl", jsonUrl) + "," + toKV("layoutCode", layoutCode.toString()) + "," + 
			toKV("linkUrl", linkUrl) + "," + toKV("picUrl", picUrl) + "," + toKV("title", title) + "," + toKV("viewPoint", viewPoint) + "}";
			return json;
		}
		
		/**
		 * Builds one key-value pair: a null value becomes empty and surrounding whitespace is
		 * removed before quoting, so toKV("id", " 42 ") gives "id":"42". The key itself is wrapped
		 * in quotes but not escaped.
		 */
		public String toKV(String k, String v) {
			v = v == null ? "" : v;
			v = v.trim();
			// the value is escaped so quotes or backslashes in it keep the JSON valid
			return "\"" + k + "\"" + ":" + JSONObject.quote(v);
		}
		
		@Override
		public void prepareFieldDefs(ArrayList<String> defs) {
			super.prepareFieldDefs(defs);
			// Here id is a TEXT column, unlike the NUMERIC id columns of the scroll video models,
			// because Content keeps its id as a string.
			defs.add(Fields.ID + " TEXT");
			defs.add(Fields.LAYOUT_CODE + " TEXT");
			defs.add(Fields.JSON_URL + " TEXT");
			defs.add(Fields.LINK_URL + " TEXT");
			defs.add(Fields.PIC_URL + " TEXT");
			defs.add(Fields.TITLE + " TEXT");
			defs.add(Fields.VIEW_POINT + " TEXT");
		}

		@Override
		public void writeFieldValues(ContentValues values) {
			super.writeFieldValues(values);
			values.put(Fields.ID, this.id);
			// A null layoutCode is stored as an empty string, so readFieldValues later passes that
			// empty string to LayoutCode.fromString.
			values.put(Fields.LAYOUT_CODE, layoutCode != null ? layoutCode.toString() : "");
			values.put(Fields.JSON_URL, this.jsonUrl);
			values.put(Fields.LINK_URL, this.linkUrl);
			values.put(Fields.PIC_URL, this.picUrl);
			values.put(Fields.TITLE, this.title);
			values.put(Fields.VIEW_POINT, this.viewPoint);
		}

		@Override
		public void readFieldValues(Cursor c) {
			super.readFieldValues(c);
			
			this.id = c.getString(c.getColumnIndex(Fields.ID));
			this.layoutCode = LayoutCode.fromString(c.getString(c
					.getColumnIndex(Fields.LAYOUT_CODE)));
			this.jsonUrl = c.getString(c.getColumnIndex(Fields.JSON_URL));
			this.linkUrl = c.getString(c.getColumnIndex(Fields.LINK_URL));
			this.picUrl = c.getString(c.getColumnIndex(Fields.PIC_URL));
			this.title = c.getString(c.getColumnIndex(Fields.TITLE));
			this.viewPoint = c.getString(c.getColumnIndex(Fields.VIEW_POINT));
		}
		
		/**
		 * Based on BaseColumns, so it also carries the _ID and _COUNT column names, rather than
		 * extending Model.Fields as the scroll video models' Fields interfaces do.
		 */
		public interface Fields extends BaseColumns {
			String ID = "id";
			String LAYOUT_CODE = "layoutCode";
			String JSON_URL = "jsonUrl";
			String LINK_URL = "linkUrl";
			String PIC_URL = "picUrl";
			String TITLE = "title";
			String VIEW_POINT = "viewPoint";
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getJsonUrl() {
			return jsonUrl;
		}

		public void setJsonUrl(String jsonUrl) {
			this.jsonUrl = jsonUrl;
		}

		public LayoutCode getLayoutCode() {
			return layoutCode;
		}

		public void setLayoutCode(LayoutCode layoutCode) {
			this.layoutCode = layoutCode;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getViewPoint() {
			return viewPoint;
		}

		public void setViewPoint(String viewPoint) {
			this.viewPoint = viewPoint;
		}
	}

}
