package net.wellenia.http;

import android.os.AsyncTask;

/**
 * The asynchronous task of the HttpRequestTasks of net.wellenia.http, com.zalveno.http and
 * com.zalveno.player.http: the request runs in doInBackground, the callback in onPostExecute.
 */
public abstract class HttpAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
