/*
 * Downloads hotline entries for all cultures, rebuilds the local hotline tables from them, and
 * then passes the raw result on to the caller's listener. The constructor starts the request
 * straight away with this object as the base task's listener, so OnApiResult runs when the
 * response arrives.
 */
package com.dorredex.dca.iFlyBrunei.webapi.tasks;

import com.dorredex.dca.iFlyBrunei.handlers.HotlineCulturesDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotlinesWebApiTask extends WebApiBaseTask implements iApiResultListener {
    iApiResultListener mListener = null;

    public HotlinesWebApiTask(iApiResultListener listener) {
        super.setApiURL(iBegawanConstants.HOTLINE_CULTURES);

        super.setCallType(iBegawanConstants.WebApiCallTypes.HotlineCultures);
        super.setApiResultListener(this);

        mListener = listener;
        super.execute();
    }

    @Override
    public void OnApiResult(iBegawanConstants.WebApiCallTypes callType, JSONArray jsonArray) {
	   
        // On a null result the stored hotlines are kept.
        if (jsonArray != null) {
            try {
                // Delete hotlines
                HotlineCulturesDatabaseHelper.clearHotline();

			    // Hotlines were cleared just before this loop, so an error partway leaves only the
			    // entries processed before it.
			    for (int i = 0; i < jsonArray.length(); i++) {
			        JSONObject hotlineGroupDetailJson = (JSONObject)jsonArray.get(i);


                    // Add Hotlines
                    String hotlineId= hotlineGroupDetailJson.getString("HotlineId");
                    String hotlineName= hotlineGroupDetailJson.getString("Name");
                    // Description is optional and defaults to empty; every other key must be
                    // present, or getString throws and ends the loop.
                    String hotlineDes = "";
                    if(hotlineGroupDetailJson.has("Description")){
                        hotlineDes= hotlineGroupDetailJson.getString("Description");
                    }

                    String hotlineCategory = hotlineGroupDetailJson.getString("ContactCategory");
                    String hotlineNumber  = hotlineGroupDetailJson.getString("Number");
                    String hotlineCultureId  = hotlineGroupDetailJson.getString("CultureId");

                    // A group row is created once per category and culture pair; later items of
                    // the same pair are only added as items.
                    if (!HotlineCulturesDatabaseHelper.isRecordExist(hotlineCategory, hotlineCultureId)) {
                        HotlineCulturesDatabaseHelper.addHotlineGroup(hotlineId, hotlineCategory, hotlineCultureId);
                    }

                    HotlineCulturesDatabaseHelper.addHotlineItem(hotlineCategory, hotlineId, hotlineName, hotlineDes, hotlineNumber, hotlineCultureId);
			      
			    }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        // Always called, with the original array or null, even after a parse error.
        mListener.OnApiResult(callType, jsonArray);
    }
}
