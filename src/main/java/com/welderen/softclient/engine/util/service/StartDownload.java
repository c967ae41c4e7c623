/*
 * Reports download failures to a caller's Handler. updateAndtionProgress sends a message through
 * DownloadService.sendMsg for the codes -1 to -5 and closes the connection on any negative value.
 * The constructor keeps the handler and product id.
 */
package com.welderen.softclient.engine.util.service;

import android.content.Context;
import android.os.Handler;

import com.welderen.softclient.engine.util.container.DataInterface;

public  class StartDownload extends ServiceConnect{

	protected String productId = null;
	protected String title = null;
	protected String type = null;
	protected String imgUrl = null;
	protected Handler handler = null;
	
	public StartDownload(Context context, Handler mHandler, String mproductId, DataInterface info) {
		super(context);
		this.handler = mHandler;
		this.productId = mproductId;
	}
	
	public void updateAndtionProgress(int progress) {
		// -1, -2 and -3 share one message, while -4 and -5 each have their own; zero or positive
		// progress sends nothing.
		switch(progress){
			case -1:
			case -2:
			case -3:
				DownloadService.sendMsg(handler,title + " \u00ca\u00f1\u00e1\u2030\u00aa\u2202\u00c2\u2211\u2264\u00c1\u00aa\u00e8\u2030\u220f\u00e3\u00cb\u03a9\u03a9");
				break;
			case -4:
				DownloadService.sendMsg(handler,title + " \u00ca\u2260\u00e5\u00ca\u00f5\u2264\u00c2\u2211\u2264\u00c2\u00e4\u2020\u00c2\u00d6\u2022\u00ca\u00e0\u00eb\u00c1\u00f6\u00d1\u2030\u220f\u00e3\u00cb\u03a9\u03a9");
				break;
			case -5:
				DownloadService.sendMsg(handler,title + " \u00ca\u2260\u00e5\u00ca\u00f5\u2264\u00ca\u2211\u00aa\u00c2\u00e4\u2020\u00c2\u00a7\u00b1\u00cb\u00a5\u2022");
				break;
		} 
		// Any negative code closes the connection, including codes outside -1 to -5, which close
		// it without a message.
		if(progress < 0){
			close();
		}
		
	}
	
	/**
	 * Information strings from the service are discarded.
	 */
	public void setInformation(String info) {
		
	}
	
}
