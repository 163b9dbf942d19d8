/*
 * Checks cold start as a signed-out user: the manifest's launcher is the splash screen. That
 * screen subscribes to the news topic on creation, then after a delay opens sign-in and finishes.
 */
package co.dalnetro.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import co.dalnetro.iptv.ui.activities.LoginActivity;
import co.dalnetro.iptv.ui.activities.SplashActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {
    @Test
    public void launcherShowsSplashThenOpensSignIn() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, launch);
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("news"));

        // Advancing one second of looper time fires the splash's delayed hand-off, which must
        // therefore fall due within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
