/*
 * open returns an IDatabase, allowing chained calls before getting SQLite handles.
 */
package com.zalveno.appbase.db;

import android.database.sqlite.SQLiteDatabase;

public interface IDatabase {
	IDatabase open();

	void close();

	SQLiteDatabase getWritableDatabase();

	SQLiteDatabase getReadableDatabase();
}
