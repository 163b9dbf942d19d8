/*
 * CheckUpdate calls this with the latest version code and a URI to a downloaded APK whose
 * signature has been checked.
 */
package co.dalnetro.iptv.app.update;

import android.net.Uri;

public interface OnNewVersionAvailable {
    void onNewVersionAvailable(int versionCode, Uri apkUri);
}
