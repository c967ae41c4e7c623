/*
 * Parses a channel reply into a three-level tree. The channel carries Chinese and English names
 * and a list of Menu entries; each Menu holds SubMenu entries, and each SubMenu holds ShowPic
 * entries. Every level is filled by its own from, which reads its fields, walks a child array and
 * keeps only the elements whose from returns true. Menu and SubMenu can also be stored as database
 * rows: prepareFieldDefs lists the column definitions, writeFieldValues fills ContentValues and
 * readFieldValues restores fields from a Cursor. Each of these calls Model first, so the base
 * columns come before the added ones.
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

public class ChannelData extends ModelBase {

    /**
     * Top-level menu entry. It is static, so it can be created without a ChannelData, which lets
     * HomeData reuse it.
     */
    public static class Menu extends Model {

        /**
         * Column names for the stored row. Extending BaseColumns also brings in the standard _ID
         * and _COUNT names.
         */
        public interface Fields extends BaseColumns {
            public static final String NAME        = "name";
            public static final String LAYOUT_CODE = "layoutCode";
            public static final String JSON_URL    = "jsonUrl";
        }

        public Menu() {
        }

        /**
         * Copies the three scalar fields and shares the same subMenus list object. Adding to or
         * removing from one copy's sub-menus therefore shows in the other.
         */
        public Menu(Menu menu) {
            this.name = menu.name;
            this.layoutCode = menu.layoutCode;
            this.jsonUrl = menu.jsonUrl;
            this.subMenus = menu.subMenus;
        }

        @Override
        public boolean from(JSONObject jo) {
            if (!super.from(jo)) return false;
            name = jo.optString("name", "");
            layoutCode = LayoutCode.fromString(jo.optString("layoutCode"));
            jsonUrl = jo.optString("jsonUrl", "");
            // Missing or empty children leave subMenus empty. Entries are appended, so repeated
            // from calls on one Menu add to the list.
            JSONArray children = jo.optJSONArray("children");
            if (null != children && children.length() > 0) {
                int count = children.length();
                for (int i = 0; i < count; i++) {
                    SubMenu subMenu = new SubMenu();
                    if (subMenu.from(children.optJSONObject(i))) {
                        subMenus.add(subMenu);
                    }
                }
            }
            return true;
        }

        private String         name;
        private LayoutCode     layoutCode;
        private String         jsonUrl;
        private List<SubMenu>  subMenus = new ArrayList<SubMenu>();

        public String getName() {
            return name;
        }

        public LayoutCode getLayoutCode() {
            return layoutCode;
        }

        public String getJsonUrl() {
            return jsonUrl;
        }

        public List<SubMenu> getSubMenus() {
            return subMenus;
        }

        /**
         * Only name, layout code and JSON URL become columns. Sub-menus are not part of the row
         * and live only in memory.
         */
        @Override
        public void prepareFieldDefs(ArrayList<String> fieldDefs) {
            super.prepareFieldDefs(fieldDefs);
            fieldDefs.add(Fields.NAME + " TEXT");
            fieldDefs.add(Fields.LAYOUT_CODE + " TEXT");
            fieldDefs.add(Fields.JSON_URL + " TEXT");
        }

        @Override
        public void writeFieldValues(ContentValues contentValues) {
            super.writeFieldValues(contentValues);
            contentValues.put(Fields.NAME, name);
            // A null layout code is stored as an empty string, which readFieldValues later passes
            // back through LayoutCode.fromString.
            contentValues.put(Fields.LAYOUT_CODE, layoutCode != null ? layoutCode.toString() : "");
            contentValues.put(Fields.JSON_URL, jsonUrl);
        }

        @Override
        public void readFieldValues(Cursor cursor) {
            super.readFieldValues(cursor);
            // getColumnIndex returns -1 for an absent column, so the cursor must come from a table
            // built with prepareFieldDefs.
            name = cursor.getString(cursor.getColumnIndex(Fields.NAME));
            layoutCode = LayoutCode.fromString(cursor.getString(cursor.getColumnIndex(Fields.LAYOUT_CODE)));
            jsonUrl = cursor.getString(cursor.getColumnIndex(Fields.JSON_URL));
        }
    }

    /**
     * Second-level entry under a Menu. It holds a total count and a list of default ShowPic items.
     */
    public static class SubMenu extends Model {

        public interface Fields extends BaseColumns {
            public static final String NAME        = "name";
            public static final String JSON_URL    = "jsonUrl";
            public static final String PIC_URL     = "picUrl";
        }

        @Override
        public boolean from(JSONObject jo) {
            if (!super.from(jo)) return false;
            name = jo.optString("name", "");
            // total falls back to -1 when absent. optString without a default gives an empty
            // string when layoutCode is missing.
            total = jo.optInt("total", -1);
            jsonUrl = jo.optString("jsonUrl", "");
            picUrl = jo.optString("picUrl", "");
            layoutCode = LayoutCode.fromString(jo.optString("layoutCode"));
            JSONArray defaultShow = jo.optJSONArray("defaultShow");
            if (null != defaultShow && defaultShow.length() > 0) {
                int count = defaultShow.length();
                for (int i = 0; i < count; i++) {
                    ShowPic showPic = new ShowPic();
                    if (showPic.from(defaultShow.optJSONObject(i))) {
                        // The field has the same name as the local array, so "this." selects the
                        // list rather than the JSONArray.
                        this.defaultShow.add(showPic);
                    }
                }
            }

            return true;
        }

        private String         name;
        private int            total;
        private String         jsonUrl;
        private String         picUrl;
        private LayoutCode     layoutCode;
        private List<ShowPic>  defaultShow  = new ArrayList<ShowPic>();

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public int getTotal() {
            return total;
        }
        public void setTotal(int total) {
            this.total = total;
        }
        public String getJsonUrl() {
            return jsonUrl;
        }
        public void setJsonUrl(String jsonUrl) {
            this.jsonUrl = jsonUrl;
        }
        public String getPicUrl() {
            return picUrl;
        }
        /**
         * Uses the same suffix rule as the other picture getters. For example, "p.png" with 320
         * and 180 gives "p.png!t320x180.jpg": ".jpg" is appended even though the stored extension
         * differs.
         */
        public String getPicUrl(int width, int height) {
            String url = new StringBuilder(String.valueOf(picUrl)).
                    append("!t").
                    append(width).
                    append("x").
                    append(height).
                    append(".jpg").
                    toString();
            return url;
        }
        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
        public LayoutCode getLayoutCode() {
            return layoutCode;
        }
        public void setLayoutCode(LayoutCode layoutCode) {
            this.layoutCode = layoutCode;
        }
        public List<ShowPic> getDefaultShow() {
            return defaultShow;
        }
        public void setDefaultShow(List<ShowPic> defaultShow) {
            this.defaultShow = defaultShow;
        }

        /**
         * The row holds only name, JSON URL and picture URL. Total, layout code and defaultShow
         * are neither written nor read back, so after readFieldValues they keep their prior
         * values.
         */
        @Override
        public void prepareFieldDefs(ArrayList<String> fieldDefs) {
            super.prepareFieldDefs(fieldDefs);
            fieldDefs.add(Fields.NAME + " TEXT");
            fieldDefs.add(Fields.JSON_URL + " TEXT");
            fieldDefs.add(Fields.PIC_URL + " TEXT");
        }

        @Override
        public void writeFieldValues(ContentValues contentValues) {
            super.writeFieldValues(contentValues);
            contentValues.put(Fields.NAME, name);
            contentValues.put(Fields.JSON_URL, jsonUrl);
            contentValues.put(Fields.PIC_URL, picUrl);
        }

        @Override
        public void readFieldValues(Cursor cursor) {
            super.readFieldValues(cursor);
            name = cursor.getString(cursor.getColumnIndex(Fields.NAME));
            jsonUrl = cursor.getString(cursor.getColumnIndex(Fields.JSON_URL));
            picUrl = cursor.getString(cursor.getColumnIndex(Fields.PIC_URL));
        }
    }

    /**
     * Leaf picture entry under a SubMenu. It overrides only from and adds no columns of its own.
     */
    public static class ShowPic extends Model {
        @Override
        public boolean from(JSONObject jo) {
            if (!super.from(jo)) return false;
            name = jo.optString("name", "");
            picUrl = jo.optString("picUrl", "");
            layoutCode = LayoutCode.fromString(jo.optString("layoutCode"));
            return true;
        }
        private String name;                // 图片名称
        private String picUrl;              // 图片url
        private LayoutCode layoutCode;

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getPicUrl() {
            return picUrl;
        }
        public String getPicUrl(int width, int height) {
            String url = new StringBuilder(String.valueOf(picUrl)).
                    append("!t").
                    append(width).
                    append("x").
                    append(height).
                    append(".jpg").
                    toString();
            return url;
        }
        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
        public LayoutCode getLayoutCode() {
            return layoutCode;
        }
        public void setLayoutCode(LayoutCode layoutCode) {
            this.layoutCode = layoutCode;
        }
    }

    private String            chineseName;
    private String            englishName;
    private List<Menu>        menu             = new ArrayList<Menu>();

    @Override
    public boolean from(JSONObject jo) {
        if (!super.from(jo))
            return false;
        // A missing data object leaves both names null and the menu list empty, yet from still
        // returns true. A missing channel object skips only the names.
        JSONObject data = jo.optJSONObject("data");
        JSONObject channel = null;
        JSONArray jArray = null;
        if (null != data) {
            channel = data.optJSONObject("channel");
            if (null != channel) {
                chineseName = channel.optString("chineseName", "");
                englishName = channel.optString("englishName", "");
            }

            jArray = data.optJSONArray("menu");
        }

        if (null != jArray && jArray.length() > 0) {
            int count = jArray.length();
            for (int i = 0; i < count; i++) {
                Menu menu = new Menu();
                // Each Menu parses its own children, so this loop builds the whole tree in one
                // pass.
                if (menu.from(jArray.optJSONObject(i))) {
                    this.menu.add(menu);
                }
            }
        }

        return true;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public List<Menu> getMenu() {
        return menu;
    }

    /**
     * Replaces the list reference, and later from calls append to whichever list was set.
     */
    public void setMenu(List<Menu> menu) {
        this.menu = menu;
    }

}
