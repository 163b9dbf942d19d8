/*
 * Covers playback. play() signs in, stubs the activity-report endpoint and opens the player with a
 * Video extra. failVideoView() forces the built-in VideoView to report an error so that the player
 * swaps to its ExoPlayer view. The tests then watch the loading view to tell when ExoPlayer has
 * data, and check what is reported to the server and what each source type needs.
 */
package co.dalnetro.iptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import co.dalnetro.iptv.models.Video;
import co.dalnetro.iptv.ui.activities.PlayerActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import okhttp3.mockwebserver.MockResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTestBase {

    private PlayerActivity play(String url) {
        signedIn();
        serve("/v2.1/activity", "{'id':1}");
        Video video = new Video();
        video.id = 7;
        video.display_name_en = "Harbor Heist";
        video.media_url = url;
        // The video travels as the media extra that the player reads.
        return start(PlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("media", video));
    }

    /** VideoView cannot play it, so the player falls back to ExoPlayer. */
    private void failVideoView(PlayerActivity player) {
        VideoView videoView = player.findViewById(R.id.video_view);
        shadowOf(videoView).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.GONE, videoView.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_view).getVisibility());
    }

    @Test
    public void mediaPlaysThroughExoPlayerWhenVideoViewFailsAndOpenAndCloseAreReported() throws Exception {
        routes.put("/media/movie.ts", new MockResponse().setBody("transport stream bytes"));
        // The mock server's base address comes from a system property, and the media path is
        // appended to it directly.
        String url = System.getProperty("iptv.base.address") + "media/movie.ts";
        PlayerActivity player = play(url);
        // VideoView is tried first, with the raw URL.
        assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        waitFor(() -> requested("activity_type=media_open&source_id=7"));
        View loading = player.findViewById(R.id.loading);
        assertEquals(View.VISIBLE, loading.getVisibility());

        failVideoView(player);
        waitFor(() -> loading.getVisibility() == View.GONE);
        // ExoPlayer fetches the file exactly once and identifies itself with the app's own
        // User-Agent prefix.
        assertEquals(1, requests.stream().filter(r -> r.getPath().equals("/media/movie.ts")
                && r.getHeader("User-Agent").startsWith("IPTV/2.1.3")).count());

        closeAll();
        // Closing the player reports media_close for the same source id as the open.
        waitFor(() -> requested("activity_type=media_close&source_id=7"));
    }

    @Test
    public void udpStreamPlaysOnceItsDatagramsArrive() throws Exception {
        int port;
        // A throwaway socket picks a free local port and is then closed so that the player can
        // bind it.
        try (DatagramSocket probe = new DatagramSocket()) {
            port = probe.getLocalPort();
        }
        PlayerActivity player = play("udp://127.0.0.1:" + port);
        failVideoView(player);
        View loading = player.findViewById(R.id.loading);
        try (DatagramSocket sender = new DatagramSocket()) {
            // Sends 188-byte transport-stream-sized packets until loading hides, for at most 250
            // rounds of about 20 ms each. The looper is idled every round so that the UI updates
            // posted by the player run.
            for (int i = 0; i < 250 && loading.getVisibility() == View.VISIBLE; i++) {
                sender.send(new DatagramPacket(new byte[188], 188, InetAddress.getByName("127.0.0.1"), port));
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        assertEquals(View.GONE, loading.getVisibility());

        Video next = new Video();
        next.id = 8;
        next.display_name_en = "Syria News";
        next.media_url = System.getProperty("iptv.base.address") + "media/news.ts";
        // A video posted on the event bus switches the player to the new source, which starts
        // again on VideoView.
        EventBus.getDefault().post(next);
        assertEquals(View.GONE, player.findViewById(R.id.player_view).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_view).getVisibility());
        // Binding the port throws if the UDP stream still holds it, so this checks that the switch
        // released the socket.
        new DatagramSocket(new InetSocketAddress("127.0.0.1", port)).close();
    }

    @Test
    public void streamThatCannotBeOpenedShowsAnError() throws Exception {
        PlayerActivity player = play(System.getProperty("iptv.base.address") + "media/missing.ts");
        failVideoView(player);
        // Other toasts may come first, so the wait matches the exact error text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(player.getString(R.string.something_wrong_happened)));
        // Loading stays up because nothing was ever played.
        assertEquals(View.VISIBLE, player.findViewById(R.id.loading).getVisibility());
    }
}
