package com.zalveno.appbase.prj;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.zalveno.appbase.IModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Base of every data model. The from methods accept any non-null input (subclasses parse after
 * them), and the field hooks map a model to one table row: an _id key and the creation and
 * modification times, to which subclasses add their own columns.
 */
public class Model implements IModel {

	public interface Fields extends BaseColumns {
		public static final String DATE_CREATED = "date_created";
		public static final String DATE_MODIFIED = "date_modified";
	}

	/**
	 * The row id, -1 while the model was not read from a table.
	 */
	private long pkId = -1;
	private long dateCreated = 0;

	public Model() {
	}

	public Model(Model model) {
		this.pkId = model.pkId;
		this.dateCreated = model.dateCreated;
	}

	@Override
	public boolean from(JSONObject jsonobj) {
		return jsonobj != null;
	}

	@Override
	public boolean from(JSONArray jsonarray) {
		return jsonarray != null;
	}

	@Override
	public boolean from(XmlPullParser parser) {
		return parser != null;
	}

	public void prepareFieldDefs(ArrayList<String> fieldDefs) {
		fieldDefs.add(Fields._ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
		fieldDefs.add(Fields.DATE_CREATED + " INTEGER");
		fieldDefs.add(Fields.DATE_MODIFIED + " INTEGER");
	}

	/**
	 * Writes the times, not the _id: a new row gets its id from the table.
	 */
	public void writeFieldValues(ContentValues values) {
		long now = System.currentTimeMillis();
		values.put(Fields.DATE_CREATED, dateCreated > 0 ? dateCreated : now);
		values.put(Fields.DATE_MODIFIED, now);
	}

	public void readFieldValues(Cursor cursor) {
		pkId = cursor.getLong(cursor.getColumnIndex(Fields._ID));
		dateCreated = cursor.getLong(cursor.getColumnIndex(Fields.DATE_CREATED));
	}

	public long getPKIdValue() {
		return pkId;
	}
}
