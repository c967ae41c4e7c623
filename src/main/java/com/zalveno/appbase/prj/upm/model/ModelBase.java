/*
 * Base for the reply models here: after Model's own parse it reads the result code and description
 * that each reply carries.
 */
package com.zalveno.appbase.prj.upm.model;

import com.zalveno.appbase.prj.Model;

import org.json.JSONObject;

public class ModelBase extends Model {

	public interface Fields extends Model.Fields {
		public static final String DESCRIPTION = "description";
		public static final String CODE = "code";
	}

	public ModelBase() {
		super();
	}

	public ModelBase(Model model) {
		super(model);
	}

	public ModelBase(ModelBase modelbase) {
		super(modelbase);
		description = modelbase.description;
		code = modelbase.code;
	}

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json))
			return false;
		// A missing code gives -1, matching the field's start value, so -1 means the reply carried
		// no code.
		code = json.optInt(Fields.CODE, -1);
		// A missing description gives "".
		description = json.optString(Fields.DESCRIPTION);
		return true;
	}

	private int code = -1;
	private String description = "";

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

}
