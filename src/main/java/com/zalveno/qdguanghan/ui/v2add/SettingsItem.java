package com.zalveno.qdguanghan.ui.v2add;

/**
 * One settings tile: its image, label, the flag that picks the screen it opens, and whether it is
 * the selected one.
 */
public class SettingsItem {
	private int imgId;
	private String tv;
	private String itemFlag;
	private boolean selected;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getTv() {
		return tv;
	}

	public void setTv(String tv) {
		this.tv = tv;
	}

	public String getItemFlag() {
		return itemFlag;
	}

	public void setItemFlag(String itemFlag) {
		this.itemFlag = itemFlag;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
