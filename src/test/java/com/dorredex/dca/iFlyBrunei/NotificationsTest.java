/*
 * Tests flight monitoring and the background refreshes by starting BIAirportMonitorService under
 * Robolectric, finding the alarms it schedules through the AlarmManager shadow, and delivering
 * each alarm's saved intent straight to its receiver. Tests change the schedule file under
 * target/webapi/data, fire the flights receiver, and then check posted notifications, stored rows,
 * or the system value holding the last check time. Schedule edits keep the file's content from
 * before the first edit so the @After hook can write it back for the next test. The static helpers
 * get system services from the application singleton, so the app must be started before they are
 * used.
 */
package com.dorredex.dca.iFlyBrunei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dorredex.dca.iFlyBrunei.activities.FlightDetailActivity;
import com.dorredex.dca.iFlyBrunei.handlers.FlightSearchDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FocusedDay;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.SystemValues;
import com.dorredex.dca.iFlyBrunei.recievers.FacilityCulturesUpdateReceiver;
import com.dorredex.dca.iFlyBrunei.recievers.FlightsInProgressUpdateReciever;
import com.dorredex.dca.iFlyBrunei.recievers.HotlineCulturesUpdateReceiver;
import com.dorredex.dca.iFlyBrunei.recievers.ShopDineUpdateReceiver;
import com.dorredex.dca.iFlyBrunei.services.BIAirportMonitorService;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class NotificationsTest extends AppTest {
    /**
     * The path is relative, so it resolves against the working directory the tests run in.
     */
    static final Path SCHEDULE = Paths.get("target/webapi/data/schedule.tsv");
    /**
     * One minute in milliseconds, the unit used for alarm trigger times and for the sleep before
     * midnight.
     */
    static final long MINUTE = 60000L;
    /**
     * Schedule text from before the first edit in a test; it stays null in tests that never edit
     * the file.
     */
    String savedSchedule;

    @After
    public void restoreSchedule() throws Exception {
        // Only tests that called editSchedule have anything to restore, and writing back the first
        // saved copy undoes every edit however many were chained.
        if (savedSchedule != null) {
            Files.write(SCHEDULE, savedSchedule.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Edits the stand-in's schedule as the airport would. */
    void editSchedule(String from, String to) throws Exception {
        String schedule = new String(Files.readAllBytes(SCHEDULE), StandardCharsets.UTF_8);
        // Saved only on the first edit, so a chained edit such as belt 2 to 4 and then 4 to 5
        // cannot overwrite the true starting text.
        if (savedSchedule == null) {
            savedSchedule = schedule;
        }
        // String.replace changes every occurrence and does nothing if from is absent, so a row
        // that does not match exactly leaves the file as it was.
        Files.write(SCHEDULE, schedule.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent targets the given receiver, compared
     * by class name, or null when there is none, which is what startMonitoring waits on.
     */
    static ScheduledAlarm alarmFor(Class<? extends BroadcastReceiver> receiver) {
        AlarmManager alarms = (AlarmManager) iBegawan.getInstance().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** The alarm goes off: its broadcast reaches the receiver named in its intent. */
    static void fire(Class<? extends BroadcastReceiver> receiver) throws Exception {
        // A fresh receiver made with its no-argument constructor gets onReceive directly, so the
        // receiver needs such a constructor and its alarm must already be scheduled, or alarmFor
        // returns null here.
        Intent intent = shadowOf(alarmFor(receiver).operation).getSavedIntent();
        receiver.getDeclaredConstructor().newInstance().onReceive(iBegawan.getInstance(), intent);
    }

    /**
     * Every notification the shadowed NotificationManager holds; tests compare sizes before and
     * after an action rather than assume the list starts empty.
     */
    static List<Notification> notifications() {
        return shadowOf((NotificationManager) iBegawan.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static void startMonitoring() {
        // Only create() runs; the wait that follows lets the flights alarm appear even if the
        // service sets it after create() returns.
        Robolectric.buildService(BIAirportMonitorService.class).create();
        waitFor("flights alarm", () -> alarmFor(FlightsInProgressUpdateReciever.class) != null);
    }

    @Test
    public void aChangeToAWatchedFlightIsNotified() throws Exception {
        startToLanding();
        String tomorrow = Utils.getDateStringFromDay(FocusedDay.Tomorrow);
        // Watches tomorrow's 09:15 MH 2505, passing the day number as text and a date-time string,
        // so it matches the schedule row edited below.
        FlightSearchDatabaseHelper.addWatchedFlight("MH 2505", "09:15", "" + Utils.getTomorrowDayNumber(), tomorrow + "T09:15:00");
        startMonitoring();
        // Counted after monitoring starts, so anything posted during startup is not mistaken for
        // the change notification.
        int before = notifications().size();

        // Only the belt column of the tab-separated row changes, from 2 to 4.
        editSchedule("MH 2505\t09:15\t1234567\tMH\tKUL\tBWN\t2\t", "MH 2505\t09:15\t1234567\tMH\tKUL\tBWN\t4\t");
        fire(FlightsInProgressUpdateReciever.class);
        waitFor("notification", () -> notifications().size() > before);

        // The newest notification is the last one in the list.
        Notification notification = notifications().get(notifications().size() - 1);
        assertEquals("MH 2505", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Belt has changed", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Tapping the notification must open FlightDetailActivity with the parms map that the
        // screen reads.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FlightDetailActivity.class.getName(), tap.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        HashMap<String, String> parms = (HashMap<String, String>) tap.getSerializableExtra("parms");
        assertEquals("MH 2505", parms.get("flight_number"));
        assertEquals("Tomorrow", parms.get("WeekDay"));
        // The detail screen built from the tap intent must show the new belt, 4.
        assertEquals("4", ((android.widget.TextView) Robolectric.buildActivity(FlightDetailActivity.class, tap).setup().get()
                .findViewById(R.id.tv_flight_belt)).getText().toString());
    }

    /**
     * Checks both ways a change is kept silent: notifications switched off, and the flight shown
     * on screen. In each round the new belt still reaches flights_in_progress, so no notification
     * means suppression and not a skipped update.
     */
    @Test
    public void noChangeIsNotifiedWhileNotificationsAreOffOrTheFlightIsOnScreen() throws Exception {
        startToLanding();
        String tomorrow = Utils.getDateStringFromDay(FocusedDay.Tomorrow);
        FlightSearchDatabaseHelper.addWatchedFlight("MH 2505", "09:15", "" + Utils.getTomorrowDayNumber(), tomorrow + "T09:15:00");
        startMonitoring();
        int before = notifications().size();

        FlightSearchDatabaseHelper.toggleNotification(false);
        editSchedule("MH 2505\t09:15\t1234567\tMH\tKUL\tBWN\t2\t", "MH 2505\t09:15\t1234567\tMH\tKUL\tBWN\t4\t");
        fire(FlightsInProgressUpdateReciever.class);
        // Three rows are expected because the row's day field 1234567 puts it on each of the three
        // stored days.
        waitFor("belt stored", () -> count("select count(*) from flights_in_progress where flight_number = 'MH 2505' and belt_number = '4'") == 3);

        FlightSearchDatabaseHelper.toggleNotification(true);
        // Marks MH 2505 as the flight on screen, which must keep its change silent even with
        // notifications back on.
        iBegawan.setFlightNumberBeingDisplayed("MH 2505");
        editSchedule("MH 2505\t09:15\t1234567\tMH\tKUL\tBWN\t4\t", "MH 2505\t09:15\t1234567\tMH\tKUL\tBWN\t5\t");
        fire(FlightsInProgressUpdateReciever.class);
        waitFor("belt stored", () -> count("select count(*) from flights_in_progress where flight_number = 'MH 2505' and belt_number = '5'") == 3);
        // Neither update added a notification.
        assertEquals(before, notifications().size());
    }

    @Test
    public void aWatchedFlightFallingDueIsRemindedOnce() throws Exception {
        // In the last minutes of a day no flight of that day is still to come: wait for the next.
        if (minuteOfDay() > 23 * 60 + 55) {
            // Sleeps past midnight: at 23:57 minuteOfDay is 1437, so it sleeps 1441 - 1437 = 4
            // minutes and wakes at 00:01.
            Thread.sleep((24 * 60 + 1 - minuteOfDay()) * MINUTE);
        }
        // The schedule's copy was last changed an hour ago, before the app's last check.
        Files.setLastModifiedTime(SCHEDULE, FileTime.fromMillis(System.currentTimeMillis() - 60 * MINUTE));
        startToLanding();
        // Today's next flight of the schedule, past its 2-hour mark and not yet flown; the data stays as it is.
        String day = "" + Utils.getCurrentDayNumber();
        // Today's flights in time order; scheduled_time is zero-padded HH:mm text such as 09:15,
        // so text order matches clock order.
        Cursor flights = iBegawan.getDBHelper().getDatabase().rawQuery(
                "select flight_number, scheduled_time, destination_city_code from flight_master where scheduled_day = ? order by scheduled_time", new String[]{day});
        int toGo = -1;
        // Stops at the first flight at least two minutes ahead. For example, at 08:00 (480) a
        // 09:15 flight gives 555 - 480 = 75. If no row qualifies, the cursor runs past the end
        // with toGo below 2.
        while (toGo < 2 && flights.moveToNext()) {
            String[] time = flights.getString(1).split(":");
            toGo = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]) - minuteOfDay();
        }
        // The flight must also be at most 118 minutes away, inside the two-hour reminder window,
        // or the test fails at once instead of waiting.
        assertTrue("no flight due within two hours", toGo >= 2 && toGo <= 118);
        // The cursor still sits on the chosen row, so it is read before being closed.
        String flight = flights.getString(0), time = flights.getString(1);
        // A destination of BWN makes the flight an arrival, so the reminder text must end with the
        // arrival wording.
        String direction = flights.getString(2).equals("BWN") ? "to arrival" : "to departure";
        flights.close();
        String when = Utils.getDateStringFromDay(FocusedDay.Today) + "T" + time + ":00";
        FlightSearchDatabaseHelper.addWatchedFlight(flight, time, day, when);
        // watched before its 2-hour mark
        iBegawan.getDBHelper().getDatabase().execSQL("update watched_flights set reminder_code = 4");
        int before = notifications().size();

        startMonitoring();
        waitFor("reminder", () -> notifications().size() > before);
        String text = notifications().get(notifications().size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.startsWith("Alert:") && text.endsWith(direction));
        // The lowered code records that the reminder was sent.
        assertTrue(FlightSearchDatabaseHelper.getRemindCode(flight, time, day, when) < 4);

        // Snapshot of the last check time, so the wait below can tell that the receiver's second
        // run has finished.
        String checked = iBegawan.getDBHelper().getSystemVal(SystemValues.FlightsInProgressLastUpdateDateTime.toString());
        fire(FlightsInProgressUpdateReciever.class);
        waitFor("second run", () -> !checked.equals(iBegawan.getDBHelper().getSystemVal(SystemValues.FlightsInProgressLastUpdateDateTime.toString())));
        // Still exactly one new notification: the second run sent no repeat reminder.
        assertEquals(before + 1, notifications().size());
    }

    /**
     * Local minutes since midnight, 0 to 1439; for example, 14:30 gives 870.
     */
    static int minuteOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /**
     * Checks that the flights alarm is due about 10 minutes after start and the three data alarms
     * about a day after, and that firing the data receivers refills their tables.
     */
    @Test
    public void everyMonitorSetsItsAlarmAndItsReceiverRunsItAgain() throws Exception {
        startToLanding();
        long start = System.currentTimeMillis();
        startMonitoring();
        waitFor("all four alarms", () -> alarmFor(ShopDineUpdateReceiver.class) != null
                && alarmFor(HotlineCulturesUpdateReceiver.class) != null && alarmFor(FacilityCulturesUpdateReceiver.class) != null);

        // The one-minute tolerance covers the time between taking start and the alarm being set.
        assertEquals(start + 10 * MINUTE, alarmFor(FlightsInProgressUpdateReciever.class).getTriggerAtMs(), MINUTE);
        for (Class<? extends BroadcastReceiver> daily : List.of(ShopDineUpdateReceiver.class, HotlineCulturesUpdateReceiver.class, FacilityCulturesUpdateReceiver.class)) {
            assertEquals(start + 24 * 60 * MINUTE, alarmFor(daily).getTriggerAtMs(), MINUTE);
        }

        // Emptying the tables shows the refill comes from the receivers and not from data loaded
        // earlier.
        iBegawan.getDBHelper().getDatabase().execSQL("delete from shops_master");
        iBegawan.getDBHelper().getDatabase().execSQL("delete from hotlines_group_item_table");
        iBegawan.getDBHelper().getDatabase().execSQL("delete from facility_table");
        fire(ShopDineUpdateReceiver.class);
        fire(HotlineCulturesUpdateReceiver.class);
        fire(FacilityCulturesUpdateReceiver.class);
        // The expected counts equal what the first start loads: 10 shops, 10 hotline items and 40
        // facilities.
        waitFor("data fetched again", () -> count("select count(*) from shops_master") == 10
                && count("select count(*) from hotlines_group_item_table") == 10 && count("select count(*) from facility_table") == 40);
    }
}
