/*
 * Robolectric tests of the app's update check, each of which signs in, has the mock server answer
 * /update/inet.json with a minimum allowed version, a latest version and the APK URL, starts
 * MainActivity, and then waits for the result. With a minimum of 170020104 the tests expect an
 * alert that opens the APK URL and finishes the activity. With a minimum of 170020000 and a latest
 * of 170020104 they expect a quiet DownloadService start and no dialog. The same name,
 * inet-2.1.4.apk, links the URL, the cached file and the CheckUpdate preference keys.
 */
package co.dalnetro.iptv.app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import co.dalnetro.iptv.AppTestBase;
import co.dalnetro.iptv.R;
import co.dalnetro.iptv.ui.activities.MainActivity;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateTest extends AppTestBase {
    private static final String APK_URL = System.getProperty("iptv.base.address") + "update/inet-2.1.4.apk";

    private MainActivity homeWithUpdate(int minAllowedVersion, int latestVersion) {
        signedIn();
        // For example, homeWithUpdate(170020000, 170020104) serves
        // {'min_allowed_version':170020000,'latest_version':170020104,'latest_version_url':'<APK_URL>'}.
        serve("/update/inet.json", "{'min_allowed_version':" + minAllowedVersion + ",'latest_version':" + latestVersion
                + ",'latest_version_url':'" + APK_URL + "'}");
        return start(MainActivity.class);
    }

    private SharedPreferences updatePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CheckUpdate", 0);
    }

    @Test
    public void versionNotAllowedAsksToUpdateOrExit() throws Exception {
        MainActivity home = homeWithUpdate(170020104, 170020104);
        // The dialog comes only after the update JSON has been fetched, so the test polls for it
        // instead of reading it at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.alert), shadowOf(dialog).getTitle());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's queued work lets the click handler start the activity before
        // getNextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(APK_URL, update.getDataString());
        assertTrue((update.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedIntoTheCache() throws Exception {
        // The bytes open with the zip local header magic PK\3\4 and are otherwise arbitrary; only
        // their exact round trip is checked.
        byte[] apk = {'P', 'K', 3, 4, 1, 2};
        routes.put("/update/inet-2.1.4.apk", new MockResponse().setBody(new Buffer().write(apk)));
        Buffer compressed = new Buffer();
        try (BufferedSink sink = Okio.buffer(new GzipSink(compressed))) {
            sink.write(apk);
        }
        // Like a server that gzips the APK for a client that says it accepts gzip.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String accepted = request.getHeader("Accept-Encoding");
                // Only a request that advertises gzip and asks for an .apk gets the compressed
                // body; every other request falls back to the routes. Because the assertion at the
                // end compares plain bytes, the download must decode the gzip encoding.
                return accepted != null && accepted.contains("gzip") && request.getPath().endsWith(".apk")
                        ? new MockResponse().addHeader("Content-Encoding", "gzip").setBody(compressed) : routed.dispatch(request);
            }
        });
        homeWithUpdate(170020000, 170020104);
        waitFor(() -> requested("/update/inet.json"));
        // The peek leaves the intent queued, so the getNextStartedService call below still
        // receives it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(APK_URL, download.getStringExtra("url"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // onHandleIntent is called directly on the test thread, so the file and the flags are
        // final when the assertions run.
        Robolectric.buildService(DownloadService.class, download).create().get().onHandleIntent(download);
        assertArrayEquals(apk, Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "inet-2.1.4.apk").toPath()));
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the assertion.
        assertTrue(updatePrefs().getBoolean("inet-2.1.4.apk_downloaded", false));
        assertFalse(updatePrefs().getBoolean("inet-2.1.4.apk_downloading", true));
    }

    @Test
    public void downloadedApkNotSignedLikeThisAppIsDeleted() throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "inet-2.1.4.apk");
        // These bytes are no APK at all, so no signature can be read from them to match the app's.
        Files.write(apk.toPath(), new byte[]{'n', 'o', 't', ' ', 'a', 'n', ' ', 'a', 'p', 'k'});
        // This sets the same flag that a finished download records, for the file already placed in
        // the cache.
        updatePrefs().edit().putBoolean("inet-2.1.4.apk_downloaded", true).apply();

        homeWithUpdate(170020000, 170020104);
        waitFor(() -> !apk.exists());
        assertFalse(updatePrefs().getBoolean("inet-2.1.4.apk_downloaded", true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
