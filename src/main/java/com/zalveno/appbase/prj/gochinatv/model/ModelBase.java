/*
 * Adds the message and status carried by responses, read only after Model.from accepts the object;
 * status is -1 until then and 0 if the key is absent.
 */
package com.zalveno.appbase.prj.gochinatv.model;

import com.zalveno.appbase.prj.Model;

import org.json.JSONObject;

public class ModelBase extends Model {
	private String message = "";
	private int status = -1;

	@Override
	public boolean from(JSONObject jo) {
		if (super.from(jo)) {
			message = jo.optString("message");
			status = jo.optInt("status");
			return true;
		} else {
			return false;
		}
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}
}
