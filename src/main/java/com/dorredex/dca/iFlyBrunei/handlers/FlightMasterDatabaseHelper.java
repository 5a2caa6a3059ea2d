/*
 * Keeps two local SQLite tables, flight_master and flights_in_progress, in step with incoming
 * flight records. Each row in them is identified by flight number, scheduled time and scheduled
 * day. Each update method deletes the matching row when isDeleted is true. Otherwise it runs an
 * existence query, then updates the non-key columns of the matching row or inserts a full new row.
 * The check* methods answer those existence queries with a cursor that they always close before
 * returning.
 */
package com.dorredex.dca.iFlyBrunei.handlers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

public class FlightMasterDatabaseHelper {

    /**
     * Worked example: for ("BI123", "0900", "Mon") with isDeleted false, an existing row gets its
     * gate, belt, status, times, terminals and code shares overwritten; with no such row, one row
     * holding all fourteen values is inserted.
     */
    public static void updateFlightInProgress(String flightNumber, String scheduledTime, String scheduledDay, String scheduledDateTime, String estimatedDateTime,
                                              String actualDateTime, String gateNumber, String BeltNumber, String flightStatus, String rowFrom,
                                              String departureTerminal, String arrivalTerminal, String codeShare1, String codeShare2, boolean isDeleted){
        // The delete path uses only the three key values; all other arguments are ignored, and a
        // delete that matches nothing leaves the table unchanged.
        if(isDeleted){
            SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
            // String concatenation calls the enum's toString implicitly, so these column names
            // match the explicit toString() forms used elsewhere.
            db.delete(iBegawanConstants.DataBaseTables.flights_in_progress.toString(),
                    iBegawanConstants.FlightsInProgressTable.flight_number + " =? and " +
                    iBegawanConstants.FlightsInProgressTable.scheduled_time + " = ? and " +
                            iBegawanConstants.FlightsInProgressTable.scheduled_day + " = ?", new String[]{flightNumber, scheduledTime, scheduledDay});
        }else {
            // The existence check and the following write are separate statements with no
            // transaction around them in this method.
            if (checkFlightExistsInProgress(flightNumber, scheduledTime, scheduledDay)) {
                SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
                // The key columns are left out because they only serve as the match in the where
                // clause and must not change.
                ContentValues cv = new ContentValues();
                cv.put(iBegawanConstants.FlightsInProgressTable.scheduled_date_time.toString(), scheduledDateTime);
                cv.put(iBegawanConstants.FlightsInProgressTable.estimated_date_time.toString(), estimatedDateTime);
                cv.put(iBegawanConstants.FlightsInProgressTable.actual_date_time.toString(), actualDateTime);
                cv.put(iBegawanConstants.FlightsInProgressTable.gate_number.toString(), gateNumber);
                cv.put(iBegawanConstants.FlightsInProgressTable.belt_number.toString(), BeltNumber);
                cv.put(iBegawanConstants.FlightsInProgressTable.status.toString(), flightStatus);
                cv.put(iBegawanConstants.FlightsInProgressTable.row_from.toString(), rowFrom);
                cv.put(iBegawanConstants.FlightsInProgressTable.depature_terminal.toString(), departureTerminal);
                cv.put(iBegawanConstants.FlightsInProgressTable.arrival_terminal.toString(), arrivalTerminal);
                cv.put(iBegawanConstants.FlightsInProgressTable.code_share_1.toString(), codeShare1);
                cv.put(iBegawanConstants.FlightsInProgressTable.code_share_2.toString(), codeShare2);
                // The where arguments follow the placeholder order: flight number, then scheduled
                // time, then scheduled day.
                db.update(iBegawanConstants.DataBaseTables.flights_in_progress.toString(), cv,
                        iBegawanConstants.FlightsInProgressTable.flight_number.toString() + " = ? and " +
                        iBegawanConstants.FlightsInProgressTable.scheduled_time + " = ? and " +
                                iBegawanConstants.FlightsInProgressTable.scheduled_day + " = ?", new String[]{flightNumber, scheduledTime, scheduledDay});
            } else {
                // New rows carry the three key values as well, so later calls with the same triple
                // find this row and take the update path.
                SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
                ContentValues cv = new ContentValues();

                cv.put(iBegawanConstants.FlightsInProgressTable.flight_number.toString(), flightNumber);
                cv.put(iBegawanConstants.FlightsInProgressTable.scheduled_time.toString(), scheduledTime);
                cv.put(iBegawanConstants.FlightsInProgressTable.scheduled_day.toString(), scheduledDay);
                cv.put(iBegawanConstants.FlightsInProgressTable.scheduled_date_time.toString(), scheduledDateTime);
                cv.put(iBegawanConstants.FlightsInProgressTable.estimated_date_time.toString(), estimatedDateTime);
                cv.put(iBegawanConstants.FlightsInProgressTable.actual_date_time.toString(), actualDateTime);
                cv.put(iBegawanConstants.FlightsInProgressTable.gate_number.toString(), gateNumber);
                cv.put(iBegawanConstants.FlightsInProgressTable.belt_number.toString(), BeltNumber);
                cv.put(iBegawanConstants.FlightsInProgressTable.status.toString(), flightStatus);
                cv.put(iBegawanConstants.FlightsInProgressTable.row_from.toString(), rowFrom);
                cv.put(iBegawanConstants.FlightsInProgressTable.depature_terminal.toString(), departureTerminal);
                cv.put(iBegawanConstants.FlightsInProgressTable.arrival_terminal.toString(), arrivalTerminal);
                cv.put(iBegawanConstants.FlightsInProgressTable.code_share_1.toString(), codeShare1);
                cv.put(iBegawanConstants.FlightsInProgressTable.code_share_2.toString(), codeShare2);

                db.insert(iBegawanConstants.DataBaseTables.flights_in_progress.toString(), null, cv);
            }
        }
    }

    /**
     * Does for flight_master what updateFlightInProgress does for flights_in_progress: delete on
     * isDeleted, otherwise update the airline and airport codes or insert a new row. The existence
     * test comes from FlightSearchDatabaseHelper.
     */
    public static void updateFlightMaster(String flightNumber, String scheduledTime, String scheduledDay, String airlineCode,
                                          String originAirportCode, String destinationAirportCode, boolean isDeleted) {
        if(isDeleted){
            SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
            db.delete(iBegawanConstants.DataBaseTables.flight_master.toString(),
                    iBegawanConstants.FlightMasterTable.flight_number + " =? and " +
                            iBegawanConstants.FlightMasterTable.scheduled_time + " = ? and " +
                            iBegawanConstants.FlightMasterTable.scheduled_day + " = ?", new String[]{flightNumber, scheduledTime, scheduledDay});
        }else if(FlightSearchDatabaseHelper.checkFlightExists(flightNumber, scheduledTime, scheduledDay)){
        // Existence and update both go by the three keys, so a changed airline code updates the
        // row instead of adding a second one.
        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        // Origin is stored in source_city_code and destination in destination_city_code, the
        // reverse of the parameter order, so keep this mapping when adding columns.
        ContentValues cv = new ContentValues();
        cv.put(iBegawanConstants.FlightMasterTable.airline_code.toString(), airlineCode);
        cv.put(iBegawanConstants.FlightMasterTable.destination_city_code.toString(), destinationAirportCode);
        cv.put(iBegawanConstants.FlightMasterTable.source_city_code.toString(), originAirportCode);
        db.update(iBegawanConstants.DataBaseTables.flight_master.toString(), cv,
                iBegawanConstants.FlightMasterTable.flight_number.toString() + " = ? and " +
                        iBegawanConstants.FlightMasterTable.scheduled_time + " = ? and " +
                        iBegawanConstants.FlightMasterTable.scheduled_day + " = ?",
                new String[]{flightNumber, scheduledTime, scheduledDay});

    }else{
        // The insert writes the three keys plus the same three code columns that the update path
        // sets.
        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        ContentValues cv = new ContentValues();
        cv.put(iBegawanConstants.FlightMasterTable.flight_number.toString(), flightNumber);
        cv.put(iBegawanConstants.FlightMasterTable.scheduled_time.toString(), scheduledTime);
        cv.put(iBegawanConstants.FlightMasterTable.scheduled_day.toString(), scheduledDay);
        cv.put(iBegawanConstants.FlightMasterTable.airline_code.toString(), airlineCode);
        cv.put(iBegawanConstants.FlightMasterTable.destination_city_code.toString(), destinationAirportCode);
        cv.put(iBegawanConstants.FlightMasterTable.source_city_code.toString(), originAirportCode);

        db.insert(iBegawanConstants.DataBaseTables.flight_master.toString(), null, cv);
    }
    }

    /**
     * Matches all four columns, including airline code. The same flight number, time and day under
     * another airline therefore counts as absent.
     */
    public static boolean checkFlightExists(String FlightNumber, String ScheduledTime, String ScheduledDay, String airlineCode){
        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        // The placeholder order here is number, day, time, airline, which differs from the
        // parameter order. The argument array must follow the clause, not the signature.
        Cursor fc = db.query(iBegawanConstants.DataBaseTables.flight_master.toString(), null,
                iBegawanConstants.FlightMasterTable.flight_number + " = ? and "+
                        iBegawanConstants.FlightMasterTable.scheduled_day + " = ? and " +
                        iBegawanConstants.FlightMasterTable.scheduled_time + " = ? and " +
                        iBegawanConstants.FlightMasterTable.airline_code + " = ?",
                new String[]{FlightNumber, ScheduledDay, ScheduledTime, airlineCode}, null, null, null
                );
        try{
            // On an empty result, moveToFirst leaves the cursor past the end, so isAfterLast is
            // true and the method returns false. Any matching row makes it return true.
            fc.moveToFirst();
            return fc.isAfterLast() == false;
        }finally{
            // The finally block runs after the return value has been computed, so the cursor is
            // closed on every path, including when an exception is thrown.
            if(fc != null && !fc.isClosed())
                fc.close();
        }
    }

    /**
     * The same existence test as checkFlightExists, run on flights_in_progress over the three key
     * columns with no airline code. updateFlightInProgress uses it to choose between update and
     * insert.
     */
    public static boolean checkFlightExistsInProgress(String FlightNumber, String ScheduledTime, String ScheduledDay){
        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        Cursor fc = db.query(iBegawanConstants.DataBaseTables.flights_in_progress.toString(), null,
                iBegawanConstants.FlightsInProgressTable.flight_number + " = ? and "+
                        iBegawanConstants.FlightsInProgressTable.scheduled_day + " = ? and " +
                        iBegawanConstants.FlightsInProgressTable.scheduled_time + " = ? ",
                new String[]{FlightNumber, ScheduledDay, ScheduledTime}, null, null, null
        );
        try{
            fc.moveToFirst();
            return fc.isAfterLast() == false;
        }finally{
            if(fc != null && !fc.isClosed())
                fc.close();
        }
    }
}
