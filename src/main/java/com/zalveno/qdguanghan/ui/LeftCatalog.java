/*
 * Shows a list of category names in a ListView and highlights the selected entry. One selection
 * listener does the work: it recolours the previously highlighted text white and the new one
 * orange, and records the position both locally and in the static
 * AppManagerActivity.currentPosition. It then forwards the event to an optional outside listener.
 * Data comes in through setdata, and the adapter reads it from the shared mData field.
 * setSelectedIndex sets the selection from code, which takes the same listener path once the list
 * applies it.
 */
package com.zalveno.qdguanghan.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.AppManagerActivity;
import com.selrorix.wodou.R;

import java.util.List;

import net.wellenia.tools.OtherTools;

public class LeftCatalog extends LinearLayout{
	private ListView mCatalogLV;
	private LeftCatalogAdapter mAdapter;
	private List<String> mData;
	/**
	 * Holds the TextView of the highlighted item, not its row, so it can be reset to white on the
	 * next selection. It is cleared when nothing is selected.
	 */
	private View mPreZoomOutView = null;

	/**
	 * Adapter position of the last selection made with a non-null row view.
	 */
	private int currentSelectedViewIndex = 0;

	private Animation mZoominAnim, mZoomOutAnim;
	private AdapterView.OnItemSelectedListener listener = null;
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener){
		this.listener = listener;
	}

	/**
	 * Takes an adapter position. Once the list applies it, its selection listener highlights the
	 * row and notifies the outside listener.
	 */
	public void setSelectedIndex(final int index){
		// 选中操作延后到列表的消息队列中执行。
		mCatalogLV.clearFocus();
		mCatalogLV.post(new Runnable() {

			@Override
			public void run() {
				mCatalogLV.setSelection(index);
			}
		});
	}

	@TargetApi(11)
	public LeftCatalog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	public LeftCatalog(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public LeftCatalog(Context context) {
		super(context);
		initLayout();
	}


	private float ratioH = 0;
	private float ratioW = 0;
	private void initLayout() {
		// Scale factors from the Config.markman design size to the real display, used for the item
		// height.
		ratioH = (float) Config.displayHeight / Config.markmanHeight;
		ratioW = (float) Config.displayWidth / Config.markmanWidth;
		LayoutInflater.from(this.getContext()).inflate(R.layout.layout_left_catalog, this, true);
		mAdapter = new LeftCatalogAdapter();
		mCatalogLV = (ListView) findViewById(R.id.left_catalog_listV);
		mCatalogLV.setAdapter(mAdapter);
		mCatalogLV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mPreZoomOutView != null) {
					// findViewById on a view returns the view itself when its id matches, so both
					// lookups resolve to the stored TextView.
					TextView tv = (TextView) mPreZoomOutView.findViewById(R.id.left_catalog_item_tv).findViewById(R.id.left_catalog_item_tv);
					tv.setTextColor(Color.WHITE);
				}

				// A null row view skips every update below, including the outside listener,
				// although the previous highlight has already been reset to white.
				if (view != null) {
					View tv = view.findViewById(R.id.left_catalog_item_tv);
					mPreZoomOutView = tv;
					// The position is stored before the outside listener runs, so the listener
					// already sees the new value in both places.
					currentSelectedViewIndex = position;
					AppManagerActivity.currentPosition = position;
					if(listener != null){
						listener.onItemSelected(parent, view, position, id);
					}

					TextView textView = (TextView)tv.findViewById(R.id.left_catalog_item_tv);
					textView.setTextColor(Color.parseColor("#ffba35"));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Once the highlighted view is forgotten, the next selection will not recolour it
				// back to white.
				mPreZoomOutView = null;
				if(listener != null){
					listener.onNothingSelected(parent);
				}
			}
		});

		mCatalogLV.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				View child = mCatalogLV.getChildAt(currentSelectedViewIndex);
				TextView view = child == null ? null : (TextView) child.findViewById(R.id.left_catalog_item_tv);
			}
		});
	}

	private void resumeOtherItems(View v){
		zoomin(mPreZoomOutView);
	}

	private void zoomin(View v){
		if(v != null){
			// The animation is built once and reused. fillAfter holds the final scale after it
			// ends, here back from 1.1 to 1.0 over 200 ms.
			if (mZoominAnim == null) {
				mZoominAnim = OtherTools.zoomAnim(1.1f, 1f, 1.1f, 1f, 200);
				mZoominAnim.setFillAfter(true);
			}

			v.startAnimation(mZoominAnim);
		}
	}

	private void zoomOut(View v){
		if(v != null){
			if (mZoomOutAnim == null) {
				// Scales from 1.0 to 1.1 over 200 ms and holds the enlarged size, built once like
				// the zoom-in animation.
				mZoomOutAnim = OtherTools.zoomAnim(1.0f, 1.1f, 1.0f, 1.1f, 200);
				mZoomOutAnim.setFillAfter(true);
			}

			v.startAnimation(mZoomOutAnim);
		}
	}

	public void setdata(List<String> data){
		mAdapter.SetData(data);
	}

	class LeftCatalogAdapter extends BaseAdapter{

		/**
		 * Keeps the caller's list itself, not a copy, and refreshes the ListView.
		 */
		public void SetData(List<String> data){
			mData = data;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows before setdata.
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when none is offered for reuse, and
			// its child views are cached in a ViewHolder tag.
			if (convertView == null) {
				// Inflated with a null parent, so the XML root's layout attributes are not applied
				// to the row.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_left_catalog_item, null);
				holder = new ViewHolder();
				holder.mItemTV = (TextView) convertView.findViewById(R.id.left_catalog_item_tv);
				holder.mItemImg = (ImageView) convertView.findViewById(R.id.leftcatelog_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			FrameLayout.LayoutParams mItemTVParams = (FrameLayout.LayoutParams) holder.mItemTV.getLayoutParams();
			// 42 design units scaled by ratioH through Config.getH, applied on every bind, reused
			// rows included.
			mItemTVParams.height = Config.getH(42, ratioH);
			holder.mItemTV.setLayoutParams(mItemTVParams);
			holder.mItemTV.setText(mData.get(position));

			return convertView;
		}
	}
	/**
	 * Caches a row's text and image views so reused rows skip the lookups.
	 */
	class ViewHolder{

		public TextView mItemTV;
		public ImageView mItemImg;
	}

}
