/*
 * Parses a menu-list response: ModelBase reads message and status, then this class reads a role id
 * and one Menu per "menuList" entry. Each Menu also maps itself to a database row, declaring its
 * columns, writing them to ContentValues and reading them back from a Cursor using the names in
 * Fields.
 */
package com.zalveno.appbase.prj.gochinatv.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuListData extends ModelBase {
	/**
	 * Stays -1 only until a parse succeeds; optInt then yields 0 for a missing key.
	 */
	private int roleId = -1;
	private List<Menu> menuList = new ArrayList<Menu>();

	@Override
	public boolean from(JSONObject json) {
		// Nothing is read unless ModelBase accepts the object; on false, roleId and menuList are
		// left as they were.
		if (super.from(json)) {
			roleId = json.optInt("roleId");
			JSONArray ja = json.optJSONArray("menuList");
			// The null check covers a missing array; menus are appended, so parsing twice lists
			// each menu twice.
			for (int i = 0; ja != null && i < ja.length(); ++i) {
				Menu menu = new Menu();
				// The result is ignored, so an entry that fails to parse is still added with its
				// default values.
				menu.from(ja.optJSONObject(i));
				menuList.add(menu);
			}
			return true;
		} else {
			return false;
		}
	}

	public int getRoleId() {
		return roleId;
	}

	public List<Menu> getMenuList() {
		return menuList;
	}

	public static class Menu extends Model {

		public Menu() {
		}

		public Menu(Model model) {
		}

		private int menuId = -1;
		private String text = "";
		private String url = "";
		private String imgUrl = "";
		private int showType = -1;
		private int channelId = -1;
		private int parentId = -1;
		private boolean parentNode = false;

		/**
		 * Copies the eight fields declared in Menu; a null argument throws NullPointerException.
		 */
		public Menu(Menu menu) {
			this.menuId = menu.menuId;
			this.text = menu.text;
			this.url = menu.url;
			this.imgUrl = menu.imgUrl;
			this.showType = menu.showType;
			this.channelId = menu.channelId;
			this.parentId = menu.parentId;
			this.parentNode = menu.parentNode;
		}

		@Override
		public boolean from(JSONObject jo) {
			// As in MenuListData, fields change only when Model.from accepts the object, and
			// missing keys then give 0, an empty string or false instead of the -1 defaults.
			if (super.from(jo)) {
				menuId = jo.optInt("menuId");
				text = jo.optString("text");
				url = jo.optString("url");
				imgUrl = jo.optString("imgUrl");
				showType = jo.optInt("showType");
				channelId = jo.optInt("channelId");
				parentId = jo.optInt("parentId");
				parentNode = jo.optBoolean("parentNode");
				return true;
			} else {
				return false;
			}
		}

		// column names for database storage
		public interface Fields extends Model.Fields {
			/**
			 * Column names match the JSON keys read in from, so one name serves both.
			 */
			String MENUID = "menuId";
			String TEXT = "text";
			String URL = "url";
			String IMGURL = "imgUrl";
			String SHOWTYPE = "showType";
			String CHANNELID = "channelId";
			String PARENTID = "parentId";
			String PARENTNODE = "parentNode";
		}

		@Override
		public void prepareFieldDefs(ArrayList<String> fieldDefs) {
			// Base columns are declared first; ints map to NUMERIC, and the flag maps to INTEGER,
			// holding 1 or 0.
			super.prepareFieldDefs(fieldDefs);
			fieldDefs.add(Fields.MENUID + " NUMERIC");
			fieldDefs.add(Fields.TEXT + " TEXT");
			fieldDefs.add(Fields.URL + " TEXT");
			fieldDefs.add(Fields.IMGURL + " TEXT");
			fieldDefs.add(Fields.SHOWTYPE + " NUMERIC");
			fieldDefs.add(Fields.CHANNELID + " NUMERIC");
			fieldDefs.add(Fields.PARENTID + " NUMERIC");
			fieldDefs.add(Fields.PARENTNODE + " INTEGER");
		}

		@Override
		public void writeFieldValues(ContentValues values) {
			super.writeFieldValues(values);
			values.put(Fields.MENUID, menuId);
			values.put(Fields.TEXT, text);
			values.put(Fields.URL, url);
			values.put(Fields.IMGURL, imgUrl);
			values.put(Fields.SHOWTYPE, showType);
			values.put(Fields.CHANNELID, channelId);
			values.put(Fields.PARENTID, parentId);
			values.put(Fields.PARENTNODE, parentNode ? 1 : 0);
		}

		@Override
		public void readFieldValues(Cursor c) {
			super.readFieldValues(c);
			// Columns are found by name, so the cursor must select every column in Fields.
			menuId = c.getInt(c.getColumnIndex(Fields.MENUID));
			text = c.getString(c.getColumnIndex(Fields.TEXT));
			url = c.getString(c.getColumnIndex(Fields.URL));
			imgUrl = c.getString(c.getColumnIndex(Fields.IMGURL));
			showType = c.getInt(c.getColumnIndex(Fields.SHOWTYPE));
			channelId = c.getInt(c.getColumnIndex(Fields.CHANNELID));
			parentId = c.getInt(c.getColumnIndex(Fields.PARENTID));
			// Any positive stored value reads as true and 0 reads as false, matching the 1 or 0
			// that writeFieldValues stores.
			parentNode = c.getInt(c.getColumnIndex(Fields.PARENTNODE)) > 0;
		}

		public int getMenuId() {
			return menuId;
		}

		public void setMenuId(int menuId) {
			this.menuId = menuId;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public int getShowType() {
			return showType;
		}

		public void setShowType(int showType) {
			this.showType = showType;
		}

		public int getChannelId() {
			return channelId;
		}

		public void setChannelId(int channelId) {
			this.channelId = channelId;
		}

		public int getParentId() {
			return parentId;
		}

		public void setParentId(int parentId) {
			this.parentId = parentId;
		}

		public boolean getParentNode() {
			return parentNode;
		}

		public void setParentNode(boolean parentNode) {
			this.parentNode = parentNode;
		}

	}
}
