/*
 * Fetches ad data in two chained requests: a Boot request to the given URL returns BootData whose
 * ad_video1 URL then drives an AdVideo1 request that carries the ids and free flag stored at
 * construction. The caller's Callback travels as each protocol's tag, so the result handlers
 * recover it from the finished protocol and call the overload that matches its data type. A failed
 * Boot reports null to both overloads.
 */
package com.zalveno.appbase.prj.ads.app;

import android.content.Context;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.ads.model.AdVideo1Data;
import com.zalveno.appbase.prj.ads.model.BootData;
import com.zalveno.appbase.prj.ads.protocol.AdVideo1;
import com.zalveno.appbase.prj.ads.protocol.Boot;

public class Ads implements IAppBaseCallback {
	public interface Callback {
		void onAdsFetchCompleted(BootData data);
		void onAdsFetchCompleted(AdVideo1Data data);
	}
	
	private Context context;
	/**
	 * Built around this object, so both requests report back through the three overrides below.
	 */
	private AppBaseHandler handler;
	private String tvId;
	private String nodeId;
	private String proId;
	private boolean isFree;
	
	public Ads(Context context,String tvId,String nodeId,String proId,boolean isFree) {
		this.context = context;
		handler = new AppBaseHandler(this);
		this.tvId = tvId;
		this.nodeId = nodeId;
		this.proId = proId;
		this.isFree = isFree;
	}
	
	public void fetchAds(Callback cb,String adUrl) {
		Boot boot = new Boot(context);
		boot.withUrl(adUrl);
		// The tag is the only link from a finished request back to its caller; it is passed on to
		// the follow-up AdVideo1 request as well.
		boot.setTag(cb);
		boot.execute(handler);
	}

	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		Callback cb = null;
		if (protocol instanceof Protocol) {
			cb = (Callback) ((Protocol) protocol).getTag();
		}
		if (protocol instanceof Boot) {
			BootData data = (BootData) protocol.getData();
			String adVideo1Url = data.getAdVideo().getAd_video1();
			AdVideo1 av = new AdVideo1(context);
			av.withUserId(tvId);
			av.withProgramId(proId);
			av.withColumnId(nodeId);
			av.withFeatureId(isFree);
			av.withUrl(adVideo1Url);
			av.setTag(cb);
			// The second request is started before the caller receives BootData, so the boot
			// callback runs with the follow-up already under way.
			av.execute(handler);
			if (cb != null) {
				cb.onAdsFetchCompleted(data);
			}
		} else if (protocol instanceof AdVideo1) {
			AdVideo1Data data = (AdVideo1Data) protocol.getData();
			if (cb != null) {
				cb.onAdsFetchCompleted(data);
			}
		}
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
		if (protocol instanceof Boot) {
			Callback cb = (Callback) ((Protocol) protocol).getTag();
			if (cb != null) {
				// Both overloads are called because the AdVideo1 stage never starts when Boot
				// fails, and the caller would otherwise wait for it.
				cb.onAdsFetchCompleted((BootData)null);
				cb.onAdsFetchCompleted((AdVideo1Data)null);
			}
		} else if (protocol instanceof AdVideo1) {
			Callback cb = (Callback) ((Protocol) protocol).getTag();
			if (cb != null) {
				cb.onAdsFetchCompleted((AdVideo1Data)null);
			}
		}
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
		onProtocolFailed(protocol);
	}
	
	/**
	 * Empty implementations, so a caller can override only the stage it needs.
	 */
	public static class AdsCallbackAdapter implements Callback {

		@Override
		public void onAdsFetchCompleted(BootData data) {
		}

		@Override
		public void onAdsFetchCompleted(AdVideo1Data data) {
		}
		
	}

}
