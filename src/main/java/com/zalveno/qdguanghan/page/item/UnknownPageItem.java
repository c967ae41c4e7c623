/*
 * Fallback tile for content this client cannot handle: a click shows a short toast asking the user
 * to upgrade, and the tile supplies no background view.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalveno.appbase.prj.bmtv.model.GetContentListData;

public class UnknownPageItem extends ContentPageItem {

	public UnknownPageItem(GetContentListData.Content content, Context context) {
		super(content, context);
	}

	@Override
	public void onClick() {
		Toast toast = Toast.makeText(context, "抱歉，您的版本过低，请升级客户端来查看详情。", Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public ImageView getBackGroundView() {
		return null;
	}

}
