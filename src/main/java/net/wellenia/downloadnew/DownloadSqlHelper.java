/*
 * Keeps one SQLite row per download URL, holding the comma-separated byte offset of each range,
 * the total length, the target path and a state code. The single instance from getInstance opens
 * the writable database once and turns any row still in DOWNLOAD_STATE_LOADING into
 * DOWNLOAD_STATE_PAUSE, so downloads that were running when the previous process ended show as
 * paused. Public access is synchronized on that instance. update() rewrites a row, or inserts one
 * when none matches, and the readers parse the same offset string back into arrays or a
 * percentage.
 */
package net.wellenia.downloadnew;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DownloadSqlHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	private static final String DB_NAME = "download.db";
	private static final String DOWNLOAD_TABLE = "download";

	/**
	 * Values of the state column: update() derives LOADING, PAUSE or DONE, and getDownloadState
	 * returns -1 when no row exists.
	 */
	public static final int DOWNLOAD_STATE_DONE = 1;
	public static final int DOWNLOAD_STATE_LOADING = 0;
	public static final int DOWNLOAD_STATE_FAIL = 2;
	public static final int DOWNLOAD_STATE_PAUSE = 3;
	public static final int DOWNLOAD_STATE_NOT_DOWNLOAD = -1;

	private static DownloadSqlHelper mInstance = null;

	private SQLiteDatabase mDataBase = null;

	public DownloadSqlHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		// Opening the database also runs onCreate on first use; calling createTable again is
		// harmless because of IF NOT EXISTS.
		mDataBase = getWritableDatabase();
		createTable(mDataBase);
	}

	/**
	 * Builds the shared instance lazily; being static and synchronized, it lets concurrent first
	 * calls create only one instance.
	 */
	public synchronized static DownloadSqlHelper getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new DownloadSqlHelper(ctx);
			mInstance.initSqlHelper();
		}
		return mInstance;
	}

	private void initSqlHelper() {
		updateDownloadStateForPause();
	}

	public synchronized void updateDownloadStateForPause() {
		ContentValues mValues = new ContentValues();
		mValues.put("state", DOWNLOAD_STATE_PAUSE);
		String mWhereCase = "state=?";
		String[] mWhereArgs = new String[] { DOWNLOAD_STATE_LOADING + "" };
		// Arguments are bound as strings, so the where value here is "0".
		mDataBase.update(DOWNLOAD_TABLE, mValues, mWhereCase, mWhereArgs);
	}

	private DownloadSqlHelper(Context context) {
		this(context, DB_NAME, null, VERSION);
	}

	public synchronized int getDownloadState(String urlStr) {
		int state = -1;
		Cursor c = getCursor(urlStr);
		if (c.getCount() != 0) {
			c.moveToFirst();
			int process_index = c.getColumnIndex("state");
			state = c.getInt(process_index);
		}
		c.close();
		return state;
	}

	public synchronized boolean compareDownloadState(String urlStr,
			int checkstate) {
		return checkstate == getDownloadState(urlStr);
	}

	public synchronized String[] getDownloadingUrlArray(int maxNum) {
		// Returns at most maxNum values from the path column, not url, for rows in LOADING state,
		// in cursor order, or null when there are none.
		String sql = "Select * from " + DOWNLOAD_TABLE + " where state=?";
		String[] args = { String.valueOf(DOWNLOAD_STATE_LOADING) };
		Cursor c = mDataBase.rawQuery(sql, args);
		if (c.getCount() > 0) {
			String[] url;
			if (c.getCount() > maxNum) {
				url = new String[maxNum];
			} else {
				url = new String[c.getCount()];
			}
			for (int i = 0; i < url.length; i++) {
				if (c.moveToPosition(i)) {
					int index = c.getColumnIndex("path");
					Log.e("index", " " + index);
					String path = c.getString(index);
					url[i] = path;
				}
			}
			c.close();
			return url;
		}
		c.close();
		return null;
	}

	/**
	 * The caller must close the returned cursor; every reader in this class does so on each path.
	 */
	private synchronized Cursor getCursor(String urlStr) {
		String sql = "Select * from " + DOWNLOAD_TABLE + " where url=?";
		String[] args = { urlStr };
		Cursor c = mDataBase.rawQuery(sql, args);
		return c;
	}

	public synchronized String getDownloadPath(String urlStr) {
		String history = null;
		Cursor c = getCursor(urlStr);
		if (c.getCount() != 0) {
			c.moveToFirst();
			int process_index = c.getColumnIndex("path");
			history = c.getString(process_index);
			c.close();
		} else {
			c.close();
		}

		return history;
	}

	/**
	 * Sums the saved offsets and divides by total: "300,200,0" with total 1000 gives 50. No row,
	 * or a total of 0, gives 0.
	 */
	public synchronized int getProcessRatio(String urlStr) {
		int[] ans = null;
		Cursor c = getCursor(urlStr);
		int total = 0;
		if (c.getCount() != 0) {
			c.moveToFirst();
			int process_index = c.getColumnIndex("process");
			String str = c.getString(process_index);
			int total_index = c.getColumnIndex("total");
			total = c.getInt(total_index);
			String[] proArray = str.split(",");
			if (proArray == null || proArray.length == 0) {
				c.close();
				return 0;
			}
			int count = proArray.length;
			ans = new int[count];
			for (int i = 0; i < count; i++) {
				int temp = Integer.parseInt(proArray[i]);
				ans[i] = temp;
			}
		}
		c.close();
		if (total != 0) {
			long sum = 0;
			for (int i = 0; i < ans.length; i++) {
				sum += ans[i];
			}
			return (int) (sum * 100 / total);
		} else {
			return 0;
		}
	}

	public synchronized int getFileContentLength(String urlStr) {
		int total = 0;
		Cursor c = getCursor(urlStr);
		if (c.getCount() != 0) {
			c.moveToFirst();
			int total_index = c.getColumnIndex("total");
			total = c.getInt(total_index);
			c.close();
		} else {
			c.close();
		}

		return total;
	}

	/**
	 * Parses the row's offset string into one int per range; returns null when no row exists for
	 * the URL.
	 */
	public synchronized int[] getProcessArray(String urlStr) {
		int[] ans = null;
		String sql = "Select * from " + DOWNLOAD_TABLE + " where url=?";
		String[] args = { urlStr };
		Cursor c = mDataBase.rawQuery(sql, args);
		if (c.getCount() != 0) {
			c.moveToFirst();
			int process_index = c.getColumnIndex("process");
			String str = c.getString(process_index);
			String[] proArray = str.split(",");
			if (proArray == null || proArray.length == 0) {
				c.close();
				return ans;
			}
			int count = proArray.length;
			ans = new int[count];
			for (int i = 0; i < count; i++) {
				int temp = Integer.parseInt(proArray[i]);
				ans[i] = temp;
			}
			c.close();
		} else {
			c.close();
		}

		return ans;
	}

	/**
	 * url is UNIQUE, so each download has at most one row, which the update-then-insert step
	 * relies on.
	 */
	public synchronized void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ DOWNLOAD_TABLE
				+ " (id integer primary key autoincrement, url varchar(300) not null UNIQUE,process varchar(300),total INTEGER,path varchar(100),state INTEGER)";
		db.execSQL(sql);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized int update(String urlStr, int[] ans, int total,
			String path, boolean pause) {
		// Nothing is written for a null or empty offset array, and -1 tells the caller so.
		if (ans == null || ans.length == 0) {
			return -1;
		}
		ContentValues val = new ContentValues();
		String str = "";
		int temp = 0;
		for (int i = 0; i < ans.length; i++) {
			str += ans[i];
			if ((ans.length - 1) != i)
				str += ',';
			temp += ans[i];
		}
		// DONE when the offsets add up to total, otherwise PAUSE or LOADING according to the pause
		// flag. For example, offsets 400,400,200 with total 1000 give DONE.
		int state = DOWNLOAD_STATE_LOADING;
		if (temp == total) {
			state = DOWNLOAD_STATE_DONE;
		} else {
			if (pause) {
				state = DOWNLOAD_STATE_PAUSE;
			} else {
				state = DOWNLOAD_STATE_LOADING;
			}
		}
		Log.e("update", str);
		val.put("process", str);
		val.put("total", total);
		val.put("path", path);
		val.put("state", state);
		// url is included so the same values can be inserted when no row matches.
		val.put("url", urlStr);

		String[] args = { String.valueOf(urlStr) };
		String where = "url=?";

		return update(val, where, args);
	}

	public synchronized int delete(String urlStr) {
		String where = "url=?";// 删除的条件
		String[] whereValue = { urlStr }; // 删除的条件参数
		return delete(DOWNLOAD_TABLE, where, whereValue);
	}

	/**
	 * SQLite errors are logged and counted as zero rows deleted.
	 */
	public synchronized int delete(String table, String where, String[] whereValue) {
		int count = 0;
		try {
			count = mDataBase.delete(table, where, whereValue);
		} catch (Exception e) {
			Log.e("DELETE", e.toString());
		}
		return count;
	}

	private synchronized int update(ContentValues values, String where,
			String[] whereValue) {
		long cols_i = 0;
		// Tries an update first and inserts only when no row matched; a successful insert is
		// reported as 1 row.
		int cols = mDataBase.update(DOWNLOAD_TABLE, values, where, whereValue);
		if (cols == 0) {
			cols_i = mDataBase.insert(DOWNLOAD_TABLE, "", values);
		}
		if (cols_i > 0) {
			cols = 1;
		}
		return cols;
	}

	public synchronized void updateDownloadState(int state, String urlStr) {
		ContentValues mValues = new ContentValues();
		mValues.put("state", state);
		String mWhereCase = "url=?";
		String[] mWhereArgs = new String[] { urlStr };
		mDataBase.update(DOWNLOAD_TABLE, mValues, mWhereCase, mWhereArgs);
	}

}
