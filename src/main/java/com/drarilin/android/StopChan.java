/*
 * Builds a stop_chan command URL for one id on the local service at port 9906 and sends it; the
 * reply is ignored.
 */
package com.drarilin.android;

public class StopChan extends P2pAsyncTask {

	private String id;
	private String stopUrl = "http://127.0.0.1:9906/api?func=stop_chan&id=";

	public static void run(String id) {
		StopChan p2p = new StopChan();
		p2p.execute(id);
	}
	@Override
	protected String getCommandUrl(String... params) {
		// Expects the id as the first parameter, as run passes it; it is appended raw, so "7" ends
		// the URL in id=7.
		this.id = params[0];
		return stopUrl + id;
	}

	@Override
	protected void onCommandResult(String result) {
	}
}
