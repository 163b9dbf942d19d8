/*
 * Robolectric tests for the library and account screens, each run against routes served by the
 * mock server after signing in. They wait on the main looper for Retrofit results, then read the
 * bound rows and labels. The account test also moves the looper clock forward to check that the
 * balance is fetched again. Each test ends by asserting that closing its activities leaves nothing
 * scheduled.
 */
package co.dalnetro.iptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import co.dalnetro.iptv.models.Video;
import co.dalnetro.iptv.ui.activities.AccountActivity;
import co.dalnetro.iptv.ui.activities.LibraryActivity;
import co.dalnetro.iptv.ui.activities.VideoDetailsActivity;

import java.time.Duration;

import org.junit.Test;

public class AccountTest extends AppTestBase {

    @Test
    public void libraryShowsTheHeldVideosWhichOpenWithPlay() throws Exception {
        signedIn();
        // The route includes the query string, so it matches this request exactly.
        serve("/v2.1/subscriptions/media?source_type=media",
                "[{'id':103,'display_name_en':'Harbor Heist'},{'id':104,'display_name_en':'Letters from Aleppo'}]");
        LibraryActivity library = start(LibraryActivity.class);
        GridView videos = library.findViewById(R.id.videos_grid);
        // Results arrive through the main looper, so the test idles it until both videos are
        // bound.
        waitFor(() -> videos.getAdapter().getCount() == 2);
        assertEquals("Letters from Aleppo", label(videos, 1));

        // Position 1 is the second video, id 104.
        videos.performItemClick(null, 1, 1);
        // Robolectric records the started activity rather than launching it, so the test reads the
        // intent and starts the details screen itself.
        Intent intent = nextStarted();
        assertEquals(104, ((Video) intent.getSerializableExtra(VideoDetailsActivity.VIDEO)).id);
        VideoDetailsActivity details = start(VideoDetailsActivity.class, intent);
        // For a video the user holds, play is shown and buy stays hidden.
        waitFor(() -> details.findViewById(R.id.btn_play).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.btn_buy).getVisibility());
        closeAllLeavingNothingScheduled();
    }

    @Test
    public void accountShowsTheBalanceSubscriptionsAndPaymentsAndARefreshReplacesTheBalance() throws Exception {
        signedIn();
        // A balance of 1500 is expected to render as "Balance: 1500".
        serve("/v2.1/me", "{'user':{'username':'demo@inet','balance':1500}}");
        serve("/v2.1/subscriptions", "[{'id':1,'source':{'id':301,'display_name_en':'Basic Package'},'start_date':'2026-11-01',"
                + "'expiry_date':'2027-11-01','payment':{'id':7,'amount':500}}]");
        serve("/v2.1/payments", "{'data':[{'id':7,'created_at':'2026-11-01 10:00:00','amount':500},"
                + "{'id':8,'created_at':'2026-12-01 09:30:00','amount':100}]}");
        AccountActivity account = start(AccountActivity.class);
        ListView subscriptions = account.findViewById(R.id.subscriptions_list);
        ListView payments = account.findViewById(R.id.payments_list);
        // All three responses must be bound before the rows are read.
        waitFor(() -> subscriptions.getAdapter().getCount() == 1 && payments.getAdapter().getCount() == 2
                && text(account.getWindow().getDecorView(), R.id.balance).equals("Balance: 1500"));

        // Binds the row directly through the adapter, whether or not the list has laid it out.
        View subscription = row(subscriptions, 0);
        assertEquals("Basic Package", text(subscription, R.id.subscription));
        assertEquals("2027-11-01", text(subscription, R.id.expiry_date));
        // The amount shown comes from the subscription's nested payment, 500.
        assertEquals("500", text(subscription, R.id.amount));
        View payment = row(payments, 1);
        assertEquals("8", text(payment, R.id.payment_id));
        assertEquals("100", text(payment, R.id.amount));
        assertEquals("2026-12-01 09:30:00", text(payment, R.id.created_at));
        // With two payments delivered, the empty view of the payments fragment must be hidden.
        assertEquals(View.GONE, account.findViewById(R.id.payments_fragment).findViewById(R.id.empty_view).getVisibility());

        // Replaces the route, so the next fetch of /me returns 900.
        serve("/v2.1/me", "{'user':{'username':'demo@inet','balance':900}}");
        // Moving the clock ten minutes runs any refresh the screen scheduled in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitFor(() -> text(account.getWindow().getDecorView(), R.id.balance).equals("Balance: 900"));
        // Fails if a periodic refresh is still queued after the screen closes.
        closeAllLeavingNothingScheduled();
    }
}
