/*
 * Holds the remaining and added counts from a card recharge, parsed from JSON and mapped to two
 * INTEGER columns after ModelBase's columns.
 */
package com.zalveno.appbase.prj.upm.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;

import org.json.JSONObject;

public class RechargeCardData extends ModelBase {

	public interface Fields extends Model.Fields {
		public static final String REMAIN_NUM = "remainNum";
		public static final String ADD_NUM = "addNum";
	}

	public RechargeCardData() {
		super();
	}

	/**
	 * Copies the base fields, then both counts; all are primitives.
	 */
	public RechargeCardData(RechargeCardData data) {
		super(data);
		remainNum = data.remainNum;
		addNum = data.addNum;
	}

	public RechargeCardData(Model model) {
		super(model);
	}

	@Override
	public boolean from(JSONObject json) {
		// A rejected base parse returns false and leaves both counts unchanged.
		if (!super.from(json))
			return false;
		// Missing keys give 0, so an absent addNum reads as nothing added.
		remainNum = json.optInt(Fields.REMAIN_NUM);
		addNum = json.optInt(Fields.ADD_NUM);
		return true;
	}

	@Override
	public void prepareFieldDefs(ArrayList<String> fieldDefs) {
		super.prepareFieldDefs(fieldDefs);
		// These names must match those used in writeFieldValues and readFieldValues, or rows and
		// objects will not line up.
		fieldDefs.add(Fields.REMAIN_NUM + " INTEGER");
		fieldDefs.add(Fields.ADD_NUM + " INTEGER");
	}

	@Override
	public void writeFieldValues(ContentValues values) {
		super.writeFieldValues(values);
		values.put(Fields.REMAIN_NUM, remainNum);
		values.put(Fields.ADD_NUM, addNum);
	}

	@Override
	public void readFieldValues(Cursor cursor) {
		super.readFieldValues(cursor);
		// getColumnIndex returns -1 for a column that is absent, so the cursor must come from a
		// table declared with prepareFieldDefs.
		remainNum = cursor.getInt(cursor.getColumnIndex(Fields.REMAIN_NUM));
		addNum = cursor.getInt(cursor.getColumnIndex(Fields.ADD_NUM));
	}

	private int remainNum;
	private int addNum;

	public int getRemainNum() {
		return remainNum;
	}

	public void setRemainNum(int remainNum) {
		this.remainNum = remainNum;
	}

	public int getAddNum() {
		return addNum;
	}

	public void setAddNum(int addNum) {
		this.addNum = addNum;
	}

}
