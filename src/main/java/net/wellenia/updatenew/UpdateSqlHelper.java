/*
 * Keeps one SQLite table of download records, each keyed by a unique package name and holding
 * progress, file path, state, a comma-joined per-thread progress list, total length and URL.
 * getInstance hands out one shared helper whose constructor opens the writable database and
 * ensures the table exists, so every later call works through the same mDataBase. Readers select
 * the row for a package, move to its first row and read one column, returning a default when no
 * row matches. Writers build ContentValues and update or delete by packagename, or by url in
 * deleteByUrl. Most methods are synchronized on the helper, so calls on the shared instance run
 * one at a time.
 */
package net.wellenia.updatenew;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateSqlHelper extends SQLiteOpenHelper {
	/**
	 * Created lazily on the first getInstance call and reused for the life of the process.
	 */
	private static UpdateSqlHelper mInstance = null;
	
	/**
	 * Only the Context given on the first call is used; contexts passed on later calls are
	 * ignored.
	 */
	public synchronized static UpdateSqlHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UpdateSqlHelper(context);
		}
		return mInstance;
	}
	
	private static final String DB_NAME = "updatedownload.db";
	private static final String DOWNLOAD_TABLE = "updateDownload";

	private static final int VERSION = 1;

	/**
	 * -1 is also what getDownloadState reports when no row exists for a package.
	 */
	public static final int DOWNLOAD_STATE_NOT_DOWNLOAD = -1;
	public static final int DOWNLOAD_STATE_LOADING = 0;
	public static final int DOWNLOAD_STATE_DONE = 1;

	/**
	 * Opened once in the constructor and shared by every query and update below.
	 */
	private SQLiteDatabase mDataBase = null;

	private UpdateSqlHelper(Context cxt) {
		this(cxt, DB_NAME, null, VERSION);
	}

	public UpdateSqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		// On a fresh database getWritableDatabase runs onCreate, which calls createTable, and the
		// next line runs it again; IF NOT EXISTS makes that second call do nothing.
		mDataBase = getWritableDatabase();
		 createTable(mDataBase);
	}

	/**
	 * 获得下载的完整程度
	 * @param packagename
	 * @return %process
	 */
	public synchronized int getProcess(String packagename) {
		String sql = "Select * from " + DOWNLOAD_TABLE
				+ " where packagename=?";
		String[] args = { packagename };
		Cursor cursor = mDataBase.rawQuery(sql, args);
		int process = 0;
		// With no row for the package the progress stays 0.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			process = cursor
						.getInt(cursor.getColumnIndex("process"));
		}
		cursor.close();
		return process;
	}
	
	
	/**
	 * 获得全部条目的下载状态
	 * @return 每个条目对应一个map
	 * 对于每个条目，key值分别是packagename,state,path
	 */
	public synchronized List<Map<String,Object>> getAllitemState() {
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		Cursor cursor = mDataBase.rawQuery("select * from updateDownload", null);

		while (cursor.moveToNext()) {
			Map<String,Object> map=new HashMap<String,Object>();
			// Positions follow the column order in createTable (id 0, packagename 1, process 2,
			// path 3, state 4), so reordering the columns breaks these reads.
			String packagename = cursor.getString(1);
			String path = cursor.getString(3);
			int state = cursor.getInt(4);
			map.put("packagename", packagename);
			map.put("state", state);
			map.put("path", path);
			list.add(map);
		}
		cursor.close();
		return list;
	}
	/**
	 * 获得下载的各线程的detal值
	 * @param url 比较的包名
	 * @return 各线程已经下载的detal值
	 */
	public synchronized int[] getProcessArray(String url){
		String sql = "Select * from " + DOWNLOAD_TABLE
				+ " where packagename=?";
		String[] args = { url };
		Cursor cursor = mDataBase.rawQuery(sql, args);
		// Returns null both when the package has no row and when processarray is still the empty
		// string written by insert.
		if(cursor.getCount()==0){
			cursor.close();
			return null;
		}
		cursor.moveToFirst();
		String process = cursor.getString(cursor.getColumnIndex("processarray"));
		if(process==null||process.equals("")){
			cursor.close();
			return null;
		}
		// For example "10,25,40" becomes {10, 25, 40}, one entry per thread.
		String [] proArray=process.split(",");
		if(proArray==null||proArray.length==0){
			cursor.close();
			return null;
		}
		int [] ans=new int[proArray.length];
		for(int i=0,len=proArray.length;i<len;++i){
			ans[i]=Integer.parseInt(proArray[i]);
		}
		cursor.close();
		return ans;
	}
	
	/**
	 * 判断下载条目任务状态
	 * @param url 包名
	 * @param state -1，未开始下载；0，下载中；1,下载完毕
	 * @return 如果与给定的参数匹配返回true，否则返回false
	 */
	public synchronized boolean compareDownloadState(String url, int state) {
		// An unknown package compares equal to DOWNLOAD_STATE_NOT_DOWNLOAD, because
		// getDownloadState falls back to -1.
		if (state == getDownloadState(url)) {
			return true;
		}
		return false;
	}
	public synchronized int getDownloadState(String packagename) {
		/**
		 *  this returns an object of Cursor which points to the result of the query
		 */
		Cursor cursor = getCursor(packagename);
		int state = DOWNLOAD_STATE_NOT_DOWNLOAD;
		// 当游标不为空的时候，向前移动游标，翻译成人类的语言就是将游标向前移动一格
		if (cursor.getCount() != 0) {
			// 因为获得的cursor是一个结果集，所以我们要将游标从初始状态，是beforefirst,向
			// 前移动至少一行，这样我们才能找到自己的数据
			cursor.moveToFirst();
			state = cursor.getInt(cursor.getColumnIndex("state"));
		}
		cursor.close();
		
		return state;
	}

	public synchronized String getDownloadPath(String packagename) {
		Cursor cursor = getCursor(packagename);
		String path = null;
		if (cursor.getCount() != 0) {
			// 因为获得的cursor是一个结果集，所以我们要将游标从初始状态，是beforefirst,向
			// 前移动至少一行，这样我们才能找到自己的数据
			cursor.moveToFirst();
			path = cursor.getString(cursor
					.getColumnIndex("path"));

		}
		cursor.close();
		return path;
	}

	public synchronized String getDownloadUrl(String packagename) {
		Cursor cursor = getCursor(packagename);
		String url = null;
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			url = cursor.getString(cursor
					.getColumnIndex("url"));
		}
		cursor.close();
		return url;
	}

	/**
	 * The argument is matched against packagename through getCursor, and 0 is returned when no row
	 * exists.
	 */
	public synchronized int getFileContentLength(String url) {
		Cursor cursor=getCursor(url);
		int len;
		if(cursor.getCount()==0){
			cursor.close();
			len=0;
		}else{
			cursor.moveToFirst();
			len=cursor.getInt(cursor.getColumnIndex("total"));
			cursor.close();
		}
		return len;
	}

	/**
	 * The caller owns the returned cursor and must close it. The argument is compared with the
	 * packagename column.
	 */
	private synchronized Cursor getCursor(String url) {
		String sql = "Select * from " + DOWNLOAD_TABLE
				+ " where packagename=?";
		String[] args = { url };
		Cursor cursor = mDataBase.rawQuery(sql, args);
		return cursor;
	}

	public synchronized void createTable(SQLiteDatabase db) {
		
			// packagename is UNIQUE, so there is at most one row per package, which is why readers
			// look only at the first row.
			String sql = "CREATE TABLE IF NOT EXISTS "
					+ DOWNLOAD_TABLE
					+ " (id integer primary key autoincrement,"
					+ " packagename varchar(300) not null UNIQUE,"
					+ "process INTEGER," 
					+ "path varchar(100),"
					+ "state INTEGER,"
					+ "processarray varchar(300),"
					+ "total INTEGER,"
					+ "url varchar(300))";
			db.execSQL(sql);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public synchronized void insert(String packagename,int process,
			String path, int state,int total,String url) {
		ContentValues values = new ContentValues();
		// The progress list starts empty and is only filled later by updateProcess.
		String processArray = "";
		values.put("process", process);
		values.put("path", path);
		values.put("state", state);
		values.put("packagename", packagename);
		values.put("total", total);
		values.put("processarray", processArray);
		values.put("url", url);
		// A second insert for an existing package breaks the UNIQUE constraint, so
		// SQLiteDatabase.insert adds no row and returns -1 instead of replacing the old one.
		mDataBase.insert(DOWNLOAD_TABLE, "", values);
	}
	
	/**
	 * 更新processarray的值 
	 */
	public synchronized void updateProcess(int[] ans, String packagename) {
		
		ContentValues values = new ContentValues();
		String processArray = "";
		int tmp = 0;
		
		// Joins the values with commas and leaves none at the end, so {5, 7} becomes "5,7", the
		// form getProcessArray splits.
		for (int i = 0; i < ans.length; ++i) {
			processArray += ans[i];
			if ((ans.length - 1) != i) {
				processArray += ',';
			}
			tmp += ans[i];
		}
		// 更新该结果
		values.put("processarray", processArray);
		
		// 为update语句指定具体的包名
		String where = "packagename=?";
		String[] whereArgs = { packagename };

		// Updates only an existing row, so nothing is stored if insert was never called for this
		// package.
		mDataBase.update(DOWNLOAD_TABLE, values, where, whereArgs);
		
	}

	//更新下载状态
	public synchronized void updateDownloadState(int state, String packagename) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		
		
		// 为update语句指定具体的包名
		String where = "packagename=?";
		String[] whereArgs = { packagename };

		mDataBase.update(DOWNLOAD_TABLE, values, where, whereArgs);
	}
	public synchronized void updateDownloadTatal(long total, String packagename) {
		ContentValues values = new ContentValues();
		// The value is stored as a long, but getFileContentLength reads it back with getInt.
		values.put("total", total);
		
		
		// 为update语句指定具体的包名
		String where = "packagename=?";
		String[] whereArgs = { packagename };

		mDataBase.update(DOWNLOAD_TABLE, values, where, whereArgs);
	}
	/**
	 * Updates first and inserts only when no row matched. A successful insert returns 1, for
	 * example no match then rowId 5 gives 1. A failed insert (-1) returns the update count of 0.
	 */
	private synchronized int update(ContentValues values, String where,
			String[] whereArgs) {
		int count = 0;
		count = mDataBase.update(DOWNLOAD_TABLE, values, where, whereArgs);
		long rowId = 0; // 返回相应的rowid
		// 当找不到该packagename 或者不存在 数据库的时候，往数据库中添加改包名
		if (count == 0) {
			rowId = mDataBase.insert(DOWNLOAD_TABLE, "", values);
		}
		if (rowId > 0) {
			// 插入成功时返回1，而不是插入条目的id
			return 1;
		}
		return count;
	}
	
	public synchronized int delete(String packagename) {
		String where = "packagename=?";
		String[] whereArgs = { packagename };
		return delete(DOWNLOAD_TABLE, where, whereArgs);
	}
	/**
	 * url is not unique, so this can remove several rows at once.
	 */
	public synchronized int deleteByUrl(String url) {
		String where = "url=?";
		String[] whereArgs = { url };
		return delete(DOWNLOAD_TABLE, where, whereArgs);
	}
	/**
	 * Any exception is logged and 0 is returned, so callers cannot tell a failure from a delete
	 * that matched no rows.
	 */
	public synchronized int delete(String tabName, String where, String[] whereArgs) {
		int count = 0;
		try {
			count=mDataBase.delete(tabName, where, whereArgs);
		} catch (Exception e) {
			Log.e("DELETE", e.toString());
		}
		return count;
	}

}
