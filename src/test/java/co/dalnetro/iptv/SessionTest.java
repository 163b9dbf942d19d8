/*
 * Checks the two ways a session ends: the logout button, and events pushed over a socket.io
 * connection faked by the mock server's WebSocket upgrade. rememberedUserSignedIn() stores a
 * language and remembered credentials before signing in. That lets assertSignedOutKeepingTheUser()
 * verify that sign-out drops only the token and login flag and reopens the splash screen. A
 * subscription-expired push, unlike logout, closes only the screens above home.
 */
package co.dalnetro.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.app.AppSettings;
import co.dalnetro.iptv.ui.activities.AccountActivity;
import co.dalnetro.iptv.ui.activities.MainActivity;
import co.dalnetro.iptv.ui.activities.SplashActivity;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

public class SessionTest extends AppTestBase {

    private AppSettings rememberedUserSignedIn() {
        AppSettings settings = AppManager.getInstance().getAppSettings();
        settings.setAppLanguage("ar");
        settings.setRememberMe(true);
        settings.setUsername("demo");
        settings.setPassword("demo123");
        // Signing in last leaves the stored user intact for the sign-out checks.
        signedIn();
        return settings;
    }

    private void assertSignedOutKeepingTheUser(AppSettings settings) {
        assertFalse(settings.isLoggedIn());
        assertNull(settings.getToken());
        assertEquals("ar", settings.getAppLanguage());
        assertTrue(settings.isRememberMe());
        assertEquals("demo", settings.getUsername());
        assertEquals("demo123", settings.getPassword());
        // Sign-out restarts at the splash screen.
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The push server: an engine.io open packet, the socket.io connect packet, then the event. */
    private void push(String event) {
        // Each connection to the socket.io path is upgraded and receives the three packets as soon
        // as it opens.
        routes.put("/socket.io/", new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send("0{\"sid\":\"s1\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}");
                webSocket.send("40");
                webSocket.send("42[\"" + event + "\"]");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Echoing the close completes the WebSocket close handshake, so the client's
                // socket shuts down.
                webSocket.close(code, null);
            }
        }));
    }

    @Test
    public void logoutButtonSignsOutKeepingLanguageAndRememberedUser() {
        AppSettings settings = rememberedUserSignedIn();
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.link_logout).performClick();

        assertTrue(home.isFinishing());
        assertSignedOutKeepingTheUser(settings);
    }

    @Test
    public void serverLogoutPushSignsOutAndClosesTheScreens() throws Exception {
        AppSettings settings = rememberedUserSignedIn();
        push("logout");
        AccountActivity account = start(AccountActivity.class);
        MainActivity home = start(MainActivity.class);
        // Waiting on home is enough, because the logout event closes both screens.
        waitFor(home::isFinishing);

        // The push connection carries the session token in its request.
        assertTrue(requested("token=token-1"));
        assertTrue(account.isFinishing());
        assertSignedOutKeepingTheUser(settings);
    }

    @Test
    public void subscriptionExpiredPushClosesTheScreensAboveHome() throws Exception {
        signedIn();
        push("subscription_expired");
        AccountActivity account = start(AccountActivity.class);
        MainActivity home = start(MainActivity.class);
        waitFor(account::isFinishing);

        // Home stays open and the session stays valid; only the screen above it closes.
        assertFalse(home.isFinishing());
        assertTrue(AppManager.getInstance().getAppSettings().isLoggedIn());
    }
}
