/*
 * Fetches the facility list, replaces the facility rows in the local database with it and then
 * forwards the array to the caller's listener. The task is its own listener on the base task, so
 * the storing runs on the main thread before the caller is told. Constructing the object starts
 * the request.
 */
package com.dorredex.dca.iFlyBrunei.webapi.tasks;

import com.dorredex.dca.iFlyBrunei.handlers.FacilityCulturesDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacilityWebApiTask extends WebApiBaseTask implements iApiResultListener {
    iApiResultListener mListener = null;

    public FacilityWebApiTask(iApiResultListener listener) {
        super.setApiURL(iBegawanConstants.FACILITY_CULTURES);
        super.setCallType(iBegawanConstants.WebApiCallTypes.FacilityCultures);
        super.setApiResultListener(this);

        mListener = listener;
        super.execute();
    }

    @Override
    public void OnApiResult(iBegawanConstants.WebApiCallTypes callType, JSONArray jsonArray) {
        if (jsonArray != null) {
            try {
                // Delete facilities
                FacilityCulturesDatabaseHelper.clearFacility();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject facilityJson = (JSONObject) jsonArray.get(i);

                    // Every field is read as a string, ids included. A missing key throws and ends
                    // the loop, so only the facilities before that entry remain.
                    FacilityCulturesDatabaseHelper.addFacility(
                            facilityJson.getString("FacilityId"),
                            facilityJson.getString("Name"),
                            facilityJson.getString("MapName"),
                            facilityJson.getString("LocationTypeId"),
                            facilityJson.getString("CultureId"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Forwards in every case, with null after a failed download, so mListener must not be
        // null.
        mListener.OnApiResult(callType, jsonArray);
    }
}
