/*
 * Contract shared by every page tile: identity, title, click action, image source for a given
 * span, the view for a view type, and an optional background image.
 */
package com.zalveno.qdguanghan.page.item;

import android.view.View;
import android.widget.ImageView;

public interface IPageItem
{
	/**
	 * getView selects its view by these codes; the shown implementations build nothing for
	 * VIEWTYPE_NULL.
	 */
	public static final int VIEWTYPE_NULL = -1;
	public static final int VIEWTYPE_POSTER = 0;
	public static final int VIEWTYPE_LISTITEM = 1;

	public abstract String Id();

	public abstract String Name();

	public abstract void onClick();

	public abstract String ImageUrl(int rowspan, int colspan);

	public abstract int ImageResId(int rowspan, int colspan);

	public abstract View getView(int viewType, View convertView);

	public abstract ImageView getBackGroundView();
}
