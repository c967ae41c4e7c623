package com.zalveno.appbase.prj.bmtv.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;
import com.zalveno.appbase.prj.bmtv.protocol.GetContentList;
import com.zalveno.appbase.prj.bmtv.protocol.IProtocolConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reply to GetMenu: body.menulist, the menus under the menu asked for sorted by order_no
 * (each names its parent by parentid, 0 for a root menu), and body.display_cells, the cell
 * layout of the menu's page when the server has one.
 */
public class GetMenuData extends ModelBase {
	private ArrayList<Menu> menulist = new ArrayList<Menu>();
	private JSONObject displayCells;

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		ArrayList<Menu> menus = new ArrayList<Menu>();
		JSONArray array = getBody().optJSONArray("menulist");
		for (int i = 0; array != null && i < array.length(); i++) {
			Menu menu = new Menu();
			if (menu.from(array.optJSONObject(i))) {
				menus.add(menu);
			}
		}
		Collections.sort(menus, new Comparator<Menu>() {
			@Override
			public int compare(Menu lhs, Menu rhs) {
				return lhs.orderNo < rhs.orderNo ? -1 : (lhs.orderNo == rhs.orderNo ? 0 : 1);
			}
		});
		menulist = menus;
		displayCells = getBody().optJSONObject("display_cells");
		return true;
	}

	public ArrayList<Menu> getMenulist() {
		return menulist;
	}

	public ArrayList<Menu> getRootMenuList() {
		return getSubMenuList(0);
	}

	public ArrayList<Menu> getSubMenuList(int parentId) {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : menulist) {
			if (menu.parentId == parentId) {
				menus.add(menu);
			}
		}
		return menus;
	}

	/**
	 * The menu with this id, or null.
	 */
	public Menu findByMenuId(int menuId) {
		for (Menu menu : menulist) {
			if (menu.menuId == menuId) {
				return menu;
			}
		}
		return null;
	}

	/**
	 * The server's cell layout, or null when it sent none.
	 */
	public JSONObject getDisplayCells() {
		return displayCells;
	}

	/**
	 * One menu of the tree, and a row of the "Menu" table, which keeps the version of each menu
	 * the user has seen. act_type says what the menu opens, struct_type whether its page lists
	 * sub-menus, contents, or (mixed) one of them by act type; content, when present, is what a
	 * click on the menu opens.
	 */
	public static class Menu extends Model {
		public enum ActType {
			ShowEntries, getChannel, getMenu, Search, ShowApps, MySpace, LocalApps, Ali, Unknown;

			/**
			 * The type with this wire name (the constant's name, in any case), else Unknown.
			 */
			public static ActType fromString(String val) {
				for (ActType type : values()) {
					if (type.name().equalsIgnoreCase(val)) {
						return type;
					}
				}
				return Unknown;
			}
		}

		public enum StructType {
			SubMenu, SubContent, SubMenuContentMix, Unknown;

			public static StructType fromString(String val) {
				for (StructType type : values()) {
					if (type.name().equalsIgnoreCase(val)) {
						return type;
					}
				}
				return Unknown;
			}
		}

		public interface Fields extends Model.Fields {
			String MENU_ID = "menuid";
			String PARENT_ID = "parentid";
			String MENU_TITLE = "menutitle";
			String VERSION = "version";
		}

		private int menuId;
		private int parentId;
		private String menuTitle = "";
		private int orderNo;
		private ActType actType = ActType.Unknown;
		private StructType structType = StructType.Unknown;
		private String iconUrl = "";
		private String landscapeUrl = "";
		private String portraitUrl = "";
		private boolean isAutoPlay;
		private int version;
		private GetContentListData.Content content;
		private transient GetContentList contentList;

		public Menu() {
		}

		/**
		 * Reads one menulist entry.
		 */
		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json)) {
				return false;
			}
			menuId = json.optInt("menuid");
			parentId = json.optInt("parentid");
			menuTitle = json.optString("menutitle");
			orderNo = json.optInt("order_no");
			actType = ActType.fromString(json.optString("act_type"));
			structType = StructType.fromString(json.optString("struct_type"));
			iconUrl = json.optString("icon_url");
			landscapeUrl = json.optString("landscape_url");
			portraitUrl = json.optString("portrait_url");
			isAutoPlay = GetContentListData.Content.isTrue(json.opt("is_autoplay"));
			version = json.optInt("version");
			JSONObject item = json.optJSONObject("content");
			if (item != null) {
				content = new GetContentListData.Content();
				content.from(item);
			}
			return true;
		}

		@Override
		public void prepareFieldDefs(ArrayList<String> fieldDefs) {
			super.prepareFieldDefs(fieldDefs);
			fieldDefs.add(Fields.MENU_ID + " INTEGER");
			fieldDefs.add(Fields.PARENT_ID + " INTEGER");
			fieldDefs.add(Fields.MENU_TITLE + " TEXT");
			fieldDefs.add(Fields.VERSION + " INTEGER");
		}

		@Override
		public void writeFieldValues(ContentValues values) {
			super.writeFieldValues(values);
			values.put(Fields.MENU_ID, menuId);
			values.put(Fields.PARENT_ID, parentId);
			values.put(Fields.MENU_TITLE, menuTitle);
			values.put(Fields.VERSION, version);
		}

		@Override
		public void readFieldValues(Cursor cursor) {
			super.readFieldValues(cursor);
			menuId = cursor.getInt(cursor.getColumnIndex(Fields.MENU_ID));
			parentId = cursor.getInt(cursor.getColumnIndex(Fields.PARENT_ID));
			menuTitle = cursor.getString(cursor.getColumnIndex(Fields.MENU_TITLE));
			version = cursor.getInt(cursor.getColumnIndex(Fields.VERSION));
		}

		/**
		 * This menu's content list, one per menu, so that every screen pages through and
		 * reads the same growing list.
		 */
		public GetContentList getContentList(Context context, IProtocolConfig config) {
			if (contentList == null) {
				contentList = new GetContentList(context, config).withMenu(menuId);
			}
			return contentList;
		}

		public int getMenuId() {
			return menuId;
		}

		public int getParentId() {
			return parentId;
		}

		public String getMenuTitle() {
			return menuTitle;
		}

		public ActType getActType() {
			return actType;
		}

		public StructType getStructType() {
			return structType;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getLandscapeUrl() {
			return landscapeUrl;
		}

		public String getPortraitUrl() {
			return portraitUrl;
		}

		public boolean getIsAutoPlay() {
			return isAutoPlay;
		}

		public int getVersion() {
			return version;
		}

		/**
		 * What a click on the menu opens, or null.
		 */
		public GetContentListData.Content getContent() {
			return content;
		}
	}
}
