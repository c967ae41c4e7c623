/*
 * Wraps one SQLite database whose name, version and schema scripts come from subclasses through
 * abstract hooks. open() must run first: it builds the inner CreateDBHelper and caches its
 * writable database in mDb, which every data method uses. A new database runs the create script,
 * and a version change runs the drop script and then the create script. Most query and delete
 * methods log exceptions and return null or 0, while execSQL, insert and update let them
 * propagate.
 */
package net.wellenia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

public abstract class DatabaseHelper {
	/**
	 * Set only by open(), so calling any data method before open() throws NullPointerException.
	 */
	protected SQLiteDatabase mDb = null;
	protected CreateDBHelper mDbHelper = null;

	public void open(Context ctx) {
		Log.i(getTag(), "Open database '" + getDatabase_Name() + "'");
		mDbHelper = new CreateDBHelper(ctx);
		mDb = mDbHelper.getWritableDatabase();
	}

	public void close() {
		// The null check makes close() harmless before open(); the fields are not cleared, so mDb
		// still refers to the closed database.
		if (mDbHelper != null) {
			Log.i(getTag(), "Close database '" + getDatabase_Name() + "'");
			mDbHelper.close();
		}
	}

	public void execSQL(String sql) {
		mDb.execSQL(sql);
	}
	
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor c = null;
		try {
			// A failure is logged under getTag() and null is returned, so callers must check the
			// cursor.
			c = mDb.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			Log.e(getTag(), e.toString());
		}
		return c;
	}
	
	public long insert(String tabName, ContentValues values) {
		long rowId = -1;
		// An empty table name skips the insert and returns -1, the same value
		// SQLiteDatabase.insert reports on failure; a null name throws.
		if (tabName.length() > 0) {
			rowId = mDb.insert(tabName, "", values);
		}
		return rowId;
	}

	public int delete(String tabName, String where, String[] whereArgs) {
		int count = 0;
		try {
			count = mDb.delete(tabName, where, whereArgs);
		} catch (Exception e) {
			Log.e("DELETE", e.toString());
		}
		return count;
	}

	public int deleteValue(String tabName, String where, String[] whereArgs) {
		int count = 0;
		try {
			count = mDb.delete(tabName, where, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public void deleteAll(String tableName) {
		try {
			mDb.delete(tableName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Insert-or-update: the values are inserted only when the update matched no rows. Example: no
	 * match and the insert gives row id 7, so it returns 1; no match and the insert gives -1, so
	 * it returns 0.
	 */
	public int update(String tableName, ContentValues values, String where, String[] whereArgs) {
		int count = mDb.update(tableName, values, where, whereArgs);
		long rowId = 0;
		if (count == 0) {
			rowId = mDb.insert(tableName, "", values);
		}
		return (rowId > 0) ? 1 : count;
	}
	
	public Cursor query(String tableName, String[] fields, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// An empty table name or field list returns null without querying; an empty sort order
		// becomes null, so no ORDER BY is added.
		if (tableName.length() != 0 && fields.length != 0) {
			String orderBy = TextUtils.isEmpty(sortOrder) ? null : sortOrder;
			try {
				cursor = mDb.query(tableName, fields, selection, selectionArgs,
						null, null, orderBy);
			} catch (Exception e) {
				Log.e(getTag(), e.toString());
			}
		}
		return cursor;
	}

	public Cursor query(boolean distinct, String tableName, String[] fields,
			String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		if (tableName.length() != 0 && fields.length != 0) {
			String orderBy = TextUtils.isEmpty(sortOrder) ? null : sortOrder;
			try {
				cursor = mDb.query(distinct, tableName, fields, selection, selectionArgs,
						null, null, orderBy, null);
			} catch (Exception e) {
				Log.e(getTag(), e.toString());
			}
		}
		return cursor;
	}
	
	protected abstract String getTag();
	protected abstract String getDatabase_Name();
	protected abstract int getDatabaseVersion();

	protected abstract String[] createDBTables();
	protected abstract String[] dropDBTables();

	/**
	 * Non-static, so its constructor and callbacks can reach the enclosing object's abstract
	 * hooks.
	 */
	private class CreateDBHelper extends SQLiteOpenHelper {
		public CreateDBHelper(Context ctx) {
			super(ctx, getDatabase_Name(), null, getDatabaseVersion());
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			executeBatch(createDBTables(), db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.e(getTag(), "Upgrading database '" + getDatabase_Name()	+ "' from version " + oldVersion + " to " + newVersion);
			executeBatch(dropDBTables(), db);
			onCreate(db);
		}

		private void executeBatch(String[] sqls, SQLiteDatabase db) {
			if (sqls != null) {
				// All statements share one transaction: the first failure ends it unmarked, so
				// nothing is kept, and the rethrown RuntimeException fails the open. A null array
				// is skipped.
				db.beginTransaction();
				try {
					for (int i = 0, len = sqls.length; i < len; i++) {
						db.execSQL(sqls[i]);
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				} finally {
					db.endTransaction();
				}
			}
		}
	}

}
