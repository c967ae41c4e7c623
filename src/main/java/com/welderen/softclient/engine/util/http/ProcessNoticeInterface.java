package com.welderen.softclient.engine.util.http;

import com.welderen.softclient.engine.util.container.DataInterface;

/**
 * What a running job tells the part that waits on it: a progress text, then its result.
 */
public interface ProcessNoticeInterface {

	void setProcessText(String text);

	void taskComplete(int result, DataInterface response, Object adapter);
}
