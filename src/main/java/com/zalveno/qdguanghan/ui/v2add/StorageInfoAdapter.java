/*
 * Binds a list of string-keyed maps to storage rows, one row per map. The constructor derives
 * height and width ratios of the screen to the design size. getView scales the bar height by the
 * height ratio when it inflates a row, recycles rows through a ViewHolder kept in the view's tag,
 * and fills each row from its map: the icon from the isChecked and isFocused flags, then the
 * title, two texts and the bar progress.
 */
package com.zalveno.qdguanghan.ui.v2add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalveno.qdguanghan.Config;
import com.selrorix.wodou.R;

import java.util.List;
import java.util.Map;

public class StorageInfoAdapter extends BaseAdapter{
	
	private LayoutInflater listContainer; 
	private List<Map<String, Object>> listItems; 
	private Context context;
	private float ratioH = 0;
	private float ratioW = 0;
		public StorageInfoAdapter(Context context, List<Map<String, Object>> listItems){
	        this.context = context;
	        listContainer = LayoutInflater.from(context);
	                
	        this.listItems = listItems;
	        // The float cast keeps the fraction: with a display height of 1080 and a design height
	        // of 720 the ratio is 1.5, where integer division would give 1.
	        ratioH = Config.displayHeight /(float)Config.markmanHeight;
			ratioW = Config.displayWidth /(float)Config.markmanWidth;

	    }

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a newly inflated row looks up its children and sizes the bar; a recycled row
			// takes the holder from its tag, so the bar keeps the height set here.
			if (convertView == null){
				convertView = listContainer.inflate(R.layout.storage_manager_item, null);
				holder = new ViewHolder();
				holder.imageSim = (ImageView)convertView.findViewById(R.id.icon_sim);
				holder.textInfoTitle = (TextView)convertView.findViewById(R.id.storage_info_title);
				holder.textInfoAvailable = (TextView)convertView.findViewById(R.id.storage_info_available);
				holder.textInfoUsed = (TextView)convertView.findViewById(R.id.storage_info_used);
				holder.bar = (ProgressBar) convertView.findViewById(R.id.app_manager_storage_content_size);
				LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) holder.bar.getLayoutParams();
				barParams.height = Config.getH(20, ratioH);
				holder.bar.setLayoutParams(barParams);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			/* 判断状态*/
			if ((boolean)listItems.get(position).get("isChecked")) {
				Config.logi("qiujy", "1111111111");
				 holder.imageSim.setImageDrawable(context.getResources().getDrawable(R.drawable.manager_selecte));
			}else if ( (!(boolean)listItems.get(position).get("isChecked")) && (!(boolean)listItems.get(position).get("isFocused"))) {
				Config.logi("qiujy", "2222222222222");
				 holder.imageSim.setImageDrawable(context.getResources().getDrawable(R.drawable.manager_selectedark));
			}else if ((!(boolean)listItems.get(position).get("isChecked")) && ((boolean)listItems.get(position).get("isFocused"))) {
				Config.logi("qiujy", "3333333333");
				 holder.imageSim.setImageDrawable(context.getResources().getDrawable(R.drawable.manager_selecte_focus));
			}
			
			
			holder.textInfoTitle.setText(listItems.get(position).get("title").toString());
			holder.textInfoAvailable.setText(listItems.get(position).get("used").toString());
			holder.textInfoUsed.setText(listItems.get(position).get("available").toString());
			// percent must be an Integer, since it is cast and unboxed; title, used and available
			// only need to be non-null for toString.
			holder.bar.setProgress( (int) listItems.get(position).get("percent"));
			return convertView;
		}
		private class ViewHolder{
			ImageView imageSim;
			TextView textInfoTitle;
			TextView textInfoAvailable;
			TextView textInfoUsed;
			ProgressBar bar;
		}
		
}
