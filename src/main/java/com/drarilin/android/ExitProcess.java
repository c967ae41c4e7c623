/*
 * Sends the fixed exit_process command URL to the local service on port 9906; run starts one task,
 * and the reply is ignored.
 */
package com.drarilin.android;

public class ExitProcess extends P2pAsyncTask {

	private static final String exit = "http://127.0.0.1:9906/api?func=exit_process";

	/**
	 * 关闭P2p
	 */
	public static void run() {
		ExitProcess p2p = new ExitProcess();
		p2p.execute();
	}
	@Override
	protected String getCommandUrl(String... params) {
		return exit;
	}

	@Override
	protected void onCommandResult(String result) {
	}
}
