/*
 * Robolectric tests for the flight screens: the four search tabs, the select screen, flight detail
 * with its watch toggle, My Flights, and the database queries and web API tasks behind them. Most
 * tests start at the landing screen, press buttons on one MainActivity, and compare what a list
 * adapter holds against a direct count of the flight tables. A click only records the intent it
 * starts, so helpers take the next started intent from a shadow and build the target activity from
 * it by hand. select and searchAndPick chain this from a search tab to the detail intent, whose
 * "parms" map the tests then check.
 */
package com.dorredex.dca.iFlyBrunei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.activities.FlightDetailActivity;
import com.dorredex.dca.iFlyBrunei.activities.FlightSearchFlightSelectActivity;
import com.dorredex.dca.iFlyBrunei.activities.MainActivity;
import com.dorredex.dca.iFlyBrunei.adapters.FlightSearchFlightSelectPagerAdapter;
import com.dorredex.dca.iFlyBrunei.adapters.FlightSearchPagerAdapter;
import com.dorredex.dca.iFlyBrunei.handlers.FlightSearchDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FlightDirection;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FocusedDay;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.FlightInfoWebApiTask;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.FlightsInProgressWebApiTask;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

public class FlightsTest extends AppTest {
    /**
     * Tomorrow's day number as text, because the count and execSQL parameters bind it as a string
     * against scheduled_day.
     */
    static final String TOMORROW = "" + Utils.getTomorrowDayNumber();

    /**
     * Returns the view of the search tab at this position: the tests use 0 for the full list and 1
     * to 3 for the city, flight-number and airline searches. The page is selected and settled
     * before its fragment's view is read, and the view is read again on every call, so callers
     * call it again after a direction or day change.
     */
    static View tab(MainActivity main, int position) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
        settle();
        return ((FlightSearchPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(position).getView();
    }

    /**
     * Opens the flight search from landing and returns the same MainActivity, whose direction and
     * day buttons the tests press next.
     */
    static MainActivity flightSearch() {
        MainActivity main = startToLanding();
        main.findViewById(R.id.btn_flight_search).performClick();
        settle();
        return main;
    }

    /** Picks the first row of a search tab and opens the select screen of its flights. */
    static FlightSearchFlightSelectActivity select(View page, String filter) {
        ((EditText) page.findViewById(R.id.et_search)).setText(filter);
        AbsListView list = page.findViewById(android.R.id.list);
        // The filter must leave exactly one row, so row 0 is the intended one and a looser filter
        // fails here instead of picking the wrong entry.
        assertEquals(1, list.getAdapter().getCount());
        clickRow(list, 0);
        // The click only records an intent; the select screen is then built from that same intent,
        // so it gets whatever extras the row put in it.
        Intent select = shadowOf((Activity) page.getContext()).getNextStartedActivity();
        assertEquals(FlightSearchFlightSelectActivity.class.getName(), select.getComponent().getClassName());

        FlightSearchFlightSelectActivity activity = Robolectric.buildActivity(FlightSearchFlightSelectActivity.class, select).setup().get();
        settle();
        return activity;
    }

    /**
     * Returns the list on the page the select screen's pager is showing, which is the day it
     * opened on.
     */
    static AbsListView flights(FlightSearchFlightSelectActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        return ((FlightSearchFlightSelectPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(android.R.id.list);
    }

    /** Picks the first row of a search tab, then the first flight of that day on the select screen. */
    static Intent searchAndPick(View page, String filter) {
        FlightSearchFlightSelectActivity activity = select(page, filter);
        clickRow(flights(activity), 0);
        // The intent started by that flight row, which parms then checks is for
        // FlightDetailActivity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Checks that the intent targets the detail screen and returns its "parms" extra; the cast is
     * unchecked because the extra comes back as a Serializable.
     */
    @SuppressWarnings("unchecked")
    static HashMap<String, String> parms(Intent intent) {
        assertEquals(FlightDetailActivity.class.getName(), intent.getComponent().getClassName());
        return (HashMap<String, String>) intent.getSerializableExtra("parms");
    }

    @Test
    public void allFlightsListsTheDaysArrivalsAndDepartures() {
        MainActivity main = flightSearch();
        AbsListView list = tab(main, 0).findViewById(android.R.id.list);
        // Arrivals and today are the starting state, so the expected count is today's
        // flight_master rows whose destination is BWN.
        int arrivals = count("select count(*) from flight_master where destination_city_code = 'BWN' and scheduled_day = ?", "" + Utils.getCurrentDayNumber());
        assertEquals(arrivals, list.getAdapter().getCount());

        main.findViewById(R.id.btn_departures).performClick();
        main.findViewById(R.id.btn_tomorrow).performClick();
        // The list is read again after the clicks; for departures the home code is matched on
        // source_city_code, with TOMORROW as the day.
        list = tab(main, 0).findViewById(android.R.id.list);
        assertEquals(count("select count(*) from flight_master where source_city_code = 'BWN' and scheduled_day = ?", TOMORROW),
                list.getAdapter().getCount());

        clickRow(list, 0);
        HashMap<String, String> parms = parms(shadowOf(main).getNextStartedActivity());
        // The row passes direction and day as the same strings that detail() builds from the enum
        // values with toString().
        assertEquals("Departures", parms.get("Direction"));
        assertEquals("Tomorrow", parms.get("WeekDay"));
    }

    @Test
    public void codeShareIsShownOnlyForFlightsThatHaveOne() {
        MainActivity main = startToLanding();
        // The code share is set before the search opens, so the list is built with it; BI 821 gets
        // the partner code 'XX'.
        iBegawan.getDBHelper().getDatabase().execSQL("update flights_in_progress set code_share_1 = 'XX 7' where flight_number = 'BI 821'");
        main.findViewById(R.id.btn_flight_search).performClick();
        settle();
        AbsListView list = tab(main, 0).findViewById(android.R.id.list);
        View shared = null;
        int unknown = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Joins both code share fields. "nullnull" means each shows the literal text null,
            // that is no code share, and only then must the code share block be GONE.
            String share = ((TextView) row.findViewById(R.id.tv_codeShare1)).getText().toString()
                    + ((TextView) row.findViewById(R.id.tv_codeShare2)).getText().toString();
            assertEquals(share, share.equals("nullnull") ? View.GONE : View.VISIBLE, row.findViewById(R.id.tv_code_Share).getVisibility());
            String number = ((TextView) row.findViewById(R.id.tv_all_flightnumber)).getText().toString();
            // Keeps the BI 602 row, which shows a partner logo, and the position of BI 821.
            shared = number.equals("BI 602") ? row : shared;
            unknown = number.equals("BI 821") ? i : unknown;
        }
        assertNotNull(((ImageView) shared.findViewById(R.id.iv_logo_airline_share)).getDrawable());
        // Passes the BI 602 view as convertView for BI 821, so the adapter must clear the logo
        // left on the reused view, because 'XX' has none.
        View reused = list.getAdapter().getView(unknown, shared, list);
        assertNull(((ImageView) reused.findViewById(R.id.iv_logo_airline_share)).getDrawable());
    }

    @Test
    public void byCityOpensThatCitysFlights() {
        MainActivity main = flightSearch();
        main.findViewById(R.id.btn_departures).performClick();
        main.findViewById(R.id.btn_tomorrow).performClick();
        // Tab 1 is the city search; for departures tomorrow, the first flight of the one "kuala"
        // match is MH 2506 at 10:20.
        HashMap<String, String> parms = parms(searchAndPick(tab(main, 1), "kuala"));
        assertEquals("MH 2506", parms.get("flight_number"));
        assertEquals("10:20", parms.get("scheduled_time"));
    }

    @Test
    public void citySearchTextStillFiltersAfterADayChange() {
        MainActivity main = flightSearch();
        // The tab view is read once, before the day change, and the assertion checks that this
        // same list still applies the typed text after the day button reloads it.
        View cities = tab(main, 1);
        ((EditText) cities.findViewById(R.id.et_search)).setText("kual");
        main.findViewById(R.id.btn_tomorrow).performClick();
        assertEquals(1, ((AbsListView) cities.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    @Test
    public void selectScreenDatesOtherDaysAndMarksOnlyTheChosenDirection() {
        MainActivity main = flightSearch();
        main.findViewById(R.id.btn_departures).performClick();
        main.findViewById(R.id.btn_tomorrow).performClick();
        FlightSearchFlightSelectActivity select = select(tab(main, 1), "kuala");
        AbsListView flights = flights(select);
        // Tomorrow's time carries its date: a two-digit day, a three-letter month with a capital
        // first letter and a four-digit year, joined by dashes, then 10:20.
        String time = ((TextView) flights.getAdapter().getView(0, null, flights).findViewById(R.id.tv_arrival_time)).getText().toString();
        assertTrue(time, time.matches("\\d\\d-[A-Z][a-z]{2}-\\d{4} 10:20"));

        // Switching direction on the select screen turns the chosen button's text white and the
        // other button's text black.
        select.findViewById(R.id.btn_arrivals).performClick();
        assertEquals(select.getResources().getColor(R.color.black), ((TextView) select.findViewById(R.id.btn_departures)).getCurrentTextColor());
        assertEquals(select.getResources().getColor(R.color.white), ((TextView) select.findViewById(R.id.btn_arrivals)).getCurrentTextColor());
    }

    @Test
    public void byFlightNumberOpensThatFlight() {
        MainActivity main = flightSearch();
        // No direction button is pressed, so the search stays on arrivals, and that direction
        // reaches the detail intent.
        HashMap<String, String> parms = parms(searchAndPick(tab(main, 2), "2505"));
        assertEquals("MH 2505", parms.get("flight_number"));
        assertEquals("Arrivals", parms.get("Direction"));
    }

    @Test
    public void byAirlineOpensItsFlights() {
        MainActivity main = flightSearch();
        HashMap<String, String> parms = parms(searchAndPick(tab(main, 3), "cebu"));
        assertEquals("5J 541", parms.get("flight_number"));
    }

    /**
     * Builds the detail screen directly with the same parms keys a list row passes. The day is
     * always tomorrow, and both code shares are the literal string "null", the text the list shows
     * when there is none.
     */
    static FlightDetailActivity detail(String flightNumber, String time, FlightDirection direction) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("flight_number", flightNumber);
        parms.put("scheduled_time", time);
        parms.put("Direction", direction.toString());
        parms.put("WeekDay", FocusedDay.Tomorrow.toString());
        parms.put("code_share_1", "null");
        parms.put("code_share_2", "null");
        Intent intent = new Intent(iBegawan.getInstance(), FlightDetailActivity.class).putExtra("parms", parms);
        return Robolectric.buildActivity(FlightDetailActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheFlightAndRefreshesItFromTheWebApi() {
        startToLanding();
        // Gives tomorrow's BI 601 a status and a gate that exist only in the local table; the
        // refresh when the screen opens must overwrite them.
        String stale = "update flights_in_progress set status = 'Boarding', gate_number = 'Z9' where flight_number = 'BI 601' and scheduled_day = ?";
        iBegawan.getDBHelper().getDatabase().execSQL(stale, new Object[]{TOMORROW});
        FlightDetailActivity detail = detail("BI 601", "08:30", FlightDirection.Departures);
        assertEquals("BI 601", text(detail, R.id.tv_flight_number));
        assertEquals("Royal Brunei Airlines", text(detail, R.id.tv_airline_name));
        assertEquals("Singapore", text(detail, R.id.tv_flight_city));
        assertEquals("BWN", text(detail, R.id.tv_source_city_code));
        assertEquals("08:30", text(detail, R.id.tv_flight_scheduled));
        assertEquals("B", text(detail, R.id.tv_detail_row));

        // Waits for both the table and the screen: gate Z9 gone from flights_in_progress, and belt
        // A2, a value only the refresh supplies, on screen.
        waitFor("refresh on open", () -> count("select count(*) from flights_in_progress where gate_number = 'Z9'") == 0
                && text(detail, R.id.tv_flight_belt).equals("A2"));
        assertEquals("On time", text(detail, R.id.tv_flight_status));

        iBegawan.getDBHelper().getDatabase().execSQL(stale, new Object[]{TOMORROW});
        ((SwipeRefreshLayout.OnRefreshListener) detail.getFragmentManager().findFragmentById(R.id.container)).onRefresh();
        waitFor("refresh on swipe", () -> count("select count(*) from flights_in_progress where gate_number = 'Z9'") == 0);
        waitFor("screen refreshed", () -> text(detail, R.id.tv_flight_belt).equals("A2"));
    }

    @Test
    public void watchingAFlightAddsItToMyFlights() {
        MainActivity main = startToLanding();
        FlightDetailActivity detail = detail("MH 2505", "09:15", FlightDirection.Arrivals);
        // The watch prompt toggles. This click stores one watched_flights row and switches the
        // header to the remove text; the second click further down deletes the row and restores
        // the header.
        detail.findViewById(R.id.lay_watch_prompt).performClick();
        assertEquals(1, count("select count(*) from watched_flights where flight_number = 'MH 2505'"));
        assertEquals(detail.getString(R.string.flight_detail_watch_remove_header), text(detail, R.id.tv_watch_flight_header));

        main.findViewById(R.id.btn_my_flights).performClick();
        settle();
        // My Flights lists the single watched flight, and clicking its row must open the detail
        // screen for MH 2505.
        AbsListView list = main.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Kuala Lumpur", ((TextView) row.findViewById(R.id.tv_destination)).getText().toString());
        row.performClick();
        assertEquals("MH 2505", parms(shadowOf(main).getNextStartedActivity()).get("flight_number"));

        detail.findViewById(R.id.lay_watch_prompt).performClick();
        assertEquals(0, count("select count(*) from watched_flights"));
        assertEquals(detail.getString(R.string.flight_detail_watch_header), text(detail, R.id.tv_watch_flight_header));
    }

    @Test
    public void myFlightsShowsACancelledFlightAsCancelled() {
        MainActivity main = startToLanding();
        Cursor cancelled = iBegawan.getDBHelper().getDatabase().rawQuery(
                "select scheduled_day, scheduled_date_time from flights_in_progress where flight_number = 'BI 631'", null);
        cancelled.moveToFirst();
        // BI 631 is watched with its real day and date-time, read from flights_in_progress, so the
        // watched row matches the schedule.
        FlightSearchDatabaseHelper.addWatchedFlight("BI 631", "17:55", cancelled.getString(0), cancelled.getString(1));
        // The same date at 19:40: the first 11 characters of the stored date-time are the date and
        // its T separator, as in the "T11:40:00" values built below, so only the clock part
        // changes.
        String later = cancelled.getString(1).substring(0, 11) + "19:40:00";
        FlightSearchDatabaseHelper.addWatchedFlight("BI 098", "19:40", cancelled.getString(0), later);
        // BI 098 is marked Diverted; the list must show the cancelled text only for the cancelled
        // flight and leave the diverted flight's status blank.
        iBegawan.getDBHelper().getDatabase().execSQL("update flights_in_progress set status = 'Diverted' where flight_number = 'BI 098' and scheduled_date_time = ?", new Object[]{later});
        cancelled.close();

        main.findViewById(R.id.btn_my_flights).performClick();
        settle();
        AbsListView list = main.findViewById(android.R.id.list);
        // Row 0 is taken to be BI 631 at 17:55, and row 1 BI 098 at the later time of 19:40.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(main.getString(R.string.flight_status_canceled), ((TextView) row.findViewById(R.id.tv_flight_status_list)).getText().toString());
        View diverted = list.getAdapter().getView(1, null, list);
        assertEquals("", ((TextView) diverted.findViewById(R.id.tv_flight_status_list)).getText().toString());
    }

    @Test
    public void allFlightsKeepsTheRowsAfterOneWithAnUnreadableTime() {
        MainActivity main = startToLanding();
        String today = "" + Utils.getCurrentDayNumber();
        // Every flight today gets empty actual and estimated times, and then BI 602 alone gets
        // values that cannot be read as times.
        iBegawan.getDBHelper().getDatabase().execSQL("update flights_in_progress set actual_date_time = '', estimated_date_time = '' where scheduled_day = ?", new Object[]{today});
        iBegawan.getDBHelper().getDatabase().execSQL("update flights_in_progress set actual_date_time = 'null', estimated_date_time = 'soon'"
                + " where scheduled_day = ? and flight_number = 'BI 602'", new Object[]{today});
        main.findViewById(R.id.btn_flight_search).performClick();
        settle();
        AbsListView list = tab(main, 0).findViewById(android.R.id.list);
        // Exactly one row, BI 602, is dropped, and the rows after it must remain.
        assertEquals(count("select count(*) from flight_master where destination_city_code = 'BWN' and scheduled_day = ?", today) - 1,
                list.getAdapter().getCount());
        // An empty time is shown as "-".
        assertEquals("-", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_estimated_time)).getText().toString());
    }

    @Test
    public void anAirlineChangeUpdatesTheMasterRowInPlace() {
        startToLanding();
        int rows = count("select count(*) from flight_master where flight_number = 'BI 601'");
        iBegawan.getDBHelper().getDatabase().execSQL("update flight_master set airline_code = 'XX' where flight_number = 'BI 601'");
        // A one-element array lets the callback lambda set a flag that the test then polls.
        boolean[] done = {false};
        // Constructing the task is enough to run it, and its callback marks it finished.
        new FlightInfoWebApiTask((type, result) -> done[0] = true);
        waitFor("the master flights", () -> done[0]);
        // The refreshed airline code must replace XX on the same rows without adding or deleting
        // any, so the BI 601 row count stays unchanged.
        assertEquals(rows, count("select count(*) from flight_master where flight_number = 'BI 601' and airline_code = 'BI'"));
        assertEquals(0, count("select count(*) from flight_master where airline_code = 'XX'"));
    }

    @Test
    public void listQueriesFollowDirectionAndDay() {
        startToLanding();
        for (FlightDirection direction : FlightDirection.values()) {
            for (FocusedDay day : FocusedDay.values()) {
                // Direction and day are global state read by the cursor methods, so each
                // combination is set before querying.
                iBegawan.setCurrentDirection(direction);
                iBegawan.setCurrentDay(day);
                // Arrivals are rows whose destination is BWN, and departures are rows whose source
                // is BWN.
                String home = direction == FlightDirection.Arrivals ? "destination_city_code" : "source_city_code";
                Cursor all = iBegawan.getDBHelper().getAllFlightsCursor();
                assertEquals(count("select count(*) from flight_master where " + home + " = 'BWN' and scheduled_day = ?", "" + Utils.getDayNumber(day)),
                        all.getCount());
                while (all.moveToNext()) {
                    assertEquals("BWN", all.getString(all.getColumnIndex(home)));
                }
                all.close();
                // The flight-number cursor must hold as many rows as the all-flights cursor for
                // the same direction and day.
                Cursor numbers = iBegawan.getDBHelper().getFlightNumberCursor();
                assertEquals(all.getCount(), numbers.getCount());
                numbers.close();
            }
        }
    }

    @Test
    public void watchingIsKeptOncePerFlightAndDate() {
        startToLanding();
        // A date-time in the stored form: tomorrow's date, a T, then the time.
        String when = Utils.getDateStringFromDay(FocusedDay.Tomorrow) + "T11:40:00";
        FlightSearchDatabaseHelper.addWatchedFlight("SQ 181", "11:40", TOMORROW, when);
        // A second add with the same number and date-time must not add a row.
        FlightSearchDatabaseHelper.addWatchedFlight("SQ 181", "11:40", TOMORROW, when);
        assertEquals(1, FlightSearchDatabaseHelper.getNoWatchedFlights());
        assertTrue(FlightSearchDatabaseHelper.checkIsWatched("SQ 181", when));
        // Watching is keyed by flight number and date-time, so another number at the same time is
        // not watched.
        assertFalse(FlightSearchDatabaseHelper.checkIsWatched("SQ 182", when));
        FlightSearchDatabaseHelper.removeWatchedFlight("SQ 181", when);
        assertEquals(0, FlightSearchDatabaseHelper.getNoWatchedFlights());
    }

    @Test
    public void watchedFlightsOutsideTheScheduleOrTheThreeDaysArePruned() {
        startToLanding();
        String tomorrow = Utils.getDateStringFromDay(FocusedDay.Tomorrow);
        // Only BI 098 at 19:40 tomorrow matches a scheduled flight; XX 1 at 19:41 has no schedule
        // row, so the watched cursor leaves it out.
        FlightSearchDatabaseHelper.addWatchedFlight("BI 098", "19:40", TOMORROW, tomorrow + "T19:40:00");
        FlightSearchDatabaseHelper.addWatchedFlight("XX 1", "19:40", TOMORROW, tomorrow + "T19:41:00");
        Cursor watched = iBegawan.getDBHelper().getWatchedFlightsCursor();
        assertEquals(1, watched.getCount());
        watched.close();

        // The day after tomorrow in the 1 to 7 cycle: when tomorrow is 7, 7 % 7 + 1 = 1; when
        // tomorrow is 3, the result is 4.
        String farDay = "" + (Utils.getTomorrowDayNumber() % 7 + 1);
        iBegawan.getDBHelper().getDatabase().execSQL("update watched_flights set scheduled_day = ?", new Object[]{farDay});
        // The count is checked right after the constructor, with no wait, so the watched rows on
        // that day must be pruned before the constructor returns.
        new FlightsInProgressWebApiTask((type, result) -> { }, false);
        assertEquals(0, FlightSearchDatabaseHelper.getNoWatchedFlights());
    }
}
