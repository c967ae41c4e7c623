package com.zalveno.appbase;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the outcome that a protocol's execute posts (obj is the protocol) and hands it to the
 * callback on this handler's thread.
 */
public class AppBaseHandler extends Handler {
	public static final int MSG_PROTOCOL_SUCCEED = 1;
	public static final int MSG_PROTOCOL_FAILED = 2;
	public static final int MSG_HTTP_FAILED = 3;

	private IAppBaseCallback callback;

	public AppBaseHandler(IAppBaseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if (callback == null || !(msg.obj instanceof IProtocol)) {
			return;
		}
		IProtocol protocol = (IProtocol) msg.obj;
		switch (msg.what) {
		case MSG_PROTOCOL_SUCCEED:
			callback.onProtocolSucceed(protocol);
			break;
		case MSG_PROTOCOL_FAILED:
			callback.onProtocolFailed(protocol);
			break;
		case MSG_HTTP_FAILED:
			callback.onHttpFailed(protocol);
			break;
		}
	}
}
