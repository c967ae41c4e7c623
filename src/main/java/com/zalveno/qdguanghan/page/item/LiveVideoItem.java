/*
 * Tile for live video: onClick tries to hand the content to an app launch, and otherwise starts a
 * player by implicit intent with a JSON description of the stream.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.tools.xmpp.PlayUrlParcer;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoItem extends ContentPageItem
{
	public LiveVideoItem(GetContentListData.Content content, Context context)
	{
		super(content, context);
	}

	@Override
	public void onClick() 
	{
		boolean isAPK = false;
		// The play URL is tried as a launch target only when detail info exists and launching from
		// it failed; with no detail info both attempts are skipped.
		if (content.getDetailInfos() != null)
		{
			isAPK = PlayUrlParcer.startAPK(context, content.getDetailInfos().toString());
			
			if(!isAPK)
				isAPK = PlayUrlParcer.startAPK(context,content.getPlayUrl());
		}
		
		if(!isAPK)
		{
			// putOpt skips null values, so missing fields are just absent from the JSON. The
			// object travels as a string in the "playInfo" extra to whichever activity handles the
			// custom action.
			JSONObject playInfo = new JSONObject();
			try {
				playInfo.putOpt("playUrl", content.getPlayUrl());
				playInfo.putOpt("contentTitle", content.getContentName());
				playInfo.putOpt("contentType", content.getContentType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intentContent = new Intent("com.zalveno.player.qdquanghan");
			intentContent.putExtra("playInfo", playInfo.toString());
			context.startActivity(intentContent);
		}
	}
	@Override
	public ImageView getBackGroundView() {
		return null;
	}
}
