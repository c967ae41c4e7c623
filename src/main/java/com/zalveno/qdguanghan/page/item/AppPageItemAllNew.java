/*
 * Same placeholder tile as AppPageItemAll, but its title can be changed at run time and its title
 * text gets a fixed size and color.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zalveno.tvui.utils.UIUtils;
import com.selrorix.wodou.R;

public class AppPageItemAllNew extends AppPageItemLocal
{
	private ItemViewEx viewEx;
	/**
	 * Runs after the superclass constructor has set context, so reading the string resource here
	 * works; it is the title until setTitle is called.
	 */
	private String titlename = context.getString(R.string.no_download_item);
	public AppPageItemAllNew(Context context)
	{
		super(null, context);
	}

	public View getView(int orientation, View convertView)
	{
		ItemViewEx i = (ItemViewEx) super.getView(orientation, convertView);
		i.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		int HeightDpi = context.getResources().getInteger(R.integer.contentListItem_height);
		int widthDpi = context.getResources().getInteger(R.integer.my_game_remmand);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) UIUtils.getPixelFromDpi(context, widthDpi), (int) UIUtils.getPixelFromDpi(context, HeightDpi));
		i.setLayoutParams(params);
    	int frameSizePoster = context.getResources().getInteger(R.integer.app_pageItem_local_poster_width_height);
    	i.setFrameSizeInDp(frameSizePoster, frameSizePoster);
    	// getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
    	// being scaled a second time.
    	i.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.zalveno.tvui.R.dimen.d_20sp));
	    i.getTitleView().setTextColor( 0xd0c1c1c2);
    	viewEx=i;
		return i;
	}

	@Override
	public String getTitle()
	{
		
		return titlename;
	}
	/**
	 * Only affects views built afterwards: getView copies the title into the title view once, so
	 * an existing view keeps the old text.
	 */
	public void setTitle(String str){
		titlename=str;
	}
	
	@Override
	public Drawable getIcon()
	{
		return context.getResources().getDrawable(R.drawable.nogameicon);
	}
	public ItemViewEx getViewEx()
	{
		return viewEx;
	}
	
}
