/*
 * Starts each startup data download and reports to its listener once all of them have answered.
 * doInBackground records each call type as unfinished and creates its task, which starts itself;
 * each task reports back through OnApiResult, which marks that type done and checks the map. The
 * listener is called with null arguments whenever a check finds every entry true.
 */
package com.dorredex.dca.iFlyBrunei.webapi.tasks;

import android.os.AsyncTask;

import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

public class SystemInitTask extends AsyncTask<Void, Void, Void> implements iApiResultListener {
	private iApiResultListener mListener;
	/**
	 * Maps each started call type to whether its result has arrived.
	 */
	private HashMap<iBegawanConstants.WebApiCallTypes, Boolean> mWebApiCallList = new HashMap<iBegawanConstants.WebApiCallTypes, Boolean>();
	
	/**
	 * Starts nothing; the caller must set a listener and call execute itself.
	 */
	public SystemInitTask() { }
	
    public SystemInitTask(iApiResultListener listener) {
    	mListener = listener;
    	execute();
    }

	@Override
	protected Void doInBackground(Void... arg0) {
        // Each entry is put as false before its task is created; each task's constructor starts
        // its own request.
        mWebApiCallList.put(iBegawanConstants.WebApiCallTypes.FlightInfo, false);
        new FlightInfoWebApiTask(this);

        mWebApiCallList.put(iBegawanConstants.WebApiCallTypes.Shops, false);
		new ShopWebApiTask(this);

        mWebApiCallList.put(iBegawanConstants.WebApiCallTypes.Restaurants, false);
		new DineWebApiTask(this);

        mWebApiCallList.put(iBegawanConstants.WebApiCallTypes.FlightsInProgress, false);
        new FlightsInProgressWebApiTask(this, false);

        mWebApiCallList.put(iBegawanConstants.WebApiCallTypes.HotlineCultures, false);
        new HotlinesWebApiTask(this);

        mWebApiCallList.put(iBegawanConstants.WebApiCallTypes.FacilityCultures, false);
        new FacilityWebApiTask(this);
        
		return null;
	}
	
    @Override
    protected void onPostExecute(Void nothing) {
    	// The sub-tasks have only been started; the listener hears once the last one reports.
    	checkFinished();
    }
    
	public void setApiResultListener(iApiResultListener listener) {
    	mListener = listener;
    }
	
	/**
	 * Completion means every entry currently in the map is true; an empty map counts as complete.
	 */
	private void checkFinished() {
        boolean allFinished = true;
    	Iterator<Map.Entry<iBegawanConstants.WebApiCallTypes, Boolean>> it = mWebApiCallList.entrySet().iterator();
        
        while (it.hasNext()) {
            Map.Entry<iBegawanConstants.WebApiCallTypes, Boolean> pairs = it.next();

            if (!pairs.getValue())
            	allFinished = false;
        }
        
        if (allFinished) {
        	if (mListener != null)
        		mListener.OnApiResult(null, null);
        }
	}
	
	@Override
	public void OnApiResult(iBegawanConstants.WebApiCallTypes callType, JSONArray jsonArray) {
		// Marks the reporting call type done, whether its result was data or null.
		mWebApiCallList.put(callType, true);
		checkFinished();
	}

}
