/*
 * Shows a content record as an inline video tile rather than a poster. The first getView call
 * creates a CachedVideoView and sends a play-URL request for the content id, with this object's
 * AppBaseHandler as the callback target. Later calls return the same view without a new request.
 * On success the resolved play URL becomes the video view's only cache entry; protocol or HTTP
 * failure just shows a toast. Clicks do nothing and there is no background view.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetContentTVPlayUrlData;
import com.zalveno.appbase.prj.bmtv.protocol.GetContentTVPlayUrl;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.ui.CachedVideoView;

import java.util.ArrayList;
import java.util.List;

public class EmbededVideoPageItem implements IPageItem, IAppBaseCallback
{
	protected GetContentListData.Content content;
	protected Context context;
	private CachedVideoView videoView = null;
	private AppBaseHandler handler;

	public EmbededVideoPageItem(GetContentListData.Content content, Context context)
	{
		this.context = context;
		this.content = content;
		handler = new AppBaseHandler(this);
	}

	@Override
	public String Id()
	{
		return content == null ? "0" : content.getContentId();
	}

	@Override
	public String Name()
	{
		return content == null ? "" : content.getContentName();
	}

	@Override
	public void onClick()
	{
	}

	@Override
	public String ImageUrl(int rowspan, int colspan)
	{
		// No span-based choice or fallback is made here; the display image is returned whatever
		// the tile shape.
		return content.getDisplayImage();
	}

	@Override
	public int ImageResId(int rowspan, int colspan)
	{
		return -1;
	}

	@Override
	public View getView(int viewType, View convertView)
	{
		// The request is sent only when the view is created, so the success callback can rely on
		// videoView already existing.
		if (videoView == null)
		{
			videoView = new CachedVideoView(context);
			new GetContentTVPlayUrl(context, Config.getInstance()).withContentId(content.getContentId()).execute(handler);
		}
		return videoView;
	}

	@Override
	public void onProtocolSucceed(IProtocol protocol)
	{
		if (protocol instanceof GetContentTVPlayUrl)
		{
			GetContentTVPlayUrlData contentUrl = ((GetContentTVPlayUrl)protocol).getData();
			// setCaches receives a one-element list holding only the URL found by findRealPlayUrl.
			List<CachedVideoView.CacheEntry> videos = new ArrayList<CachedVideoView.CacheEntry>();
			videos.add(new CachedVideoView.CacheEntry(contentUrl.getTvPlayUrl().findRealPlayUrl()));
			videoView.setCaches(videos);
		}
	}

	@Override
	public void onProtocolFailed(IProtocol protocol)
	{
		Toast.makeText(context, "获取播放链接失败！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHttpFailed(IProtocol protocol)
	{
		Toast.makeText(context, "获取播放链接失败！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public ImageView getBackGroundView()
	{
		return null;
	}
}
