/*
 * Fetches shop and restaurant data through two web API tasks started together, then schedules an
 * alarm that fires ShopDineUpdateReceiver to repeat the fetch. mIsMonitoring blocks a new round
 * while one is running, and any result that comes back clears it.
 */
package com.dorredex.dca.iFlyBrunei.handlers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.recievers.ShopDineUpdateReceiver;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.DineWebApiTask;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.ShopWebApiTask;

import java.util.Calendar;

import org.json.JSONArray;

public class ShopDineMonitorHelper implements iApiResultListener {
	private boolean mIsMonitoring = false;
	private PendingIntent mAlarmIntent;
	
	
	public void startMonitoring(){
		if(!mIsMonitoring){
			mIsMonitoring = true;
			new ShopWebApiTask(this);
			new DineWebApiTask(this);
		}
	}

	@Override
	public void OnApiResult(iBegawanConstants.WebApiCallTypes callType, JSONArray jsonResults) {
		// Each result, shop or dine, reschedules the alarm with the same cached PendingIntent, so
		// a later result replaces the earlier alarm instead of adding one. The delay is the
		// refresh interval in days times 86,400,000 ms.
		mIsMonitoring = false;
		//set alarm intent for next monitoring event
		iBegawan.getAlarmManager().set(AlarmManager.RTC_WAKEUP,Calendar.getInstance().getTimeInMillis() +  (Long.parseLong(iBegawan.getDBHelper().getSystemVal(iBegawanConstants.SystemValues.FlightDetailRefreshInterval.toString())) * 86400000L),getAlarmIntent());
	}
	
	public PendingIntent getAlarmIntent(){
		if(mAlarmIntent==null){
			Intent mAlarmIntentI = new Intent(iBegawan.getInstance(), ShopDineUpdateReceiver.class);
			mAlarmIntent = PendingIntent.getBroadcast(iBegawan.getInstance(), 0, mAlarmIntentI, PendingIntent.FLAG_CANCEL_CURRENT | Intent.FILL_IN_DATA);
		}
		
		return mAlarmIntent;
	}
}
