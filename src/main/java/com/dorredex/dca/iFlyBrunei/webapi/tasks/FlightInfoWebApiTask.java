/*
 * Starts the schedule download when constructed. On the main thread it passes each flight's fields
 * and its IsDeleted flag to the flight master helper, then forwards the array to the caller's
 * listener. Unlike the dine and facility tasks it clears no table first, so flights absent from
 * the answer are not removed here.
 */
package com.dorredex.dca.iFlyBrunei.webapi.tasks;

import com.dorredex.dca.iFlyBrunei.handlers.FlightMasterDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the weekly flight schedule and stores each flight in flight_master.
 */
public class FlightInfoWebApiTask extends WebApiBaseTask implements iApiResultListener {
    iApiResultListener mListener = null;

    public FlightInfoWebApiTask(iApiResultListener listener) {
        super.setApiURL(iBegawanConstants.FLIGHT_MASTER_URL);
        super.setCallType(iBegawanConstants.WebApiCallTypes.FlightInfo);
        super.setApiResultListener(this);

        mListener = listener;
        super.execute();
    }

    @Override
    public void OnApiResult(iBegawanConstants.WebApiCallTypes callType, JSONArray jsonArray) {
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject flightJson = (JSONObject) jsonArray.get(i);

                    // JSON keys are case-sensitive, and "IsDeleted" is capitalised unlike the
                    // other keys. getBoolean accepts a boolean or the strings "true" and "false"
                    // in any case; any other value throws.
                    FlightMasterDatabaseHelper.updateFlightMaster(
                            flightJson.getString("flightNumber"),
                            flightJson.getString("scheduledTime"),
                            flightJson.getString("scheduledDay"),
                            flightJson.getString("airlineCode"),
                            flightJson.getString("originAirportCode"),
                            flightJson.getString("destinationAirportCode"),
                            flightJson.getBoolean("IsDeleted"));
                }
            } catch (Exception ex) {
                // An exception ends the loop, so the flights before the failing entry have already
                // been passed on and the rest are skipped.
                ex.printStackTrace();
            }
        }

        // Forwards even when the download failed (null) or an entry threw; mListener must not be
        // null.
        mListener.OnApiResult(callType, jsonArray);
    }
}
