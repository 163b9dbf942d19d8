/*
 * Handles crashes in two phases. uncaughtException logs and reports the throwable, stores a
 * persistent crash flag and ends the process. On a later run, checkExceptionToShowSorryDialog sees
 * the flag, clears it and shows an apology dialog.
 */
package co.dalnetro.iptv.app;

import android.app.Activity;
import android.util.Log;

import co.dalnetro.iptv.R;

import com.google.firebase.crash.FirebaseCrash;

public class AppExceptionsHandler implements Thread.UncaughtExceptionHandler {

    public static void checkExceptionToShowSorryDialog(Activity activity) {
        if (AppManager.getInstance().getAppSettings().isAppExceptionHappened()) {
            // Clearing the flag before showing means the dialog appears once per crash, even if
            // the activity is recreated.
            AppManager.getInstance().getAppSettings().setAppExceptionHappened(false);
            showSorryDialog(activity);
        }
    }

    private static void showSorryDialog(Activity activity) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity, R.style.AlertDialogThemeLight);
        builder.setTitle(activity.getString(R.string.something_wrong_happened))
                .setMessage(activity.getString(R.string.something_wrong_happened_message))
                .setNeutralButton(activity.getString(R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss());
        builder.setCancelable(false);
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("AppExceptionHandler", "uncaughtException", e);
        FirebaseCrash.report(e);
        // The flag is written with apply(), which persists in the background, so the half-second
        // pause gives the write and the report time before System.exit; an interrupt only shortens
        // the wait.
        AppManager.getInstance().getAppSettings().setAppExceptionHappened(true);
        try {
            Thread.sleep(500);
        } catch (InterruptedException ie) {

        }
        System.exit(0);
    }

}
