/*
 * Callback that CheckAsync calls on the main thread with a non-empty response body.
 */
package co.dalnetro.iptv.app.update;

interface OnHttpResult {
    void onHttpResult(String jsonStr);
}
