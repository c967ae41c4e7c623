/*
 * Starts playback for a video tile. When the content already carries a play URL it plays at once.
 * Otherwise it requests one through GetContentTVPlayUrl, and this object, registered as the
 * AppBaseHandler callback, receives the result. The fetched URL is first offered to PlayUrlParcer
 * to launch an app and is played here only if that declines. Both failure callbacks show the same
 * toast.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.GetContentTVPlayUrlData;
import com.zalveno.appbase.prj.bmtv.protocol.GetContentTVPlayUrl;
import com.zalveno.qdguanghan.Config;
import com.zalveno.tools.xmpp.PlayUrlParcer;

import net.wellenia.tools.OtherTools;

public class VideoPageItem extends ContentPageItem implements IAppBaseCallback {

	/**
	 * Wraps this item as the callback, so protocol results arrive in the onProtocol and onHttp
	 * methods below.
	 */
	private AppBaseHandler handler;

	public VideoPageItem(GetContentListData.Content content, Context context) {
		super(content, context);
		handler = new AppBaseHandler(this);
	}

	@Override
	public void onClick() {

	    if (!TextUtils.isEmpty(content.getPlayUrl())) {
            OtherTools.playVideo(context, content.getContentId(),
                    String.valueOf(content.getContentType()),
                    content.getContentName(), content.getPlayUrl());
        } else {
            new GetContentTVPlayUrl(context, Config.getInstance())
                    .withContentId(content.getContentId()).execute(handler);
        }
	}

	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		String playUrl = "";

		if (protocol instanceof GetContentTVPlayUrl) {
			GetContentTVPlayUrlData contentUrl = ((GetContentTVPlayUrl) protocol).getData();
			// A true return means the URL launched an app, so playback here is skipped; otherwise
			// the same JSON string is used as the play URL.
			if (PlayUrlParcer.startAPK(context, contentUrl.getTvPlayUrl().getJSON().toString())) {
				return;
			}

			playUrl = contentUrl.getTvPlayUrl().getJSON().toString();
			OtherTools.playVideo(context, content.getContentId(), String.valueOf(content.getContentType()),
					content.getContentName(), playUrl);
		}

	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
		Toast.makeText(context, "获取播放链接失败！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
		Toast.makeText(context, "获取播放链接失败！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public ImageView getBackGroundView() {
		return null;
	}
}
