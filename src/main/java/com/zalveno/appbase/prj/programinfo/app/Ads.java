/*
 * Fetches ad video data in two chained requests. AdLinks loads the ad link set from the caller's
 * address, then AdVideo loads the ad list from the link built out of that set and this object's
 * ids. The caller's Callback travels with each request as its tag rather than as a field. It
 * receives the AdVideoData on success, or null if either step fails.
 */
package com.zalveno.appbase.prj.programinfo.app;

import android.content.Context;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.programinfo.model.AdLinksData;
import com.zalveno.appbase.prj.programinfo.model.AdVideoData;
import com.zalveno.appbase.prj.programinfo.protocol.AdLinks;
import com.zalveno.appbase.prj.programinfo.protocol.AdVideo;

public class Ads implements IAppBaseCallback {
	private Context context;
	private AppBaseHandler handler;
	private String tvId;
	private String nodeId;
	private String proId;
	private boolean isFree;

	public Ads(Context context, String tvId, String nodeId, String proId,
			boolean isFree) {
		super();
		this.context = context;
		this.handler = new AppBaseHandler(this);
		this.tvId = tvId;
		this.nodeId = nodeId;
		this.proId = proId;
		this.isFree = isFree;
	}

	public void fetchAds(Callback cb, String adUrl) {
		AdLinks al = new AdLinks(context);
		al.withUrl(adUrl);
		al.setTag(cb);
		al.execute(handler);
	}

	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		Callback cb = null;
		if (protocol instanceof Protocol) {
			cb = (Callback) ((Protocol) protocol).getTag();
		}

		if (protocol instanceof AdLinks) {
			AdLinksData data = (AdLinksData) protocol.getData();
			AdVideo av = new AdVideo(context);
			// tvId, nodeId, proId and isFree fill the userid, columnid, programid and featureid
			// slots, with isFree passed as the text true or false.
			av.withUrl(data.getAdVideo1Url(tvId, nodeId, proId,
					Boolean.toString(isFree)));
			av.setTag(cb);
			av.execute(handler);
		} else if (protocol instanceof AdVideo) {
			AdVideoData data = (AdVideoData) protocol.getData();
			// A null callback is allowed, and the result is then dropped.
			if (cb != null) {
				cb.onAdsFetchCompleted(data);
			}
		}
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
		if (protocol instanceof Protocol) {
			Callback cb = (Callback) ((Protocol) protocol).getTag();
			if (cb != null) {
				cb.onAdsFetchCompleted(null);
			}
		}
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
		// HTTP failures are reported to the callback the same way as protocol failures, with null.
		onProtocolFailed(protocol);
	}

	public interface Callback {
		void onAdsFetchCompleted(AdVideoData advData);
	}
}
