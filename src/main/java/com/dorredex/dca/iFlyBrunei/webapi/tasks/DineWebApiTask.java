/*
 * Fetches the restaurant list, replaces the restaurant rows in the local database with it and then
 * passes the array on to the caller's listener. The task registers itself as the base task's
 * listener, so its OnApiResult runs on the main thread after the download and does the storing
 * before it forwards. The constructor starts the request, so each instance runs once and must be
 * created where AsyncTask.execute is allowed, on the main thread.
 */
package com.dorredex.dca.iFlyBrunei.webapi.tasks;

import android.text.Html;

import com.dorredex.dca.iFlyBrunei.handlers.ShopDineDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public class DineWebApiTask extends WebApiBaseTask implements iApiResultListener {
    iApiResultListener mListener = null;

    public DineWebApiTask(iApiResultListener listener) {
        super.setApiURL(iBegawanConstants.RESTAURANT_URL);
        super.setCallType(iBegawanConstants.WebApiCallTypes.Restaurants);
        // The task is its own listener, so the database is updated before the caller hears about
        // the result.
        super.setApiResultListener(this);

        mListener = listener;
        // Executing in the constructor means a second execute on the same instance would throw; a
        // new request needs a new task.
        super.execute();
    }

    @Override
    public void OnApiResult(iBegawanConstants.WebApiCallTypes callType, JSONArray jsonArray) {
        if (jsonArray != null) {
            try {
                // Delete restaurants
                ShopDineDatabaseHelper.clearDine();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dineDetailJson = (JSONObject) jsonArray.get(i);

                    // The description arrives as HTML; Html.fromHtml turns it into plain text, so
                    // "Tea &amp; Cake<br>" is stored as "Tea & Cake" followed by a line break.
                    ShopDineDatabaseHelper.addRestaurant(
                            dineDetailJson.getString("ShopId"),
                            dineDetailJson.getString("CultureId"),
                            dineDetailJson.getString("LocationTypeId"),
                            dineDetailJson.getString("ShopTypeId"),
                            dineDetailJson.getString("Image"),
                            dineDetailJson.getString("Unit"),
                            dineDetailJson.getString("Contact"),
                            dineDetailJson.getString("Url"),
                            dineDetailJson.getString("Name"),
                            Html.fromHtml(dineDetailJson.getString("Description")).toString(),
                            dineDetailJson.getString("MapName"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Called in every case: with null when the download failed, and with the received array
        // even when storing threw. mListener must not be null, or this line throws.
        mListener.OnApiResult(callType, jsonArray);
    }
}
