/*
 * Screen for choosing a location, built from its own layout with no title bar. An AppBaseHandler
 * routes protocol results back to this activity's three callbacks. doGetAreaList sends a
 * GetAreaList request with argument 0 through that handler.
 */
package com.zalveno.qdguanghan.activity;

import android.os.Bundle;
import android.view.Window;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.protocol.GetAreaList;
import com.zalveno.qdguanghan.Config;
import com.selrorix.wodou.R;

public class SettingLocationActivity extends ActivityBase implements IAppBaseCallback {
	private AppBaseHandler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_location);
        handler = new AppBaseHandler(this);
	}
	
	private void doGetAreaList() {
		GetAreaList getAreaList = new GetAreaList(getBaseContext(), Config.getInstance());
        getAreaList.with(0).execute(handler);
	}

	@Override
	public void onProtocolSucceed(IProtocol protocol) {
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {

	}

	@Override
	public void onHttpFailed(IProtocol protocol) {

	}

}
