/*
 * Feeds a grid with cells that each show an image and a caption, both taken from resource ids
 * stored in a list of maps. getView inflates a cell only when no recycled view is passed in and
 * caches its two children in a ViewHolder kept as the view's tag. It then binds the entry at the
 * given position, so recycled cells always get fresh content.
 */
package com.zalveno.qdguanghan.ui.v2add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveno.qdguanghan.Config;
import com.selrorix.wodou.R;

import java.util.List;
import java.util.Map;

public class HanstickGridViewAdapter extends BaseAdapter {
    private LayoutInflater gridContainer; 
    private List<Map<String, Object>> data_list;
    private Context context;

    public HanstickGridViewAdapter(Context context, List<Map<String, Object>> data_list) {
        this.data_list=data_list;
        this.context = context;
        gridContainer = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data_list.size();
    }

    @Override
    public Object getItem(int position) {
        return data_list.get(position);
    }

    /**
     * Every item reports id 0, so callers cannot tell items apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) { 
            convertView = gridContainer.inflate(R.layout.hand_stick_content_item, null);
            holder = new ViewHolder();
            holder.imageSim = (ImageView) convertView.findViewById(R.id.stick_image);
            holder.textInfoTitle = (TextView) convertView.findViewById(R.id.stick_text);
            ViewGroup.LayoutParams param = holder.imageSim.getLayoutParams(); 
            // Adding 0.5 before the int cast rounds to the nearest pixel: a 1080-pixel height
            // gives 1080 × 0.261 + 0.5 = 282.38, cut to 282.
            param.height = (int) ((Config.displayHeight * 0.261f) + 0.5f);  
            param.width = (int) ((Config.displayWidth * 0.147f) + 0.5f);  
            holder.imageSim.setLayoutParams(param);
            convertView.setTag(holder); 
        }else{  
            holder = (ViewHolder) convertView.getTag();  
        }
        
        // Each map needs "image" and "text" values whose toString is a decimal resource id; a
        // missing key throws NullPointerException, and non-numeric text throws
        // NumberFormatException.
        holder.imageSim.setImageDrawable(context.getResources().getDrawable(Integer.parseInt(data_list.get(position).get("image").toString())));
        holder.textInfoTitle.setText(context.getResources().getString(Integer.parseInt(data_list.get(position).get("text").toString())));

        return convertView;  
    } 

    private class ViewHolder{
        ImageView imageSim; 
        TextView textInfoTitle;
    } 
}
