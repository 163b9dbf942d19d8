/*
 * Keeps one Socket.IO connection authenticated by the stored token. It turns the server's
 * "subscription_expired" and "logout" events into EventBus messages, which AppActivity handles by
 * finishing itself. init opens the connection, and destroy closes it and removes the listeners.
 */
package co.dalnetro.iptv.app;

import android.util.Log;

import co.dalnetro.iptv.models.MessageEvent;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;

public class AppSocketFactory {
    /**
     * Read from the iptv.socket.address system property, with a built-in fallback.
     */
    private static final String SERVER_ADDRESS = System.getProperty("iptv.socket.address", "http://203.0.113.10:6789");

    private Socket socket;

    public void init() {
        try {
            IO.Options options = new IO.Options();
            // Websocket transport only; forceNew makes a fresh connection instead of reusing a
            // cached one for the same address.
            options.transports = new String[]{"websocket"};
            options.query = "token=" + AppManager.getInstance().getAppSettings().getToken();
            options.forceNew = true;
            socket = IO.socket(SERVER_ADDRESS, options);
            // Listeners are added before connect so events sent just after connecting are not
            // missed. On a malformed address, only a log line is written and socket keeps its
            // previous value.
            registerEvents();
            socket.connect();
        } catch (URISyntaxException e) {
            Log.e("AppSocketFactory", "Error connecting");
        }
    }

    public void destroy() {
        if (socket != null) {
            if (socket.connected()) {
                socket.disconnect();
            }
            unregisterEvents();
            // Clearing socket makes a second destroy do nothing.
            socket = null;
        }
    }

    /**
     * Kept as fields so the same listener instances can be passed to off().
     */
    private Emitter.Listener onSubscriptionExpired = args -> EventBus.getDefault().post(MessageEvent.SUBSCRIPTION_EXPIRED);

    private Emitter.Listener onLogout = args -> EventBus.getDefault().post(MessageEvent.LOGOOUT);

    private void registerEvents() {
        if (socket != null) {
            socket.on("subscription_expired", onSubscriptionExpired);
            socket.on("logout", onLogout);
        }
    }

    private void unregisterEvents() {
        if (socket != null) {
            socket.off("subscription_expired", onSubscriptionExpired);
            socket.off("logout", onLogout);
        }
    }
}
