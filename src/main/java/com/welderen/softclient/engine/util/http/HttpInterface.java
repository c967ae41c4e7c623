package com.welderen.softclient.engine.util.http;

import java.net.HttpURLConnection;

/**
 * An HTTP engine's current connection and the file name of its URL (NewHttpEngine).
 */
public interface HttpInterface {

	String getFileName();

	HttpURLConnection getHttpURLConnection();
}
