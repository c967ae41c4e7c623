/*
 * Holds an account summary: money and point balances, the amounts added and used for each, and a
 * time for each balance. It moves between three forms: JSON replies through from, a table schema
 * through prepareFieldDefs, and rows through writeFieldValues and readFieldValues. Each of these
 * calls the parent version first, so base columns and values are handled before the account ones.
 * All three column methods use the same Fields names. A new field must therefore be added to them,
 * to from and to the copy constructor together, or rows and parsed objects fall out of step.
 */
package com.zalveno.appbase.prj.upm.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;

import org.json.JSONObject;

public class CapitalAccountOverviewData extends ModelBase {
    /**
     * Each key serves both as the JSON key and as the database column name.
     */
    public interface Fields extends Model.Fields {
        public static final String MONEY = "money";
        public static final String POINT = "point";
        public static final String ADD_MONEY = "addMoney";
        public static final String ADD_POINT = "addPoint";
        public static final String USE_MONEY = "useMoney";
        public static final String USE_POINT = "usePoint";
        public static final String MONEY_TIME = "moneyTime";
        public static final String POINT_TIME = "pointTime";
    }

    public CapitalAccountOverviewData() {
        super();
    }
    /**
     * Copies every field after the base ones; all are primitives, so the copy shares no state with
     * the source.
     */
    public CapitalAccountOverviewData(CapitalAccountOverviewData data) {
        super(data);
        money = data.money;
        point = data.point;
        addMoney = data.addMoney;
        addPoint = data.addPoint;
        useMoney = data.useMoney;
        usePoint = data.usePoint;
        moneyTime = data.moneyTime;
        pointTime = data.pointTime;
    }
    public CapitalAccountOverviewData(Model model) {
        super(model);
    }

    @Override
    public boolean from(JSONObject json) {
        // A rejected base parse returns false and leaves every account field unchanged.
        if (!super.from(json)) return false;
        // Missing integer keys read as 0, so an absent balance cannot be told apart from a zero
        // one.
        money = json.optInt(Fields.MONEY);
        point = json.optInt(Fields.POINT);
        addMoney = json.optInt(Fields.ADD_MONEY);
        addPoint = json.optInt(Fields.ADD_POINT);
        useMoney = json.optInt(Fields.USE_MONEY);
        usePoint = json.optInt(Fields.USE_POINT);
        // Times use optLong with a default of 0, so a reply without moneyTime yields 0 rather than
        // the previous value.
        moneyTime = json.optLong(Fields.MONEY_TIME);
        pointTime = json.optLong(Fields.POINT_TIME);
        return true;
    }

    @Override
    public void prepareFieldDefs(ArrayList<String> fieldDefs) {
        super.prepareFieldDefs(fieldDefs);
        fieldDefs.add(Fields.MONEY + " INTEGER");
        fieldDefs.add(Fields.POINT + " INTEGER");
        fieldDefs.add(Fields.ADD_MONEY + " INTEGER");
        fieldDefs.add(Fields.ADD_POINT + " INTEGER");
        fieldDefs.add(Fields.USE_MONEY + " INTEGER");
        fieldDefs.add(Fields.USE_POINT + " INTEGER");
        fieldDefs.add(Fields.MONEY_TIME + " INTEGER");
        fieldDefs.add(Fields.POINT_TIME + " INTEGER");
    }

    @Override
    public void writeFieldValues(ContentValues values) {
        // The keys put here must match the columns declared in prepareFieldDefs, or the row write
        // will not line up with the table.
        super.writeFieldValues(values);
        values.put(Fields.MONEY, money);
        values.put(Fields.POINT, point);
        values.put(Fields.ADD_MONEY, addMoney);
        values.put(Fields.ADD_POINT, addPoint);
        values.put(Fields.USE_MONEY, useMoney);
        values.put(Fields.USE_POINT,  usePoint);
        values.put(Fields.MONEY_TIME, moneyTime);
        values.put(Fields.POINT_TIME, pointTime);
    }

    @Override
    public void readFieldValues(Cursor cursor) {
        super.readFieldValues(cursor);
        // getColumnIndex returns -1 for a column that is absent, so the cursor must carry every
        // column declared in prepareFieldDefs.
        money = cursor.getInt(cursor.getColumnIndex(Fields.MONEY));
        point = cursor.getInt(cursor.getColumnIndex(Fields.POINT));
        addMoney = cursor.getInt(cursor.getColumnIndex(Fields.ADD_MONEY));
        addPoint = cursor.getInt(cursor.getColumnIndex(Fields.ADD_POINT));
        useMoney = cursor.getInt(cursor.getColumnIndex(Fields.USE_MONEY));
        usePoint = cursor.getInt(cursor.getColumnIndex(Fields.USE_POINT));
        // Times are read with getLong, so values outside int range come back intact.
        moneyTime = cursor.getLong(cursor.getColumnIndex(Fields.MONEY_TIME));
        pointTime = cursor.getLong(cursor.getColumnIndex(Fields.POINT_TIME));
    }

    private int money;
    private int point;
    private int addMoney;
    private int addPoint;
    private int useMoney;
    private int usePoint;
    private long moneyTime;
    private long pointTime;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getAddMoney() {
        return addMoney;
    }

    public void setAddMoney(int addMoney) {
        this.addMoney = addMoney;
    }

    public int getAddPoint() {
        return addPoint;
    }

    public void setAddPoint(int addPoint) {
        this.addPoint = addPoint;
    }

    public int getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(int useMoney) {
        this.useMoney = useMoney;
    }

    public int getUsePoint() {
        return usePoint;
    }

    public void setUsePoint(int usePoint) {
        this.usePoint = usePoint;
    }

    public long getMoneyTime() {
        return moneyTime;
    }

    public void setMoneyTime(long moneyTime) {
        this.moneyTime = moneyTime;
    }

    public long getPointTime() {
        return pointTime;
    }

    public void setPointTime(long pointTime) {
        this.pointTime = pointTime;
    }
}
