package com.zalveno.appbase.update;

import android.content.Context;

/**
 * The result of an update check: the offered version and where to fetch it.
 */
public interface IUpdateModel {
	String getMessage();

	String getVersion();

	String getDownloadUrl();

	String getMd5();

	boolean hasUpdate(Context context);

	boolean isMandatory();
}
