/*
 * Stores string key-value pairs in a private SharedPreferences file named by PRENAME. setItem,
 * removeItem and clear each commit their change synchronously before returning.
 */
package net.wellenia.js;

import android.content.Context;
import android.content.SharedPreferences;

import net.wellenia.tools.MyLog;

public class WR_localstorage {
	private SharedPreferences mPreference;
	public final String PRENAME = "localstorage";
	SharedPreferences.Editor editor;

	public WR_localstorage(Context context) {
		mPreference = context.getSharedPreferences(PRENAME,
				Context.MODE_PRIVATE);
		// One editor is created here and reused by every write.
		editor = mPreference.edit();
	}
	
	private static final String TAG = WR_localstorage.class.getName();

	public void setItem(String key, String value) {
		MyLog.i(TAG, "=================WR_localstorage.setItem111");
		if (mPreference != null && editor != null) {
			editor.putString(key, value);
			editor.commit();
			MyLog.i(TAG, "=================WR_localstorage.setItem");
		}
	}

	public String getItem(String key) {
		MyLog.i(TAG, "=================WR_localstorage.getItem");
		if (mPreference != null && editor != null) {
			// A key that was never set returns null.
			return mPreference.getString(key, null);
		}
		MyLog.i(TAG, "=================WR_localstorage.getItem1111111");
		return null;
	}

	public void removeItem(String key) {
		if (mPreference != null && editor != null) {
			editor.remove(key);
			editor.commit();
		}
	}

	public void clear() {
		if (mPreference != null && editor != null) {
			editor.clear();
			editor.commit();
		}
	}

	public int length() {
		// Counts every entry in the file, whatever its type.
		return mPreference != null ? mPreference.getAll().size() : 0;
	}

	public String key(int index) {

		return null;
	}
}
