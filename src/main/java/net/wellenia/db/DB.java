package net.wellenia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 数据库
 * 
 */
public abstract class DB extends DatabaseHelper {
    /**
     * open runs before any subclass constructor body, so it sees subclass instance fields still at
     * their defaults.
     */
    public DB(Context context) {
        super();
        open(context);
    }

    public String[] getTableFieldName(String tableName) {

        int i = 0;
        String cmd = "PRAGMA table_info(\"" + tableName + "\")";
        Cursor c = mDb.rawQuery(cmd, null);
        String[] result = null;
        // For a table that does not exist SQLite returns no rows, so result stays null rather than
        // becoming an empty array. Callers must check for null.
        if (c != null && c.getCount() > 0) {
            result = new String[c.getCount()];
            c.moveToFirst();
            while (!c.isAfterLast()) {
                result[i++] = c.getString(c.getColumnIndex("name"));
                c.moveToNext();
            }
        }
        if (c != null) {
            c.close();
        }
        return result;
    }

    /** 执行SQL */
    public void execSQL(String sql) {
        super.execSQL(sql);
    }

    /** 原样sql查询并返回结果 */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return super.rawQuery(sql, selectionArgs);
    }

    /** 插入数据表单 */
    public long insert(String tabName, ContentValues initialValues) {
        return super.insert(tabName, initialValues);
    }

    /** 删除数据表单 */
    public int delete(String tabName, String whereClause,
            String[] whereValue) {
        return super.delete(tabName, whereClause, whereValue);
    }

    /** 删除数据表单 */
    public void deleteAll(String tabName) {
        super.deleteAll(tabName);
    }

    /** 条件删除数据表单 */
    public int deleteValue(String tabName, String whereClause,
            String[] whereValue) {
        return super.deleteValue(tabName, whereClause, whereValue);
    }

    /** 更新数据 */
    public int update(String tabName, ContentValues updater,
            String whereClause, String[] whereValue) {
        return super.update(tabName, updater, whereClause, whereValue);
    }

    /** 查询数据表单 */
    public Cursor query(String tablename, String[] colums, String whereClause,
            String[] whereArgs, String orderBy) {
        return super.query(tablename, colums, whereClause, whereArgs, orderBy);
    }

    /** 查询数据表单 */
    public Cursor query(boolean distinct, String tablename, String[] colums,
            String whereClause, String[] whereArgs, String orderBy) {
        return super.query(distinct, tablename, colums, whereClause, whereArgs,
                orderBy);
    }

}
