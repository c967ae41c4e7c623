/*
 * Wraps a storage entry with a checked flag, copying its path and delegating display name and
 * available size.
 */
package com.zalveno.player.protocol;

import com.zalveno.appbase.utils.StorageUtils;

public class StorageInfoEx {

	private Boolean isChecked = false;
	private StorageUtils.StorageInfo storageInfo;
	public String path;

	public StorageInfoEx(StorageUtils.StorageInfo storageInfo) {
		this.storageInfo = storageInfo;
		// The path is copied once here, and storageInfo is dereferenced, so later changes to
		// storageInfo.path are not seen.
		this.path = storageInfo.path;
	}

	public Boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getDisplayName() {
		return this.storageInfo.getDisplayName();
	}
	
	public String getAvailSize() {
		return this.storageInfo.getAvailSize();
	}
}
