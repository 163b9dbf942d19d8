package co.dalnetro.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import co.dalnetro.iptv.app.AppManager;

import java.net.InetAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app against a MockWebServer on the address settings' port (the pom points them there);
 * each test serves the answers it needs by path, and every request is kept in {@link #requests}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final MockWebServer server = new MockWebServer();
    protected final Map<String, MockResponse> routes = new ConcurrentHashMap<>();
    /**
     * Concurrent collections, since MockWebServer dispatches on its own thread while tests read on
     * the main one.
     */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Every started activity, so stopAll can close them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Answers from {@link #routes}; a test may put another dispatcher in front of it. */
    protected final Dispatcher routed = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            requests.add(request);
            String path = request.getPath();
            // Most specific first: the path plus the body, then the path with its query, then the
            // path without it. clone() leaves the body unread for requested().
            MockResponse response = routes.get(path + " " + request.getBody().clone().readUtf8());
            if (response == null) {
                response = routes.get(path);
            }
            if (response == null && path.contains("?")) {
                response = routes.get(path.substring(0, path.indexOf('?')));
            }
            // Anything not served answers 404.
            return response != null ? response : new MockResponse().setResponseCode(404);
        }
    };

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(routed);
        // The port comes from iptv.base.address, the same address the app calls.
        server.start(InetAddress.getByName("127.0.0.1"), URI.create(System.getProperty("iptv.base.address")).getPort());
    }

    @After
    public void stopAll() throws Exception {
        closeAll();
        // Clears any default handler set during the test so it does not carry into the next.
        Thread.setDefaultUncaughtExceptionHandler(null);
        server.shutdown();
    }

    /** Stops and destroys every activity the test started. */
    protected void closeAll() {
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
        controllers.clear();
    }

    /** Closes every activity and checks that none of them left anything scheduled on the main looper. */
    protected void closeAllLeavingNothingScheduled() {
        closeAll();
        // Runs every task already due, so only tasks set for later remain.
        shadowOf(Looper.getMainLooper()).idle();
        // A zero next time means the queue is empty.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Stops the activity and brings it back, as leaving the app and returning to it does. */
    protected void stopAndRestart(Activity activity) {
        controllers.stream().filter(controller -> controller.get() == activity)
                .forEach(controller -> controller.pause().stop().restart().resume());
    }

    /** Serves a JSON body (single quotes stand for double quotes) at a path, or at "path body". */
    protected void serve(String path, int code, String json) {
        // One answer per key; serving the same key again replaces the answer, as the balance
        // refresh does.
        routes.put(path, new MockResponse().setResponseCode(code).setBody(json.replace('\'', '"')));
    }

    protected void serve(String path, String json) {
        serve(path, 200, json);
    }

    protected void signedIn() {
        // Sets sign-in state directly on the shared AppManager singleton, skipping the login
        // screen.
        AppManager.getInstance().updateToken("token-1");
        AppManager.getInstance().getAppSettings().setLoggedIn();
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        controllers.add(controller);
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return controller.setup().get();
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /** Idles the main looper, where Retrofit calls back, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds. The sleep gives the server thread time to
        // answer between idles.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected boolean requested(String pathAndBody) {
        return requests.stream().anyMatch(request ->
                (request.getPath() + " " + request.getBody().clone().readUtf8()).contains(pathAndBody));
    }

    /** Binds the adapter's row at that position, as the list would. */
    protected View row(AbsListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row.
        return list.getAdapter().getView(position, null, list);
    }

    /** The label of a grid cell, which MediaAdapter and VideoGroupsAdapter put under the picture. */
    protected String label(AbsListView grid, int position) {
        // Relies on the label being the cell's second child.
        return ((TextView) ((ViewGroup) row(grid, position)).getChildAt(1)).getText().toString();
    }

    protected String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
