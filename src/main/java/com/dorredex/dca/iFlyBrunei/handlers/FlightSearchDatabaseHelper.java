/*
 * Runs the flight-search reads and writes on the single database returned by
 * iBegawan.getDBHelper(). The methods that return a cursor (code shares, flight details, filtered
 * lists) leave that open cursor for the caller to close. The other methods read one value or map
 * and close their cursor in a finally block. The watched-flight methods all use checkIsWatched,
 * which matches rows by flight number and scheduled date-time, as a guard: add inserts only when
 * no match exists, while update, read and remove act only when one does. addWatchedFlight stores
 * the reminder code that remindFlight derives from the schedule and the current clock.
 */
package com.dorredex.dca.iFlyBrunei.handlers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.CityMasterTable;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.DataBaseTables;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FlightDirection;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FlightMasterTable;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FlightsInProgressTable;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FocusedDay;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.SearchModes;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.SystemValues;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.WatchedFlightsTable;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles all Sqlite queries on flight search
 */
public class FlightSearchDatabaseHelper {

    /**
     * Get code share info based on flight and day
     */
    public static Cursor getFlightCodeShare(String flightNumber, String scheduledDay) {
        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        String sqlStmt = iBegawanConstants.sqlSelectCodeShares;
        // Arguments bind in the order day, then flight number, to fill the placeholders of
        // sqlSelectCodeShares. The open cursor is returned, so the caller must close it.
        Cursor cursor = db.rawQuery(sqlStmt, new String[]{scheduledDay, flightNumber});
        return cursor;
    }

    /**
     * Get flight info based on flight and date
     */
    public static Cursor getFlightDetails(FlightDirection flightDirection, String flightNumber, String scheduledTime, FocusedDay focusedDay) {
        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        String sqlStmt = "";

        // Both statements take the same three arguments, so only the SQL text depends on
        // direction.
        switch (flightDirection) {
            case Arrivals:
                sqlStmt = iBegawanConstants.sqlSelectFlightDetailsArrivals;
                break;
            case Departures:
                sqlStmt = iBegawanConstants.sqlSelectFlightDetailsDepartures;
                break;
        }

        // Utils.getDayNumber turns the focused day into its day number, which is bound as text
        // ahead of flight number and scheduled time. The caller owns and must close the returned
        // cursor.
        Cursor cursor = db.rawQuery(sqlStmt, new String[]{"" + Utils.getDayNumber(focusedDay), flightNumber, scheduledTime});
        return cursor;
    }

    /**
     * Checks the notification reminder setting
     */
    public static boolean checkNotificationReminder() {
        boolean notificationService = false;

        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        // Looks up the settings row whose sys_key is the name of the NotificationService enum
        // constant.
        Cursor nService = db.rawQuery
                ("select sys_val from settings where sys_key = ?", new String[]{SystemValues.NotificationService.toString()});
        try {
            // Expects that row to exist. Only the exact text "true" counts as on, which is what
            // toggleNotification writes for a checked switch.
            nService.moveToFirst();
            notificationService = nService.getString(nService.getColumnIndex("sys_val")).equals("true");
        } finally {
            if (nService != null) {
                nService.close();
            }
        }
        return notificationService;
    }

    /**
     * Toggles notification setting
     */
    public static void toggleNotification(boolean isChecked) {
        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        ContentValues values = new ContentValues();
        // String.valueOf writes "true" or "false", the same text that checkNotificationReminder
        // compares against.
        values.put("sys_val", String.valueOf(isChecked));

        // Only updates an existing settings row. If the key is missing, no row is inserted.
        db.update("settings", values,
                "sys_key = ?", new String[]{SystemValues.NotificationService.toString()});
    }

    /*
    0. = switch off (flight date has passed)
    1. = 30 minutes
    2. = 1 hour
    3. = 2 hours
    4. = No reminder
     */
    public static int remindFlight(String scheduledTime, String scheduledDateTime) {
        // Both formats parse from the start of the string, so scheduledDateTime may carry text
        // after its yyyy-MM-dd date. Any parse failure is caught and leaves the result at 0.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
        int remindFlight  = 0;

        try
        {
            Date given_date = sdf_date.parse(scheduledDateTime);
            Date given_time = sdf.parse(scheduledTime);

            //get current time
            Date current_time_process = new Date();
            int current_hour 		  = current_time_process.getHours();
            int current_minute 		  = current_time_process.getMinutes();
            // The current time is rebuilt as an HH:mm string and parsed with the same format as
            // the marks, so the comparison uses the same date base and ignores seconds.
            Date current_time		  = sdf.parse(current_hour+":"+current_minute);


            //get current date
            Calendar compare_date 	  = Calendar.getInstance();
            int day 				  = compare_date.get(Calendar.DATE);
            int month 				  = compare_date.get(Calendar.MONTH) + 1;
            int year 				  = compare_date.get(Calendar.YEAR);
            // Today's date is rebuilt as a yyyy-MM-dd string, so it compares with given_date at
            // midnight, ignoring the time of day.
            Date compare_dayMonth     = sdf_date.parse(year+"-"+month+"-"+day);


            //minus 2 hours
            Calendar cal_remind_2hr   = Calendar.getInstance();
            cal_remind_2hr.setTime(given_time);
            int hour_2 				  = cal_remind_2hr.get(Calendar.HOUR_OF_DAY) - 2;
            int minute_2 			  = cal_remind_2hr.get(Calendar.MINUTE);
            // Each mark is formed by subtracting from the hour or minute field of scheduledTime
            // and reparsing the result as HH:mm.
            Date date_2hr_mark 		  = sdf.parse(hour_2+":"+minute_2);


            //minus 1 hours
            Calendar cal_remind_1hr   = Calendar.getInstance();
            cal_remind_1hr.setTime(given_time);
            int hour_1 				  = cal_remind_1hr.get(Calendar.HOUR_OF_DAY) - 1;
            int minute_1 			  = cal_remind_1hr.get(Calendar.MINUTE);
            Date date_1hr_mark 		  = sdf.parse(hour_1+":"+minute_1);


            //minus 30 minutes
            Calendar cal_remind_half  = Calendar.getInstance();
            cal_remind_half.setTime(given_time);
            int hour_half 					     = cal_remind_half.get(Calendar.HOUR_OF_DAY);
            int minute_half  			         = cal_remind_half.get(Calendar.MINUTE) - 30;
            Date date_half_mark 		         = sdf.parse(hour_half+":"+minute_half);


            // A flight date before today gives 0 and a later date gives 4. Only a flight scheduled
            // for today is checked against the marks.
            if(given_date.before(compare_dayMonth)){
                remindFlight = 0; //turn the switch off
            }else if(given_date.after(compare_dayMonth)){
                remindFlight = 4; //leave it on since the flight is after
            }else{
                // The checks run from the earliest mark to the latest, so the last mark already
                // passed decides the code. Example: scheduledTime 14:40 checked at 13:00 today.
                // The 2-hour mark 12:40 has passed, giving 3, but 13:40 and 14:10 have not, so the
                // result is 3.
                remindFlight = 4; //leave it on

                //check 2 hour mark
                if (date_2hr_mark.before(current_time))
                    remindFlight = 3;

                //check 1 hour mark
                if (date_1hr_mark.before(current_time))
                    remindFlight = 2;

                //check half hour mark
                if (date_half_mark.before(current_time))
                    remindFlight = 1;
            }

        }catch(Exception e){
            // A parse error is only printed, so the caller receives 0, the same code as for a past
            // date.
            e.printStackTrace();
        }

        return remindFlight;
    }

    /**
     * checks if flight details has changed
     */
    public static boolean checkDetailsHaveChanged(String flightNumber, String scheduledDateTime, String status
            , String belt, String estimated_date_time){
        boolean hasChanged = false;
        // The map is empty when no in-progress row matches, and then the result is false.
        HashMap<FlightsInProgressTable,String> inProgressMap = getInProgressInfo(flightNumber,scheduledDateTime);

        // Each field is compared only when its key is present. A stored null differs from any
        // value passed in. When a row exists, status, belt and estimated_date_time must be
        // non-null, because equals is called on them.
        if(inProgressMap.containsKey(FlightsInProgressTable.status))
        {
            if(!status.equals(inProgressMap.get(FlightsInProgressTable.status)))
                hasChanged = true;
        }
        if(inProgressMap.containsKey(FlightsInProgressTable.belt_number))
        {
            if(!belt.equals(inProgressMap.get(FlightsInProgressTable.belt_number)))
                hasChanged = true;
        }
        if(inProgressMap.containsKey(FlightsInProgressTable.estimated_date_time))
        {
            if(!estimated_date_time.equals(inProgressMap.get(FlightsInProgressTable.estimated_date_time)))
                hasChanged = true;
        }

        return hasChanged;
    }

    /**
     * checks if a flight exists in master list
     */
    public static boolean checkFlightExists(String flightNumber, String scheduledTime,String dayNumber) {
        boolean exists = false;
        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        Cursor flightCur = null;

        try {
            // Arguments bind as flight number, scheduled time and day number, in that order.
            flightCur = db.rawQuery(iBegawanConstants.sqlSelectFlight, new String[]{flightNumber,scheduledTime,dayNumber});
            flightCur.moveToFirst();
            // Any row means the flight exists. A query error is swallowed and reported as false.
            if (!flightCur.isAfterLast()) {
                exists = true;
            }
        } catch(Exception er) {}
        finally {
            if (flightCur != null && !flightCur.isClosed()) {
                flightCur.close();
            }
        }
        return exists;
    }

    /**
     * Updates the reminder code of a watched flight
     */
    public static void updateWatchedFlight(String flightNumber, String scheduledTime,String scheduledDay
            ,String scheduledDateTime, int reminderCode) {
        // The guard matches by flight number and date-time only, but the update also requires the
        // same scheduled time and day. A watched row stored with a different time or day is
        // therefore left unchanged.
        if (!flightNumber.isEmpty() && !scheduledDateTime.isEmpty() && checkIsWatched(flightNumber,scheduledDateTime)) {
            SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
            ContentValues values = new ContentValues();
            values.put(WatchedFlightsTable.reminder_code.toString(), reminderCode);

            db.update(DataBaseTables.watched_flights.toString(), values,
                    WatchedFlightsTable.flight_number.toString()
                            +  " = ? and "
                            + WatchedFlightsTable.scheduled_time.toString()
                            + " = ? and "
                            + WatchedFlightsTable.scheduled_day.toString()
                            + " = ? and "
                            + WatchedFlightsTable.scheduled_date_time.toString()
                            + " = ?", new String[]{flightNumber,scheduledTime,scheduledDay,scheduledDateTime});
        }
    }

    /**
     * Gets the reminder code of a watched flight
     */
    public static int getRemindCode(String flightNumber, String scheduledTime,String scheduledDay, String scheduledDateTime){
        // Stays 0 when the flight is not watched or no row matches the four values.
        int reminderCode              = 0;
        Cursor remindCursor           = null;

        if (!flightNumber.isEmpty() && !scheduledDateTime.isEmpty() && checkIsWatched(flightNumber,scheduledDateTime)) {
            try {
                remindCursor = iBegawan.getDBHelper().getRemindCode(flightNumber, scheduledTime, scheduledDay, scheduledDateTime);
                remindCursor.moveToFirst();

                // If several rows match, the loop keeps the code of the last one.
                while (!remindCursor.isAfterLast()) {
                    int columnIndex = remindCursor.getColumnIndex(WatchedFlightsTable.reminder_code.toString());
                    reminderCode = remindCursor.getInt(columnIndex);

                    remindCursor.moveToNext();
                }
            } finally {
                if (remindCursor != null) {
                    remindCursor.close();
                }
            }
        }

        return reminderCode;
    }

    /**
     * Adds a watched flight
     */
    public static void addWatchedFlight(String flightNumber, String scheduledTime,String scheduledDay, String scheduledDateTime) {
        // The code is computed before the duplicate check. A new watch therefore starts at 0 for a
        // past date, 4 for a later date, and 1 to 4 for today, depending on the marks passed.
        int reminder_code = remindFlight(scheduledTime, scheduledDateTime);
        // A flight already watched under the same number and date-time is not inserted again, so
        // this method adds at most one row per pair.
        if (!flightNumber.isEmpty() && !scheduledDateTime.isEmpty() && !checkIsWatched(flightNumber,scheduledDateTime)) {
            SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
            ContentValues values = new ContentValues();
            values.put(WatchedFlightsTable.flight_number.toString(), flightNumber);
            values.put(WatchedFlightsTable.scheduled_time.toString(), scheduledTime);
            values.put(WatchedFlightsTable.reminder_code.toString(), reminder_code);
            values.put(WatchedFlightsTable.scheduled_day.toString(), scheduledDay);
            values.put(WatchedFlightsTable.scheduled_date_time.toString(), scheduledDateTime);

            // All five columns are set, so the insert never needs its null-column argument.
            db.insert(DataBaseTables.watched_flights.toString(), null, values);
        }
    }

    /**
     * Checks number of watched flights
     */
    public static int getNoWatchedFlights() {
        int noWatchedFlights = 0;

        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        Cursor cursor = null;

        try {
            // count(*) returns one row, so the result is the number of watched rows. The
            // moveToFirst guard keeps 0 if no row comes back.
            cursor = db.rawQuery("select count(*) from " + DataBaseTables.watched_flights, null);
            if (cursor.moveToFirst()) {
                noWatchedFlights = cursor.getInt(0);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return noWatchedFlights;
    }

    /**
     * Gets the code_share logo
     */
    public static String getCodeShareLogo(String logo_code){
        String r_logo = "";

        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        Cursor cursor = null;

        try {
            // Returns the first column of the first matching row, or an empty string when
            // logo_code matches nothing.
            cursor = db.rawQuery(iBegawanConstants.sqlSelectSharedLogo, new String[] {logo_code});
            if (cursor.moveToFirst()) {
                r_logo = cursor.getString(0);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return r_logo;
    }

    /**
     * Removes a watched flight
     */
    public static void removeWatchedFlight(String flightNumber, String scheduledDateTime) {
        if (!flightNumber.isEmpty() && !scheduledDateTime.isEmpty() && checkIsWatched(flightNumber,scheduledDateTime)) {
            SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
            // Deletes every row with this flight number and date-time, whatever its scheduled
            // time, day or reminder code.
            db.delete(DataBaseTables.watched_flights.toString(), WatchedFlightsTable.flight_number
                            + " = ? and "
                            + WatchedFlightsTable.scheduled_date_time
                            + " = ?",
                    new String[]{flightNumber,scheduledDateTime});
        }
    }

    /**
     * Checks whether flight is currently watched
     */
    public static boolean checkIsWatched(String flightNumber, String scheduledDateTime) {
        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();

        // Rows are ordered by the flight master's flight_number column name. That affects only the
        // order; the answer depends only on whether any row matched.
        Cursor watchedCursor = db.query(DataBaseTables.watched_flights.toString(), null, WatchedFlightsTable.flight_number
                + " = ? and "
                + WatchedFlightsTable.scheduled_date_time
                + " = ?", new String[]{flightNumber,scheduledDateTime}, null, null, FlightMasterTable.flight_number.toString());

        try {
            watchedCursor.moveToFirst();
            // The return happens inside try, but finally still closes the cursor before the value
            // reaches the caller.
            return (!watchedCursor.isAfterLast());
        } finally {
            if (watchedCursor != null && !watchedCursor.isClosed()) {
                watchedCursor.close();
            }
        }
    }

    /**
     * Create filtered flight cursor
     */
    public static Cursor getFilteredFlightCursor(SearchModes mode, Map<String, String> parms) {
        // parms must hold "Direction" and "WeekDay" values that are exact enum constant names.
        // valueOf throws IllegalArgumentException for any other name.
        FlightDirection currentDirection = FlightDirection.valueOf(parms.get("Direction"));
        FocusedDay currentDay = FocusedDay.valueOf(parms.get("WeekDay"));
        String sqlStmt = "";
        List<String> sqlParms = new ArrayList<String>();

        // Each mode binds the day number first, then its own key read from parms under a table
        // column name (flight_number, airline_code or city_code). It then picks the arrivals or
        // departures statement for that key.
        switch (mode) {
            case FlightNumber:
                sqlParms.add("" + Utils.getDayNumber(currentDay));
                sqlParms.add(parms.get(FlightMasterTable.flight_number.toString()));

                switch (currentDirection) {
                    case Arrivals:
                        sqlStmt = iBegawanConstants.sqlSelectFlightListByFlightNumberArrivals;
                        break;
                    case Departures:
                        sqlStmt = iBegawanConstants.sqlSelectFlightListByFlightNumberDepartures;
                        break;
                }

                break;
            case Airline:
                sqlParms.add("" + Utils.getDayNumber(currentDay));
                sqlParms.add(parms.get(FlightMasterTable.airline_code.toString()));

                switch (currentDirection) {
                    case Arrivals:
                        sqlStmt = iBegawanConstants.sqlSelectFlightListByAirlineArrivals;
                        break;
                    case Departures:
                        sqlStmt = iBegawanConstants.sqlSelectFlightListByAirlineDepartures;
                        break;
                }

                break;
            case City:
                sqlParms.add("" + Utils.getDayNumber(currentDay));
                sqlParms.add(parms.get(CityMasterTable.city_code.toString()));

                switch (currentDirection) {
                    case Arrivals:
                        sqlStmt = iBegawanConstants.sqlSelectFlightListByCityArrivals;
                        break;
                    case Departures:
                        sqlStmt = iBegawanConstants.sqlSelectFlightListByCityDepartures;
                        break;
                }
                break;
        }

        // The collected arguments become the bind array. The cursor is returned open, so the
        // caller must close it.
        String[] sqlParmsArr = new String[sqlParms.size()];
        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();

        return db.rawQuery(sqlStmt, sqlParms.toArray(sqlParmsArr));
    }

    /**
     * Gets flight info
     */
    public static HashMap<FlightsInProgressTable, String> getInProgressInfo(String flightNumber,String scheduledDateTime) {
        HashMap<FlightsInProgressTable, String> inProgressMap = new HashMap<FlightsInProgressTable, String>();
        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        // Matches by flight number and scheduled date-time, and reads only the first row.
        Cursor inProgressCursor  = db.rawQuery(iBegawanConstants.sqlSelectInProgress, new String[]{flightNumber,scheduledDateTime});

        try {
            inProgressCursor.moveToFirst();
            // When no row matches, the map stays empty. Otherwise all thirteen columns are copied
            // under their enum keys, and a null column is stored as a null value.
            if (!inProgressCursor.isAfterLast()) {
                inProgressMap.put(FlightsInProgressTable.flight_number, inProgressCursor.getString(inProgressCursor.getColumnIndex(FlightsInProgressTable.flight_number.toString())));
                inProgressMap.put(FlightsInProgressTable.scheduled_time, inProgressCursor.getString(inProgressCursor.getColumnIndex(FlightsInProgressTable.scheduled_time.toString())));
                inProgressMap.put(FlightsInProgressTable.scheduled_day, inProgressCursor.getString(inProgressCursor.getColumnIndex(FlightsInProgressTable.scheduled_day.toString())));
                inProgressMap.put(FlightsInProgressTable.scheduled_date_time, inProgressCursor.getString(inProgressCursor.getColumnIndex(FlightsInProgressTable.scheduled_date_time.toString())));
                inProgressMap.put(FlightsInProgressTable.estimated_date_time, inProgressCursor.getString(inProgressCursor.getColumnIndex(FlightsInProgressTable.estimated_date_time.toString())));
                inProgressMap.put(FlightsInProgressTable.actual_date_time, inProgressCursor.getString(inProgressCursor.getColumnIndex(FlightsInProgressTable.actual_date_time.toString())));
                inProgressMap.put(FlightsInProgressTable.gate_number, inProgressCursor.getString(inProgressCursor.getColumnIndex(FlightsInProgressTable.gate_number.toString())));
                inProgressMap.put(FlightsInProgressTable.belt_number, inProgressCursor.getString(inProgressCursor.getColumnIndex(FlightsInProgressTable.belt_number.toString())));
                inProgressMap.put(FlightsInProgressTable.status, inProgressCursor.getString(inProgressCursor.getColumnIndex(FlightsInProgressTable.status.toString())));
                inProgressMap.put(FlightsInProgressTable.depature_terminal, inProgressCursor.getString(inProgressCursor.getColumnIndex(FlightsInProgressTable.depature_terminal.toString())));
                inProgressMap.put(FlightsInProgressTable.arrival_terminal, inProgressCursor.getString(inProgressCursor.getColumnIndex(FlightsInProgressTable.arrival_terminal.toString())));
                inProgressMap.put(FlightsInProgressTable.code_share_1, inProgressCursor.getString(inProgressCursor.getColumnIndex(FlightsInProgressTable.code_share_1.toString())));
                inProgressMap.put(FlightsInProgressTable.code_share_2, inProgressCursor.getString(inProgressCursor.getColumnIndex(FlightsInProgressTable.code_share_2.toString())));
            }
        } finally {
            if (inProgressCursor != null && !inProgressCursor.isClosed()) {
                inProgressCursor.close();
            }
        }

        return inProgressMap;
    }

    /**
     * Get flight type; flights leaving BWN are departures, all others arrivals
     */
    public static String getFlightType(String flightNumber, String scheduledTime, String scheduledDay){
        String flightType                   = "";
        SQLiteDatabase db                   = iBegawan.getDBHelper().getDatabase();
        // Arguments bind as flight number, scheduled time and day, in that order.
        Cursor flightTypeCursor             = db.rawQuery(iBegawanConstants.sqlSelectFlightType, new String[]{flightNumber,scheduledTime,scheduledDay});

        try {
            flightTypeCursor.moveToFirst();

            if (!flightTypeCursor.isAfterLast())
            {
                String source_city_code = flightTypeCursor.getString(flightTypeCursor.getColumnIndex(FlightMasterTable.source_city_code.toString()));

                // Only an exact "BWN" source city code gives Departures; any other code gives
                // Arrivals. An empty string is returned when no flight row matches.
                if(source_city_code.equals("BWN"))
                    flightType = FlightDirection.Departures.toString();
                else
                    flightType = FlightDirection.Arrivals.toString();
            }

        } finally {
            if (flightTypeCursor != null) {
                flightTypeCursor.close();
            }
        }

        return flightType;
    }


}
