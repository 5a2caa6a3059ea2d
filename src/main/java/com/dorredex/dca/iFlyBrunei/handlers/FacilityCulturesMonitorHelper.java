/*
 * Schedules repeating facility refreshes. startMonitoring launches a FacilityWebApiTask with this
 * object as its listener. When OnApiResult fires, it books a wake-up alarm that broadcasts to
 * FacilityCulturesUpdateReceiver. The mIsMonitoring flag spans that round trip, so one request at
 * a time is started from here.
 */
package com.dorredex.dca.iFlyBrunei.handlers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.recievers.FacilityCulturesUpdateReceiver;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.FacilityWebApiTask;

import java.util.Calendar;

import org.json.JSONArray;

public class FacilityCulturesMonitorHelper implements iApiResultListener {
    private boolean mIsMonitoring;
    private PendingIntent mAlarmIntent;

    public FacilityCulturesMonitorHelper(){
        mIsMonitoring = false;
    }

    public void startMonitoring(){
        // The flag stays set until OnApiResult clears it, so calls made before a result arrives do
        // nothing.
        if(!mIsMonitoring){
            mIsMonitoring = true;
            new FacilityWebApiTask(this);
        }
    }

    @Override
    public void OnApiResult(iBegawanConstants.WebApiCallTypes apiCallType, JSONArray resultArray) {
        mIsMonitoring = false;
        // A stored value of "2" gives 2 * 24 * 3600 * 1000 = 172,800,000 ms from now. The
        // arithmetic is long because parseLong returns long, and a non-numeric value throws
        // NumberFormatException.
        AlarmManager am = iBegawan.getAlarmManager();
        // Interval is stored in days
        am.set(AlarmManager.RTC_WAKEUP,
                Calendar.getInstance().getTimeInMillis() +
                        (Long.parseLong(iBegawan.getDBHelper().getSystemVal(iBegawanConstants.SystemValues.FlightDetailRefreshInterval.toString())) * 24 * 3600 * 1000),
                getAlarmIntent());
    }

    public PendingIntent getAlarmIntent() {
        // The intent is built once and cached, so AlarmManager.set replaces the previous alarm for
        // it rather than adding another.
        if (mAlarmIntent == null) {
            final Intent alarmIntent =
                    new Intent(iBegawan.getInstance(), FacilityCulturesUpdateReceiver.class);
            mAlarmIntent = PendingIntent.getBroadcast(iBegawan.getInstance(), 0, alarmIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | Intent.FILL_IN_DATA);
        }

        return mAlarmIntent;
    }
}
