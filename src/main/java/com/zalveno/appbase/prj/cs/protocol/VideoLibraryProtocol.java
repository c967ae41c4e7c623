/*
 * Protocol whose model is one VideoLibraryData created with the object; getData hands out that
 * instance and getTotalSize reads its total.
 */
package com.zalveno.appbase.prj.cs.protocol;

import android.content.Context;

import com.zalveno.appbase.prj.cs.model.VideoLibraryData;

public class VideoLibraryProtocol extends ProtocolListBase {
	private VideoLibraryData data = new VideoLibraryData();

	public VideoLibraryProtocol(Context context, IProtocolConfig config) {
		super(context, config);
	}

	@Override
	public VideoLibraryData getData() {
		return data;
	}

	@Override
	public int getTotalSize() {
		return data.getTotal();
	}
}
