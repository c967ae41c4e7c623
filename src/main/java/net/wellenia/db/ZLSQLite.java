/*
 * Owns the app's main SQLite database as a lazily created singleton, built on the
 * Wellenia.instance context with the name and version from ZLConfig. Schema changes run as
 * numbered steps: onCreate replays every step from version 1, and onUpgrade applies each step
 * after the stored version. Data methods turn entity objects into SQL through IUtil.parserBean and
 * ZLUtil, and map rows back with IUtil.parserCursor, taking table and id names from the entity
 * class. Each method fetches its database handle from the helper on every call.
 */
package net.wellenia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalveno.qdguanghan.activity.Wellenia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.wellenia.db.annotation.IBean;
import net.wellenia.db.annotation.IUtil;

public class ZLSQLite extends SQLiteOpenHelper {

	private final static String TAG = ZLSQLite.class.getName();
	/**
	 * Created on the first getInstance() call and reused afterwards.
	 */
	private static ZLSQLite zlSQLite = null;

	public static ZLSQLite getInstance() {
		if (zlSQLite == null)
			zlSQLite = new ZLSQLite();
		return zlSQLite;
	}

	private ZLSQLite() {
		super(Wellenia.instance, ZLConfig.DATABASE_NAME, null, ZLConfig.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A new database runs every step from 2 to DATABASE_VERSION: step 2 creates the tables,
		// and the later steps run their ALTERs on them.
		this.onUpgrade(db, 1, ZLConfig.DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Example: stored version 4 with target 7 runs steps 5, 6 and 7. An old version above the
		// new one restarts from 1, so step 2 drops and recreates everything.
		int version = oldVersion > newVersion ? 1 : oldVersion;
		for (int i = version + 1; i <= newVersion; i++)
			upgradeTo(db, i);
	}

	private void upgradeTo(SQLiteDatabase db, int version) {
		switch (version) {
		case 2:
			dropTables(db);
			createTables(db);
			break;
		case 3:
			from2to3(db);
			break;
		case 4:
			from3to4(db);
			break;
		case 5:
			from4to5(db);
			break;
		case 6:
			from5to6(db);
			break;
		// Version 7, and any number above it, has no step, so reaching it changes nothing.
		default:
			break;
		}
	}

	/**
	 * 添加的MD5字段
	 * 
	 * @param db
	 */
	private void from2to3(SQLiteDatabase db) {
		// The ALTER is caught so a failure, such as a column that already exists, is only printed
		// and the later steps still run.
		try {
			String sql = "ALTER TABLE AppItem ADD COLUMN md5  TEXT;";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加字段 包名
	 * 
	 * @param db
	 */
	private void from3to4(SQLiteDatabase db) {
		try {
			String sql = "ALTER TABLE AppItem ADD COLUMN package_name  TEXT;";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新5 添加contentId，name，size，version，portraitUrl 字段
	 * 
	 * @param db
	 */
	private void from4to5(SQLiteDatabase db) {
		String[] str = new String[] { "contentId", "name", "size", "version", "portraitUrl" };
		// Each column has its own try, so one failure does not skip the others.
		for (int i = 0; i < str.length; i++) {
			try {
				String sql = "ALTER TABLE AppItem ADD COLUMN " + str[i] + "  TEXT;";
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		//从savePlace中 得到里面的文件删除后，将该表中字段清空
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Collects every savePlace path first, deletes each file that exists (null paths
				// are skipped), then empties AppItem.
				List<String> oldSql = new ArrayList<String>();
				Cursor cursor = db.rawQuery("SELECT * FROM AppItem", null);
				while (cursor.moveToNext()) {
					String name = cursor.getString(cursor.getColumnIndex("savePlace"));
					oldSql.add(name);
				}
				for (String savePlace : oldSql) {
					if (savePlace == null) {
						continue;
					}
					File file = new File(savePlace);
					if (file.exists()) {
						file.delete();
					}
				}
				db.execSQL("delete from AppItem");
				if (cursor != null) {
					cursor.close();
				}
			}
		}).run();

	}

	public void updateAppItemTableForQueue() {
		SQLiteDatabase db = this.getReadableDatabase();
		//检查字段中有没有queueId,如果没有，则创建一个才好操作
		try {
			// Probes for queueId by selecting on it: SQLite rejects an unknown column, so the
			// exception path adds the column as INTEGER.
			Cursor cursor = db.rawQuery("SELECT * FROM AppItem where queueId=1", null);
			if (cursor == null) {
				Log.e("ZlSqlite", "the column is not exist");
			} else {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				String sql = "ALTER TABLE AppItem ADD COLUMN queueId  INTEGER;";
				db.execSQL(sql);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		//再检查一次queueId字段
		try {
			// A second probe repeats the same check and add.
			Cursor cursor = db.rawQuery("SELECT * FROM AppItem where queueId=1", null);
			if (cursor == null) {
				Log.e("ZlSqlite", "the column is not exist");
			} else {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				String sql = "ALTER TABLE AppItem ADD COLUMN queueId  INTEGER;";
				db.execSQL(sql);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	private void from5to6(SQLiteDatabase db) {
		//添加contentid，imgUrl
		try {
			String sql = "ALTER TABLE ResultContent ADD COLUMN contentid  TEXT;";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A separate try, so a failure adding contentid still lets imgUrl be added.
		try {
			String sql = "ALTER TABLE ResultContent ADD COLUMN imgUrl  TEXT;";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除指定的表
	 * 
	 * @param db
	 */
	private void dropTables(SQLiteDatabase db) {
		// Tables are dropped by fixed name with IF EXISTS, so missing tables are ignored; the list
		// is written out here and does not come from ZLConfig.TABLE_ENTITY.
		db.execSQL("DROP TABLE IF EXISTS AppItem");
		db.execSQL("DROP TABLE IF EXISTS EpgItem");
		db.execSQL("DROP TABLE IF EXISTS ResultContent");
		db.execSQL("DROP TABLE IF EXISTS collectcont");
		db.execSQL("DROP TABLE IF EXISTS searchkeywords");
	}

	/**
	 * 创建指定的表
	 * 
	 * @param db
	 */
	private void createTables(SQLiteDatabase db) {
		for (Class tableEntity : ZLConfig.TABLE_ENTITY)
			ZLUtil.createTable(db, tableEntity);
	}

	// ----------------DB OPERATIONS----------------//
	public void insert(Object object, int type) {
		IBean ibean = IUtil.parserBean(object);
		String sql;
		// Type 1 selects createInsertSql; any other value selects createInsertSqlForSearch.
		if (type == 1) {
			sql = ZLUtil.createInsertSql(ibean);
		} else {
			sql = ZLUtil.createInsertSqlForSearch(ibean);
		}
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql);
	}

	public <E> boolean insertAppBatch(List<E> list) {
		boolean isSuccess = false;
		// A null or empty list returns false without opening the database.
		if (list == null || list.isEmpty()) {
			return isSuccess;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		int size = list.size();
		// If any execSQL throws, finally ends the transaction unmarked, so the whole batch rolls
		// back and the exception propagates instead of returning false.
		try {
			db.beginTransaction();
			for (int i = 0; i < size; i++) {
				IBean bean = IUtil.parserBean(list.get(i));
				String sql = ZLUtil.createInsertSqlForSearch(bean);
				db.execSQL(sql);
			}
			db.setTransactionSuccessful();
			isSuccess = true;
		} finally {
			db.endTransaction();
		}
		return isSuccess;
	}

	public List<?> findAll(Class clazz) {
		List<Object> resultList = new ArrayList<Object>();
		String tableName = IUtil.parserBeanForTableName(clazz);
		// An empty table name gives an empty list; rows that parserCursor turns into null are
		// skipped.
		if (!"".equals(tableName)) {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Object obj = IUtil.parserCursor(cursor, clazz);
				if (obj != null) {
					resultList.add(obj);
				}
			}
			cursor.close();
		}
		return resultList;
	}

	public List<?> findAll(Class clazz, int offset, int maxResult, String orderBy) {
		List<Object> resultList = new ArrayList<Object>();
		String tableName = IUtil.parserBeanForTableName(clazz);
		if (!"".equals(tableName)) {
			SQLiteDatabase db = this.getReadableDatabase();
			// LIMIT ?,? takes the offset, then the row count: offset 20 with maxResult 10 returns
			// rows 21 to 30 of the ordering. orderBy is inserted as raw SQL text.
			String sql = "select * from " + tableName + (orderBy == null ? "" : " order by " + orderBy) + " limit ?,?";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(offset), String.valueOf(maxResult) });

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Object obj = IUtil.parserCursor(cursor, clazz);
				if (obj != null) {
					resultList.add(obj);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			cursor.close();
		}
		return resultList;
	}

	// 查询主题分类
	public List<?> findAll(Class clazz, int type, String orderBy) {
		List<Object> resultList = new ArrayList<Object>();
		String tableName = IUtil.parserBeanForTableName(clazz);
		if (!"".equals(tableName)) {
			SQLiteDatabase db = this.getReadableDatabase();
			// type is concatenated into the WHERE clause as a number.
			String sql = "select * from " + tableName + " WHERE themetype=" + type
					+ (orderBy == null ? "" : " order by " + orderBy);
			Cursor cursor = db.rawQuery(sql, null);

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Object obj = IUtil.parserCursor(cursor, clazz);
				if (obj != null) {
					resultList.add(obj);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			cursor.close();
		}
		return resultList;
	}

	public List<?> findAll(Class clazz, String[] columns, String selection, String[] seletionArg, String groupBy,
			String having, String orderBy) {
		String tableName = IUtil.parserBeanForTableName(clazz);
		List<Object> resultList = new ArrayList<Object>();
		if (!"".equals(tableName)) {
			SQLiteDatabase db = this.getReadableDatabase();
			// The arguments go straight to SQLiteDatabase.query, where null columns selects every
			// column.
			Cursor cursor = db.query(tableName, columns, selection, seletionArg, groupBy, having, orderBy);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Object obj = IUtil.parserCursor(cursor, clazz);
				if (obj != null) {
					resultList.add(obj);
				}
			}
			cursor.close();
		}
		return resultList;
	}

	public boolean checkHistroyData(Class c, String[] columns, String selection, String[] seletionArg) {
		boolean isSuccess = false;
		String tableName = IUtil.parserBeanForTableName(c);
		if (!"".equals(tableName)) {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query(tableName, columns, selection, seletionArg, null, null, null);
			// Returns true when at least one row matches; more than one match is logged as an
			// error but still counts as found, and the _id read is discarded.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.getCount()>1){
					Log.e("ZlSqlite", "checkHistroyData 不可能大于1，此时已经大于1了，说明存储历史数据时发生了错误");
				}
				cursor.moveToFirst();
				cursor.getInt(cursor.getColumnIndex("_id"));
				isSuccess = true;
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return isSuccess;
	}

	public long count(Class clazz) {
		String tableName = IUtil.parserBeanForTableName(clazz);
		String sql = "select count(*) from " + tableName;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		// count(*) yields exactly one row, so moving to the last row lands on it.
		cursor.moveToLast();
		long result = cursor.getLong(0);
		cursor.close();
		return result;
	}

	public int delete(Class clazz, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		String tableName = IUtil.parserBeanForTableName(clazz);
		// Returns the number of deleted rows; a null whereClause deletes every row.
		return db.delete(tableName, whereClause, whereArgs);
	}

	public int delete(Class clazz, int id) {
		int result = 0;
		String idField = IUtil.parserBeanForIdField(clazz);
		// A class with no id field deletes nothing and returns 0.
		if (!"".equals(idField)) {
			SQLiteDatabase db = this.getWritableDatabase();
			String tableName = IUtil.parserBeanForTableName(clazz);
			result = db.delete(tableName, idField + "=?", new String[] { id + "" });
		}
		return result;
	}

	public void delete(Class clazz, Integer... ids) {
		String idField = IUtil.parserBeanForIdField(clazz);
		// The early return also keeps deleteCharAt from running on an empty builder.
		if ("".equals(idField) || ids.length <= 0) {
			return;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		String tableName = IUtil.parserBeanForTableName(clazz);
		StringBuilder idsSb = new StringBuilder();
		// Adds one placeholder per id: ids 3, 5 and 9 give "in(?,?,?)" once the trailing comma is
		// removed, and the Integer array is bound as the arguments.
		for (Integer i : ids) {
			idsSb.append("?,");
		}
		idsSb.deleteCharAt(idsSb.length() - 1);
		db.execSQL("delete from " + tableName + " where " + idField + " in(" + idsSb + ")", ids);
	}

	public void update(Object object, String whereArg) {
		IBean ibean = IUtil.parserBean(object);
		// The bean and whereArg together become one UPDATE statement.
		String sql = ZLUtil.createUpdateSql(ibean, whereArg);
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql);
	}

}
