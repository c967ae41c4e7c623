/*
 * Maps one locally added app to a database row. writeFieldValues and readFieldValues move its
 * fields to and from the columns that prepareFieldDefs declares, after the base class handles its
 * own. Order number and add time get the current time when unset, and the notification flag is
 * kept as 1 or -1. removeFrom deletes the row by primary key or, when there is none, by package
 * and activity name.
 */
package com.zalveno.qdguanghan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zalveno.appbase.db.Table;
import com.zalveno.appbase.prj.Model;
import com.zalveno.appbase.prj.bmtv.model.ModelBase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地app
 */
public class LocalApp extends ModelBase {
    private String packageName = "";
    private String activityName = "";
    private String title = "";
    private long orderNum = 0;// 添加app 时不可能小于等于0，所以用0
    private long dateAdded = 0;
    /**
     * Stored as 1 when the icon is shown and -1 otherwise; a new object starts hidden.
     */
    private long showNotifyIcon = -1;

    @Override
    public void writeFieldValues(ContentValues values) {
        super.writeFieldValues(values);
        values.put(LocalApp.Fields.PACKAGE_NAME, packageName);
        values.put(LocalApp.Fields.ACTIVITY_NAME, activityName);
        values.put(LocalApp.Fields.TITLE, title);
        // An orderNum of 0 or below means unset, so a new app is written with the current
        // millisecond time, a larger value than apps added before it received.
        values.put(LocalApp.Fields.ORDER_NUM, orderNum > 0 ? orderNum : System.currentTimeMillis());
        // dateAdded keeps the value read from the stored row; a new app gets the current time.
        values.put(LocalApp.Fields.DATE_ADDED, dateAdded > 0 ? dateAdded : System.currentTimeMillis());
        values.put(LocalApp.Fields.SHOW_NOTIFY_ICON, showNotifyIcon);
    }

    @Override
    public void readFieldValues(Cursor c) {
        super.readFieldValues(c);
        // The cursor must include every column declared in prepareFieldDefs. The order and add
        // time read here are above 0, so the next save writes them back unchanged.
        packageName = c.getString(c.getColumnIndex(LocalApp.Fields.PACKAGE_NAME));
        activityName = c.getString(c.getColumnIndex(LocalApp.Fields.ACTIVITY_NAME));
        title = c.getString(c.getColumnIndex(LocalApp.Fields.TITLE));
        orderNum = c.getLong(c.getColumnIndex(LocalApp.Fields.ORDER_NUM));
        dateAdded = c.getLong((c.getColumnIndex(LocalApp.Fields.DATE_ADDED)));
        showNotifyIcon = c.getLong(c.getColumnIndex(LocalApp.Fields.SHOW_NOTIFY_ICON));
    }

    @Override
    public void prepareFieldDefs(ArrayList<String> defs) {
        // The orderNum and showNotifyIcon columns declared here must keep the names that the
        // version 5 upgrade in DlbDb adds to existing tables.
        super.prepareFieldDefs(defs);
        defs.add(LocalApp.Fields.PACKAGE_NAME + " TEXT");
        defs.add(LocalApp.Fields.ACTIVITY_NAME + " TEXT");
        defs.add(LocalApp.Fields.TITLE + " TEXT");
        defs.add(LocalApp.Fields.DATE_ADDED + " INTEGER");
        defs.add(LocalApp.Fields.ORDER_NUM + " INTEGER");
        defs.add(LocalApp.Fields.SHOW_NOTIFY_ICON + " INTEGER");
    }

    /**
     * Deletes this app by primary key, or by package and activity name when it has none.
     */
    public void removeFrom(Table table) {
        if (-1 != this.getPKIdValue()) {
            table.delete(this);
        } else {
            HashMap<String, String> where = new HashMap<String, String>();
            // Only non-empty names become conditions, so an app that has only a package name is
            // matched by package name alone.
            if (!TextUtils.isEmpty(packageName)) {
                where.put(LocalApp.Fields.PACKAGE_NAME, packageName);
            }
            if (!TextUtils.isEmpty(activityName)) {
                where.put(LocalApp.Fields.ACTIVITY_NAME, activityName);
            }

            table.delete(where);
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrderNum(long orderNum){
        this.orderNum = orderNum;
    }

    public long getOrderNum(){
        return this.orderNum;
    }

    public boolean isShowNotifyIcon(){
        // Any stored value other than 1, such as -1 or 0, reads as not shown.
        return showNotifyIcon == 1;
    }

    public void setShowNotifyIcon(boolean val){
        if(val){
            this.showNotifyIcon = 1;
        } else {
            this.showNotifyIcon = -1;
        }

    }

    /**
     * Column names shared by the row mapping here and by the raw SQL in DlbDb's upgrade steps.
     */
    public static class Fields implements Model.Fields {
        public static final String PACKAGE_NAME = "packageName";
        public static final String ACTIVITY_NAME = "activityName";
        public static final String TITLE = "title";
        public static final String ORDER_NUM = "orderNum";
        public static final String DATE_ADDED = "dateAdded";
        public static final String SHOW_NOTIFY_ICON = "showNotifyIcon";
    }
}
