/*
 * Adapts a list of ApplicationInfo entries into AppItemView cells for a FocusGridView. setDatas
 * keeps the caller's list itself, and the count, item and view lookups all read from it. While no
 * list is set, the grid reports zero items and prepareFocusView returns no views.
 */
package com.zalveno.qdguanghan.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalveno.qdguanghan.ui.AppItemView;
import com.zalveno.tvui.widget.FocusGridView;

import java.util.ArrayList;

import net.wellenia.ui.app.ApplicationInfo;

/**
 * 本地应用的GridView Adapter
 */
public class FocusedGridViewAdapter extends FocusGridView.FocusGridViewAdapter {

	Context mContext;
	ArrayList<ApplicationInfo> mApps;

	int imageWidth;
	int imageHeight;

	public FocusedGridViewAdapter(Context context) {
		mContext = context;
	}

	public void setDatas(ArrayList<ApplicationInfo> apps) {
		mApps = apps;
	}

	@Override
	public int getCount() {

		return mApps == null ? 0 : mApps.size();
	}

	@Override
	public ApplicationInfo getItem(int position) {
		return mApps == null ? null : mApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A non-null convertView is reused by casting, so any recycled view must be an AppItemView. A
	 * position past the end of the list returns the view without binding new data to it.
	 */
	@Override
	public View prepareFocusView(int position, View convertView, ViewGroup parent) {
		if (mApps == null) {
			return null;
		}
		AppItemView appItem;

		if (convertView == null) {
			appItem = new AppItemView(mContext);
		} else {
			appItem = (AppItemView) convertView;
		}

		if (position < mApps.size()) {
			ApplicationInfo item = mApps.get(position);
			appItem.setAppItem(item);
		}
		return appItem;
	}
}
