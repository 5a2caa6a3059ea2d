/*
 * Collects the app's fixed values: the home airport code, remote service addresses, enums of modes
 * and states, and enums whose constant names are database table and column names. The SQL strings
 * are concatenated from those enums when the class is initialized, so each constant's name becomes
 * the exact identifier in the query text. Each '?' is a positional parameter that the caller must
 * bind in the order it appears. Arrival queries keep flights whose destination is the home code
 * and look up the source city; departure queries do the reverse.
 */
package com.dorredex.dca.iFlyBrunei.misc;

/**
 * Every member is static, and nested enums are implicitly static too, so no instance state exists.
 */
public class iBegawanConstants {
    /**
     * A compile-time constant, so its value is inlined into the queries that quote it, producing
     * e.g. "where a.destination_city_code = 'BWN'". The sqlSelectFlightList... queries further
     * down spell the same code as a literal rather than reading this field.
     */
    public static final String HomeCityCode = "BWN";
    /**
     * Reads a single setting value; the one parameter is the key string matched against sys_key.
     */
    public static final String sqlSelectNotificationCode = "select sys_val from settings where sys_key = ?";
    /**
     * Expands to "select reminder_code from watched_flights where flight_number = ? and
     * scheduled_time = ? and scheduled_day = ? and scheduled_date_time = ?", so the caller binds
     * four values in exactly that order.
     */
    public static final String sqlSelectRemindCode = "select " + WatchedFlightsTable.reminder_code + " from " + DataBaseTables.watched_flights +
            " where " + WatchedFlightsTable.flight_number + " = ? and " + WatchedFlightsTable.scheduled_time + " = ? and " + WatchedFlightsTable.scheduled_day +
            " = ? and " + WatchedFlightsTable.scheduled_date_time + " = ?";
    /**
     * Lists a day's arrivals with their live status. Inner joins drop any flight that lacks an
     * in-progress row, a source-city row or an airline row. b.scheduled_day repeats a column
     * already in a.*, and the join condition makes the two equal, so reading either gives the same
     * value. The one parameter is the day, and the rows are sorted by scheduled time.
     */
    public static final String sqlSelectAllFlightsByArrivals = "select a.*,b." +
            FlightsInProgressTable.estimated_date_time + ", b." + FlightsInProgressTable.actual_date_time +
            ", b." + FlightsInProgressTable.scheduled_day +
            ", b." + FlightsInProgressTable.belt_number + ", b." + FlightsInProgressTable.code_share_1 + ", b." + FlightsInProgressTable.code_share_2 + ", b." +
            FlightsInProgressTable.gate_number + ", b." + FlightsInProgressTable.status + ", b." + FlightsInProgressTable.row_from + ", b." +
            FlightsInProgressTable.scheduled_date_time + ", c." + CityMasterTable.city_description + ", d." + AirlineMasterTable.logo_name +
            " from " + DataBaseTables.flight_master + " a inner join " + DataBaseTables.flights_in_progress +
            " b on a." + FlightMasterTable.flight_number + " = b." + FlightsInProgressTable.flight_number + " and a." + FlightMasterTable.scheduled_day + " = b." + FlightsInProgressTable.scheduled_day +
            " and a." + FlightMasterTable.scheduled_time + " = b." + FlightsInProgressTable.scheduled_time +
            " inner join " + DataBaseTables.city_master + " c on a." + FlightMasterTable.source_city_code + " = c." + CityMasterTable.city_code +
            " inner join " + DataBaseTables.airline_master + " d on a." + FlightMasterTable.airline_code + " = d." + AirlineMasterTable.airline_code +
            " where a." + FlightMasterTable.destination_city_code + " = " + "'" + iBegawanConstants.HomeCityCode + "'" +
            " and b." + FlightMasterTable.scheduled_day + " = ?" +
            " order by a." + FlightMasterTable.scheduled_time;
    /**
     * Mirror of the arrivals list, joining the city on destination_city_code instead. The
     * unqualified source_city_code in the where clause can only belong to flight_master, because
     * it is the one joined table with that column.
     */
    public static final String sqlSelectAllFlightsByDepartures = "select a.*,b." +
            FlightsInProgressTable.estimated_date_time + ", b." + FlightsInProgressTable.actual_date_time +
            ", b." + FlightsInProgressTable.scheduled_day +
            ", b." + FlightsInProgressTable.belt_number + ", b." + FlightsInProgressTable.code_share_1 + ", b." + FlightsInProgressTable.code_share_2 + ", b." +
            FlightsInProgressTable.gate_number + ", b." + FlightsInProgressTable.status + ", b." + FlightsInProgressTable.row_from + ", b." +
            FlightsInProgressTable.scheduled_date_time + ", c." + CityMasterTable.city_description + ", d." + AirlineMasterTable.logo_name +
            " from " + DataBaseTables.flight_master + " a inner join " + DataBaseTables.flights_in_progress +
            " b on a." + FlightMasterTable.flight_number + " = b." + FlightsInProgressTable.flight_number + " and a." + FlightMasterTable.scheduled_day + " = b." + FlightsInProgressTable.scheduled_day +
            " and a." + FlightMasterTable.scheduled_time + " = b." + FlightsInProgressTable.scheduled_time +
            " inner join " + DataBaseTables.city_master + " c on a." + FlightMasterTable.destination_city_code + " = c." + CityMasterTable.city_code +
            " inner join " + DataBaseTables.airline_master + " d on a." + FlightMasterTable.airline_code + " = d." + AirlineMasterTable.airline_code +
            " where " + FlightMasterTable.source_city_code + " = " + "'" + iBegawanConstants.HomeCityCode + "'" +
            " and b." + FlightMasterTable.scheduled_day + " = ?" +
            " order by a." + FlightMasterTable.scheduled_time;
    /**
     * Returns each city that has at least one arrival on the given day. The IN subquery means a
     * city with several flights still appears only once.
     */
    public static final String sqlSelectFlightsByCityArrivals = "select * from " + DataBaseTables.city_master +
            " where " + CityMasterTable.city_code + " in " + "(select " + FlightMasterTable.source_city_code +
            " from " + DataBaseTables.flight_master + " where " + FlightMasterTable.destination_city_code + " = " + "'" + iBegawanConstants.HomeCityCode + "'" +
            " and " + FlightMasterTable.scheduled_day + " = ?" +
            " order by " + FlightMasterTable.scheduled_time + ") ";
    /**
     * Same as the arrivals version, but collects destination cities of flights leaving the home
     * airport.
     */
    public static final String sqlSelectFlightsByCityDepartures = "select * from " + DataBaseTables.city_master +
            " where " + CityMasterTable.city_code + " in " + "(select " + FlightMasterTable.destination_city_code +
            " from " + DataBaseTables.flight_master + " where " + FlightMasterTable.source_city_code + " = " + "'" + iBegawanConstants.HomeCityCode + "'" +
            " and " + FlightMasterTable.scheduled_day + " = ?" +
            " order by " + FlightMasterTable.scheduled_time + ") ";
    /**
     * A day's arrivals sorted by flight number. The left join keeps a flight even when its airline
     * has no row; logo_name is then null.
     */
    public static final String sqlSelectFlightsByNumberArrivals = "select a.*," + "b." + AirlineMasterTable.logo_name +
            " from " + DataBaseTables.flight_master + " a left join " + DataBaseTables.airline_master +
            " b on a." + FlightMasterTable.airline_code + " = b." + AirlineMasterTable.airline_code +
            " where " + FlightMasterTable.destination_city_code + " = " + "'" + iBegawanConstants.HomeCityCode + "'" +
            "  and " + FlightMasterTable.scheduled_day + " = ? " +
            " order by " + FlightMasterTable.flight_number;
    /**
     * Departure counterpart, filtering on source_city_code; it binds one day parameter.
     */
    public static final String sqlSelectFlightsByNumberDepartures = "select a.*," + "b." + AirlineMasterTable.logo_name +
            " from " + DataBaseTables.flight_master + " a left join " + DataBaseTables.airline_master +
            " b on a." + FlightMasterTable.airline_code + " = b." + AirlineMasterTable.airline_code +
            " where " + FlightMasterTable.source_city_code + " = " + "'" + iBegawanConstants.HomeCityCode + "'" +
            "  and " + FlightMasterTable.scheduled_day + " = ?" +
            " order by " + FlightMasterTable.flight_number;
    /**
     * Returns each airline with at least one arrival on the given day, once per airline, as full
     * airline_master rows.
     */
    public static final String sqlSelectFlightsByAirlineArrivals = "select * from " + DataBaseTables.airline_master +
            " where " + AirlineMasterTable.airline_code + " in " + "(select " + FlightMasterTable.airline_code +
            " from " + DataBaseTables.flight_master + " where " + FlightMasterTable.destination_city_code + " = " + "'" + iBegawanConstants.HomeCityCode + "'" +
            "  and " + FlightMasterTable.scheduled_day + " = ?" +
            " order by " + FlightMasterTable.scheduled_time + ") ";
    /**
     * Departure counterpart of the airline list.
     */
    public static final String sqlSelectFlightsByAirlineDepartures = "select * from " + DataBaseTables.airline_master +
            " where " + AirlineMasterTable.airline_code + " in " + "(select " + FlightMasterTable.airline_code +
            " from " + DataBaseTables.flight_master + " where " + FlightMasterTable.source_city_code + " = " + "'" + iBegawanConstants.HomeCityCode + "'" +
            "  and " + FlightMasterTable.scheduled_day + " = ? " +
            " order by " + FlightMasterTable.scheduled_time + ") ";
    public static final int SPLASH_DURATION = 10000;
    public static final int FrontUpdatePeriod = 20000;

    /**
     * A compile-time false constant, so Java drops code guarded by "if (DEBUG)" at compile time.
     */
    public static final boolean DEBUG = false;
    /**
     * Root for remote images; LAUNCHING_SCREEN_URL is built from it. The maps folder below repeats
     * the same host as a separate literal, so a host change must touch BASE_URL, this field and
     * BASE_IMAGE_URL_MAPS.
     */
    public static final String BASE_IMAGE_URL = "http://203.0.113.10/iFlyBrunei/Images/";
    public static final String LOG_TAG = "iBegawan";
    /**
     * Key strings shared between whatever stores and reads the search mode and its parameters;
     * both sides must use these same constants.
     */
    public static final String SEARCH_MODE_KEY = "mode";
    public static final String SEARCH_PARMS_KEY = "parms";
    /**
     * Ends with a slash, so the endpoint constants below append their paths with no separator,
     * e.g. FLIGHT_MASTER_URL is BASE_URL + "MasterFlights".
     */
    public static final String BASE_URL = "http://203.0.113.10/iFlyBrunei/api/";
    public  static final String FACILITY_CULTURES = BASE_URL + "FacilityCultures";
    public static  final String HOTLINE_CULTURES = BASE_URL + "hotlinecultures";
    public static final String WHATS_HOT_URL = BASE_URL + "WhatsHotcultures";
    public static final String RESTAURANT_URL = BASE_URL + "shopcultures/getrestaurants";
    public static final String SHOPS_URL = BASE_URL + "shopcultures/getshops";
    public static final String FLIGHT_IN_PROGRESS_URL = BASE_URL + "flights/getflights";
    public static final String FLIGHT_MASTER_URL = BASE_URL + "MasterFlights";
    public static final String LAUNCHING_SCREEN_URL = BASE_IMAGE_URL + "launchscreen/launchimage.jpg";
    public static final String BASE_IMAGE_URL_MAPS = "http://203.0.113.10/iFlyBrunei/Images/Maps/";
    /**
     * Three search kinds. The query constants come in matching flight-number, city and airline
     * groups, each with an arrivals and a departures form.
     */
    public static enum SearchModes {
        FlightNumber,
        City,
        Airline,
    }

    public static enum WebApiCallTypes {
        Shops,
        Restaurants,
        FlightInfo,
        WhatsHot,
        FlightsInProgress,
        HotlineCultures,
        FacilityCultures,
    }

    /**
     * Selects between the two HTTP request methods.
     */
    public static enum WebAPIModes {
        Get,
        Post,
    }
    public static enum FocusedDay {
        Yesterday,
        Today,
        Tomorrow
    }

    public static enum FlightDirection {
        Arrivals,
        Departures
    }

    /**
     * Declared without static, yet it is still implicitly static like the enums marked static
     * around it.
     */
    public enum SystemValues {
        SetupDone,
        AirlineListLastChecked,
        FlightNumberLastChecked,
        CityLastChecked,
        LanguageCode,
        AutoStartService,
        FlightMasterLastUpdateDateTime,
        WhatsHotLastUpdateDateTime,
        SplashScreenInitialDisplay,
        ServiceRefreshInterval,
        FlightsInProgressLastUpdateDateTime,
        FlightDetailRefreshInterval,
        NotificationService,
    }

    public static enum ShopDine {
        Shop,
        Dine
    }

    /**
     * Default Enum.toString returns the constant's name, so these names are used verbatim as
     * column names wherever a query concatenates them.
     */
    public enum TravelAdvisoryHeaderTable {
        id,
        description,
        url,
        culture_id
    }

    public enum FacilityCultureTable {
        facility_id,
        facility_name,
        facility_location_type,
        facility_map_name,
        facility_cultureId
    }

    public enum HotlinesGroupTable {
        em_hotlines_id,
        em_hotline_category,
        culture_id
    }

    public enum HotlinesGroupItemTable {
        em_hotlines_header_id,
        em_hotlines_item_id,
        em_hotlines_item_name,
        em_hotlines_des,
        em_hotlines_contact,
        culture_id
    }


    /**
     * Table names used in every query string. Renaming a constant renames the table in all SQL at
     * once, so the database schema must change with it.
     */
    public enum DataBaseTables {
        flight_master,
        airline_master,
        city_master,
        flights_in_progress,
        watched_flights,
        travel_advisory_header,
        travel_advisory_items,
        hotlines_group_table,
        hotlines_group_item_table,
        shops_master,
        dine_master,
        facility_table
    }

    /**
     * A scheduled flight is picked out by number, time and day together; sqlSelectFlight,
     * sqlSelectFlightType and the flight-detail queries all match on these three. check_In_Row
     * keeps its mixed case, and no query in this class uses it.
     */
    public enum FlightMasterTable {
        flight_number,
        scheduled_time,
        scheduled_day,
        airline_code,
        destination_city_code,
        source_city_code,
        check_In_Row,

    }

    /**
     * logo_name also exists in CityMasterTable. The multi-table queries always prefix it with a
     * table alias, which keeps the column reference unambiguous.
     */
    public enum AirlineMasterTable {
        airline_code,
        airline_description,
        logo_name,

    }

    public enum CityMasterTable {
        city_code,
        city_description,
        logo_name,
    }

    /**
     * Shares flight_number, scheduled_time and scheduled_day names with FlightMasterTable. Only
     * the name reaches the SQL, so some queries use one enum's constant for the other table's
     * column and get identical text. scheduled_date_time singles out one occurrence of a flight,
     * and the watched-flight join relies on it.
     */
    public enum FlightsInProgressTable {
        flight_number,
        scheduled_time,
        scheduled_day,
        scheduled_date_time,
        estimated_date_time,
        actual_date_time,
        gate_number,
        belt_number,
        status,
        depature_terminal,
        arrival_terminal,
        row_from,
        code_share_1,
        code_share_2
    }


    /**
     * A watched entry carries both the master-flight key (number, time, day) and
     * scheduled_date_time. sqlSelectRemindCode matches on all four, and sqlSelectWatchedFlights
     * joins each table on its own subset.
     */
    public enum WatchedFlightsTable {
        flight_number,
        scheduled_time,
        scheduled_day,
        reminder_code,
        scheduled_date_time,
    }

    /**
     * culture_id selects the language version of a row; sqlSelectTravelAdvisoryItems filters on it
     * together with header_id.
     */
    public enum TravelAdvisoryitemTable {
        header_id,
        id,
        description,
        url,
        culture_id
    }

    /**
     * Same column set as DineMasterTable apart from the id column; the culture-filtered list
     * queries below use culture_id.
     */
    public enum ShopsMasterTable {
        shop_id,
        culture_id,
        location_type_id,
        image,
        unit,
        contact,
        url,
        name,
        description,
        map_name
    }

    public enum DineMasterTable {
        dine_id,
        culture_id,
        location_type_id,
        image,
        unit,
        contact,
        url,
        name,
        description,
        map_name
    }

    /**
     * One parameter: the culture id.
     */
    public static final String sqlSelectTravelAdvisoryHeader = "select * from " + DataBaseTables.travel_advisory_header +
            " where " + TravelAdvisoryHeaderTable.culture_id + " = ?";
    /**
     * The explicit toString() gives the same text as the implicit conversion used elsewhere.
     * Parameters are header id first, then culture id.
     */
    public static final String sqlSelectTravelAdvisoryItems = "select * from " + DataBaseTables.travel_advisory_items +
            " where " + TravelAdvisoryitemTable.header_id.toString() + " = ? and " + TravelAdvisoryitemTable.culture_id + " = ?";
    public static final String sqlSelectAllShopNames = "select * from " + DataBaseTables.shops_master +
            " where " + ShopsMasterTable.culture_id + " = ?";
    /**
     * Matches on shop_id alone, so every row with that id is returned whatever its culture_id.
     */
    public static final String sqlSelectShop = "select * from " + DataBaseTables.shops_master +
            " where " + ShopsMasterTable.shop_id + " = ?";

    /**
     * Like sqlSelectShop, filters on dine_id alone with no culture condition.
     */
    public static final String sqlSelectRestaurants = "select * from " + DataBaseTables.dine_master +
            " where " + DineMasterTable.dine_id + " = ?";
    public static final String sqlSelectAllDineNames = "select * from " + DataBaseTables.dine_master +
            " where " + DineMasterTable.culture_id + " = ?";

    /**
     * Flights from one city to the home airport on one day. Parameters are day first, then source
     * city code. The left join keeps a flight whose city has no row; city_description is null in
     * that case.
     */
    public static final String sqlSelectFlightListByCityArrivals = "select a.*, b." + CityMasterTable.city_description +
            " from " + DataBaseTables.flight_master + " a left join " + DataBaseTables.city_master +
            " b on a." + FlightMasterTable.source_city_code + " = b." + CityMasterTable.city_code +
            " where " + FlightMasterTable.destination_city_code + " = 'BWN' and " +
            FlightMasterTable.scheduled_day + " = ? and " + FlightMasterTable.source_city_code + " = ?" +
            " order by " + FlightMasterTable.scheduled_time;
    /**
     * Departure counterpart; the second parameter is the destination city code.
     */
    public static final String sqlSelectFlightListByCityDepartures = "select a.*, b." + CityMasterTable.city_description +
            " from " + DataBaseTables.flight_master + " a left join " + DataBaseTables.city_master +
            " b on a." + FlightMasterTable.destination_city_code + " = b." + CityMasterTable.city_code +
            " where " + FlightMasterTable.source_city_code + " = 'BWN' and " +
            FlightMasterTable.scheduled_day + " = ? and " + FlightMasterTable.destination_city_code + " = ?" +
            " order by " + FlightMasterTable.scheduled_time;
    /**
     * The flight number is fixed by the second parameter. The group by therefore collapses the
     * result to at most one row, even if that number is scheduled at several times that day.
     */
    public static final String sqlSelectFlightListByFlightNumberArrivals = "select a.*, b." + CityMasterTable.city_description +
            " from " + DataBaseTables.flight_master + " a left join " + DataBaseTables.city_master +
            " b on a." + FlightMasterTable.source_city_code + " = b." + CityMasterTable.city_code +
            " where " + FlightMasterTable.destination_city_code + " = 'BWN' and " +
            FlightMasterTable.scheduled_day + " = ? and " + FlightMasterTable.flight_number + " = ? group by " + FlightMasterTable.flight_number;
    /**
     * Departure counterpart of the single-number lookup; parameters are day, then flight number.
     */
    public static final String sqlSelectFlightListByFlightNumberDepartures = "select a.*, b." + CityMasterTable.city_description +
            " from " + DataBaseTables.flight_master + " a left join " + DataBaseTables.city_master +
            " b on a." + FlightMasterTable.destination_city_code + " = b." + CityMasterTable.city_code +
            " where " + FlightMasterTable.source_city_code + " = 'BWN' and " +
            FlightMasterTable.scheduled_day + " = ? and " + FlightMasterTable.flight_number + " = ? group by " + FlightMasterTable.flight_number;
    /**
     * Parameters are day first, then airline code; rows are sorted by scheduled time.
     */
    public static final String sqlSelectFlightListByAirlineArrivals = "select a.*, b." + CityMasterTable.city_description +
            " from " + DataBaseTables.flight_master + " a left join " + DataBaseTables.city_master +
            " b on a." + FlightMasterTable.source_city_code + " = b." + CityMasterTable.city_code +
            " where " + FlightMasterTable.destination_city_code + " = 'BWN' and " +
            FlightMasterTable.scheduled_day + " = ? and " + FlightMasterTable.airline_code + " = ?" +
            " order by " + FlightMasterTable.scheduled_time;
    /**
     * Departure counterpart of the airline list, with the same parameter order.
     */
    public static final String sqlSelectFlightListByAirlineDepartures = "select a.*, b." + CityMasterTable.city_description +
            " from " + DataBaseTables.flight_master + " a left join " + DataBaseTables.city_master +
            " b on a." + FlightMasterTable.destination_city_code + " = b." + CityMasterTable.city_code +
            " where " + FlightMasterTable.source_city_code + " = 'BWN' and " +
            FlightMasterTable.scheduled_day + " = ? and " + FlightMasterTable.airline_code + " = ?" +
            " order by " + FlightMasterTable.scheduled_time;
    /**
     * Finds one occurrence by flight number and scheduled_date_time, in that parameter order.
     */
    public static final String sqlSelectInProgress = "select * from " + DataBaseTables.flights_in_progress +
            " where " + FlightsInProgressTable.flight_number + " = ? and " + FlightsInProgressTable.scheduled_date_time + " = ?" +
            " order by " + FlightsInProgressTable.scheduled_date_time;
    /**
     * No home-city filter is applied here; the direction only decides which city code supplies
     * city_description. Parameters are day, flight number, time. The left joins keep the flight
     * even when its city or airline row is missing.
     */
    public static final String sqlSelectFlightDetailsArrivals = "select a.*, b." + CityMasterTable.city_description +
            ", c." + AirlineMasterTable.airline_description + ", c." + AirlineMasterTable.logo_name +
            " from " + DataBaseTables.flight_master + " a left join " + DataBaseTables.city_master + " b on a." + FlightMasterTable.source_city_code + " = b." + CityMasterTable.city_code +
            " left join " + DataBaseTables.airline_master + " c on a." + FlightMasterTable.airline_code + " = c." + AirlineMasterTable.airline_code +
            " where " + FlightMasterTable.scheduled_day + " = ? and " + FlightMasterTable.flight_number +
            " = ? and " + FlightMasterTable.scheduled_time + " = ?" +
            " order by " + FlightMasterTable.scheduled_time;
    /**
     * Departure counterpart, with the same parameter order of day, number, time.
     */
    public static final String sqlSelectFlightDetailsDepartures = "select a.*, b." + CityMasterTable.city_description +
            ", c." + AirlineMasterTable.airline_description + ", c." + AirlineMasterTable.logo_name +
            " from " + DataBaseTables.flight_master + " a left join " + DataBaseTables.city_master +
            " b on a." + FlightMasterTable.destination_city_code + " = b." + CityMasterTable.city_code +
            " left join " + DataBaseTables.airline_master + " c on a." + FlightMasterTable.airline_code + " = c." + AirlineMasterTable.airline_code +
            " where " + FlightMasterTable.scheduled_day + " = ? and " + FlightMasterTable.flight_number +
            " = ? and " + FlightMasterTable.scheduled_time + " = ?" +
            " order by " + FlightMasterTable.scheduled_time;
    /**
     * Parameter order here is number, time, day, unlike the detail queries, which take day first.
     */
    public static final String sqlSelectFlight = "select * from " + DataBaseTables.flight_master +
            " where " + FlightMasterTable.flight_number + " = ? and " + FlightMasterTable.scheduled_time +
            " = ? and " + FlightMasterTable.scheduled_day + " = ?" +
            " order by " + FlightMasterTable.scheduled_time;
    /**
     * One parameter: the culture id.
     */
    public static final String sqlSelectHotlinesGroup = "select * from " + DataBaseTables.hotlines_group_table +
            " where " + HotlinesGroupTable.culture_id + " = ?";
    /**
     * Counts matching groups and returns the count under the column name em_hotlines_id, so
     * callers read the number from that column. COUNT yields one row with 0 when nothing matches.
     * Parameters are category, then culture id.
     */
    public static final String sqlSelectHotlines = "select count("+ HotlinesGroupTable.em_hotlines_id +") as " + HotlinesGroupTable.em_hotlines_id +
            " from " + DataBaseTables.hotlines_group_table +
            " where " + HotlinesGroupTable.em_hotline_category + " = ? and " + HotlinesGroupTable.culture_id + " = ?";
    /**
     * Parameters are header id, then culture id.
     */
    public static final String sqlSelectHotlinesGroupItem = "select * from " + DataBaseTables.hotlines_group_item_table +
            " where " + HotlinesGroupItemTable.em_hotlines_header_id.toString() + " = ? and " +
            HotlinesGroupItemTable.culture_id.toString() + " = ?";
    /**
     * Every watched row survives, because all joins are left joins. Master data matches on number,
     * time and day; live status matches on number and scheduled_date_time. Columns from a missing
     * master, airline or in-progress row come back null.
     */
    public static final String sqlSelectWatchedFlights = "select a.*,b." + FlightMasterTable.destination_city_code + ", b."
            + FlightMasterTable.source_city_code + "," + "c." + AirlineMasterTable.logo_name + ", d."
            + FlightsInProgressTable.status + "," + " d." + FlightsInProgressTable.belt_number + ", d." + FlightsInProgressTable.code_share_1
            + ", d." + FlightsInProgressTable.code_share_2 + ", d." + FlightsInProgressTable.estimated_date_time + " from " + DataBaseTables.watched_flights +
            " a left join " + DataBaseTables.flight_master + " b on a." + WatchedFlightsTable.flight_number + " = b." + FlightMasterTable.flight_number +
            " and a." + WatchedFlightsTable.scheduled_time + " = b." + FlightMasterTable.scheduled_time + " and a." + WatchedFlightsTable.scheduled_day + " = b." + FlightMasterTable.scheduled_day +
            " left join " + DataBaseTables.airline_master + " c" + " on b." + FlightMasterTable.airline_code + " = c." + AirlineMasterTable.airline_code +
            " left join " + DataBaseTables.flights_in_progress + " d on a." + WatchedFlightsTable.flight_number +
            " = d." + FlightsInProgressTable.flight_number + " and a." + WatchedFlightsTable.scheduled_date_time + " = d." + FlightsInProgressTable.scheduled_date_time +
            " order by " + FlightsInProgressTable.scheduled_date_time;
    /**
     * Unlike sqlSelectInProgress, this matches on number, time and day, so it can return several
     * occurrences; they are ordered by scheduled_date_time.
     */
    public static final String sqlSelectActualSchedule = "select * from " + DataBaseTables.flights_in_progress + " where " + FlightsInProgressTable.flight_number +
            " = ? and " + FlightsInProgressTable.scheduled_time + " = ? and " + FlightsInProgressTable.scheduled_day +
            " = ? order by " + FlightsInProgressTable.scheduled_date_time;
    public static final String sqlSelectCityByCode = "select * from " + DataBaseTables.city_master +
            " where " + CityMasterTable.city_code + " = ?";
    /**
     * Same three-part filter as sqlSelectFlight, but without an order by.
     */
    public static final String sqlSelectFlightType = "select * from " + DataBaseTables.flight_master +
            " where " + FlightMasterTable.flight_number + " = ? and " + FlightMasterTable.scheduled_time +
            " = ? and " + FlightMasterTable.scheduled_day + " = ?";
    /**
     * DISTINCT returns each location type once for the given culture id.
     */
    public static final String sqlSelectFacilityLocation = "select distinct " + FacilityCultureTable.facility_location_type +
            " from " + DataBaseTables.facility_table + " where " + FacilityCultureTable.facility_cultureId + " = ?";
    /**
     * Parameters are location type, then culture id.
     */
    public static final String sqlSelectFacility = "select * from " + DataBaseTables.facility_table +
            " where " + FacilityCultureTable.facility_location_type + " = ? and " + FacilityCultureTable.facility_cultureId + " = ?";
    /**
     * Returns only the logo_name column for one airline code.
     */
    public static final String sqlSelectSharedLogo = "select " + AirlineMasterTable.logo_name + " from " + DataBaseTables.airline_master +
            " where " + AirlineMasterTable.airline_code + " = ?";
    /**
     * Parameters are day, applied to the in-progress row, and then flight number. The join links
     * the two tables by flight number alone.
     */
    public static final String sqlSelectCodeShares = "select " + FlightsInProgressTable.code_share_1 + ", " + FlightsInProgressTable.code_share_2 + " from " +
            DataBaseTables.flights_in_progress + " a inner join " + DataBaseTables.flight_master + " b on a." + FlightMasterTable.flight_number + " = b." + FlightsInProgressTable.flight_number +
            " where a." + FlightMasterTable.scheduled_day + " = ? and " + "b." + FlightsInProgressTable.flight_number + " = ?";




}
