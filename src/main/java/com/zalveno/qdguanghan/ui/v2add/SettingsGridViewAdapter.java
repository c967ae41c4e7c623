/*
 * Feeds a list of SettingsItem entries into a FocusGridView, building or reusing one
 * SettingsItemView per cell and binding the entry at that position to it. A null list gives zero
 * cells, null items and null views.
 */
package com.zalveno.qdguanghan.ui.v2add;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalveno.tvui.widget.FocusGridView;

import java.util.ArrayList;

public class SettingsGridViewAdapter extends FocusGridView.FocusGridViewAdapter {
	private ArrayList<SettingsItem> mContents;
	private Context mContext;
	private int imageHeight;
	private int imageWidth;
	
	public SettingsGridViewAdapter(Context context,ArrayList<SettingsItem> list) {
		super();
		this.mContext=context;
		this.mContents=list;
	}
	
	@Override
	public int getCount() {
		return mContents == null ? 0 : mContents.size();
	}

	@Override
	public SettingsItem getItem(int position) {
		// With a non-null list, a position outside the list throws from ArrayList.get instead of
		// returning null.
		return mContents == null ? null : mContents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id.
		return position;
	}

	@Override
	public View prepareFocusView(int position, View convertView, ViewGroup parent) {
		SettingsItemView appItem = null;
		if (mContents == null) {
			return null;
		}

		if (convertView == null) {
			appItem = new SettingsItemView(mContext);
		} else {
			// The cast assumes any recycled view was created here as a SettingsItemView.
			appItem = (SettingsItemView)convertView;
		}
		// A position past the list end skips binding, so a recycled view keeps its previous entry.
		if(position<mContents.size())
		appItem.setAppItem(mContents.get(position));

		return appItem;
	}
}
