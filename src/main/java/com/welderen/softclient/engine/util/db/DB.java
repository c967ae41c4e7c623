/*
 * Concrete entry point for a SQLite store: building an instance opens the database straight away
 * through DatabaseHelper.open, and the overrides pass through unchanged to DatabaseHelper.
 * Subclasses still provide the name, version, tag and the create and drop SQL. The only added
 * operation lists a table's column names.
 */
package com.welderen.softclient.engine.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public abstract class DB extends DatabaseHelper {

    public DB(Context context) {
        super();
        // open runs inside this constructor, so the subclass's getDatabaseName,
        // getDatabaseVersion, getTag and createDBTables are called before the subclass's own
        // fields are set. They must therefore not depend on instance fields of the subclass.
        open(context);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return super.delete(table, whereClause, whereArgs);
    }

    @Override
    public void deleteAll(String table) {
        super.deleteAll(table);
    }

    @Override
    public int deleteValue(String table, String whereClause, String[] whereArgs) {
        return super.deleteValue(table, whereClause, whereArgs);
    }

    @Override
    public void execSQL(String sql) {
        super.execSQL(sql);
    }

    public String[] getTableFieldName(String tableName) {
        // 所有表字段的名字数组
        String columnNames[] = null;
        // 查询
        Cursor cursor = mDb.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null);
        if (cursor != null && cursor.getCount() > 0) {
            // 申请一个指定大小的存放字段名字的数组
            columnNames = new String[cursor.getCount()];
            // 将指针移到第一行
            cursor.moveToFirst();
            // 一直查到所有行都结束
            for (int i = 0; !cursor.isAfterLast(); i++) {
                // 通过返回的表信息语句取得当前字段的名字，并更新数组
                columnNames[i] = cursor.getString(cursor.getColumnIndex("name"));
                // 指针下移
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        return columnNames;
    }

    @Override
    public long insert(String table, ContentValues values) {
        return super.insert(table, values);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(table, columns, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(distinct, table, columns, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return super.rawQuery(sql, selectionArgs);

    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return super.update(table, values, whereClause, whereArgs);
    }

}
