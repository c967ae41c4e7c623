package com.zalveno.appbase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A database of named tables. Tables are registered with putTable before the database is first
 * opened; onCreate then creates each of them.
 */
public class SampleDB extends SQLiteOpenHelper implements IDatabase {
	private final Map<String, Table> tables = new LinkedHashMap<String, Table>();

	public SampleDB(Context context, String name, int version) {
		super(context, name, null, version);
	}

	public void putTable(String name, Table table) {
		tables.put(name, table);
	}

	public Table getTable(String name) {
		return tables.get(name);
	}

	@Override
	public IDatabase open() {
		getWritableDatabase();
		return this;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Table table : tables.values()) {
			String clause = table.getTableCreateClause();
			if (clause != null) {
				db.execSQL(clause);
			}
		}
	}

	/**
	 * Keeps every table and row as it is: a subclass that raises its version adds the steps
	 * from each older version after calling this.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
