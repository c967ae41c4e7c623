/*
 * A BaseAdapter over a JSONArray that hands view creation to a ViewInterface given in the
 * constructor, passing the JSONObject at each position. Both setmArrayList and setData swap the
 * array without calling notifyDataSetChanged, so the caller must do that to refresh the view. The
 * array must be non-null before getCount is called.
 */
package net.wellenia.part;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridDazzleAdapter extends BaseAdapter {

	private JSONArray mJsonArray;
	
	public void setmArrayList(JSONArray json){
		this.mJsonArray = json;
	}
	
	public GridDazzleAdapter(JSONArray json, ViewInterface view) {
		mJsonArray = json;
		mViewInterface = view;
	}
	
	public void setData(JSONArray json){
		mJsonArray = json;
	}
	

	@Override
	public int getCount() {
		return mJsonArray.length();
	}

	@Override
	public JSONObject getItem(int position) {
		JSONObject res = null;
		try {
			// A JSONException from a non-object element is printed and null is returned.
			res = mJsonArray.getJSONObject(position);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	private ViewInterface mViewInterface = null;

	public interface ViewInterface {
		public View getView(int position, JSONObject object, View convertView,
				ViewGroup parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject object = null;
		try {
			object = mJsonArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If the element could not be read as an object, the delegate receives null.
		return mViewInterface.getView(position, object, convertView, parent);
	}

}
