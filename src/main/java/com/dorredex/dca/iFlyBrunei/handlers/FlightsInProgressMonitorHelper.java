/*
 * Keeps refreshing flights-in-progress data on a timer. startMonitoring launches a
 * FlightsInProgressWebApiTask with this object as its listener. Each result then schedules an
 * alarm that broadcasts to FlightsInProgressUpdateReciever after the configured interval.
 */
package com.dorredex.dca.iFlyBrunei.handlers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.recievers.FlightsInProgressUpdateReciever;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.FlightsInProgressWebApiTask;

import java.util.Calendar;

import org.json.JSONArray;

/**
 * Helps to process progressing flights in the database
 */
public class FlightsInProgressMonitorHelper implements iApiResultListener {
    private PendingIntent mAlarmIntent;
    /**
     * True from the start of a fetch until its result arrives. startMonitoring ignores calls while
     * it is set.
     */
    private boolean mIsMonitoring = false;
    private boolean mFirstRun = false;

    public void startMonitoring(){
        if(!mIsMonitoring){
            mIsMonitoring = true;
            new FlightsInProgressWebApiTask(this,true);
        }
    }

    /**
     * Schedules the next update after the configured refresh interval (in minutes)
     */
    @Override
    public void OnApiResult(iBegawanConstants.WebApiCallTypes callType, JSONArray result) {
        // Clears the flag so the next startMonitoring call can fetch again.
        mIsMonitoring = false;
        AlarmManager alarmManager = iBegawan.getAlarmManager();
        // The refresh interval setting is read as whole minutes and multiplied by 60000. Example:
        // "5" sets the alarm 300000 ms from now. A non-numeric setting throws
        // NumberFormatException.
        alarmManager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + (Long.parseLong(iBegawan.getDBHelper()
                .getSystemVal(iBegawanConstants.SystemValues.ServiceRefreshInterval.toString())) * 60000), getAlarmIntent());

    }

    public PendingIntent getAlarmIntent(){
        // Created once and cached, so every alarm uses the same PendingIntent, and each new set
        // replaces the earlier alarm.
        if(mAlarmIntent == null){
            Intent intent = new Intent(iBegawan.getInstance(), FlightsInProgressUpdateReciever.class);
            mAlarmIntent = PendingIntent.getBroadcast(iBegawan.getInstance(), 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT + 2);
        }
        return  mAlarmIntent;
    }
}
