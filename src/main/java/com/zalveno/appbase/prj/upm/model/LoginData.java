/*
 * Carries the two strings a login step returns, encryptV and publicKey, parsing them from JSON
 * after the base fields and storing them as TEXT columns after ModelBase's columns.
 */
package com.zalveno.appbase.prj.upm.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginData extends ModelBase {

	public interface Fields extends Model.Fields {
		public static final String ENCRYPTV = "encryptV";
		public static final String PUBLICKEY = "publicKey";
	}

	public LoginData() {
		super();
	}

	public LoginData(Model model) {
		super(model);
	}

	/**
	 * Copies the base fields, then both strings; String references can be shared safely.
	 */
	public LoginData(LoginData data) {
		super(data);
		encryptV = data.encryptV;
		publicKey = data.publicKey;
	}

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json))
			return false;
		// optString without a default gives "" for a missing key, the same as the field start
		// values.
		encryptV = json.optString(Fields.ENCRYPTV);
		publicKey = json.optString(Fields.PUBLICKEY);
		return true;
	}

	@Override
	public void prepareFieldDefs(ArrayList<String> fieldDefs) {
		super.prepareFieldDefs(fieldDefs);
		// Column order follows the base columns; writeFieldValues and readFieldValues must use the
		// same two names.
		fieldDefs.add(Fields.ENCRYPTV + " TEXT");
		fieldDefs.add(Fields.PUBLICKEY + " TEXT");
	}

	@Override
	public void writeFieldValues(ContentValues values) {
		super.writeFieldValues(values);
		values.put(Fields.ENCRYPTV, encryptV);
		values.put(Fields.PUBLICKEY, publicKey);
	}

	@Override
	public void readFieldValues(Cursor cursor) {
		super.readFieldValues(cursor);
		// Cursor.getString returns null for a NULL column, so after a read these fields can be
		// null even though they start as "".
		encryptV = cursor.getString(cursor.getColumnIndex(Fields.ENCRYPTV));
		publicKey = cursor.getString(cursor.getColumnIndex(Fields.PUBLICKEY));
	}

	private String encryptV = "";
	private String publicKey = "";

	public String getEncryptV() {
		return encryptV;
	}

	public void setEncryptV(String encryptV) {
		this.encryptV = encryptV;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

}
