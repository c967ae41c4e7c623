/*
 * Holds two integers for a verification code, a resend interval and a validity period, and
 * converts them between JSON, column definitions, ContentValues and a Cursor row after the
 * superclass handles its own part. Both default to 0, which is also what a missing JSON key
 * yields.
 */
package com.zalveno.appbase.prj.upm.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;

import org.json.JSONObject;

public class VerifyCodeData extends ModelBase {

	public VerifyCodeData(Model rhs) {
		super(rhs);
	}

	public VerifyCodeData() {
		super();
	}

	/**
	 * Copies both ints; the Model-only constructor leaves them at 0 instead.
	 */
	public VerifyCodeData(VerifyCodeData rhs) {
		super(rhs);
		resendInterval = rhs.resendInterval;
		expireTime = rhs.expireTime;
	}

	public interface Fields extends Model.Fields {
		String RESEND_INTERVAL = "resendInterval";
		String EXPIRE_TIME = "expireTime";
	}

	// 重新发送请求时间间隔
	private int resendInterval = 0;

	// 验证码的有效期
	private int expireTime = 0;

	@Override
	public boolean from(JSONObject jsonObject) {
		boolean ret = super.from(jsonObject);
		if (ret) {
			// optInt returns 0 for a missing or non-numeric key, so this one-argument form gives
			// the same result as the explicit 0 default on the next line.
			resendInterval = jsonObject.optInt(Fields.RESEND_INTERVAL);
			expireTime = jsonObject.optInt(Fields.EXPIRE_TIME, 0);
		}
		return ret;
	}

	@Override
	public void prepareFieldDefs(ArrayList<String> fieldDefs) {
		super.prepareFieldDefs(fieldDefs);
		// Appended after the superclass definitions, in the same order the values are put and
		// read.
		fieldDefs.add(Fields.RESEND_INTERVAL + " TEXT");
		fieldDefs.add(Fields.EXPIRE_TIME + " INTEGER");
	}

	@Override
	public void writeFieldValues(ContentValues values) {
		super.writeFieldValues(values);
		values.put(Fields.RESEND_INTERVAL, resendInterval);
		values.put(Fields.EXPIRE_TIME, expireTime);
	}

	@Override
	public void readFieldValues(Cursor cursor) {
		super.readFieldValues(cursor);
		// getInt reads by column name, so both columns from prepareFieldDefs must be in the
		// cursor.
		resendInterval = cursor.getInt(cursor
				.getColumnIndex(Fields.RESEND_INTERVAL));
		expireTime = cursor.getInt(cursor.getColumnIndex(Fields.EXPIRE_TIME));
	}

	public int getResendInterval() {
		return resendInterval;
	}

	public void setResendInterval(int resendInterval) {
		this.resendInterval = resendInterval;
	}

	public int getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

}
