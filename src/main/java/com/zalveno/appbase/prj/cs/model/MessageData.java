/*
 * Parses a message-list reply. Each element of data.message becomes a Msg with an id, title,
 * picture URL, layout code, JSON URL, send and live times, parameters and link URL; all of these
 * are text except the layout code. A Msg can also be stored as a database row through
 * prepareFieldDefs, writeFieldValues and readFieldValues, each of which calls Model first. A Msg
 * can be copied whole or refreshed in place from another Msg.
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

public class MessageData extends ModelBase {

    public static class Msg extends Model {

        /**
         * The ID column is named "id", separate from the "_id" name that BaseColumns supplies, so
         * the message id from the reply is stored as its own text column.
         */
        public interface Fields extends BaseColumns {
            public static final String ID          = "id";
            public static final String TITLE       = "title";
            public static final String PIC_URL     = "picUrl";
            public static final String LAYOUT_CODE = "layoutCode";
            public static final String JSON_URL    = "jsonUrl";
            public static final String SEND_TIME   = "sendTime";
            public static final String LIVE_TIME   = "liveTime";
            public static final String PARAMETERS  = "parameters";
            public static final String LINK_URL    = "linkUrl";
        }

        private String id;
        private String title;
        private String picUrl;
        private LayoutCode layoutCode;
        private String jsonUrl;
        private String sendTime;
        private String liveTime;
        private String parameters;
        private String linkUrl;

        public Msg() {
        }

        /**
         * Copies every field, including id. Both messages then hold the same String and LayoutCode
         * references.
         */
        public Msg(Msg msg) {
            this.id = msg.id;
            this.title = msg.title;
            this.picUrl = msg.picUrl;
            this.layoutCode = msg.layoutCode;
            this.jsonUrl = msg.jsonUrl;
            this.sendTime = msg.sendTime;
            this.liveTime = msg.liveTime;
            this.parameters = msg.parameters;
            this.linkUrl = msg.linkUrl;
        }

        /**
         * Copies every field except id, so an existing message keeps its identity while taking the
         * newer content. msg must not be null.
         */
        public void updateMsg(Msg msg) {
            this.title = msg.title;
            this.picUrl = msg.picUrl;
            this.layoutCode = msg.layoutCode;
            this.jsonUrl = msg.jsonUrl;
            this.sendTime = msg.sendTime;
            this.liveTime = msg.liveTime;
            this.parameters = msg.parameters;
            this.linkUrl = msg.linkUrl;
        }

        @Override
        public boolean from(JSONObject jo) {
            if (!super.from(jo)) return false;
            // Missing keys fall back to empty strings, so after from no text field is null. Only
            // the layout code depends on LayoutCode.fromString.
            id = jo.optString("id", "");
            title = jo.optString("title", "");
            picUrl = jo.optString("picUrl", "");
            layoutCode = LayoutCode.fromString(jo.optString("layoutCode"));
            jsonUrl = jo.optString("jsonUrl", "");
            sendTime = jo.optString("sendTime", "");
            liveTime = jo.optString("liveTime", "");
            parameters = jo.optString("parameters", "");
            linkUrl = jo.optString("linkUrl", "");
            return true;
        }

        /**
         * Nine text columns follow the base columns. writeFieldValues and readFieldValues use the
         * same names, so adding a field means changing all three methods and the Fields interface.
         */
        @Override
        public void prepareFieldDefs(ArrayList<String> fieldDefs) {
            super.prepareFieldDefs(fieldDefs);
            fieldDefs.add(Fields.ID + " TEXT");
            fieldDefs.add(Fields.TITLE + " TEXT");
            fieldDefs.add(Fields.PIC_URL + " TEXT");
            fieldDefs.add(Fields.LAYOUT_CODE + " TEXT");
            fieldDefs.add(Fields.JSON_URL + " TEXT");
            fieldDefs.add(Fields.SEND_TIME + " TEXT");
            fieldDefs.add(Fields.LIVE_TIME + " TEXT");
            fieldDefs.add(Fields.PARAMETERS + " TEXT");
            fieldDefs.add(Fields.LINK_URL + " TEXT");
        }

        @Override
        public void writeFieldValues(ContentValues contentValues) {
            super.writeFieldValues(contentValues);
            contentValues.put(Fields.ID, id);
            contentValues.put(Fields.TITLE, title);
            contentValues.put(Fields.PIC_URL, picUrl);
            // A null layout code is written as an empty string rather than as null.
            contentValues.put(Fields.LAYOUT_CODE, layoutCode != null ? layoutCode.toString() : "");
            contentValues.put(Fields.JSON_URL, jsonUrl);
            contentValues.put(Fields.SEND_TIME, sendTime);
            contentValues.put(Fields.LIVE_TIME, liveTime);
            contentValues.put(Fields.PARAMETERS, parameters);
            contentValues.put(Fields.LINK_URL, linkUrl);
        }

        @Override
        public void readFieldValues(Cursor cursor) {
            super.readFieldValues(cursor);
            // Each column is looked up by name, so the cursor must include all nine columns from
            // prepareFieldDefs. A text column that was stored as null reads back as null.
            id = cursor.getString(cursor.getColumnIndex(Fields.ID));
            title = cursor.getString(cursor.getColumnIndex(Fields.TITLE));
            picUrl = cursor.getString(cursor.getColumnIndex(Fields.PIC_URL));
            layoutCode = LayoutCode.fromString(cursor.getString(cursor.getColumnIndex(Fields.LAYOUT_CODE)));
            jsonUrl = cursor.getString(cursor.getColumnIndex(Fields.JSON_URL));
            sendTime = cursor.getString(cursor.getColumnIndex(Fields.SEND_TIME));
            liveTime = cursor.getString(cursor.getColumnIndex(Fields.LIVE_TIME));
            parameters = cursor.getString(cursor.getColumnIndex(Fields.PARAMETERS));
            linkUrl = cursor.getString(cursor.getColumnIndex(Fields.LINK_URL));
        }

        public String getId() {
            return id;
        }
        public String getTitle() {
            return title;
        }
        public String getPicUrl() {
            return picUrl;
        }
        public LayoutCode getLayoutCode() {
            return layoutCode;
        }
        public String getJsonUrl() {
            return jsonUrl;
        }
        public String getSendTime() {
            return sendTime;
        }
        public String getLiveTime() {
            return liveTime;
        }
        public String getParameters() {
            return parameters;
        }
        public String getLinkUrl() {
            return linkUrl;
        }
    }

    @Override
    public boolean from(JSONObject jo) {
        if (!super.from(jo)) return false;

        JSONObject data = jo.optJSONObject("data");
        JSONArray messages = null;
        if (null != data) {
            messages = data.optJSONArray("message");
        }

        // Parsed messages are appended to msgList, so a second from call on the same instance adds
        // to the earlier list. A missing data object or message array leaves the list empty, and
        // from still returns true.
        if (null != messages && messages.length() > 0) {
            int count = messages.length();
            for (int i = 0; i < count; i++) {
                Msg msg = new Msg();
                if (msg.from(messages.optJSONObject(i))) {
                    msgList.add(msg);
                }
            }
        }

        return true;
    }

    /**
     * Although declared after from, this field is initialized at construction, so the list already
     * exists when from first runs.
     */
    private List<Msg> msgList = new ArrayList<Msg>();

    public List<Msg> getMsgList() {
        return msgList;
    }

}
