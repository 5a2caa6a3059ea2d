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

import com.dorredex.dca.iFlyBrunei.activities.FlightDetailActivity;
import com.dorredex.dca.iFlyBrunei.handlers.FlightSearchDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FocusedDay;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class NotificationsTest extends AppTest {
    static final Path SCHEDULE = Paths.get("target/webapi/data/schedule.tsv");
    static final long MINUTE = 60000L;
    String savedSchedule;

    @After
    public void restoreSchedule() throws Exception {
        if (savedSchedule != null) {
            Files.write(SCHEDULE, savedSchedule.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Edits the stand-in's schedule as the airport would. */
    void editSchedule(String from, String to) throws Exception {
        String schedule = new String(Files.readAllBytes(SCHEDULE), StandardCharsets.UTF_8);
        if (savedSchedule == null) {
            savedSchedule = schedule;
        }
        Files.write(SCHEDULE, schedule.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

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
        Intent intent = shadowOf(alarmFor(receiver).operation).getSavedIntent();
        receiver.getDeclaredConstructor().newInstance().onReceive(iBegawan.getInstance(), intent);
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) iBegawan.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static void startMonitoring() {
        Robolectric.buildService(BIAirportMonitorService.class).create();
        waitFor("flights alarm", () -> alarmFor(FlightsInProgressUpdateReciever.class) != null);
    }

    @Test
    public void aChangeToAWatchedFlightIsNotified() throws Exception {
        startToLanding();
        String tomorrow = Utils.getDateStringFromDay(FocusedDay.Tomorrow);
        FlightSearchDatabaseHelper.addWatchedFlight("MH 2505", "09:15", "" + Utils.getTomorrowDayNumber(), tomorrow + "T09:15:00");
        startMonitoring();
        int before = notifications().size();

        editSchedule("MH 2505\t09:15\t1234567\tMH\tKUL\tBWN\t2\t", "MH 2505\t09:15\t1234567\tMH\tKUL\tBWN\t4\t");
        fire(FlightsInProgressUpdateReciever.class);
        waitFor("notification", () -> notifications().size() > before);

        Notification notification = notifications().get(notifications().size() - 1);
        assertEquals("MH 2505", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Belt has changed", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FlightDetailActivity.class.getName(), tap.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        HashMap<String, String> parms = (HashMap<String, String>) tap.getSerializableExtra("parms");
        assertEquals("MH 2505", parms.get("flight_number"));
        assertEquals("Tomorrow", parms.get("WeekDay"));
        assertEquals("4", ((android.widget.TextView) Robolectric.buildActivity(FlightDetailActivity.class, tap).setup().get()
                .findViewById(R.id.tv_flight_belt)).getText().toString());
    }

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
        waitFor("belt stored", () -> count("select count(*) from flights_in_progress where flight_number = 'MH 2505' and belt_number = '4'") == 3);

        FlightSearchDatabaseHelper.toggleNotification(true);
        iBegawan.setFlightNumberBeingDisplayed("MH 2505");
        editSchedule("MH 2505\t09:15\t1234567\tMH\tKUL\tBWN\t4\t", "MH 2505\t09:15\t1234567\tMH\tKUL\tBWN\t5\t");
        fire(FlightsInProgressUpdateReciever.class);
        waitFor("belt stored", () -> count("select count(*) from flights_in_progress where flight_number = 'MH 2505' and belt_number = '5'") == 3);
        assertEquals(before, notifications().size());
    }

    @Test
    public void aWatchedFlightFallingDueIsRemindedOnce() throws Exception {
        startToLanding();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MINUTE, due.get(Calendar.HOUR_OF_DAY) >= 1 ? -10 : 40);
        String time = new SimpleDateFormat("HH:mm").format(due.getTime());
        String day = "" + Utils.getCurrentDayNumber();
        String when = Utils.getDateStringFromDay(FocusedDay.Today) + "T" + time + ":00";
        iBegawan.getDBHelper().getDatabase().execSQL("insert into flight_master values ('BI 999', ?, ?, 'BI', 'BWN', 'SIN')", new Object[]{time, day});
        FlightSearchDatabaseHelper.addWatchedFlight("BI 999", time, day, when);
        iBegawan.getDBHelper().getDatabase().execSQL("update watched_flights set reminder_code = 3");
        startMonitoring();
        int before = notifications().size();

        editSchedule("\nBI 638\t", "\nBI 999\t" + time + "\t1234567\tBI\tBWN\tSIN\t\tA1\tB1-B4\t\t\t\t\nBI 638\t");
        fire(FlightsInProgressUpdateReciever.class);
        waitFor("reminder", () -> notifications().size() > before);

        String text = notifications().get(notifications().size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.startsWith("Alert:") && text.endsWith("to departure"));
        assertTrue(FlightSearchDatabaseHelper.getRemindCode("BI 999", time, day, when) < 3);

        fire(FlightsInProgressUpdateReciever.class);
        waitFor("second run", () -> alarmFor(FlightsInProgressUpdateReciever.class) != null);
        settle();
        assertEquals(before + 1, notifications().size());
    }

    @Test
    public void everyMonitorSetsItsAlarmAndItsReceiverRunsItAgain() throws Exception {
        startToLanding();
        long start = System.currentTimeMillis();
        startMonitoring();
        waitFor("all four alarms", () -> alarmFor(ShopDineUpdateReceiver.class) != null
                && alarmFor(HotlineCulturesUpdateReceiver.class) != null && alarmFor(FacilityCulturesUpdateReceiver.class) != null);

        assertEquals(start + 10 * MINUTE, alarmFor(FlightsInProgressUpdateReciever.class).getTriggerAtMs(), MINUTE);
        for (Class<? extends BroadcastReceiver> daily : List.of(ShopDineUpdateReceiver.class, HotlineCulturesUpdateReceiver.class, FacilityCulturesUpdateReceiver.class)) {
            assertEquals(start + 24 * 60 * MINUTE, alarmFor(daily).getTriggerAtMs(), MINUTE);
        }

        iBegawan.getDBHelper().getDatabase().execSQL("delete from shops_master");
        iBegawan.getDBHelper().getDatabase().execSQL("delete from hotlines_group_item_table");
        iBegawan.getDBHelper().getDatabase().execSQL("delete from facility_table");
        fire(ShopDineUpdateReceiver.class);
        fire(HotlineCulturesUpdateReceiver.class);
        fire(FacilityCulturesUpdateReceiver.class);
        waitFor("data fetched again", () -> count("select count(*) from shops_master") == 10
                && count("select count(*) from hotlines_group_item_table") == 10 && count("select count(*) from facility_table") == 40);
    }
}
