/*
 * Robolectric tests of the live-channel screen, fed by a channel list and an activity-reporting
 * endpoint on the mock server. The helpers tap grid cells, press remote keys on the video view and
 * read which URI the VideoView was given. They also read whether the channel menu is visible. The
 * tests check playback start, open and close reports, menu toggling, replay after the screen stops
 * and restarts, and wrap-round stepping.
 */
package co.dalnetro.iptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import co.dalnetro.iptv.ui.activities.ChannelsActivity;

import org.junit.Test;

public class ChannelsTest extends AppTestBase {
    /**
     * An http channel under the mock server's base address, to check it is handed to VideoView
     * unchanged.
     */
    private static final String HTTP_CHANNEL = System.getProperty("iptv.base.address") + "media/two.ts";

    private ChannelsActivity channels(String... urls) throws Exception {
        signedIn();
        StringBuilder json = new StringBuilder();
        // Builds the list JSON with ids and names from 1; two urls give
        // [{'id':1,'display_name_en':'Channel 1','media_url':...},{'id':2,...}].
        for (int i = 0; i < urls.length; i++) {
            json.append(i == 0 ? "[" : ",").append("{'id':").append(i + 1).append(",'display_name_en':'Channel ")
                    .append(i + 1).append("','media_url':'").append(urls[i]).append("'}");
        }
        serve("/v2.1/subscriptions/media?source_type=package", json + "]");
        // Answers the open and close reports that the screen posts while channels play.
        serve("/v2.1/activity", "{'id':1}");
        ChannelsActivity activity = start(ChannelsActivity.class);
        GridView grid = activity.findViewById(R.id.channels_grid);
        // Waits until the grid holds one cell per url.
        waitFor(() -> grid.getAdapter().getCount() == urls.length);
        return activity;
    }

    private void choose(ChannelsActivity activity, int position) {
        ((GridView) activity.findViewById(R.id.channels_grid)).performItemClick(null, position, position);
    }

    private String playing(ChannelsActivity activity) {
        // The shadow records the URI last set on the VideoView.
        return shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoURIString();
    }

    private int menuVisibility(ChannelsActivity activity) {
        // The menu fragment's root view is what its show and hide events toggle.
        return activity.getFragmentManager().findFragmentById(R.id.channels_menu_fragment).getView().getVisibility();
    }

    private void press(ChannelsActivity activity, int keyCode) {
        // Keys go to the video view, as a remote would send them while a channel plays.
        activity.findViewById(R.id.video_view).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void choosingAChannelPlaysItAndChoosingItAgainHidesTheMenu() throws Exception {
        // A udp channel first and the http channel second, so position 1 is the http one.
        ChannelsActivity activity = channels("udp://127.0.0.1:5301", HTTP_CHANNEL);
        assertEquals("Channel 2", label(activity.findViewById(R.id.channels_grid), 1));
        choose(activity, 1);

        assertEquals(HTTP_CHANNEL, playing(activity));
        View loading = activity.findViewById(R.id.loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Robolectric never prepares media, so onPrepared is fired by hand; the loading view
        // should hide then.
        shadowOf((VideoView) activity.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, loading.getVisibility());
        // source_id is the channel's id, here 2.
        waitFor(() -> requested("activity_type=media_open&source_id=2"));

        assertEquals(View.VISIBLE, menuVisibility(activity));
        // Choosing the channel that is already playing hides the menu instead of restarting it.
        choose(activity, 1);
        assertEquals(View.GONE, menuVisibility(activity));

        choose(activity, 0);
        // Switching to another channel reports a close for the one that was playing.
        waitFor(() -> requested("activity_type=media_close&source_id=2"));
        activity.findViewById(R.id.video_view).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A touch on the video brings the menu back.
        assertEquals(View.VISIBLE, menuVisibility(activity));
        closeAllLeavingNothingScheduled();
    }

    @Test
    public void theSameChannelPlaysAgainAfterTheScreenStopsAndComesBack() throws Exception {
        ChannelsActivity activity = channels(HTTP_CHANNEL);
        choose(activity, 0);
        waitFor(() -> requested("activity_type=media_open&source_id=1"));
        // Stopping the screen reports the playing channel as closed.
        stopAndRestart(activity);
        waitFor(() -> requested("activity_type=media_close&source_id=1"));

        choose(activity, 0);
        // After the restart the same channel counts as new, so a second open is reported and
        // loading shows again.
        waitFor(() -> requests.stream().filter(r -> r.getBody().clone().readUtf8().contains("media_open")).count() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, menuVisibility(activity));
    }

    @Test
    public void remoteKeysMoveToTheNextAndPreviousChannelWrappingRound() throws Exception {
        ChannelsActivity activity = channels("udp://127.0.0.1:5301", "udp://127.0.0.1:5302", "udp://127.0.0.1:5303");
        choose(activity, 2);
        // The second tap on the playing channel hides the menu.
        choose(activity, 2);
        assertEquals(View.GONE, menuVisibility(activity));

        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        // UP steps forward from the third of three channels and wraps to the first.
        assertEquals("udp://127.0.0.1:5301", playing(activity));
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN steps back from the first and wraps to the last.
        assertEquals("udp://127.0.0.1:5303", playing(activity));
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("udp://127.0.0.1:5302", playing(activity));
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // CENTER opens the menu again.
        assertEquals(View.VISIBLE, menuVisibility(activity));
    }
}
