/*
 * Defines the app's SQLite database. The constructor registers three tables under fixed names, one
 * per model class. onUpgrade then replays schema steps in order, from the stored version up to
 * version 5. Each step either creates registered tables from their create clauses or adds columns
 * to existing tables. createTables reads the registry that the single-argument constructor fills.
 */
package com.zalveno.qdguanghan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalveno.appbase.db.SampleDB;
import com.zalveno.appbase.db.Table;
import com.zalveno.appbase.prj.bmtv.model.BatchCheckUpdateData;
import com.zalveno.appbase.prj.bmtv.model.GetMenuData;

public class DlbDb extends SampleDB {
    public static final String APP_TABLE = "LocalApp";
    public static final String MENU_TABLE = "Menu";
    public static final String BATCHCHECKUPDATE_TABLE = "BatchCheckUpdate";
    public static final String DB_NAME = "dlbdb";
    /**
     * Raise this together with adding a new case in onUpgrade; from4to5 is the step that brings a
     * version 4 database to 5.
     */
    public static final int DB_VERSION = 5;

    /**
     * Registers no tables here, unlike the constructor below.
     */
    public DlbDb(Context context, String name, int version) {
        super(context, name, version);
    }

    public DlbDb(Context context) {
        super(context, DB_NAME, DB_VERSION);

        Table table = new Table(APP_TABLE, LocalApp.class, this);
        putTable(APP_TABLE, table);

        table = new Table(MENU_TABLE, GetMenuData.Menu.class, this);
        putTable(MENU_TABLE, table);

        table = new Table(BATCHCHECKUPDATE_TABLE, BatchCheckUpdateData.Content.class, this);
        putTable(BATCHCHECKUPDATE_TABLE, table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // each step falls through to the following ones
        switch (oldVersion) {
            case 1:
                from1to2(db);
            case 2:
                from2to3(db);
            case 3:
                from3to4(db);
            case 4:
                from4to5(db);
        }
    }

    private void from4to5(SQLiteDatabase db){
        // If any statement fails, the step stops there and the error is only printed, so the
        // upgrade goes on. The update copies each row's dateAdded column into orderNum, so
        // existing apps keep their order by add time.
        try {
            db.execSQL("ALTER TABLE " + APP_TABLE + " ADD COLUMN orderNum NUMERIC;");
            db.execSQL("ALTER TABLE " + APP_TABLE + " ADD COLUMN showNotifyIcon NUMERIC;");
            db.execSQL("update " + APP_TABLE + " set orderNum = " + LocalApp.Fields.DATE_ADDED);
        } catch(Exception e) {
            System.out.println(e.getMessage());
        }
    }

    private void from3to4(SQLiteDatabase db) {
        String[] tableName = new String[] {"BatchCheckUpdate"};
        createTables(db, tableName);
    }

    private void from2to3(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + MENU_TABLE + " ADD COLUMN date_created NUMERIC;");
        db.execSQL("ALTER TABLE " + MENU_TABLE + " ADD COLUMN date_modified NUMERIC;");
        db.execSQL("ALTER TABLE " + APP_TABLE + " ADD COLUMN date_created NUMERIC;");
        db.execSQL("ALTER TABLE " + APP_TABLE + " ADD COLUMN date_modified NUMERIC;");
    }

    private void from1to2(SQLiteDatabase db) {
        String[] arr = new String[] {MENU_TABLE};
        createTables(db, arr);
    }

    /**
     * Looks each name up in the registry filled by the constructor; a name with no table, or with
     * no create clause, is skipped.
     */
    private void createTables(SQLiteDatabase db, String[] tables) {
        int len = tables.length;
        for (int i = 0; i < len; ++i) {
            Table table = getTable(tables[i]);
            if (null != table) {
                String clause = table.getTableCreateClause();
                if (null != clause) {
                    db.execSQL(clause);
                }
            }
        }
    }
}
