/*
 * Reads only the base code and description from a password-change reply; from just delegates.
 */
package com.zalveno.appbase.prj.upm.model;

import org.json.JSONObject;

public class ChangePasswordData extends ModelBase {

	@Override
	public boolean from(JSONObject json) {
		return super.from(json);
	}

}
