/*
 * Manages the app's one SQLite database: it holds the table definitions for flight schedules, live
 * flights, watched flights, airlines, cities, travel advisories, hotlines, shops, dining,
 * facilities and a key/value settings table, and builds them through the inner DBHelper. On first
 * creation the tables are made, four settings are seeded, and the bundled flight_details.sql asset
 * is run to fill the data; any version change drops every table and repeats that build. Each query
 * method reopens the shared static connection when it is missing or closed, so callers need not
 * call open() first. Most queries bind the culture ID or active day number from Utils, and flight
 * queries pick their SQL by the current direction held in iBegawan.
 */
package com.dorredex.dca.iFlyBrunei.handlers;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Every instance works on the same static SQLiteDatabase, so a connection opened through one
 * handler serves them all; close() acts only through this instance's own helper, which is set only
 * when this instance's open() created the connection.
 */
public class DatabaseHandler {

    public static final String DATABASE_NAME = "iBegawanDB";
    public static final String DATABASE_TABLE_SYSTEM = "settings";

    /**
     * Raising this number makes the next open() run onUpgrade, which drops every table, settings
     * and watched flights included, so stored settings return to the seeded defaults and watched
     * flights are lost. Lowering it reaches SQLiteOpenHelper's default onDowngrade, which throws
     * because DBHelper does not override it.
     */
    public static final int DATABASE_VERSION = 24;

    /**
     * No column is a key, so the flight script may insert repeated schedule rows without error;
     * times and days are stored as text.
     */
    public static final String DATABASE_CREATE_FLIGHT_MASTER =
            "CREATE TABLE "
            + iBegawanConstants.DataBaseTables.flight_master.toString()
            + " ("
            + iBegawanConstants.FlightMasterTable.flight_number.toString()
            + " text not null, "
            + iBegawanConstants.FlightMasterTable.scheduled_time.toString()
            + " text not null, "
            + iBegawanConstants.FlightMasterTable.scheduled_day.toString()
            + " text not null, "
            + iBegawanConstants.FlightMasterTable.airline_code.toString()
            + " text not null, "
            + iBegawanConstants.FlightMasterTable.source_city_code.toString()
            + " text not null, "
            + iBegawanConstants.FlightMasterTable.destination_city_code.toString()
            + " text not null )";

    /**
     * sys_key and sys_val are declared "string", which SQLite gives NUMERIC affinity, so a
     * numeric-looking value such as '10' is stored as an integer while getString still returns
     * "10". sys_key has no unique constraint; one row per key is kept only by setSystemVal
     * checking before it writes.
     */
    public static final String DATABASE_CREATE_SYS =
            "create table settings (_id integer primary key autoincrement, "
                    + "sys_key string not null, sys_val string not null)";

    /**
     * Every column is text and not null, so an insert must give a value, such as an empty string
     * rather than NULL, for an unknown gate, belt, terminal or code share.
     */
    public static final String DATABASE_CREATE_FLIGHTS_IN_PROGRESS =
            "CREATE TABLE "
                    + iBegawanConstants.DataBaseTables.flights_in_progress.toString()
                    + " ("
                    + iBegawanConstants.FlightsInProgressTable.flight_number.toString()
                    + " text not null, "
                    + iBegawanConstants.FlightsInProgressTable.scheduled_time.toString()
                    + " text not null, "
                    + iBegawanConstants.FlightsInProgressTable.scheduled_day.toString()
                    + " text not null, "
                    + iBegawanConstants.FlightsInProgressTable.scheduled_date_time.toString()
                    + " text not null, "
                    + iBegawanConstants.FlightsInProgressTable.estimated_date_time.toString()
                    + " text not null, "
                    + iBegawanConstants.FlightsInProgressTable.actual_date_time.toString()
                    + " text not null, "
                    + iBegawanConstants.FlightsInProgressTable.gate_number.toString()
                    + " text not null, "
                    + iBegawanConstants.FlightsInProgressTable.belt_number.toString()
                    + " text not null, "
                    + iBegawanConstants.FlightsInProgressTable.status.toString()
                    + " text not null, "
                    + iBegawanConstants.FlightsInProgressTable.row_from.toString()
                    + " text not null, "
                    + iBegawanConstants.FlightsInProgressTable.depature_terminal.toString()
                    + " text not null, "
                    + iBegawanConstants.FlightsInProgressTable.arrival_terminal.toString()
                    + " text not null, "
                    + iBegawanConstants.FlightsInProgressTable.code_share_1.toString()
                    + " text not null, "
                    + iBegawanConstants.FlightsInProgressTable.code_share_2.toString()
                    + " text not null )";

    /**
     * A watched flight is matched to the schedule by flight number, scheduled time and scheduled
     * day, but is removed by flight number with scheduled_date_time, so both sets of columns must
     * be filled.
     */
    public static final String DATABASE_CREATE_WATCHED_FLIGHTS =
            "CREATE TABLE "
                    + iBegawanConstants.DataBaseTables.watched_flights.toString()
                    + " ("
                    + iBegawanConstants.WatchedFlightsTable.flight_number.toString()
                    + " text not null, "
                    + iBegawanConstants.WatchedFlightsTable.scheduled_time.toString()
                    + " text not null, "
                    + iBegawanConstants.WatchedFlightsTable.reminder_code.toString()
                    + " text not null, "
                    + iBegawanConstants.WatchedFlightsTable.scheduled_day.toString()
                    + " text not null, "
                    + iBegawanConstants.WatchedFlightsTable.scheduled_date_time.toString()
                    + " text not null )";

    /**
     * airline_code is the primary key, so a second row with the same code fails; inside onCreate
     * that failure aborts the whole build.
     */
    public static final String DATABASE_CREATE_AIRLINE_MASTER =
            "CREATE TABLE "
                    + iBegawanConstants.DataBaseTables.airline_master.toString()
                    + " ("
                    + iBegawanConstants.AirlineMasterTable.airline_code.toString()
                    + " text primary key not null, "
                    + iBegawanConstants.AirlineMasterTable.airline_description.toString()
                    + " text not null, "
                    + iBegawanConstants.AirlineMasterTable.logo_name.toString()
                    + " text not null )" ;

    /**
     * city_code is the primary key, as with airlines, and getCityDescriptionFromCode relies on it
     * to read at most one matching row.
     */
    public static final String DATABASE_CREATE_CITY_MASTER =
            "CREATE TABLE "
                    + iBegawanConstants.DataBaseTables.city_master.toString()
                    + " ("
                    + iBegawanConstants.CityMasterTable.city_code.toString()
                    + " text primary key not null, "
                    + iBegawanConstants.CityMasterTable.city_description.toString()
                    + " text not null, "
                    + iBegawanConstants.CityMasterTable.logo_name.toString()
                    + " text not null )" ;

    /**
     * Header rows carry a culture_id, and the header query below binds the current culture ID, so
     * each culture keeps its own rows.
     */
    public static final String DATABASE_CREATE_TRAVEL_ADVISORY_HEADER_MASTER =
            "CREATE TABLE "
                    + iBegawanConstants.DataBaseTables.travel_advisory_header.toString()
                    + " ("
                    + iBegawanConstants.TravelAdvisoryHeaderTable.id.toString()
                    + " text not null, "
                    + iBegawanConstants.TravelAdvisoryHeaderTable.description.toString()
                    + " text not null, "
                    + iBegawanConstants.TravelAdvisoryHeaderTable.url.toString()
                    + " text not null, "
                    + iBegawanConstants.TravelAdvisoryHeaderTable.culture_id.toString()
                    + " text not null )" ;

    /**
     * Items point at their header through header_id with no foreign key, so nothing stops an item
     * whose header is missing.
     */
    public static final String DATABASE_CREATE_TRAVEL_ADVISORY_ITEM_MASTER =
            "CREATE TABLE "
                    + iBegawanConstants.DataBaseTables.travel_advisory_items.toString()
                    + " ("
                    + iBegawanConstants.TravelAdvisoryitemTable.header_id.toString()
                    + " text not null, "
                    + iBegawanConstants.TravelAdvisoryitemTable.id.toString()
                    + " text not null, "
                    + iBegawanConstants.TravelAdvisoryitemTable.description.toString()
                    + " text not null, "
                    + iBegawanConstants.TravelAdvisoryitemTable.url.toString()
                    + " text not null, "
                    + iBegawanConstants.TravelAdvisoryitemTable.culture_id.toString()
                    + " text not null )" ;

    /**
     * Hotline groups, like advisory headers, are filtered by culture ID in
     * getHotlinesHeaderCursor.
     */
    public static final String DATABASE_CREATE_HOTLINES_GROUP_TABLE =
            "CREATE TABLE "
                    + iBegawanConstants.DataBaseTables.hotlines_group_table.toString()
                    + " ("
                    + iBegawanConstants.HotlinesGroupTable.em_hotlines_id.toString() + " text not null, "
                    + iBegawanConstants.HotlinesGroupTable.em_hotline_category.toString() + " text not null, "
                    + iBegawanConstants.HotlinesGroupTable.culture_id.toString() + " text not null )";

    /**
     * Items refer to their group through em_hotlines_header_id, which getHotlinesItemCursor binds
     * together with the culture ID.
     */
    public static final String DATABASE_CREATE_HOTLINES_GROUP_ITEM_TABLE =
            "CREATE TABLE "
                    + iBegawanConstants.DataBaseTables.hotlines_group_item_table.toString()
                    + " ("
                    + iBegawanConstants.HotlinesGroupItemTable.em_hotlines_header_id.toString()
                    + " text not null, "
                    + iBegawanConstants.HotlinesGroupItemTable.em_hotlines_item_id.toString()
                    + " text not null, "
                    + iBegawanConstants.HotlinesGroupItemTable.em_hotlines_item_name.toString()
                    + " text not null, "
                    + iBegawanConstants.HotlinesGroupItemTable.em_hotlines_des.toString()
                    + " text not null, "
                    + iBegawanConstants.HotlinesGroupItemTable.em_hotlines_contact.toString()
                    + " text not null, "
                    + iBegawanConstants.HotlinesGroupItemTable.culture_id.toString()
                    + " text not null )" ;

    /**
     * Shops and dining use the same ten-column layout; shop rows are picked by shop_id alone in
     * getShops.
     */
    public static final String DATABASE_CREATE_SHOPS_MASTER =
            "CREATE TABLE "
                    + iBegawanConstants.DataBaseTables.shops_master.toString()
                    + " ("
                    + iBegawanConstants.ShopsMasterTable.shop_id.toString()
                    + " text not null, "
                    + iBegawanConstants.ShopsMasterTable.culture_id.toString()
                    + " text not null, "
                    + iBegawanConstants.ShopsMasterTable.location_type_id.toString()
                    + " text not null, "
                    + iBegawanConstants.ShopsMasterTable.image.toString()
                    + " text not null, "
                    + iBegawanConstants.ShopsMasterTable.unit.toString()
                    + " text not null, "
                    + iBegawanConstants.ShopsMasterTable.contact.toString()
                    + " text not null, "
                    + iBegawanConstants.ShopsMasterTable.url.toString()
                    + " text not null, "
                    + iBegawanConstants.ShopsMasterTable.name.toString()
                    + " text not null, "
                    + iBegawanConstants.ShopsMasterTable.description.toString()
                    + " text not null, "
                    + iBegawanConstants.ShopsMasterTable.map_name.toString()
                    + " text not null )";

    /**
     * Mirrors the shops layout column for column, read by getDineNames and getRestaurants.
     */
    public static final String DATABASE_CREATE_DINE_MASTER =
            "CREATE TABLE "
                    + iBegawanConstants.DataBaseTables.dine_master.toString()
                    + " ("
                    + iBegawanConstants.DineMasterTable.dine_id.toString()
                    + " text not null, "
                    + iBegawanConstants.DineMasterTable.culture_id.toString()
                    + " text not null, "
                    + iBegawanConstants.DineMasterTable.location_type_id.toString()
                    + " text not null, "
                    + iBegawanConstants.DineMasterTable.image.toString()
                    + " text not null, "
                    + iBegawanConstants.DineMasterTable.unit.toString()
                    + " text not null, "
                    + iBegawanConstants.DineMasterTable.contact.toString()
                    + " text not null, "
                    + iBegawanConstants.DineMasterTable.url.toString()
                    + " text not null, "
                    + iBegawanConstants.DineMasterTable.name.toString()
                    + " text not null, "
                    + iBegawanConstants.DineMasterTable.description.toString()
                    + " text not null, "
                    + iBegawanConstants.DineMasterTable.map_name.toString()
                    + " text not null )";

    /**
     * Facilities are filtered by location type and culture ID in getFacilityCursor.
     */
    public static final String DATABASE_CREATE_FACILITIES_TABLE =
            "CREATE TABLE "
                    + iBegawanConstants.DataBaseTables.facility_table.toString()
                    + " ("
                    + iBegawanConstants.FacilityCultureTable.facility_id.toString()
                    + " text not null, "
                    + iBegawanConstants.FacilityCultureTable.facility_name.toString()
                    + " text not null, "
                    + iBegawanConstants.FacilityCultureTable.facility_location_type.toString()
                    + " text not null, "
                    + iBegawanConstants.FacilityCultureTable.facility_map_name.toString()
                    + " text not null, "
                    + iBegawanConstants.FacilityCultureTable.facility_cultureId.toString()
                    + " text not null) ";

    /**
     * Must name every table onCreate creates, 13 in both lists now: a table left out would survive
     * onUpgrade and make its CREATE TABLE fail. IF EXISTS lets the drop pass when an older schema
     * lacked a table.
     */
    public static final String[] DATABASE_DROP_TABLES = {
            "DROP TABLE IF EXISTS " + DATABASE_TABLE_SYSTEM,
            "DROP TABLE IF EXISTS " + iBegawanConstants.DataBaseTables.flight_master.toString(),
            "DROP TABLE IF EXISTS " + iBegawanConstants.DataBaseTables.airline_master.toString(),
            "DROP TABLE IF EXISTS " + iBegawanConstants.DataBaseTables.city_master.toString(),
            "DROP TABLE IF EXISTS " + iBegawanConstants.DataBaseTables.flights_in_progress.toString(),
            "DROP TABLE IF EXISTS " + iBegawanConstants.DataBaseTables.watched_flights.toString(),
            "DROP TABLE IF EXISTS " + iBegawanConstants.DataBaseTables.travel_advisory_header.toString(),
            "DROP TABLE IF EXISTS " + iBegawanConstants.DataBaseTables.travel_advisory_items.toString(),
            "DROP TABLE IF EXISTS " + iBegawanConstants.DataBaseTables.hotlines_group_table.toString(),
            "DROP TABLE IF EXISTS " + iBegawanConstants.DataBaseTables.hotlines_group_item_table.toString(),
            "DROP TABLE IF EXISTS " + iBegawanConstants.DataBaseTables.shops_master.toString(),
            "DROP TABLE IF EXISTS " + iBegawanConstants.DataBaseTables.dine_master.toString(),
            "DROP TABLE IF EXISTS " + iBegawanConstants.DataBaseTables.facility_table.toString()
    };

    /**
     * Seed rows written once by onCreate; getSystemVal returns "" for any key not seeded or set
     * later.
     */
    private static final String[] DATABASE_DEFAULT = {
            "insert into " + DATABASE_TABLE_SYSTEM
                    + " (sys_key, sys_val"
                    + " ) values('" + iBegawanConstants.SystemValues.LanguageCode.toString() + "','en')",
            "insert into " + DATABASE_TABLE_SYSTEM
                    + " (sys_key, sys_val"
                    + " ) values('" + iBegawanConstants.SystemValues.ServiceRefreshInterval.toString() + "','10')",
            "insert into " + DATABASE_TABLE_SYSTEM
                    + " (sys_key, sys_val"
                    + " ) values('" + iBegawanConstants.SystemValues.FlightDetailRefreshInterval.toString() + "','1')",
            "insert into " + DATABASE_TABLE_SYSTEM
                    + " (sys_key, sys_val"
                    + " ) values('" + iBegawanConstants.SystemValues.NotificationService.toString() + "','true')"
    };

    /**
     * Used both to build the helper and to read the SQL asset in executeSQLScript.
     */
    private final Context mCtx;
    /**
     * Set only inside open() when a new connection is made; stays null for an instance that found
     * the connection already open.
     */
    private DBHelper mDbHelper;
    /**
     * Static, so the connection outlives any one handler and is shared by all of them.
     */
    private static SQLiteDatabase mDb;

    /**
     * Binds only the culture ID; like every cursor-returning method here, the caller owns the
     * cursor and must close it.
     */
    public Cursor getFacilityLocationCursor() {
        if (!this.isOpen()) {
            this.open();
        }

        return mDb.rawQuery(iBegawanConstants.sqlSelectFacilityLocation,
                new String[]{Utils.getCultureID()});
    }

    public Cursor getFacilityCursor(String location_id) {
        if (!this.isOpen()) {
            this.open();
        }

        // Arguments bind to the ? placeholders by position, so location_id fills the first and the
        // culture ID the second.
        return mDb.rawQuery(iBegawanConstants.sqlSelectFacility,
                new String[]{location_id,Utils.getCultureID()});
    }

    public Cursor getCityCursor() {
        if (!this.isOpen()) {
            this.open();
        }

        String sqlStmt = "";

        // Arrivals and Departures each pick their own statement; for any other direction sqlStmt
        // keeps its empty initial value.
        switch (iBegawan.getCurrentFlightDirection()) {
            case Arrivals:
                sqlStmt = iBegawanConstants.sqlSelectFlightsByCityArrivals;
                break;
            case Departures:
                sqlStmt = iBegawanConstants.sqlSelectFlightsByCityDepartures;
                break;
        }

        // "" + turns the int day into text for binding, e.g. day 3 becomes "3".
        return mDb.rawQuery(sqlStmt, new String[]{"" + Utils.getActiveDayNumber()});

    }

    public Cursor getRemindCode(String flightNumber, String scheduledTime, String scheduledDay, String scheduledDateTime) {
        if (!this.isOpen()) {
            this.open();
        }

        // The four values bind in this order to the placeholders of sqlSelectRemindCode.
        return mDb.rawQuery(iBegawanConstants.sqlSelectRemindCode, new String[]{flightNumber, scheduledTime, scheduledDay,scheduledDateTime});
    }

    public Cursor getAllFlightsCursor() {
        if (!this.isOpen()) {
            this.open();
        }
        String sqlStmt = "";
        // Same direction choice as getCityCursor, here between the all-flights statements.
        switch (iBegawan.getCurrentFlightDirection()) {
            case Arrivals:
                sqlStmt = iBegawanConstants.sqlSelectAllFlightsByArrivals;
                break;
            case Departures:
                sqlStmt = iBegawanConstants.sqlSelectAllFlightsByDepartures;
                break;
        }

        return mDb.rawQuery(sqlStmt, new String[]{"" + Utils.getActiveDayNumber()});
    }

    public Cursor getHotlineItem(String hotlineDes, String hotlineCultureId) {
        if(!this.isOpen()) {
            this.open();
        }

        // Takes the culture ID from its caller, unlike the other hotline queries, which read it
        // from Utils.
        return mDb.rawQuery(iBegawanConstants.sqlSelectHotlines, new String[] {hotlineDes, hotlineCultureId});
    }

    public Cursor getHotlinesHeaderCursor() {
        if(!this.isOpen()) {
            this.open();
        }

        // Binds the current culture ID, so switching culture changes which group rows come back.
        return  mDb.rawQuery(iBegawanConstants.sqlSelectHotlinesGroup, new String[] {Utils.getCultureID() });
    }

    public Cursor getHotlinesItemCursor(String groupCode) {
        if(!this.isOpen()) {
            this.open();
        }

        // groupCode fills the first placeholder and the culture ID the second.
        return  mDb.rawQuery(iBegawanConstants.sqlSelectHotlinesGroupItem, new String[] {groupCode,Utils.getCultureID() });
    }

    public Cursor getTravelAdvisoryHeaderCursor() {
        if(!this.isOpen()) {
            this.open();
        }

        // Headers for the current culture only.
        return  mDb.rawQuery(iBegawanConstants.sqlSelectTravelAdvisoryHeader, new String[] {Utils.getCultureID() });
    }

    public Cursor getTravelAdvisoryItemCursor(String headercode) {
        if(!this.isOpen()) {
            this.open();
        }

        // headercode first, culture ID second, matching the placeholder order.
        return  mDb.rawQuery(iBegawanConstants.sqlSelectTravelAdvisoryItems, new String[] {headercode,Utils.getCultureID() });
    }

    public Cursor getActualSchedule(String flightNumber, String scheduleTime, String scheduleDay) {
        if (!this.isOpen()) {
            this.open();
        }

        // Looks up the live record by flight number, scheduled time and scheduled day, bound in
        // that order.
        return mDb.rawQuery(iBegawanConstants.sqlSelectActualSchedule, new String[]{flightNumber, scheduleTime, scheduleDay});
    }

    public Cursor getAirlineCursor() {
        if (!this.isOpen()) {
            this.open();
        }

        String sqlStmt = "";

        // Same direction choice and day binding as getCityCursor.
        switch (iBegawan.getCurrentFlightDirection()) {
            case Arrivals:
                sqlStmt = iBegawanConstants.sqlSelectFlightsByAirlineArrivals;
                break;
            case Departures:
                sqlStmt = iBegawanConstants.sqlSelectFlightsByAirlineDepartures;
                break;
        }

        return mDb.rawQuery(sqlStmt, new String[]{"" + Utils.getActiveDayNumber()});

    }

    /**
     * Works in two passes: first it deletes watched flights no longer present in the schedule,
     * then it runs the same query again so the returned cursor lists only those that remain.
     */
    public Cursor getWatchedFlightsCursor() {
        if (!this.isOpen()) {
            this.open();
        }

        // Check which watched flights are no longer valid
        Cursor watchedCursor = mDb.rawQuery(iBegawanConstants.sqlSelectWatchedFlights, new String[]{});

        // The finally closes the first cursor even if a helper call throws.
        try {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            watchedCursor.moveToFirst();
            while (!watchedCursor.isAfterLast()) {

                // A row is kept when checkFlightExists finds its flight number, scheduled time and
                // day; the column index is looked up by name on each pass.
                if (!FlightSearchDatabaseHelper.checkFlightExists(
                        watchedCursor.getString(watchedCursor.getColumnIndex(iBegawanConstants.WatchedFlightsTable.flight_number.toString())),
                        watchedCursor.getString(watchedCursor.getColumnIndex(iBegawanConstants.WatchedFlightsTable.scheduled_time.toString())),
                        watchedCursor.getString(watchedCursor.getColumnIndex(iBegawanConstants.WatchedFlightsTable.scheduled_day.toString())))) {
                    // Removal is keyed by flight number and scheduled_date_time, not by the three
                    // values used for the check.
                    FlightSearchDatabaseHelper.removeWatchedFlight(
                            watchedCursor.getString(watchedCursor.getColumnIndex(iBegawanConstants.WatchedFlightsTable.flight_number.toString())),
                            watchedCursor.getString(watchedCursor.getColumnIndex(iBegawanConstants.WatchedFlightsTable.scheduled_date_time.toString()))
                    );
                }
                watchedCursor.moveToNext();
            }
        } finally {
            if (watchedCursor != null && !watchedCursor.isClosed()) {
                watchedCursor.close();
            }
        }


        // A fresh query is needed because the first cursor held the rows as they were before the
        // removals.
        return mDb.rawQuery(iBegawanConstants.sqlSelectWatchedFlights, new String[]{});

    }

    /**
     * Returns the shared connection itself, so closing it closes it for every handler.
     */
    public SQLiteDatabase getDatabase() {
        if (!this.isOpen()) {
            this.open();
        }

        return mDb;
    }

    public Cursor getFlightNumberCursor() {
        if (!this.isOpen()) {
            this.open();
        }

        String sqlStmt = "";

        switch (iBegawan.getCurrentFlightDirection()) {
            case Arrivals:
                sqlStmt = iBegawanConstants.sqlSelectFlightsByNumberArrivals;
                break;
            case Departures:
                sqlStmt = iBegawanConstants.sqlSelectFlightsByNumberDepartures;
                break;
        }

        // Same direction choice and day binding as the other flight lists.
        return mDb.rawQuery(sqlStmt, new String[]{"" + Utils.getActiveDayNumber()});
    }

    public Cursor getShopNames() {
        if(!this.isOpen()) {
            this.open();
        }

        // Shop names for the current culture.
        return  mDb.rawQuery(iBegawanConstants.sqlSelectAllShopNames,new String[] {Utils.getCultureID()});
    }

    public Cursor getShops(String shopID) {
        if(!this.isOpen()) {
            this.open();
        }

        // Filtered by shop ID alone, with no culture ID bound.
        return  mDb.rawQuery(iBegawanConstants.sqlSelectShop,new String[] { shopID });
    }

    public Cursor getDineNames() {
        if(!this.isOpen()) {
            this.open();
        }

        // Dining names for the current culture.
        return  mDb.rawQuery(iBegawanConstants.sqlSelectAllDineNames,new String[] {Utils.getCultureID()});
    }

    public Cursor getRestaurants(String dineID) {
        if(!this.isOpen()) {
            this.open();
        }

        // Filtered by dine ID alone, like getShops.
        return  mDb.rawQuery(iBegawanConstants.sqlSelectRestaurants,new String[] { dineID }) ;
    }

    /**
     * An inner (non-static) class, so onCreate can call the outer executeSQLScript, which reads
     * assets through mCtx.
     */
    public class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            // A null factory gives the default cursors; name and version decide whether onCreate
            // or onUpgrade runs.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Creates all tables, seeds the settings, then loads the bundled flight data.
         * SQLiteOpenHelper runs this inside its own transaction, so an exception, a failing script
         * statement included, leaves no partial schema.
         */
        @Override
        public void onCreate(SQLiteDatabase mDb1) {
            // Tables must all exist before the seed inserts and the script run; settings in
            // particular must exist before DATABASE_DEFAULT.
            mDb1.execSQL(DATABASE_CREATE_FLIGHT_MASTER);
            mDb1.execSQL(DATABASE_CREATE_SYS);
            mDb1.execSQL(DATABASE_CREATE_AIRLINE_MASTER);
            mDb1.execSQL(DATABASE_CREATE_CITY_MASTER);
            mDb1.execSQL(DATABASE_CREATE_FLIGHTS_IN_PROGRESS);
            mDb1.execSQL(DATABASE_CREATE_WATCHED_FLIGHTS);
            mDb1.execSQL(DATABASE_CREATE_TRAVEL_ADVISORY_HEADER_MASTER);
            mDb1.execSQL(DATABASE_CREATE_TRAVEL_ADVISORY_ITEM_MASTER);
            mDb1.execSQL(DATABASE_CREATE_HOTLINES_GROUP_TABLE);
            mDb1.execSQL(DATABASE_CREATE_HOTLINES_GROUP_ITEM_TABLE) ;
            mDb1.execSQL(DATABASE_CREATE_SHOPS_MASTER);
            mDb1.execSQL(DATABASE_CREATE_DINE_MASTER);
            mDb1.execSQL(DATABASE_CREATE_FACILITIES_TABLE);

            // Seeds the four default settings into the new settings table.
            for (String defaultVal : DATABASE_DEFAULT)
                mDb1.execSQL(defaultVal);

            // Runs last because its statements insert into the tables made above.
            executeSQLScript(mDb1, "flight_details.sql");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops every listed table before onCreate, because onCreate uses plain CREATE TABLE
            // and would fail on any table that remained.
            for (String dropTable : DATABASE_DROP_TABLES)
                db.execSQL(dropTable);
            onCreate(db);
        }

    }

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     *
     * @param ctx the Context within which to work
     */
    public DatabaseHandler(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Synchronized on this instance only, while the connection it assigns is static and shared.
     */
    public synchronized DatabaseHandler open() throws SQLException {
        if (mDb == null || !mDb.isOpen()) {
            // Cleared first so that if getWritableDatabase throws, mDb stays null and isOpen
            // reports false.
            mDb = null;
            // A new helper is made for each reopen and kept in this instance for close().
            mDbHelper = new DBHelper(mCtx);
            // The first call on a device creates the file and runs onCreate; a version mismatch
            // runs onUpgrade.
            mDb = mDbHelper.getWritableDatabase();
        }
        return this;
    }

    /**
     * Reports the shared connection's state, whichever instance opened it.
     */
    public boolean isOpen() {
        if (mDb == null) {
            return false;
        }
        return mDb.isOpen();
    }

    public void close() {
        if (mDb != null && mDb.isOpen() && mDbHelper != null) {
            // The helper closes the connection, but mDb keeps pointing at it; isOpen then returns
            // false and the next accessor reopens.
            mDbHelper.close();
        }
    }

    /**
     * Returns "" when the code matches no city; the description is read by column name.
     */
    public String getCityDescriptionFromCode(String cityCode) {
        String returnValue = "";

        if (!this.isOpen()) { this.open(); }
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(iBegawanConstants.sqlSelectCityByCode, new String[]{cityCode});
            if (cursor.moveToFirst()) {
                returnValue = cursor.getString(cursor.getColumnIndex(iBegawanConstants.CityMasterTable.city_description.toString()));
            }
        }
        finally {
            if (cursor != null) { cursor.close(); }
        }

        return returnValue;
    }

    /**
     * String.valueOf turns a null key into the text "null", which is then looked up like any key;
     * a missing key yields "".
     */
    public String getSystemVal(String SystemKey) {
        String returnValue = "";
        if (!this.isOpen()) {
            this.open();
        }

        String cursorQuery = "SELECT sys_val"
                + " FROM " + DATABASE_TABLE_SYSTEM
                + " WHERE sys_key = ?";

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(cursorQuery, new String[]{String.valueOf(SystemKey)});
            if (cursor.moveToFirst()) {
                returnValue = cursor.getString(0);
            }
        }
        finally {
            if (cursor != null) { cursor.close(); }
        }

        return returnValue;
    }

    /**
     * Looks the key up first, then updates if a row exists or inserts otherwise; the two steps are
     * separate statements with no transaction.
     */
    public void setSystemVal(String systemKey, String keyValue) {
        if (!this.isOpen()) {
            this.open();
        }

        boolean valExists = false;

        // Check if the value currently exists in a DB
        String cursorQuery = "SELECT sys_val"
                            + " FROM " + DATABASE_TABLE_SYSTEM
                            + " WHERE sys_key = ?";

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(cursorQuery, new String[]{String.valueOf(systemKey)});
            // moveToFirst is true when at least one row has this key.
            valExists = cursor.moveToFirst();

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            if (valExists) {
                // Update
                cursorQuery = "update " + DATABASE_TABLE_SYSTEM
                               + " set sys_val = ? where sys_key = ?";

                // The update changes every row with this key, so repeated keys all get the new
                // value.
                mDb.execSQL(cursorQuery, new Object[]{String.valueOf(keyValue), String.valueOf(systemKey)});

            }
            else {
                // Insert
                cursorQuery = "insert into " + DATABASE_TABLE_SYSTEM
                            + " (sys_key, sys_val) values(?, ?)";

                // String.valueOf stores a null key or value as the text "null", which meets the
                // not-null constraint.
                mDb.execSQL(cursorQuery, new Object[]{String.valueOf(systemKey), String.valueOf(keyValue)});
            }
        } catch (Exception exp) {
            // Write failures are printed and swallowed, so the caller gets no sign that nothing
            // was saved.
            exp.printStackTrace();
        }
    }

    /**
     * Reads the whole asset into memory, splits it into statements and runs each on the given
     * database, which during onCreate is inside the helper's transaction.
     */
    private void executeSQLScript(SQLiteDatabase database, String scriptName) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The asset is copied in 1024-byte chunks until read returns -1.
        byte buf[] = new byte[1024];
        int len;
        AssetManager assets = mCtx.getAssets();
        InputStream inputStream;
        try {
            inputStream = assets.open(scriptName);
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();

            // Splits on every ';' and every newline, so each statement must fit on one line and
            // hold no ';' or newline inside a string literal. For "INSERT INTO t VALUES('a');\n//
            // note\n" the pieces are "INSERT INTO t VALUES('a')", "", "// note", and only the
            // first is run.
            String[] createScript = outputStream.toString().split("[;\n]");
            String sqlStatement;
            for (int i = 0; i < createScript.length; i++) {
                // Blank pieces and pieces starting with "//" after trimming are skipped.
                if (createScript[i].trim().length() > 0 && createScript[i].trim().startsWith("//") == false) {
                    sqlStatement = createScript[i].trim();
                    if (sqlStatement.length() > 0) {
                        // The semicolon removed by the split is added back before running the
                        // piece.
                        database.execSQL(sqlStatement + ";");
                    }
                }
            }
        } catch (IOException e1) {
            // A missing or unreadable script is silently ignored
        } catch (SQLException e) {
            // A failing statement stops the script and fails onCreate, so its transaction is
            // rolled back instead of committing partly filled tables.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Reads the row with the literal key 'LanguageCode', while the seed row uses
     * SystemValues.LanguageCode.toString(); both must give the same text for this to find the
     * seeded "en". Returns "" when no row exists.
     */
    public String getLanguageCode() {
        String language_Code = "";

        if (!this.isOpen()) {
            this.open();
        }

        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("SELECT sys_val FROM " + DATABASE_TABLE_SYSTEM
                    + " where sys_key = 'LanguageCode'", null);
            if (cursor.moveToFirst()) {
                language_Code = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return language_Code;
    }

    /**
     * Writes only when the stored code differs, and only by update, so nothing is saved if no
     * LanguageCode row exists.
     */
    public void setLanguageCode(String language) {

        boolean isLanguageMatch = false;

        if (!this.isOpen()) {
            this.open();
        }

        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("SELECT sys_val"
                    + " FROM " + DATABASE_TABLE_SYSTEM
                    + " WHERE sys_key = 'LanguageCode'", null);


            // sys_val is not null, so getString(0) returns a string and equals can be called on
            // it.
            if (cursor.moveToFirst() && cursor.getString(0).equals(language)) {
                isLanguageMatch = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!isLanguageMatch) {
            try {
                // The key is a literal in the SQL; only the new code is bound, passed through
                // String.valueOf so a null becomes "null".
                mDb.execSQL("update " + DATABASE_TABLE_SYSTEM
                        + " set sys_val = ?"
                        + " WHERE sys_key = 'LanguageCode'", new Object[]{String.valueOf(language)});
            } catch (Exception exp) {
                // As in setSystemVal, a failed update is printed and not reported to the caller.
                exp.printStackTrace();
            }
        }
    }

}
