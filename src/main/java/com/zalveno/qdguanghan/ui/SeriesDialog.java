/*
 * Dialog showing a grid of numbered episode buttons, from 1 up to the vol_current count in the
 * JSON, that remembers which one was clicked. The JSON constructor builds the adapter before
 * initLayout, because initLayout binds the grid only when an adapter exists; the other
 * constructors show the dialog without a grid. Clicking a number stores its zero-based position
 * and dismisses the dialog. The close button dismisses without changing the selection, so callers
 * read getSelectedPosition after dismissal and get -1 when nothing was picked.
 */
package com.zalveno.qdguanghan.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalveno.qdguanghan.adapter.SeriesAdapter;
import com.zalveno.tvui.widget.FocusGridView;
import com.selrorix.wodou.R;

import org.json.JSONObject;

/**
 * 连续剧分集对话框
 * 依据vol_current
 *
 */
public class SeriesDialog extends Dialog {

	private final String TAG = "SeriesDialog";
	
	public static final int INDEX_UNSELECTED = -1;
	
	private int mSelected;
	private FocusGridView mGridView;
	
	private SeriesAdapter mAdapter;
	private int mRecordIndex;

	public SeriesDialog(Context context, int theme) {
		super(context, theme);
		mSelected = INDEX_UNSELECTED;
		initLayout();
	}
	
	public SeriesDialog(Context context, JSONObject content){
		super(context, R.style.SeriesDialogStyle);
		mSelected = INDEX_UNSELECTED;
		// A null content gives zero items, and optInt also returns 0 when the key is missing.
		final int length = null != content ? content.optInt("vol_current") : 0;
		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAdapter = new SeriesAdapter();
		mAdapter.setData(length);
		mAdapter.setViewInterface(new SeriesAdapter.ViewInterface() {
			
			@Override
			public View getView(final int position, View v, ViewGroup parent) {
				ViewHolder holder = null;
				if(null == v){
					v = inflater.inflate(R.layout.layout_item_series_dialog_gridview, null);
					holder = new ViewHolder();
					holder.mTextV = (TextView) v.findViewById(R.id.series_dialog_gv_item_tv);
					v.setTag(holder);
				}
				else{
					holder = (ViewHolder)v.getTag();
				}
				
				// Labels are one-based: position 0 shows 1 and position 4 shows 5.
				holder.mTextV.setText(String.valueOf(position + 1));
				holder.mTextV.setFocusable(true);
				// A new listener is set on every bind because a recycled view must report the
				// position it now shows.
				holder.mTextV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mSelected = position;
						dismiss();
					}
				});
				return v;
			}
		});
		// The grid always scrolls to the first item when the dialog is shown.
		mRecordIndex = 0;
		initLayout();
	}
	
	protected SeriesDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mSelected = INDEX_UNSELECTED;
		initLayout();
	}
	
	public SeriesDialog(Context context) {
		this(context, R.style.SeriesDialogStyle);
	}
	
	private void initLayout(){
		setContentView(R.layout.layout_series_dialog);
		if(null != mAdapter){
			mGridView = (FocusGridView) findViewById(R.id.series_dialog_gridv);
			mGridView.setFocusHighlightDrawable(R.drawable.newui_fucus_highlight);
			mGridView.setFocusMovingDuration(100L);
			mGridView.setAdapter(mAdapter);
		}
		
		findViewById(R.id.series_dialog_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(final DialogInterface dialog) {
				if(null != mGridView){
					mGridView.setSelection(mRecordIndex);
				}
			}
		});
	}
	
	public int getSelectedPosition(){
		return mSelected;
	}
	
	private final class ViewHolder{
		TextView mTextV;
	}

}
