/*
 * Holds the device id returned by registration, parsed from JSON after the base fields and stored
 * as one TEXT column after ModelBase's columns.
 */
package com.zalveno.appbase.prj.upm.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;

import org.json.JSONObject;

public class RegisterData extends ModelBase {

	public interface Fields extends Model.Fields {
		public static final String DEVICEID = "deviceId";
	}
	
	public RegisterData(){
		super();
	}
	
	public RegisterData(Model model){
		super(model);
	}
	
	/**
	 * Copies the base fields, then deviceId.
	 */
	public RegisterData(RegisterData registerdata){
		super(registerdata);
		deviceId = registerdata.deviceId;
	}

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json))
			return false;
		// optString without a default gives "" for a missing key, matching the start value.
		deviceId = json.optString(Fields.DEVICEID);
		return true;
	}

	@Override
	public void prepareFieldDefs(ArrayList<String> fieldDefs) {
		super.prepareFieldDefs(fieldDefs);
		fieldDefs.add(Fields.DEVICEID + " TEXT");
	}

	@Override
	public void writeFieldValues(ContentValues values) {
		super.writeFieldValues(values);
		values.put(Fields.DEVICEID, deviceId);
	}

	@Override
	public void readFieldValues(Cursor cursor) {
		super.readFieldValues(cursor);
		// Cursor.getString returns null for a NULL column, so deviceId can be null after a read
		// although it starts as "".
		deviceId = cursor.getString(cursor.getColumnIndex(Fields.DEVICEID));
	}

	private String deviceId = "";

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
