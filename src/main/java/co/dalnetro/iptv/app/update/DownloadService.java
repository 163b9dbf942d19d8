/*
 * Downloads the APK named by the "url" extra into the cache directory on the IntentService worker
 * thread. Before copying it clears "_downloaded" and sets "_downloading" in the "CheckUpdate"
 * preferences. It sets "_downloaded" only after the whole stream is written, and clears
 * "_downloading" both in finally and in onDestroy, so CheckUpdate can tell a finished file from a
 * partial one.
 */
package co.dalnetro.iptv.app.update;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
    private static final int NOTIFICATION_ID = 0;
    private static final int BUFFER_SIZE = 10 * 1024;
    /**
     * Kept as a field so that onDestroy can clear the flag of the last file handled.
     */
    String apkName;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String urlStr = intent.getStringExtra("url");
        // Derived the same way as in CheckUpdate, so the preference keys and the file path agree.
        apkName = urlStr.substring(urlStr.lastIndexOf("/") + 1, urlStr.length());
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            // Identity encoding keeps the bytes read equal to the reported content length, so the
            // progress ratio is meaningful.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            //连接

            urlConnection.connect();
            // getContentLength returns -1 when the server sends no length.
            long bytetotal = urlConnection.getContentLength();
            long bytesum = 0;
            int byteread = 0;
            in = urlConnection.getInputStream();
            File dir = StorageUtils.getCacheDirectory(this);
            File apkFile = new File(dir, apkName);
            out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[BUFFER_SIZE];

            // The flags are written before the copy, so a crash mid-download leaves downloaded
            // false.
            getSharedPreferences("CheckUpdate", MODE_PRIVATE).edit().putBoolean(apkName + "_downloaded", false).apply();
            getSharedPreferences("CheckUpdate", MODE_PRIVATE).edit().putBoolean(apkName + "_downloading", true).apply();
            while ((byteread = in.read(buffer)) != -1) {
                bytesum += byteread;
                out.write(buffer, 0, byteread);
                // Example: 512000 of 1024000 bytes gives 51200000 / 1024000 = 50. The value is
                // only logged.
                int progress = (int) (bytesum * 100L / bytetotal);
                Log.e("CheckUpdate", "progress = " + progress);
            }
            getSharedPreferences("CheckUpdate", MODE_PRIVATE).edit().putBoolean(apkName + "_downloaded", true).apply();
        } catch (final Exception e) {
            Log.e("CheckUpdate", "download apk file error:" + e.getMessage());

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            // Runs after both success and failure, so the next check can retry a failed download.
            getSharedPreferences("CheckUpdate", MODE_PRIVATE).edit().putBoolean(apkName + "_downloading", false).apply();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apkName != null)
            getSharedPreferences("CheckUpdate", MODE_PRIVATE).edit().putBoolean(apkName + "_downloading", false).apply();
    }
}
