package net.wellenia.tools;

import android.os.AsyncTask;

import net.wellenia.http.HttpApiImpl;

/**
 * Reachability probe: a GET of the given page (the server's null.html); the callback hears on the
 * UI thread whether the server answered 2xx, which picks online or offline mode.
 */
public class HostContactTask extends AsyncTask<String, Void, Boolean> {

	public interface IContactHostCallback {
		void onContactResult(boolean result);
	}

	private final IContactHostCallback callback;

	public HostContactTask(IContactHostCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		return new HttpApiImpl().isnet(urls[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		callback.onContactResult(result);
	}
}
