package com.drarilin.android;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One command to the local P2P daemon of ForceTV (127.0.0.1:9906): a GET of the subclass's command
 * URL in the background, then its reply body handed to onCommandResult on the UI thread. A command
 * that gets no reply (the daemon is not running) reports nothing.
 */
public abstract class P2pAsyncTask extends AsyncTask<String, Void, String> {

	protected abstract String getCommandUrl(String... params);

	protected abstract void onCommandResult(String result);

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(getCommandUrl(params)).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			onCommandResult(result);
		}
	}
}
