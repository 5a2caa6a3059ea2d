/*
 * Fetches hotline data through a web API task and, when its result arrives, schedules an alarm
 * that fires HotlineCulturesUpdateReceiver to repeat the fetch. mIsMonitoring stops a second fetch
 * from starting while one is in flight. The alarm's PendingIntent is built once and reused.
 */
package com.dorredex.dca.iFlyBrunei.handlers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.recievers.HotlineCulturesUpdateReceiver;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.HotlinesWebApiTask;

import java.util.Calendar;

import org.json.JSONArray;

public class HotlineCulturesMonitorHelper  implements iApiResultListener {
	private boolean mIsMonitoring = false;
	private PendingIntent mAlarmIntent;
	
	
	public void startMonitoring(){
		if(!mIsMonitoring){
			mIsMonitoring = true;
			new HotlinesWebApiTask(this);
		}
	}

	@Override
	public void OnApiResult(iBegawanConstants.WebApiCallTypes callType, JSONArray jsonResults) {
		// The delay is the stored refresh interval in days times 86,400,000 ms per day. For
		// example, "2" schedules the alarm 172,800,000 ms after now.
		mIsMonitoring = false;
		//set alarm intent for next monitoring event
		iBegawan.getAlarmManager().set(AlarmManager.RTC_WAKEUP,Calendar.getInstance().getTimeInMillis() +  (Long.parseLong(iBegawan.getDBHelper().getSystemVal(iBegawanConstants.SystemValues.FlightDetailRefreshInterval.toString())) * 86400000L),getAlarmIntent());
	}
	
	public PendingIntent getAlarmIntent(){
		if(mAlarmIntent==null){
			Intent mAlarmIntentI = new Intent(iBegawan.getInstance(), HotlineCulturesUpdateReceiver.class);
			// The PendingIntent is cached, so every alarm uses the same one, and AlarmManager.set
			// with an equal PendingIntent replaces the earlier alarm rather than adding another.
			mAlarmIntent = PendingIntent.getBroadcast(iBegawan.getInstance(), 0, mAlarmIntentI, PendingIntent.FLAG_CANCEL_CURRENT | Intent.FILL_IN_DATA);
		}
		
		return mAlarmIntent;
	}
}
