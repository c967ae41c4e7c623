package com.zalveno.catelogsub;

import android.widget.TextView;

/**
 * One tab of TabGridAdapter: its title, whether it is the selected tab, and the TextView that
 * shows it.
 */
public class SubTabItem {
	private String title;
	private boolean selected;
	private TextView tvTitle;

	public String getTitle() {
		return title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setTvTitle(TextView tvTitle) {
		this.tvTitle = tvTitle;
	}
}
