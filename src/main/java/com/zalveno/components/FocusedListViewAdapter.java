/*
 * Feeds a ListView whose rows are built entirely by a caller-supplied ViewInterface. The adapter
 * only decides how many rows exist and hands each row the JSONObject at its position. With no
 * array it still reports a fixed count, so the callback must cope with a null object.
 */
package com.zalveno.components;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class FocusedListViewAdapter extends BaseAdapter {
	Context mContext;

	private int LIST_COUNT = 10;//ListView 显示条目个数
	
	private ViewInterface mViewInterface=null;
	int imageWidth, imageHeight;
	private JSONArray mArray;
	
	public interface ViewInterface{
		public View getView(int position, JSONObject object, View convertView,ViewGroup parent);
	}

	public FocusedListViewAdapter(Context con,ViewInterface vif,JSONArray array) {
		mContext = con;
		WindowManager mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWm.getDefaultDisplay();
		
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		
		mArray=array;
		mViewInterface=vif;

	}

	@Override
	public int getCount() {
		// With a null array the list still shows LIST_COUNT (10) rows, each built from a null
		// object.
		return mArray==null?LIST_COUNT:mArray.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else if ((position/2) == 0) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// optJSONObject yields null when the position is past the end or the element is not an
		// object, so the callback must accept null.
		JSONObject object=mArray==null?null:mArray.optJSONObject(position);
		return mViewInterface.getView(position, object, convertView, parent);
	}

}
