/*
 * Drives the signed-in home screen against stubbed weather, exchange-rate and news responses.
 * home() stubs all three feeds before starting the activity, and clicked() presses a view and
 * reports where the resulting intent points: an activity class or, for links, the data URI. The
 * panel tests wait for each background load to fill its view, then check formatting and the
 * rotating row highlight by advancing the main looper's clock.
 */
package co.dalnetro.iptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.ui.activities.AccountActivity;
import co.dalnetro.iptv.ui.activities.ChannelsActivity;
import co.dalnetro.iptv.ui.activities.LibraryActivity;
import co.dalnetro.iptv.ui.activities.MainActivity;
import co.dalnetro.iptv.ui.activities.VideoGroupsActivity;

import java.time.Duration;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    private MainActivity home() {
        signedIn();
        // The feeds are stubbed before start so that the loads the activity begins on creation
        // find a response.
        serve("/weather/", "{'main':{'temp':23.8},'weather':[{'icon':'10d'}]}");
        serve("/exchange/", "[{'name':'USD-SYP','buy':13000,'sell':13100},{'name':'EUR-USD','buy':1.08,'sell':1.1}]");
        serve("/news/", "[{'title':'Cup final tonight','pubDate':'Sat, 12 Dec 2026 08:00:00 +0000'},"
                + "{'title':'Rain at the weekend','pubDate':'Fri, 11 Dec 2026 17:30:00 +0000'}]");
        return start(MainActivity.class);
    }

    private String clicked(MainActivity home, int id) {
        home.findViewById(id).performClick();
        Intent intent = nextStarted();
        // Intents for screens carry a component, but link intents carry only a URI, so the data
        // string is returned instead.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void homeOpensEachSectionAndLink() {
        MainActivity home = home();
        assertEquals(ChannelsActivity.class.getName(), clicked(home, R.id.btn_channels));
        assertEquals(VideoGroupsActivity.class.getName(), clicked(home, R.id.btn_vods));
        assertEquals(LibraryActivity.class.getName(), clicked(home, R.id.btn_library));
        assertEquals(AccountActivity.class.getName(), clicked(home, R.id.btn_account));
        assertEquals("http://tv.beeorder.com", clicked(home, R.id.beeorder));
        assertEquals("https://vendor.example", clicked(home, R.id.dalnetro_logo));
        assertEquals("https://vendor.example", clicked(home, R.id.dalnetro));
        // The language link restarts home itself and switches the stored language to Arabic.
        assertEquals(MainActivity.class.getName(), clicked(home, R.id.link_change_language));
        assertEquals("ar", AppManager.getInstance().getAppSettings().getAppLanguage());
    }

    @Test
    public void weatherPanelShowsTheTemperatureAndItsIcon() throws Exception {
        MainActivity home = home();
        View temperature = home.findViewById(R.id.weather_temperature);
        waitFor(() -> temperature.getVisibility() == View.VISIBLE);

        // The served 23.8 appears as 23, so the temperature is cut to its whole part rather than
        // rounded.
        assertEquals("23° C", text(home.getWindow().getDecorView(), R.id.weather_temperature));
        ImageView icon = home.findViewById(R.id.weather_icon);
        assertEquals(R.drawable.art_light_rain, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The empty view stays hidden once the weather has arrived.
        assertEquals(View.GONE, home.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void ratesPanelShowsTheServedRatesAndMovesItsHighlight() throws Exception {
        MainActivity home = home();
        ListView rates = home.findViewById(R.id.forex_list);
        waitFor(() -> rates.getAdapter().getCount() == 2);

        View usd = row(rates, 0);
        assertEquals("USD-SYP", text(usd, R.id.name));
        // Rates are shown as doubles, so 13000 from the feed prints as 13000.0 while 1.08 stays
        // 1.08.
        assertEquals("13000.0", text(usd, R.id.buy));
        assertEquals("13100.0", text(usd, R.id.sell));
        assertEquals(R.drawable.usd, shadowOf(((ImageView) usd.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        View eur = row(rates, 1);
        assertEquals("1.08", text(eur, R.id.buy));
        assertEquals(R.drawable.eur, shadowOf(((ImageView) eur.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

        int highlight = home.getResources().getColor(R.color.account);
        // The highlight starts on row 0. After 3 seconds it moves to row 1 and row 0 is cleared to
        // color 0. With only two rows, it wraps back to row 0 after another 3 seconds.
        assertEquals(highlight, ((ColorDrawable) row(rates, 0).getBackground()).getColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(highlight, ((ColorDrawable) row(rates, 1).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) row(rates, 0).getBackground()).getColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(highlight, ((ColorDrawable) row(rates, 0).getBackground()).getColor());
        closeAllLeavingNothingScheduled();
    }

    @Test
    public void newsPanelShowsHeadlinesWithTheirDatesAndMovesItsHighlight() throws Exception {
        MainActivity home = home();
        ListView news = home.findViewById(R.id.news_list);
        waitFor(() -> news.getAdapter().getCount() == 2);

        assertEquals("Cup final tonight", text(row(news, 0), R.id.title));
        // The time zone offset is dropped from the publication date, and the space before it is
        // kept.
        assertEquals("Sat, 12 Dec 2026 08:00:00 ", text(row(news, 0), R.id.date));
        assertEquals("Rain at the weekend", text(row(news, 1), R.id.title));

        int highlight = home.getResources().getColor(R.color.account);
        // The news panel moves its highlight to the next row on the same 3 second step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(highlight, ((ColorDrawable) row(news, 1).getBackground()).getColor());
    }
}
