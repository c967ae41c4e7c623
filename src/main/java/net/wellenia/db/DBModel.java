/*
 * Wraps one DBApp to keep play history per content type, an image cache looked up by picture URL,
 * and whole-table updates from a Bundle, and exposes them through the DbOperator interface. The
 * constructor tries up to three times to create the DBApp; ifOpen reports whether that succeeded,
 * and close resets it. History is capped per type: readHistoryData returns at most the ten newest
 * rows, and both save methods trim one row when a type holds more than ten. clearImageCache closes
 * the connection after emptying the cache.
 */
package net.wellenia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.wellenia.protocol.HistoryEnity;
import net.wellenia.tools.MyLog;

/**
 * 与数据库的交互--数据库模型，直接与mDb交互
 * 
 */
public class DBModel implements DbOperator {
    private static final String TAG = DBModel.class.getName();
    /**
     * Stays null if all three construction attempts in openDatabase throw.
     */
    private DBApp mDb;
    private Context mContext;
    /**
     * Set true only once a DBApp has been constructed; close sets it false, and ifOpen returns it.
     */
    private boolean mOpened = false;

    public DBModel(Context context) {
        mContext = context;
        openDatabase();
    }

    public void openDatabase() {
        try {
            int tryOpen = 0;

            // Retries at most three times while no DBApp exists. An exception is printed and the
            // next attempt follows. The first success ends the loop, because mDb is then no longer
            // null.
            while ((mDb == null) && (tryOpen < 3)) {
                try {
                    mDb = new DBApp(mContext);
                    mOpened = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tryOpen++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        // mDb keeps its reference after closing, so a later openDatabase call finds it non-null
        // and skips its loop.
        if (mDb != null) {
            mDb.close();
        }
        mOpened = false;
    }

    public List<HistoryEnity> readHistoryData(String cType) {
        // Selects rows of one type, newest CreatedTime first; because the column is TEXT, the
        // order is string order.
        String selection = "type=?";
        String[] selectionArgs = {cType};
        Cursor c = mDb.query("playhistory",
                DBConfig.HISTORY_PROJECTION, selection, selectionArgs,
                "CreatedTime desc");
        List<HistoryEnity> hisList = new ArrayList<HistoryEnity>();

        if (c != null) {
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
            // runs and an empty list is returned.
            c.moveToFirst();
            boolean stop = false;
            while (!c.isAfterLast() && !stop) {
                HistoryEnity item = new HistoryEnity();
                item.setHis_CID(c.getString(c
                        .getColumnIndex("cId")));
                item.setHis_Duration(c.getString(c
                        .getColumnIndex("duration")));
                item.setHis_Info(c.getString(c
                        .getColumnIndex("info")));
                item.setHis_JsonUrl(c.getString(c
                        .getColumnIndex("jsonURL")));
                item.setHis_Number(c.getString(c
                        .getColumnIndex("number")));
                item.setHis_Pic(c.getString(c
                        .getColumnIndex("pic")));
                item.setHis_Position(c.getString(c
                        .getColumnIndex("position")));
                MyLog.i(TAG, "page.getHis_Position()=" + item.getHis_Position());
                item.setHis_Title(c.getString(c
                        .getColumnIndex("title")));
                item.setHis_Type(c.getString(c
                        .getColumnIndex("type")));

                item.setHis_totalEpisodes(c.getString(c
                        .getColumnIndex("totalEpisodes")));
                item.setHis_price(c.getString(c
                        .getColumnIndex("price")));

                item.setHis_description(c.getString(c
                        .getColumnIndex("description")));
                item.setHis_PdSD(c.getString(c
                        .getColumnIndex("pdsd")));
                item.setHIS_CreatedTime(c.getString(c
                        .getColumnIndex("CreatedTime")));
                // Caps the result at ten. For 15 matching rows, rows 1 to 10 are added, and the
                // 11th sets stop, which ends the loop.
                if (hisList.size() < 10) {
                    hisList.add(item);
                } else {
                    stop = true;
                    MyLog.i(TAG, "stop:list.size=" + hisList.size());
                }

                c.moveToNext();
            }
            if (c != null) {
                c.close();
            }
            MyLog.i(TAG, "list.size()=" + hisList.size());
            for (int i = 0; i < hisList.size(); i++) {
                HistoryEnity hisPage = hisList.get(i);
                MyLog.i(TAG, "page.toString()=" + hisPage.toString());
            }
        }
        return hisList;
    }

    public String[] getHistoryEsposide(String cId, String PDSD) {
        // Collects the number column for one cId and pdsd pair, newest _id first. The array is
        // sized from getCount, so no matches gives an empty array; null is returned only when the
        // query gives no cursor.
        String selection = "cId=? And pdsd=?";
        String[] selectionArgs = {cId, PDSD};

        Cursor c = mDb.query("playhistory",
                DBConfig.HISTORY_PROJECTION, selection, selectionArgs,

                "_id desc");
        if (c != null) {
            String[] numberArray = new String[c.getCount()];
            int i = 0;
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String number = c.getString(c
                        .getColumnIndex("number"));
                numberArray[i++] = number;
                c.moveToNext();
            }
            c.close();

            return numberArray;
        }
        return null;
    }

    public ArrayList<String> getHistoryEsposideNew(String cId, String PDSD) {
        String selection = "cId=? And pdsd=?";
        String[] params = {cId, PDSD};

        Cursor c = mDb.query("playhistory",
                DBConfig.HISTORY_PROJECTION, selection, params,
                " limits asc");
        // Builds the list in cursor order, adding only the number value; CreatedTime is read for
        // the log line alone.
        if (c != null) {
            ArrayList<String> list = new ArrayList<String>();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String number = c.getString(c
                        .getColumnIndex("number"));
                String createTime = c.getString(c
                        .getColumnIndex("CreatedTime"));
                MyLog.i(TAG, "cid=" + number + "," + "createTime=" + createTime);
                list.add(number);
                c.moveToNext();
            }
            c.close();

            return list;
        }
        return null;
    }

    /**
     * Updates or inserts one history row, then keeps the entity's type at ten rows by removing the
     * row that comes first in CreatedTime order.
     */
    public void saveHistoryDataByEntity(HistoryEnity page) {
        ContentValues cv = new ContentValues();
        cv.put("cId", page.getHis_CID());
        cv.put("info", page.getHis_Info());
        cv.put("jsonURL", page.getHis_JsonUrl());
        cv.put("number", page.getHis_Number());
        cv.put("pic", page.getHis_Pic());
        cv.put("position", page.getHis_Position());
        cv.put("title", page.getHis_Title());
        cv.put("type", page.getHis_Type());
        cv.put("duration", page.getHis_Duration());
        cv.put("totalEpisodes", page.getHis_totalEpisodes());
        cv.put("price", page.getHis_price());
        cv.put("pdsd", page.getHis_PdSD());
        cv.put("CreatedTime", page.getHIS_CreatedTime());
        cv.put("description", page.getHis_description());
        Log.i("" + page.getHIS_CreatedTime(),
                "saveHistoryDataByEntity       page.getHIS_CreatedTime()");
        String where = null;
        boolean isUpdate = false;
        // One-element array used as an out parameter: checkHistroyData writes the matched _id into
        // id[0].
        int[] id = {-1};
        // Type "0" matches an existing row by cId and number, so each number gets its own row. Any
        // other type matches by cId alone, so a new number overwrites the stored row. getHis_Type
        // must not be null here.
        if (page.getHis_Type().equals("0")) {
            where = "cId=? and number=? ";
            isUpdate = checkHistroyData(
                    where,
                    new String[] {page.getHis_CID(),
                            page.getHis_Number()}, id);
        } else {
            where = "cId=? ";
            isUpdate = checkHistroyData(where,
                    new String[] {page.getHis_CID()}, id);
        }
        if (isUpdate) {
            mDb.update("playhistory", cv,
                    "_id=?", new String[] {id[0] + ""});
        } else {
            mDb.insert("playhistory", cv);
        }
        // Trimming runs after the write. With ten rows of this type, inserting an eleventh gives a
        // count of 11, and the first row in ascending CreatedTime order is deleted, leaving ten.
        // An update does not raise the count, so nothing is deleted.
        String selection = "type=?";
        Cursor c = mDb.query("playhistory", new String[] {
                "_id",
        },
                selection, new String[] {page.getHis_Type()},
                "CreatedTime asc");
        if (c != null) {
            // Only one row is removed per call, so a type holding more than eleven rows shrinks by
            // one on each save.
            if (c.getCount() >= 11) {// 最多存放10条记录
                c.moveToFirst();
                int _ID = c.getInt(c.getColumnIndex("_id"));
                c.close();
                mDb.delete("playhistory", "_id=?", new String[] {_ID + ""});
            } else {
                c.close();
            }
        }

    }

    /**
     * 检测数据库中的一个页面信息是否已经存在,true,存在，false,不存在
     * 
     * @param where
     * @param params
     * @param id 存在时写入找到的_id
     * @return
     */
    public boolean checkHistroyData(String where, String[] params, int[] id) {
        // Queries only _id. When several rows match, the error is logged and the first row's _id
        // is still used. id must have at least one element, and it is left unchanged when nothing
        // matches.
        boolean isExist = false;
        Cursor cursor = mDb.query("playhistory", new String[] {
                "_id",
        },
                where, params, null);

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.getCount() > 1) {
                MyLog.e(TAG, "checkHistroyData 不可能大于1，此时已经大于1了，说明存储历史数据时发生了错误");
            }
            isExist = true;
            cursor.moveToFirst();
            id[0] = cursor.getInt(cursor
                    .getColumnIndex("_id"));
        }

        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }

    /**
     * Reads up to ten rows of the type and trims through deleteHistory. It then updates the row
     * with the same cId and number, or inserts a new one.
     */
    public void saveHistoryData(HistoryEnity page) {
        ContentValues cv = new ContentValues();
        cv.put("cId", page.getHis_CID());
        cv.put("info", page.getHis_Info());
        cv.put("jsonURL", page.getHis_JsonUrl());
        cv.put("number", page.getHis_Number());
        cv.put("pic", page.getHis_Pic());
        cv.put("position", page.getHis_Position());
        cv.put("title", page.getHis_Title());
        cv.put("type", page.getHis_Type());
        cv.put("duration", page.getHis_Duration());
        cv.put("totalEpisodes", page.getHis_totalEpisodes());
        cv.put("price", page.getHis_price());
        cv.put("pdsd", page.getHis_PdSD());
        cv.put("CreatedTime", page.getHIS_CreatedTime());
        MyLog.i(TAG, "HIS_PDSD=" + page.getHis_PdSD());
        cv.put("description", page.getHis_description());
        if (cv.size() > 0) {
            List<HistoryEnity> dataList = readHistoryData(page.getHis_Type());
            // deleteHistory is reached only when the read returned its cap of ten, and it deletes
            // only when the table holds more than ten rows of the type.
            if (dataList.size() >= 10) {
                deleteHistory(page.getHis_Type());
            }

            boolean update = false;
            // Stored cId and number values must be non-null, because equals is called on them.
            for (int k = 0; k < dataList.size(); k++) {
                HistoryEnity tmp = dataList.get(k);
                if (tmp.getHis_CID().equals(page.getHis_CID())
                        && tmp.getHis_Number().equals(page.getHis_Number())) {
                    update = true;
                    // Updates by number and cId. Unlike the read, this where clause has no type
                    // filter, so matching rows of every type are updated.
                    mDb.update("playhistory", cv,
                            "number=? And cId=?",
                            new String[] {page.getHis_Number(),
                                    page.getHis_CID()});
                    break;
                }
            }
            if (!update) {
                mDb.insert("playhistory", cv);
            }

        }
    }

    /**
     * The type decides whether to delete. The row removed is the smallest _id of that type.
     */
    private void deleteHistory(String cType) {

        // Counts all rows of the type first, and the single-row delete runs only when there are
        // more than ten. Example: 12 rows lose one, leaving 11.
        String selection = "type=?";
        String[] selectionArgs = {cType};
        Cursor c = mDb.query("playhistory",
                DBConfig.HISTORY_PROJECTION, selection, selectionArgs,
                null);

        if (c != null && c.getCount() > 10) {
            mDb.delete(
                    "playhistory",
                    "_id=(select min(_id) from playhistory where type=?)", selectionArgs);
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * 保存数据
     * 
     * @param tableName
     * @param dataBundle
     * @return
     */
    public int saveBundle(String tableName, Bundle dataBundle) {
        // Copies every Bundle key into ContentValues and updates all rows of the table, since the
        // where clause is null; update's return value is passed back. Both the caller's Bundle and
        // the ContentValues are cleared afterwards.
        ContentValues cv = new ContentValues();
        entryData(dataBundle, cv);
        int effecId = mDb.update(tableName, cv, null, null);
        dataBundle.clear();
        cv.clear();
        return effecId;
    }

    /**
     * 填充数据
     * 
     * @param dataBundle
     * @param cv
     */
    private void entryData(Bundle dataBundle, ContentValues cv) {
        Iterator<String> iterator = dataBundle.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // getString returns null for keys whose value is not a String, so such keys are
            // written as NULL.
            cv.put(key, dataBundle.getString(key));
        }
    }

    @Override
    public boolean ifOpen() {
        return mOpened;
    }

    public String[] getTableField(String tableName) {
        int i = 0;
        String cmd = "PRAGMA table_info(\"" + tableName + "\")";
        Cursor c = mDb.rawQuery(cmd, null);
        String[] result = null;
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

    /**
     * 完全清空表
     * 
     * @param tableName
     */
    public void emptyTable(String tableName) {
        mDb.deleteValue(tableName, null, null);
    }

    public List<String> getImageUrl(String pactName) {
        // Filters imagecache by PactName and returns only the pic values, one per matching row, in
        // cursor order.
        String selection = "PactName=?";
        String[] selectionArgs = {pactName};
        List<String> urlList = new ArrayList<String>();
        Cursor c = mDb.query("imagecache", new String[] {
                "pic", "picdata"
        }, selection, selectionArgs, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {

            String url = c.getString(c
                    .getColumnIndex("pic"));

            urlList.add(url);
            c.moveToNext();
        }
        if (c != null) {
            c.close();
        }
        return urlList;
    }

    @Override
    public boolean saveImage(String pactName, String picUrl, byte[] pic) {
        // Returns true once insert returns, without looking at the row id that insert gives back.
        boolean isSuccess = false;
        ContentValues cv = new ContentValues();
        cv.put("PactName", pactName);
        cv.put("pic", picUrl);
        cv.put("picdata", pic);
        mDb.insert("imagecache", cv);
        isSuccess = true;
        return isSuccess;
    }

    @Override
    public byte[] getImage(String picUrl) {
        byte[] data = null;
        String selection = "pic=?";
        String[] selectionArgs = {picUrl};
        // SQLite table names are case-insensitive, so imageCache resolves to the imagecache table.
        // Returns the blob of the first match, or null when there is none.
        Cursor c = mDb.query("imageCache", new String[] {"picdata"},
                selection, selectionArgs, null);
        if (c != null && c.moveToFirst()) {
            data = c.getBlob(c.getColumnIndex("picdata"));
        }
        if (c != null) {
            c.close();
        }
        return data;
    }

    @Override
    public void clearImageCache() {
        // Closes the connection after deleting every row, so ifOpen returns false afterwards.
        mDb.deleteAll("imageCache");
        close();
    }

    /**
     * Factory that returns the concrete type behind DbOperator; each call builds a new DBModel
     * with its own DBApp.
     */
    public static DbOperator newInstance(Context context) {
        return new DBModel(context);
    }

}
