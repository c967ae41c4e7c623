package com.welderen.softclient.engine.util.interfaces;

/**
 * Runs the given jobs' run() one after another on a new background thread.
 */
public class PactListRun {

	public void execute(final RunInterface... params) {
		new Thread(new Runnable() {
			public void run() {
				for (RunInterface job : params) {
					job.run();
				}
			}
		}).start();
	}
}
