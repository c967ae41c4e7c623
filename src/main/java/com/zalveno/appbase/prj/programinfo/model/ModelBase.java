/*
 * Base model for replies that carry code, message and success fields. These are read only after
 * the parent's from succeeds, and missing keys give 0, an empty string and false.
 */
package com.zalveno.appbase.prj.programinfo.model;

import com.zalveno.appbase.prj.Model;

import org.json.JSONObject;

public abstract class ModelBase extends Model
{
	private int     code = 0;
	private String  message = "";
	private boolean success = false;

	@Override
	public boolean from(JSONObject json)
	{
		boolean result;
		if(result = super.from(json))
		{
			code    = json.optInt("code");
			message = json.optString("message");
			success = json.optBoolean("success");
		}
		return result;
	}
	
	public int getCode() 
	{
		return code;
	}

	public String getMessage() 
	{
		return message;
	}

	public boolean isSuccess() 
	{
		return success;
	}
}
