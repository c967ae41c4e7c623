package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;

import com.zalveno.qdguanghan.TongjiDownloadStatus;

/**
 * Reports one step of an app's download flow (oper_type, one of TongjiDownloadStatus's codes) for
 * a content, without its package name.
 */
public class ReportStatus extends TongjiDownloadStatus {

	public ReportStatus(Context context, IProtocolConfig config) {
		super(context, config);
	}

	public ReportStatus with(String contentId, String operType) {
		with(contentId, operType, null);
		return this;
	}
}
