/*
 * Tile that opens a link screen: onClick starts LinkActivity with the content's link URL in the
 * "linkUrl" extra. Image choice and view building come from ContentPageItem, and getBackGroundView
 * returns null instead of the poster background.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.qdguanghan.activity.LinkActivity;

public class LinkPageItem extends ContentPageItem
{

	public LinkPageItem(GetContentListData.Content content, Context context)
	{
		super(content, context);
	}

	@Override
	public void onClick()
	{
		Intent panelInfoIntent = new Intent(context, LinkActivity.class);
		panelInfoIntent.putExtra("linkUrl", content.getLinkUrl());
		context.startActivity(panelInfoIntent);
	}

	@Override
	public ImageView getBackGroundView() {
		return null;
	}
}
