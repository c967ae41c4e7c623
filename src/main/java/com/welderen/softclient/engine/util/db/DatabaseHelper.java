/*
 * Wraps one SQLiteDatabase opened through the inner SQLiteOpenHelper, with the subclass supplying
 * database name, version, log tag and arrays of create and drop SQL. open must run before any
 * other call, since mDb is null until then. On first open, the create batch runs. When the version
 * rises, the drop batch runs and then the create batch. Most operations log failures and return 0,
 * -1 or null, but execSQL lets exceptions through, and update does too.
 */
package com.welderen.softclient.engine.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

public abstract class DatabaseHelper {

    /**
     * Set by open. It stays null before that, so every data method needs open to have run first.
     */
    protected SQLiteDatabase mDb = null;

    protected CreateDBHelper mDbHelper = null;

    public void close() {
        if (mDbHelper != null) {
            Log.i(getTag(), "Close database '" + getDatabaseName() + "'");
            // Closing the helper closes the database it opened. mDb keeps its reference, so calls
            // after close fail.
            mDbHelper.close();
        }
    }

    protected abstract String[] createDBTables();

    public int delete(String table, String whereClause, String[] whereArgs) {
        int result = 0;
        try {
            // Errors are logged and 0 returned, which looks the same as deleting no rows.
            result = mDb.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            Log.e("DELETE", e.toString());
        }
        return result;
    }

    /**
     * 删除表中的所有数据
     */
    public void deleteAll(String TABLE_NAME) {
        try {
            // A null where clause makes SQLite delete every row.
            mDb.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 删除指定的数据
     */

    public int deleteValue(String mTableName, String key, String[] values) {
        int result = 0;
        try {
            result = mDb.delete(mTableName, key, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    protected abstract String[] dropDBTables();

    public void execSQL(String sql) {
        // Unlike the other operations, SQL errors are not caught here and reach the caller.
        mDb.execSQL(sql);
    }

    protected abstract String getDatabaseName();

    protected abstract int getDatabaseVersion();

    protected abstract String getTag();

    public long insert(String mTableName, ContentValues values) {
        long result = -1;
        // An empty table name returns -1 without touching the database. SQLiteDatabase.insert
        // itself returns -1 when the insert fails.
        if (mTableName.length() > 0) {
            result = mDb.insert(mTableName, "", values);
        }
        return result;
    }

    public void open(Context context) {
        Log.i(getTag(), "Open database '" + getDatabaseName() + "'");
        mDbHelper = new CreateDBHelper(context);
        // getWritableDatabase is what runs onCreate or onUpgrade when the file is new or the
        // version has changed.
        mDb = mDbHelper.getWritableDatabase();
    }

    public Cursor query(String mTableName, String[] querycolumns, String whereClause, String[] selectionArgs,
                        String sortOrder) {
        Cursor result = null;
        // An empty table name or an empty column array returns null without querying. A null
        // column array throws on length. A null or empty sortOrder means no ORDER BY.
        if (mTableName.length() == 0) {
            return result;
        }
        if (querycolumns.length == 0) {
            return result;
        }

        String orderBy = null;
        if (!TextUtils.isEmpty(sortOrder)) {
            orderBy = sortOrder;
        }
        try {
            result = mDb.query(mTableName, querycolumns, whereClause, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            Log.e(getTag(), e.toString());
        }
        return result;
    }

    public Cursor query(boolean distinct, String mTableName, String[] querycolumns, String whereClause,
                        String[] selectionArgs, String sortOrder) {
        Cursor result = null;
        if (mTableName.length() == 0) {
            return result;
        }
        if (querycolumns.length == 0) {
            return result;
        }

        String orderBy = null;
        if (!TextUtils.isEmpty(sortOrder)) {
            orderBy = sortOrder;
        }
        try {
            // The trailing null means no LIMIT.
            result = mDb.query(distinct, mTableName, querycolumns, whereClause, selectionArgs, null, null, orderBy,
                    null);
        } catch (Exception e) {
            Log.e(getTag(), e.toString());
        }
        return result;
    }

    /**
     * 原始SQL查询，出错时返回null
     */
    public Cursor rawQuery(String sql, String[] args) {
        Cursor result = null;
        try {
            result = mDb.rawQuery(sql, args);
        } catch (Exception e) {
            Log.e(getTag(), e.toString());
        }
        return result;
    }

    public int update(String mTableName, ContentValues values, String whereClause, String[] whereArgs) {
        // Acts as an upsert. If no row matches, values is inserted as a new row, without the where
        // clause, and a row id above 0 is reported as 1. A failed insert returns -1, which leaves
        // the result at 0.
        int result = mDb.update(mTableName, values, whereClause, whereArgs);
        if (result == 0) {
            long id = mDb.insert(mTableName, "", values);
            if (id > 0) {
                result = 1;
            }
        }
        return result;
    }

    private class CreateDBHelper extends SQLiteOpenHelper {

        public CreateDBHelper(Context context) {
            // As an inner class, it reads the outer object's name and version.
            super(context, DatabaseHelper.this.getDatabaseName(), null, DatabaseHelper.this.getDatabaseVersion());
        }

        private void executeBatch(final String[] sqlArray, SQLiteDatabase mDb) {
            // A subclass may return null from createDBTables or dropDBTables to run nothing.
            if (sqlArray == null) {
                return;
            }
            // All statements share one transaction. The first failure skips
            // setTransactionSuccessful, so the whole batch is rolled back, logged and rethrown.
            mDb.beginTransaction();
            try {
                for (String sql : sqlArray) {
                    mDb.execSQL(sql);
                }
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(getTag(), e.getMessage(), e);
                throw e;
            } finally {
                mDb.endTransaction();
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the database file is first created.
            executeBatch(createDBTables(), db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(getTag(), "Upgrading database '" + getDatabaseName() + "' from version " + oldVersion + " to "
                    + newVersion);
            // The old tables are dropped, then created again.
            executeBatch(dropDBTables(), db);
            // Rows in tables that the drop batch removes are lost.
            onCreate(db);
        }

    }

}
