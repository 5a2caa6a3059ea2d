/*
 * Checks the data the first start loads from the web API into the database, that SystemInitTask
 * calls its listener exactly once after all its loads, and that the splash shows its launch image.
 */
package com.dorredex.dca.iFlyBrunei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import com.dorredex.dca.iFlyBrunei.activities.SplashScreenActivity;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.SystemInitTask;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SystemInitTest extends AppTest {

    @Test
    public void firstStartLoadsTheAirportDataFromTheWebApi() {
        startToLanding();

        // Flights in progress span exactly three dates: yesterday, today and tomorrow.
        assertEquals(3, count("select count(distinct substr(scheduled_date_time, 1, 10)) from flights_in_progress"));
        // There is one in-progress row for each schedule row on those three day numbers.
        assertEquals(count("select count(*) from flight_master where scheduled_day in (?, ?, ?)", "" + Utils.getYesterdayDayNumber(),
                        "" + Utils.getCurrentDayNumber(), "" + Utils.getTomorrowDayNumber()),
                count("select count(*) from flights_in_progress"));
        assertEquals(10, count("select count(*) from shops_master"));
        assertEquals(8, count("select count(*) from dine_master"));
        assertEquals(4, count("select count(*) from hotlines_group_table"));
        assertEquals(10, count("select count(*) from hotlines_group_item_table"));
        assertEquals(40, count("select count(*) from facility_table"));
    }

    @Test
    public void initTellsItsListenerOnceWhenEveryCallHasReported() {
        // One-element arrays let the lambda update counts, since captured locals must be
        // effectively final.
        int[] calls = {0};
        int[] facilities = {0};
        new SystemInitTask((type, result) -> {
            calls[0]++;
            // The facility count is taken when the listener runs, so 40 shows the facility load
            // finished first.
            facilities[0] = count("select count(*) from facility_table");
        });
        waitFor("init", () -> calls[0] > 0);
        // settle gives any further callback a chance to arrive before the call count is checked.
        settle();
        assertEquals(1, calls[0]);
        assertEquals(40, facilities[0]);
    }

    @Test
    public void splashShowsTheLaunchImage() {
        ImageView image = Robolectric.buildActivity(SplashScreenActivity.class).setup().get().findViewById(R.id.img_splash);
        waitFor("launch image", () -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }
}
