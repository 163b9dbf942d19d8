/*
 * Checks the crash path end to end: the uncaught-exception handler records a crash flag in app
 * settings and then exits the process, and the next home screen turns that flag into a one-time
 * apology dialog. The first test intercepts the exit so the JVM survives, and the second relies on
 * the flag being cleared once the dialog is shown.
 */
package co.dalnetro.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import co.dalnetro.iptv.app.AppExceptionsHandler;
import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.ui.activities.MainActivity;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CrashTest extends AppTestBase {

    @Test
    public void uncaughtExceptionIsRecordedThenTheAppExits() {
        SecurityManager previous = System.getSecurityManager();
        // System.exit must not end the test JVM, so this manager permits every permission but
        // turns an exit into a SecurityException carrying the status, which lets the catch below
        // check that the handler exits with 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            new AppExceptionsHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally so that a failing assertion does not leave exits blocked for
            // later tests.
            System.setSecurityManager(previous);
        }
        assertTrue(AppManager.getInstance().getAppSettings().isAppExceptionHappened());
    }

    @Test
    public void homeShowsTheSorryDialogOnceAfterACrash() {
        signedIn();
        AppManager.getInstance().getAppSettings().setAppExceptionHappened(true);
        MainActivity home = start(MainActivity.class);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.something_wrong_happened), shadowOf(dialog).getTitle());
        assertEquals(home.getString(R.string.something_wrong_happened_message), shadowOf(dialog).getMessage());
        // Showing the dialog clears the flag, and that is what keeps the dialog to a single
        // showing.
        assertFalse(AppManager.getInstance().getAppSettings().isAppExceptionHappened());

        closeAll();
        // Clears the remembered latest dialog, so a null below proves the second launch showed
        // none rather than only that the old one is gone.
        ShadowAlertDialog.reset();
        start(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
