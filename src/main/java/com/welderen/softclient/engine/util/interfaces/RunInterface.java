package com.welderen.softclient.engine.util.interfaces;

/**
 * A job with its work in run(), which PactListRun calls off the UI thread; start() is how its
 * owner sets it going.
 */
public interface RunInterface {

	void run();

	void start();
}
