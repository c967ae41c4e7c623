/*
 * Opens a content record's detail. When the record carries detail info, that text is first offered
 * to PlayUrlParcer.startAPK. Only if that returns false does ContentActivity start, with the
 * content id in the "contentid" extra. getBackGroundView returns null, so this tile never exposes
 * the base class's poster background.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.qdguanghan.activity.ContentActivity;
import com.zalveno.tools.xmpp.PlayUrlParcer;

public class DetailPageItem extends ContentPageItem
{
	public DetailPageItem(GetContentListData.Content content, Context context)
	{
		super(content, context);
	}

	@Override
	public void onClick()
	{
		boolean isAPK = false;
		if (content.getDetailInfos() != null)
			isAPK = PlayUrlParcer.startAPK(context, content.getDetailInfos().toString());
		
		if (!isAPK)
		{
			Intent contentIntent = new Intent(context, ContentActivity.class);
			contentIntent.putExtra("contentid", content.getContentId());
			context.startActivity(contentIntent);
		}
	}

	@Override
	public ImageView getBackGroundView() {
		return null;
	}
}
