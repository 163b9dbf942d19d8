/*
 * CheckUpdate calls this when the installed version is below the server minimum, passing the
 * latest code and the APK's remote URL.
 */
package co.dalnetro.iptv.app.update;

public interface OnVersionNotAllowed {
    void onVersionNotAllowed(int latestVersionCode, String apkUrl);
}
