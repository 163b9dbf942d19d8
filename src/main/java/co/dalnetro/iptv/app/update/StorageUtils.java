package co.dalnetro.iptv.app.update;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    /**
     * Where the update APK is kept: the cache folder that UpdateFileProvider serves (xml/update_paths).
     */
    public static File getCacheDirectory(Context context) {
        // The app's private cache, which the system may clear when storage runs low.
        return context.getCacheDir();
    }
}
