/*
 * Holds the data for one managed content entry (id, name, type, package, size, image and download
 * links, save location and update and selection flags) as plain fields with getters and setters.
 * The only derived value is whether the app is installed, which is looked up on demand from the
 * stored package name. The three static codes give the values `updateState` is meant to hold.
 */
package com.zalveno.managercontentposter.pptv;

import com.zalveno.qdguanghan.data.LocalAppManager;

public class ManageContent {

	/**
	 * These are plain static ints, not constants, so they can be reassigned at run time. The
	 * comparison values are 1, 2 and 3.
	 */
	public static int IS_UPDATING = 1;// 正在下载
	public static int NO_UPDATING = 2;// 等待更新
	public static int IS_UPDATED = 3;// 已更新

	private String contentid;
	/**
	 * Kept as a CharSequence so styled text survives; the page item both sets it on a TextView and
	 * calls toString on it.
	 */
	private CharSequence contentname;
	private String contenttype;
	private String showType;
	/**
	 * Starts at 0, which matches none of the three codes until `setUpdateState` is called.
	 */
	private int updateState;
	private String lastUpdateTime = null;
	private String packName = null;
	private String size;
	private String imgUrl = null;
	private String downloadUrl = null;
	private String savePlace = null;
	/**
	 * A boxed Boolean that starts at false, so its getter returns false rather than null until a
	 * caller passes null in.
	 */
	private Boolean isButtonUpdate = false;

	/**
	 * Starts at -1. This class only stores and returns it and gives no other value a meaning.
	 */
	private int isMultiSelected = -1;// 批量选中状态

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public CharSequence getContentname() {
		return contentname;
	}

	public void setContentname(CharSequence contentname) {
		this.contentname = contentname;
	}

	public String getContenttype() {
		return contenttype;
	}

	public void setContenttype(String contenttype) {
		this.contenttype = contenttype;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	/**
	 * Asks LocalAppManager on every call rather than caching, so the answer follows installs and
	 * removals made after this object was built. `packName` is null until `setPackName` runs.
	 */
	public boolean isAppInstalled() {
		return LocalAppManager.hasAppInstalled(packName);

	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getUpdateState() {
		return updateState;
	}

	public void setUpdateState(int updateState) {
		this.updateState = updateState;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getSavePlace() {
		return savePlace;
	}

	public void setSavePlace(String savePlace) {
		this.savePlace = savePlace;
	}

	public Boolean getIsButtonUpdate() {
		return isButtonUpdate;
	}

	public void setIsButtonUpdate(Boolean isButtonUpdate) {
		this.isButtonUpdate = isButtonUpdate;
	}

	public int getIsMultiSelected() {
		return isMultiSelected;
	}

	public void setIsMultiSelected(int isMultiSelected) {
		this.isMultiSelected = isMultiSelected;
	}

}
