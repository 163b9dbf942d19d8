/*
 * Checks the server's version info and acts on it. CheckUpdate.with(context) starts a builder, the
 * setters store the URL and two listeners, and execute() fetches JSON through CheckAsync and hands
 * it to parseJson on the main thread. parseJson compares the server's minimum and latest version
 * codes with the installed one, then reports a forced update, offers an already downloaded APK, or
 * starts DownloadService. This class and DownloadService share state through the "CheckUpdate"
 * SharedPreferences file, keyed by the APK file name plus "_downloaded" or "_downloading".
 */
package co.dalnetro.iptv.app.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdate {
    private Context context;
    private String url;
    private OnVersionNotAllowed onVersionNotAllowed;
    private OnNewVersionAvailable onNewVersionAvailable;

    private CheckUpdate(Context context) {
        this.context = context;
    }

    /**
     * A missing key or malformed JSON throws JSONException and ends the check with only a log
     * line.
     */
    private void parseJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int minAllowedCode = jsonObject.getInt("min_allowed_version");
            int latestVersionCode = jsonObject.getInt("latest_version");
            String apkUrl = jsonObject.getString("latest_version_url");
            int versionCode = AppUtils.getVersionCode(context);
            // Example: with min 5 and latest 8, installed 4 calls the not-allowed listener with
            // (8, url) and downloads nothing; installed 6 takes the update path; installed 8 does
            // nothing.
            if (minAllowedCode > versionCode) {
                if (onVersionNotAllowed != null) {
                    onVersionNotAllowed.onVersionNotAllowed(latestVersionCode, apkUrl);
                }
            } else if (latestVersionCode > versionCode) {  //版本更新
                File dir = StorageUtils.getCacheDirectory(context);
                // The file name is the text after the last slash, e.g. "a/b/app-8.apk" gives
                // "app-8.apk". It names both the cache file and the preference keys, so it must
                // match the name DownloadService derives.
                String incomeApkName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());
                File apkFile = new File(dir, incomeApkName);
                boolean isDownLoaded = context.getSharedPreferences("CheckUpdate", Context.MODE_PRIVATE).getBoolean(incomeApkName + "_downloaded", false);
                boolean isDownLoading = context.getSharedPreferences("CheckUpdate", Context.MODE_PRIVATE).getBoolean(incomeApkName + "_downloading", false);
                // Both the file and the flag are needed, because a partial file from an
                // interrupted download exists while its downloaded flag is still false.
                if (apkFile.exists() && isDownLoaded) {
                    // A mismatching APK is deleted and its flag cleared, so a later check
                    // downloads it again.
                    if (!isSignedLikeThisApp(apkFile)) {
                        apkFile.delete();
                        context.getSharedPreferences("CheckUpdate", Context.MODE_PRIVATE).edit().putBoolean(incomeApkName + "_downloaded", false).apply();
                        Log.e("CheckUpdate", "apk signature mismatch");
                    } else if (onNewVersionAvailable != null) {
                        onNewVersionAvailable.onNewVersionAvailable(latestVersionCode, getApkUri(apkFile));
                    }
                } else {
                    // The downloading flag stops a second check from starting a duplicate download
                    // while one runs.
                    if (!isDownLoading) {
                        downloadApk(context, apkUrl);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("CheckUpdate", "parse json error");
        }
    }

    /**
     * Accepts the archive only when it parses, has this app's package name and at least one
     * signature, and its signature array equals the installed app's array element by element. If
     * the installed package lookup fails, the result is false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null
                    && context.getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Uri getApkUri(File apkFile) {
        Uri uri;
        // Above Android M it returns a content URI with the authority package name +
        // ".update.provider", which must match the authority a FileProvider is registered under.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update.provider", apkFile);
        } else {
            try {
                // On older versions a file URI is used, so chmod 644 makes the cache file readable
                // by other processes. Errors are ignored and the URI is returned anyway.
                String[] command = {"chmod", "644", apkFile.toString()};
                ProcessBuilder builder = new ProcessBuilder(command);
                Process process = builder.start();
                process.waitFor();
                process.destroy();
            } catch (IOException | InterruptedException e) {
            }
            uri = Uri.fromFile(apkFile);
        }
        return uri;
    }


    private void downloadApk(Context context, String apkUrl) {
        // Downloads start only when the context is an Activity that is not finishing; with any
        // other context this path does nothing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
            intent.putExtra("url", apkUrl);
            context.startService(intent);
        }
    }


    public static CheckUpdate with(Context context) {
        return new CheckUpdate(context);
    }

    public CheckUpdate setUrl(String url) {
        this.url = url;
        return this;
    }

    public CheckUpdate setOnVersionNotAllowed(OnVersionNotAllowed onVersionNotAllowed) {
        this.onVersionNotAllowed = onVersionNotAllowed;
        return this;
    }

    public CheckUpdate setOnNewVersionAvailable(OnNewVersionAvailable onNewVersionAvailable) {
        this.onNewVersionAvailable = onNewVersionAvailable;
        return this;
    }

    /**
     * Without a URL this does nothing; each call starts a new fetch.
     */
    public void execute() {
        if (url != null) {
            new CheckAsync(url, this::parseJson).execute();
        }
    }
}
