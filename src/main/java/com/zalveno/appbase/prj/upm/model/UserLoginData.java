/*
 * Carries login data as three strings, a user key, a token and an expiry time, and converts them
 * between a JSON object, column definitions, ContentValues and a Cursor row. Each conversion calls
 * the superclass first and then handles these three fields under the names in Fields, which keeps
 * JSON keys and column names identical.
 */
package com.zalveno.appbase.prj.upm.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用户登陆数据类型
 * */
public class UserLoginData extends ModelBase {

	/**
	 * Each key serves as both a JSON property name and a column name; it extends Model.Fields, so
	 * inherited keys come from there.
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
	 * Takes only superclass state from rhs; userKey, token and expireTime stay "".
	 */
	public UserLoginData(Model rhs) {
		super(rhs);
	}

	public UserLoginData() {
		super();
	}

	public UserLoginData(UserLoginData rhs) {
		super(rhs);
		userKey = rhs.userKey;
		token = rhs.token;
		expireTime = rhs.expireTime;
	}

	@Override
	public boolean from(JSONObject jsonObject) {
		// Nothing is read unless the superclass parse returned true, and optString turns any
		// missing key into "".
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
		// Appended after the superclass definitions, in the same order the values are written and
		// read below.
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
		// Columns are found by name, so a cursor lacking any of the three columns from
		// prepareFieldDefs cannot fill this object.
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
