/*
 * Fixes the settings for the database file: name "paly.db", version 1, no drop statements, and
 * four CREATE TABLE statements for home, imagecache, playhistory and pplivedownload. The
 * statements are written into the shared DBConfig.Sqlite_Tables array, and that same array is
 * returned.
 */
package net.wellenia.db;

import android.content.Context;

/**
 * 应用数据库--核心通信
 * 
 */
public class DBApp extends DB {
    
    public DBApp(Context context) {
        super(context);
    }

    @Override
    protected String getDatabase_Name() {
        return "paly.db";
    }

    @Override
    protected String getTag() {
        return "DB:";
    }

    @Override
    protected int getDatabaseVersion() {
        return 1;
    }

    @Override
    protected String[] dropDBTables() {
        return null;
    }

    /**
     * Each call writes slots 0 to 3 of DBConfig.Sqlite_Tables, so that array must hold at least
     * four entries; any further slots are returned as they already are.
     */
    @Override
    protected String[] createDBTables() {
        DBConfig.Sqlite_Tables[0] = "CREATE TABLE home ("
                + "_id  INTEGER PRIMARY KEY," + "cTitle TEXT,"
                + "linkUrl TEXT," + "linkUrl1 TEXT," + "linkUrl2 TEXT,"
                + "linkUrl3 TEXT," + "linkUrl4 TEXT," + "pic TEXT,"
                + "cType TEXT," + "position TEXT,"
                + "sequence TEXT," + "nodeId TEXT);";
        DBConfig.Sqlite_Tables[1] = "CREATE TABLE imagecache ("
                + "_id  INTEGER PRIMARY KEY," + "pic TEXT,"
                + "picdata TEXT);";
        // DBModel's history methods read and write playhistory. CreatedTime is TEXT, so ordering
        // by it is string ordering.
        DBConfig.Sqlite_Tables[2] = "CREATE TABLE playhistory ("
                + "_id  INTEGER PRIMARY KEY," + "cId TEXT,"
                + "duration TEXT," + "info TEXT," + "jsonURL TEXT,"
                + "number TEXT," + "pic TEXT," + "position TEXT,"
                + "title TEXT," + "totalEpisodes TEXT,"
                + "price TEXT," + "pdsd TEXT," + "description TEXT,"
                + "CreatedTime TEXT," + "type TEXT);";

        DBConfig.Sqlite_Tables[3] = "CREATE TABLE pplivedownload ("
                + "_id  INTEGER PRIMARY KEY," + "cId TEXT,"
                + "curSize TEXT," + "url TEXT," + "Episode TEXT,"
                + "info TEXT," + "pic TEXT," + "state TEXT,"
                + "title TEXT," + "totalEpisodes TEXT," + "handle TEXT,"
                + "jsonUrl TEXT," + "savename TEXT," + "totalSize TEXT);";
        return DBConfig.Sqlite_Tables;
    }

}
