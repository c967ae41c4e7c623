package com.zalveno.appbase.prj.bmtv.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reply to BatchCheckUpdate: body.contentlist, the store's newer versions of installed apps.
 */
public class BatchCheckUpdateData extends ModelBase {
	private final List<Content> contentList = new ArrayList<Content>();

	@Override
	public boolean from(JSONObject json) {
		if (!super.from(json)) {
			return false;
		}
		contentList.clear();
		JSONArray array = getBody().optJSONArray("contentlist");
		for (int i = 0; array != null && i < array.length(); i++) {
			Content content = new Content();
			if (content.from(array.optJSONObject(i))) {
				contentList.add(content);
			}
		}
		return true;
	}

	public List<Content> getContentList() {
		return contentList;
	}

	/**
	 * Whether an installed app is older than the store's version of it.
	 */
	public boolean hasUpdates(Context context) {
		for (Content content : contentList) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(content.packageName, 0);
				if (content.compareVersionWith(context, info)) {
					return true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// not installed
			}
		}
		return false;
	}

	/**
	 * Whether the dotted version is newer than another: the first part that differs decides, as
	 * numbers (a part that is no number counts 0); with all shared parts equal the longer is newer.
	 */
	public static boolean isNewer(String version, String than) {
		String[] a = version == null ? new String[0] : version.trim().split("\\.");
		String[] b = than == null ? new String[0] : than.trim().split("\\.");
		for (int i = 0; i < Math.min(a.length, b.length); i++) {
			int x = number(a[i]);
			int y = number(b[i]);
			if (x != y) {
				return x > y;
			}
		}
		return a.length > b.length;
	}

	private static int number(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * One app the store has in a newer version, and a row of the "BatchCheckUpdate" table, which
	 * keeps the last answer for the app pages' tags.
	 */
	public static class Content extends Model {
		public interface Fields extends Model.Fields {
			String CONTENT_ID = "contentid";
			String PACKAGE_NAME = "package_name";
			String VERSION = "version";
			String TAGS = "tags";
		}

		private String contentId = "";
		private String packageName = "";
		private String version = "";
		private String tags = "";

		public Content() {
		}

		@Override
		public boolean from(JSONObject json) {
			if (!super.from(json)) {
				return false;
			}
			contentId = json.optString(Fields.CONTENT_ID);
			packageName = json.optString(Fields.PACKAGE_NAME);
			version = json.optString(Fields.VERSION);
			tags = json.optString(Fields.TAGS);
			return true;
		}

		@Override
		public void prepareFieldDefs(ArrayList<String> fieldDefs) {
			super.prepareFieldDefs(fieldDefs);
			fieldDefs.add(Fields.CONTENT_ID + " TEXT");
			fieldDefs.add(Fields.PACKAGE_NAME + " TEXT");
			fieldDefs.add(Fields.VERSION + " TEXT");
			fieldDefs.add(Fields.TAGS + " TEXT");
		}

		@Override
		public void writeFieldValues(ContentValues values) {
			super.writeFieldValues(values);
			values.put(Fields.CONTENT_ID, contentId);
			values.put(Fields.PACKAGE_NAME, packageName);
			values.put(Fields.VERSION, version);
			values.put(Fields.TAGS, tags);
		}

		@Override
		public void readFieldValues(Cursor cursor) {
			super.readFieldValues(cursor);
			contentId = cursor.getString(cursor.getColumnIndex(Fields.CONTENT_ID));
			packageName = cursor.getString(cursor.getColumnIndex(Fields.PACKAGE_NAME));
			version = cursor.getString(cursor.getColumnIndex(Fields.VERSION));
			tags = cursor.getString(cursor.getColumnIndex(Fields.TAGS));
		}

		/**
		 * Whether this version is newer than the installed app's; false when it is not installed.
		 */
		public boolean compareVersionWith(Context context, ApplicationInfo info) {
			try {
				return isNewer(version, context.getPackageManager().getPackageInfo(info.packageName, 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		/**
		 * Whether this version is newer than another's.
		 */
		public boolean compareVersionWith(Content content) {
			return isNewer(version, content.version);
		}

		public String getContentId() {
			return contentId;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getTags() {
			return tags;
		}
	}
}
