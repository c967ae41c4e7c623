/*
 * Holds a price quote and its plan id, parsed from JSON and stored as a NUMERIC and a TEXT column
 * after ModelBase's columns.
 */
package com.zalveno.appbase.prj.upm.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONObject;

public class EnquiryData extends ModelBase {

	/**
	 * This Fields extends ModelBase.Fields, so CODE and DESCRIPTION are reachable through it
	 * alongside PRICE and PLANID.
	 */
	public interface Fields extends ModelBase.Fields {
		public static final String PRICE = "price";
		public static final String PLANID = "planId";
	}

	public EnquiryData() {
		super();
	}

	public EnquiryData(ModelBase model) {
		super(model);
	}
	
	public EnquiryData(EnquiryData enquirydata){
		super(enquirydata);
		price = enquirydata.price;
		planId = enquirydata.planId;
	}

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json))
			return false;
		// optDouble returns NaN, not the field's -1, when price is absent, so after from a missing
		// price reads as NaN.
		price = json.optDouble(Fields.PRICE);
		planId = json.optString(Fields.PLANID);
		return true;
	}

	@Override
	public void prepareFieldDefs(ArrayList<String> fieldDefs) {
		super.prepareFieldDefs(fieldDefs);
		// NUMERIC affinity lets SQLite keep the double as a real or an integer, whichever fits the
		// stored value.
		fieldDefs.add(Fields.PRICE + " NUMERIC");
		fieldDefs.add(Fields.PLANID + " TEXT");
	}

	@Override
	public void writeFieldValues(ContentValues values) {
		super.writeFieldValues(values);
		values.put(Fields.PRICE, price);
		values.put(Fields.PLANID, planId);
	}

	@Override
	public void readFieldValues(Cursor cursor) {
		super.readFieldValues(cursor);
		price = cursor.getDouble(cursor.getColumnIndex(Fields.PRICE));
		planId = cursor.getString(cursor.getColumnIndex(Fields.PLANID));
	}

	/**
	 * The -1 and "" start values hold only until from or readFieldValues overwrites them.
	 */
	private double price = -1;
	// 合约计划的Id
	private String planId = "";

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}
}
