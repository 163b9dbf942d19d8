/*
 * Covers the video-on-demand flow from the group tree to a video's details. Groups come from the
 * vod endpoint keyed by an encoded search_dir; nodes reload the same grid with their children, and
 * leaves open the video list, whose picks open the details screen. The details screen asks the
 * subscriptions endpoint which videos are held and from that shows play, buy or neither. Buying
 * goes through a confirm dialog and a purchase call. grid() waits for each asynchronous load
 * before a test reads the grid.
 */
package co.dalnetro.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.VideoView;

import co.dalnetro.iptv.models.Media;
import co.dalnetro.iptv.models.Video;
import co.dalnetro.iptv.models.VideoGroup;
import co.dalnetro.iptv.ui.activities.PlayerActivity;
import co.dalnetro.iptv.ui.activities.VideoDetailsActivity;
import co.dalnetro.iptv.ui.activities.VideoGroupsActivity;
import co.dalnetro.iptv.ui.activities.VideosMenuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class VodTest extends AppTestBase {
    /**
     * Three videos of one group, priced 0, 150 and 200 a day, so that a search and the free case
     * can both be checked.
     */
    private static final String ACTION = "[{'id':101,'display_name_en':'The Long Chase','cost_per_day':0},"
            + "{'id':102,'display_name_en':'Desert Storm Rider','cost_per_day':150},"
            + "{'id':103,'display_name_en':'Harbor Heist','cost_per_day':200}]";

    private GridView grid(android.app.Activity activity, int id, int count) throws Exception {
        GridView grid = activity.findViewById(id);
        // Waiting on both visibility and count stops a test from reading the grid mid-load or
        // before the filter settles.
        waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == count);
        return grid;
    }

    @Test
    public void groupTreeOpensNodesAndLeavesAndBackClimbsToTheTopThenCloses() throws Exception {
        signedIn();
        // The root is fetched with an empty search_dir, and the Movies node's dir is sent
        // URL-encoded, with each slash as %2F.
        serve("/v2.1/vod search_dir=", "[{'name':'Movies','type':'node','dir':'/movies'},{'name':'Series','type':'leaf','dir':'/series'}]");
        serve("/v2.1/vod search_dir=%2Fmovies", "[{'name':'Action','type':'leaf','dir':'/movies/action'},{'name':'Drama','type':'leaf','dir':'/movies/drama'}]");
        VideoGroupsActivity activity = start(VideoGroupsActivity.class);
        GridView groups = grid(activity, R.id.group_grid, 2);
        assertEquals("VOD", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals("Series", label(groups, 1));

        EditText search = activity.findViewById(R.id.input_search);
        // Filtering ignores case and works on the loaded list without a new request, so SER leaves
        // only Series.
        search.setText("SER");
        assertEquals(1, groups.getAdapter().getCount());
        assertEquals("Series", label(groups, 0));
        // Clearing the search restores both groups before the click.
        search.setText("");

        // Position 0 is the Movies node, which reloads this grid with its two leaves instead of
        // starting a screen.
        groups.performItemClick(null, 0, 0);
        grid(activity, R.id.group_grid, 2);
        assertEquals("Drama", label(groups, 1));
        // Action is a leaf, so it opens the video list with the group as a serializable extra.
        groups.performItemClick(null, 0, 0);
        Intent videos = nextStarted();
        assertEquals(VideosMenuActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("/movies/action", ((VideoGroup) videos.getSerializableExtra(VideosMenuActivity.VIDEO_GROUP)).dir);

        // Back from a child level climbs to the parent and reloads it instead of finishing; at the
        // top, back finishes.
        activity.onBackPressed();
        grid(activity, R.id.group_grid, 2);
        assertEquals("Series", label(groups, 1));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videosOfAGroupAreSearchedAndOpenTheirDetails() throws Exception {
        signedIn();
        serve("/v2.1/vod search_dir=%2Fmovies%2Faction", ACTION);
        VideoGroup action = new VideoGroup();
        action.name = "Action";
        action.dir = "/movies/action";
        VideosMenuActivity activity = start(VideosMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideosMenuActivity.class).putExtra(VideosMenuActivity.VIDEO_GROUP, action));
        GridView videos = grid(activity, R.id.videos_grid, 3);
        assertEquals("Action", text(activity.getWindow().getDecorView(), R.id.title));

        ((EditText) activity.findViewById(R.id.input_search)).setText("heist");
        assertEquals(1, videos.getAdapter().getCount());
        videos.performItemClick(null, 0, 0);
        Intent details = nextStarted();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(103, ((Video) details.getSerializableExtra(VideoDetailsActivity.VIDEO)).id);
    }

    /**
     * Builds a video with the given id and price and opens its details, waiting until the library
     * check has finished and the content is shown.
     */
    private VideoDetailsActivity details(int id, int costPerDay) throws Exception {
        Video video = new Video();
        video.id = id;
        video.display_name_en = "Video " + id;
        video.cost_per_day = costPerDay;
        video.trailer_url = "http://127.0.0.1/trailer-" + id + ".ts";
        VideoDetailsActivity activity = start(VideoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra(VideoDetailsActivity.VIDEO, video));
        waitFor(() -> activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        return activity;
    }

    private boolean shown(VideoDetailsActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void detailsShowPlayForAHeldOrFreeVideoAndBuyOtherwise() throws Exception {
        signedIn();
        // Only video 103 is held, so the three cases split on ownership and price.
        serve("/v2.1/subscriptions/media?source_type=media", "[{'id':103}]");
        VideoDetailsActivity held = details(103, 200);
        assertTrue(shown(held, R.id.btn_play) && !shown(held, R.id.btn_buy));
        assertEquals("Cost per day: 200 SYP", text(held.getWindow().getDecorView(), R.id.cost_per_day));
        // A price of 0 allows play even though the video is not held.
        VideoDetailsActivity free = details(101, 0);
        assertTrue(shown(free, R.id.btn_play) && !shown(free, R.id.btn_buy));
        // Video 102 is priced and not held, so only buy shows.
        VideoDetailsActivity unheld = details(102, 150);
        assertTrue(!shown(unheld, R.id.btn_play) && shown(unheld, R.id.btn_buy));

        held.findViewById(R.id.btn_play).performClick();
        Intent play = nextStarted();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // Play hands the video to the player as the media extra.
        assertEquals(103, ((Media) play.getSerializableExtra("media")).id);
        held.findViewById(R.id.btn_play_trailer).performClick();
        // The trailer opens the player with the trailer URL in place of the video's URL.
        PlayerActivity trailer = start(PlayerActivity.class, nextStarted());
        assertEquals("http://127.0.0.1/trailer-103.ts", shadowOf((VideoView) trailer.findViewById(R.id.video_view)).getVideoURIString());
    }

    /**
     * Presses buy, checks that the confirm dialog quotes the daily price, accepts it, and runs the
     * click on the main looper.
     */
    private void buy(VideoDetailsActivity activity) {
        activity.findViewById(R.id.btn_buy).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This content costs 150 SYP a day", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyingAsksFirstThenReportsTheServersAnswer() throws Exception {
        signedIn();
        serve("/v2.1/subscriptions/media?source_type=media", "[]");
        // A 402 reply is a failed purchase, and the buttons stay as they were.
        serve("/v2.1/purchase/102", 402, "{'error':'unpaid'}");
        VideoDetailsActivity activity = details(102, 150);
        buy(activity);
        waitFor(() -> activity.getString(R.string.purchase_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!shown(activity, R.id.btn_play) && shown(activity, R.id.btn_buy));

        // Serving the same path again replaces the failing reply, so the second attempt succeeds
        // and play replaces buy.
        serve("/v2.1/purchase/102", "{'status':'paid'}");
        buy(activity);
        waitFor(() -> activity.getString(R.string.purchase_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(activity, R.id.btn_play) && !shown(activity, R.id.btn_buy));
    }

    @Test
    public void failedLibraryLoadShowsTheDetailsWithNeitherPlayNorBuy() throws Exception {
        signedIn();
        // When the library cannot be loaded, ownership is unknown; loading ends and only the
        // trailer button remains.
        serve("/v2.1/subscriptions/media?source_type=media", 500, "{}");
        VideoDetailsActivity activity = details(102, 150);
        assertFalse(shown(activity, R.id.loading));
        assertTrue(shown(activity, R.id.btn_play_trailer) && !shown(activity, R.id.btn_play) && !shown(activity, R.id.btn_buy));
    }
}
