/*
 * Binds a list of SubTabItem objects to grid cells, each showing one tab title in a TextView.
 * getView inflates a cell layout only when no recycled view is passed in, sizes its title to a
 * height scaled from the design resolution, and caches the TextView in a ViewHolder tag. The
 * cell's selected state follows selectIndex, while the text colour follows each item's own
 * selected flag. Each bind also hands the TextView back to its item.
 */
package com.zalveno.catelogsub;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveno.qdguanghan.Config;
import com.selrorix.wodou.R;

import java.util.List;

public class TabGridAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SubTabItem> tabs = null;

	/**
	 * While this stays -1 it matches no position, so every cell is drawn unselected.
	 */
	private int selectIndex = -1;

	public TabGridAdapter(Context c, List<SubTabItem> root) {
		// scale factors from the design resolution to the actual display
		ratioH = (float) Config.displayHeight / Config.markmanHeight;
		ratioW = (float) Config.displayWidth / Config.markmanWidth;
		mContext = c;
		tabs = root;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	int width = 0;
	int height = 0;
	float ratioH = 0;
	float ratioW = 0;

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SubTabItem, so callers must index tabs with it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) { // 需要初始化布局
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.sub_tab_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.textView);

			// This cast requires the title's parent in the layout to be a LinearLayout. A height
			// of 40 design units becomes 60 pixels when ratioH is 1.5. Recycled views keep this
			// size, so it is set only on first inflation.
			LinearLayout.LayoutParams p5 = (LinearLayout.LayoutParams) holder.mTitle.getLayoutParams();
			p5.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			p5.height = (int) (40 * ratioH);
			holder.mTitle.setLayoutParams(p5);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (position == selectIndex) {
			convertView.setSelected(true);
		} 
		else 
		{
			convertView.setSelected(false);
		}
		
		holder.mTitle.setText(tabs.get(position).getTitle());
		
		// The colour comes from the item's own flag, not from selectIndex.
		if( tabs.get(position).isSelected())
		{
			holder.mTitle.setTextColor(Color.parseColor("#FFFFFF"));
		}
		else
		{
			holder.mTitle.setTextColor(Color.parseColor("#ff888888"));
		}
		
		
		// Recycled cells mean this same TextView may later be bound to another position, so an
		// item's stored view is current only until its cell is reused.
		tabs.get(position).setTvTitle(holder.mTitle);
				
		
		
		return convertView;
	}

	private static class ViewHolder {
		private TextView mTitle;
	}


}
