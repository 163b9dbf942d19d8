/*
 * Runs HttpUtils.get on a background thread and passes the body to the OnHttpResult callback on
 * the main thread.
 */
package co.dalnetro.iptv.app.update;

import android.os.AsyncTask;
import android.text.TextUtils;

class CheckAsync extends AsyncTask<Void, Void, String> {
    private String url;
    private OnHttpResult onHttpResult;

    CheckAsync(String url, OnHttpResult onHttpResult) {
        this.url = url;
        this.onHttpResult = onHttpResult;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(String s) {
        // HttpUtils returns null on any failure; null and empty bodies are dropped, so the
        // callback only sees a non-empty string.
        if (!TextUtils.isEmpty(s) && onHttpResult != null) {
            onHttpResult.onHttpResult(s);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return HttpUtils.get(url);
    }


}
