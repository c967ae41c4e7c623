/*
 * Placeholder tile with no ResolveInfo: it reuses AppPageItemLocal's poster view but resizes it,
 * and shows a fixed title and icon from resources; with no app, the inherited click does nothing.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.zalveno.tvui.utils.UIUtils;
import com.selrorix.wodou.R;

public class AppPageItemAll extends AppPageItemLocal
{
	private ItemViewEx viewEx;
	public AppPageItemAll(Context context)
	{
		super(null, context);
	}

	public View getView(int orientation, View convertView)
	{
		// The cast relies on the parent building an ItemViewEx, which it does only for orientation
		// 0.
		ItemViewEx i = (ItemViewEx) super.getView(orientation, convertView);
		i.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		int HeightDpi = context.getResources().getInteger(R.integer.contentListItem_height);
		int widthDpi = context.getResources().getInteger(R.integer.my_game_remmand);
		// The parent's layout params are replaced: width and height come from integer resources in
		// dp, converted to pixels.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) UIUtils.getPixelFromDpi(context, widthDpi), (int) UIUtils.getPixelFromDpi(context, HeightDpi));
		i.setLayoutParams(params);
    	int frameSizePoster = context.getResources().getInteger(R.integer.app_pageItem_local_poster_width_height);
    	i.setFrameSizeInDp(frameSizePoster, frameSizePoster);
    	// Kept so callers can reach the last view built through getViewEx.
    	viewEx=i;
		return i;
	}

	@Override
	public String getTitle()
	{
		
		return context.getString(R.string.my_game_message);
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
