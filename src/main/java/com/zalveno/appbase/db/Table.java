package com.zalveno.appbase.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One table of a SampleDB, holding rows of one Model class. The columns are the ones the model
 * declares in prepareFieldDefs; rows are written through writeFieldValues and read back into new
 * instances (public no-arg constructor) through readFieldValues. A where map matches every
 * entry as column=value; an empty or null map matches every row.
 */
public class Table {
	private final String name;
	private final Class<? extends Model> modelClass;
	private final SampleDB db;

	public Table(String name, Class<? extends Model> modelClass, SampleDB db) {
		this.name = name;
		this.modelClass = modelClass;
		this.db = db;
	}

	/**
	 * Returns null when the model class can't be instantiated.
	 */
	public String getTableCreateClause() {
		Model model = newModel();
		if (model == null) {
			return null;
		}
		ArrayList<String> defs = new ArrayList<String>();
		model.prepareFieldDefs(defs);
		return "CREATE TABLE " + name + " (" + TextUtils.join(", ", defs) + ");";
	}

	/**
	 * Returns the new row id, or -1 on failure. The model is then read back from its row, so it
	 * holds its row id and creation time.
	 */
	public long insert(Model model) {
		ContentValues values = new ContentValues();
		model.writeFieldValues(values);
		SQLiteDatabase sdb = db.getWritableDatabase();
		long id = sdb.insert(name, null, values);
		if (id != -1) {
			Cursor c = sdb.query(name, null, Model.Fields._ID + "=?", new String[] { String.valueOf(id) }, null, null, null);
			if (c.moveToFirst()) {
				model.readFieldValues(c);
			}
			c.close();
		}
		return id;
	}

	/**
	 * Inserts every model in one transaction and returns how many rows were added.
	 */
	public int insert(List<? extends Model> models) {
		int count = 0;
		SQLiteDatabase sdb = db.getWritableDatabase();
		sdb.beginTransaction();
		try {
			for (Model model : models) {
				if (insert(model) != -1) {
					count++;
				}
			}
			sdb.setTransactionSuccessful();
		} finally {
			sdb.endTransaction();
		}
		return count;
	}

	/**
	 * Updates the row with the model's row id; returns the number of rows changed.
	 */
	public int update(Model model) {
		return update(model, Model.Fields._ID + "=?", new String[] { String.valueOf(model.getPKIdValue()) });
	}

	/**
	 * Updates the rows that match where, or inserts the model when none does.
	 */
	public void insertOrUpdate(Model model, Map<String, String> where) {
		insertOrUpdate(model, whereClause(where), whereArgs(where));
	}

	public void insertOrUpdate(Model model, String where, String[] whereArgs) {
		if (update(model, where, whereArgs) == 0) {
			insert(model);
		}
	}

	/**
	 * Deletes the row with the model's row id; these methods return the number of rows deleted.
	 */
	public int delete(Model model) {
		return delete(Model.Fields._ID + "=?", new String[] { String.valueOf(model.getPKIdValue()) });
	}

	public int delete(Map<String, String> where) {
		return delete(whereClause(where), whereArgs(where));
	}

	public int delete(String where, String[] whereArgs) {
		return db.getWritableDatabase().delete(name, where, whereArgs);
	}

	public int deleteAll() {
		return delete(null, null);
	}

	public List<? extends Model> query() {
		return query(null, null, null);
	}

	/**
	 * Every row, sorted by an SQL order clause such as "dateAdded DESC".
	 */
	public List<? extends Model> query(String orderBy) {
		return query(null, null, orderBy);
	}

	public List<? extends Model> query(Map<String, String> where) {
		return query(whereClause(where), whereArgs(where), null);
	}

	public List<? extends Model> query(String where, String[] whereArgs) {
		return query(where, whereArgs, null);
	}

	private List<? extends Model> query(String where, String[] whereArgs, String orderBy) {
		List<Model> rows = new ArrayList<Model>();
		Cursor c = db.getReadableDatabase().query(name, null, where, whereArgs, null, null, orderBy);
		while (c.moveToNext()) {
			Model model = newModel();
			model.readFieldValues(c);
			rows.add(model);
		}
		c.close();
		return rows;
	}

	private int update(Model model, String where, String[] whereArgs) {
		ContentValues values = new ContentValues();
		model.writeFieldValues(values);
		// A model not read from the table has no creation time of its own: the rows keep theirs.
		if (model.getPKIdValue() == -1) {
			values.remove(Model.Fields.DATE_CREATED);
		}
		return db.getWritableDatabase().update(name, values, where, whereArgs);
	}

	private Model newModel() {
		try {
			return modelClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			return null;
		}
	}

	private static String whereClause(Map<String, String> where) {
		if (where == null || where.isEmpty()) {
			return null;
		}
		return TextUtils.join("=? AND ", where.keySet()) + "=?";
	}

	private static String[] whereArgs(Map<String, String> where) {
		if (where == null || where.isEmpty()) {
			return null;
		}
		return where.values().toArray(new String[where.size()]);
	}
}
