/*
 * Holds registration data as three strings, a user key, a token and an expiry time, and converts
 * them between JSON, column definitions, ContentValues and a Cursor row. Every conversion runs the
 * superclass step before touching these fields, and all four use the same key names from Fields.
 */
package com.zalveno.appbase.prj.upm.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 注册数据类型
 * */
public class UserRegisterData extends ModelBase {

	/**
	 * Each key is used both as the JSON property and as the column name, so one constant ties the
	 * two together.
	 */
	public interface Fields extends Model.Fields {
		String USER_KEY = "userKey";
		String TOKEN = "token";
		String EXPIRE_TIME = "expireTime";
	}

	//用户ID
	private String userKey = "";

	//授权的标识
	private String token = "";

	//有效期
	private String expireTime = "";

	/**
	 * Only superclass state comes from rhs; the three strings keep their "" defaults.
	 */
	public UserRegisterData(Model rhs) {
		super(rhs);
	}

	public UserRegisterData() {
		super();
	}

	public UserRegisterData(UserRegisterData rhs) {
		super(rhs);
		userKey = rhs.userKey;
		token = rhs.token;
		expireTime = rhs.expireTime;
	}

	@Override
	public boolean from(JSONObject jsonObject) {
		// A false result from the superclass skips these reads and is returned as is; a missing
		// key becomes "" via optString.
		boolean ret = super.from(jsonObject);
		if (ret) {
			userKey = jsonObject.optString(Fields.USER_KEY);
			token = jsonObject.optString(Fields.TOKEN);
			expireTime = jsonObject.optString(Fields.EXPIRE_TIME);
		}
		return ret;
	}

	@Override
	public void prepareFieldDefs(ArrayList<String> fieldDefs) {
		super.prepareFieldDefs(fieldDefs);
		// expireTime is declared TEXT to match its String type, so it is stored and read back
		// without conversion.
		fieldDefs.add(Fields.USER_KEY + " TEXT");
		fieldDefs.add(Fields.TOKEN + " TEXT");
		fieldDefs.add(Fields.EXPIRE_TIME + " TEXT");
	}

	@Override
	public void writeFieldValues(ContentValues values) {
		super.writeFieldValues(values);
		values.put(Fields.USER_KEY, userKey);
		values.put(Fields.TOKEN, token);
		values.put(Fields.EXPIRE_TIME, expireTime);
	}

	@Override
	public void readFieldValues(Cursor cursor) {
		super.readFieldValues(cursor);
		// Reads by column name, in the same order prepareFieldDefs declares and writeFieldValues
		// writes.
		userKey = cursor.getString(cursor.getColumnIndex(Fields.USER_KEY));
		token = cursor.getString(cursor.getColumnIndex(Fields.TOKEN));
		expireTime = cursor.getString(cursor.getColumnIndex(Fields.EXPIRE_TIME));
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

}
