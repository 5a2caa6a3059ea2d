/*
 * Fetches in-progress flight data from the web API, stores each flight in the local master table,
 * and raises Android notifications for watched flights whose status, belt or estimated time
 * changed or which are due a reminder. The constructor prunes expired watched flights, builds a
 * date-time parameter from the stored last-update value and starts the base task with itself as
 * result listener. OnApiResult then walks the returned array and finally forwards the result to
 * the caller's listener. checkIfUpdated, getUpdatedFields and ShowNotification share state through
 * the updatedFields, contentTitle, contentText and mCounter fields, so they run in that order for
 * one flight at a time. Notification ids come from one static counter shared by all instances.
 */
package com.dorredex.dca.iFlyBrunei.webapi.tasks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.FlightDetailActivity;
import com.dorredex.dca.iFlyBrunei.handlers.FlightMasterDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.handlers.FlightSearchDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.objects.FlightDetail;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightsInProgressWebApiTask extends WebApiBaseTask implements iApiResultListener {
    iApiResultListener mListener = null;
    NotificationManager mNM;
    FlightDetail mFlightDetail;
    String contentTitle;
    String contentText;
    /**
     * Set once by the constructor; when true, a watched-flight count of zero skips the request,
     * the two-day look-back is not applied, and change notifications are actually posted.
     */
    boolean mIsBackGroundService = false;
    /**
     * Rebuilt by getUpdatedFields on each call and then read by checkIfUpdated; keys are localized
     * field labels, values are the previously stored in-progress values.
     */
    HashMap<String,String> updatedFields;
    String reminderCodeStatus;
    /**
     * Number of changed fields counted for the last change notification; reset at the start of
     * every ShowNotification call.
     */
    int mCounter = 0;
    /**
     * Static so every task instance draws distinct ids; incrementAndGet makes the first id 1.
     */
    private static final AtomicInteger notificationIds = new AtomicInteger(0);


    /**
     * Sets up the base task and, unless this is a background run with no watched flights, sends
     * the POST at once; the response arrives later in OnApiResult.
     */
    public FlightsInProgressWebApiTask(iApiResultListener listener, boolean isBackGroundService) {
        super.setApiURL(iBegawanConstants.FLIGHT_IN_PROGRESS_URL);
        super.setCallType(iBegawanConstants.WebApiCallTypes.FlightsInProgress);
        super.setApiResultListener(this);

        mListener = listener;
        mIsBackGroundService = isBackGroundService;

        // A background run only goes to the network when at least one flight is watched; a
        // foreground run always does.
        if (!isBackGroundService || (isBackGroundService && FlightSearchDatabaseHelper.getNoWatchedFlights() > 0)) {
            DeleteExpiredWatchedFlights();

            JSONObject apiParms = new JSONObject();

            try {

                String lastDate = iBegawan.getDBHelper().getSystemVal(iBegawanConstants.SystemValues.FlightsInProgressLastUpdateDateTime.toString());

                // An empty stored value means no successful fetch has been recorded yet.
                if (lastDate.isEmpty()) {
                    // Get 5 years back by default
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    Calendar cal = Calendar.getInstance();
                    // Adding -5 to YEAR moves back five calendar years while keeping month, day
                    // and time of day.
                    cal.add(Calendar.YEAR,-5);
                    lastDate = sdf.format(cal.getTime());

                }

                else if (!lastDate.isEmpty() && !isBackGroundService){
                    // Get 2 days back when not running in the background
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE,-2);
                    lastDate = sdf.format(cal.getTime());
                }

                // A background run with a stored value sends that value unchanged, so it asks only
                // for data since the last successful fetch minus the 30-minute margin written by
                // updateLastChecked.
                apiParms.put("dateTimeString", lastDate);


                super.setApiParms(apiParms);
                super.setWebApiMode(iBegawanConstants.WebAPIModes.Post);
                // The JSON result comes back through OnApiResult on this object, because it
                // registered itself as the base task's listener above.
                super.execute();
            } catch (JSONException e) {

                // If building the parameters fails, the request is not started, so OnApiResult
                // does not run for this task.
                e.printStackTrace();
            }
        } else {
            // No flight is watched, so the background run has nothing to fetch: report straight back
            listener.OnApiResult(iBegawanConstants.WebApiCallTypes.FlightsInProgress, null);
        }

    }

    /**
     * Stores the current time minus 30 minutes as the next look-back point, so consecutive fetches
     * overlap by half an hour; a fetch at 10:00:00.000 stores 09:30:00.000 of the same day.
     */
    public void updateLastChecked() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, -30);

        iBegawan.getDBHelper().setSystemVal(iBegawanConstants.SystemValues.FlightsInProgressLastUpdateDateTime.toString(), sdf.format(c.getTime()));
    }

    @Override
    public void OnApiResult(iBegawanConstants.WebApiCallTypes callType, JSONArray jsonArray) {
	   
        // A null array leaves the stored last-update time and the database untouched, but the
        // caller is still notified below with null.
        if (jsonArray != null) {
            try {
               
            	// Recorded before parsing, so an error partway through the array still advances
            	// the look-back point.
            	updateLastChecked();

			    for (int i = 0; i < jsonArray.length(); i++) {
			        JSONObject flightDetailJson = (JSONObject)jsonArray.get(i);

                    // getString throws if any of these keys is missing, which ends the whole loop
                    // through the catch below; flights already processed stay written.
                    String flightNumber = flightDetailJson.getString("flightNumber");
                    String status = flightDetailJson.getString("status");
                    String scheduledDateTime = flightDetailJson.getString("scheduledTime");
                    String estimatedDateTime = flightDetailJson.getString("estimatedTime");
                    String actualDateTime = flightDetailJson.getString("actualTime");
                    String belt = flightDetailJson.getString("belt");
                    String departureTerminal = flightDetailJson.getString("departureTerminal");
                    String arrivalTerminal = flightDetailJson.getString("arrivalTerminal");
                    String gate = flightDetailJson.getString("gate");
                    String rowFrom = flightDetailJson.getString("rowFrom");
                    String codeShareOne = flightDetailJson.getString("codeShareFlight1");
                    String codeShareTwo = flightDetailJson.getString("codeShareFlight2");

                    // Parses without milliseconds; SimpleDateFormat.parse(String) need not consume
                    // the whole text, so trailing fractional seconds are ignored and the reformat
                    // below drops them.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Date date = sdf.parse(scheduledDateTime);
                    // getDay gives 0 for Sunday through 6 for Saturday, so scheduledDay runs from
                    // 1 (Sunday) to 7 (Saturday); a Wednesday gives 4.
                    int sch_day = date.getDay() + 1;
                    String scheduledDay = "" + sch_day;

                    // Normalising here gives every later use of scheduledDateTime the same
                    // yyyy-MM-dd'T'HH:mm:ss form.
                    scheduledDateTime = sdf.format(date);

                    // Estimated Date / Time
                    if ((estimatedDateTime != null) && (!estimatedDateTime.equals("null"))) {
                        // A JSON null read through getString comes back as the text "null"; both
                        // that and a real null become an empty string.
                        estimatedDateTime = sdf.format(sdf.parse(estimatedDateTime));
                    }

                    else
                        estimatedDateTime = "";

                    // Scheduled Time
                    SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
                    // Hours and minutes only, such as 14:05, passed with scheduledDay to the
                    // watched-flight and master-table helpers.
                    String scheduledTime = sdfTime.format(date);

                    // getBoolean throws when the key is absent, ending the loop like the getString
                    // calls.
                    boolean isDeleted = flightDetailJson.getBoolean("IsDeleted");

                    // Check if watched Flight
                    if (FlightSearchDatabaseHelper.checkIsWatched(flightNumber, scheduledDateTime) && !flightNumber.equals(iBegawan.getFlightNumberBeingDisplayed())) {


                        // The change check runs before updateFlightInProgress below, so it
                        // compares the incoming values with the previously stored ones.
                        if(FlightSearchDatabaseHelper.checkNotificationReminder()) {

                            // Check if details have updated
                            checkIfUpdated(flightNumber, scheduledDateTime, status, belt, estimatedDateTime, scheduledDay, scheduledTime, gate, codeShareOne, codeShareTwo);

                            // Check if the flight is due for a reminder
                            if (FlightSearchDatabaseHelper.getRemindCode(flightNumber, scheduledTime, scheduledDay, scheduledDateTime)!=0)
                            {
                                // A non-zero stored reminder code means reminders are still
                                // pending; remindFlight supplies the step for now, and
                                // ShowNotification posts only when that step is below the stored
                                // code.
                                ShowNotification(flightNumber, null, scheduledDay, scheduledTime, scheduledDateTime, FlightSearchDatabaseHelper.remindFlight(scheduledTime, scheduledDateTime), codeShareOne, codeShareTwo);
                            }
                        }
                        }

                    // Runs for every flight in the array, watched or not, and after the change
                    // check so the next run compares against these values.
                    FlightMasterDatabaseHelper.updateFlightInProgress(flightNumber, scheduledTime, scheduledDay, scheduledDateTime, estimatedDateTime, actualDateTime, gate, belt, status, rowFrom,departureTerminal, arrivalTerminal, codeShareOne, codeShareTwo, isDeleted);
			    }
            }
            catch(Exception ex) {
                // Any parse or database error stops the rest of the array but still falls through
                // to notify the caller.
                ex.printStackTrace();
            }
        }

        // The caller always receives the raw array, or null, whatever happened above.
        mListener.OnApiResult(callType, jsonArray);
    }

    /**
     * Removes each watched flight whose stored scheduled_day number Utils.getFocusedDayFromNumber
     * maps to null, matching rows by flight number and scheduled date-time.
     */
    public void DeleteExpiredWatchedFlights() {

        Cursor watchedFlights = iBegawan.getDBHelper().getWatchedFlightsCursor();

        for (watchedFlights.moveToFirst(); !watchedFlights.isAfterLast(); watchedFlights.moveToNext()) {
            // The call to this method sits outside the constructor's try block, so a non-numeric
            // day makes parseInt throw out of the constructor as well.
            if (Utils.getFocusedDayFromNumber(Integer.parseInt(watchedFlights.getString(watchedFlights.getColumnIndex(iBegawanConstants.WatchedFlightsTable.scheduled_day.toString())))) == null) {
                FlightSearchDatabaseHelper.removeWatchedFlight(watchedFlights.getString(watchedFlights.getColumnIndex(iBegawanConstants.WatchedFlightsTable.flight_number.toString())), watchedFlights.getString(watchedFlights.getColumnIndex(iBegawanConstants.WatchedFlightsTable.scheduled_date_time.toString())));
            }
        }
        watchedFlights.close();
    }


    /**
     * Only when the helper reports a change in status, belt or estimated time does it build the
     * changed-field map and post a change notification; gate goes into the map comparison but not
     * into this test, so a gate-only change triggers nothing.
     */
    public void checkIfUpdated (String flightNumber, String scheduledDateTime, String status, String belt, String estimated_date_time, String scheduledDay, String scheduledTime, String gate, String codeShareOne, String codeShareTwo) {

        if (FlightSearchDatabaseHelper.checkDetailsHaveChanged(flightNumber, scheduledDateTime, status, belt, estimated_date_time)) {
            getUpdatedFields(flightNumber, scheduledDateTime, status, belt, estimated_date_time, gate);
            ShowNotification(flightNumber, updatedFields, scheduledDay, scheduledTime, scheduledDateTime, FlightSearchDatabaseHelper.remindFlight(scheduledTime, scheduledDateTime), codeShareOne, codeShareTwo);
        }
    }

    /**
     * Compares each incoming value with the stored row for this flight and date-time and records a
     * localized label for each field that differs; a field absent from the stored map is skipped.
     * The value kept under each label is the stored one, and ShowNotification reads only the
     * labels. Stored status Landed with incoming Delayed, and stored belt 3 with incoming 3, gives
     * one entry under the status label.
     */
    public HashMap<String,String> getUpdatedFields(String flightNumber, String scheduledDateTime, String status, String belt, String estimated_date_time,String gate) {

        // A fresh map each call, so the field holds only this flight's differences.
        updatedFields = new HashMap<>();
        HashMap<iBegawanConstants.FlightsInProgressTable, String> inProgressMap = FlightSearchDatabaseHelper.getInProgressInfo(flightNumber, scheduledDateTime);

        if (inProgressMap.containsKey(iBegawanConstants.FlightsInProgressTable.status)) {
            if (!status.equals(inProgressMap.get(iBegawanConstants.FlightsInProgressTable.status))) {
                updatedFields.put(iBegawan.getInstance().getResources().getString(R.string.noti_status), inProgressMap.get(iBegawanConstants.FlightsInProgressTable.status));
            }

        }

        if (inProgressMap.containsKey(iBegawanConstants.FlightsInProgressTable.belt_number)) {
            if (!belt.equals(inProgressMap.get(iBegawanConstants.FlightsInProgressTable.belt_number))) {
                updatedFields.put(iBegawan.getInstance().getResources().getString(R.string.noti_belt), inProgressMap.get(iBegawanConstants.FlightsInProgressTable.belt_number));
            }

        }

        if (inProgressMap.containsKey(iBegawanConstants.FlightsInProgressTable.estimated_date_time) ) {
            if (!estimated_date_time.equals(inProgressMap.get(iBegawanConstants.FlightsInProgressTable.estimated_date_time))) {
                updatedFields.put(iBegawan.getInstance().getResources().getString(R.string.noti_time), inProgressMap.get(iBegawanConstants.FlightsInProgressTable.estimated_date_time));
            }

        }

        if (inProgressMap.containsKey(iBegawanConstants.FlightsInProgressTable.gate_number) ) {
            if (!gate.equals(inProgressMap.get(iBegawanConstants.FlightsInProgressTable.gate_number))) {
                updatedFields.put(iBegawan.getInstance().getResources().getString(R.string.noti_gate), inProgressMap.get(iBegawanConstants.FlightsInProgressTable.gate_number));
            }

        }

        return updatedFields;
    }

    /**
     * Builds a notification that opens FlightDetailActivity for this flight, then takes one of two
     * paths: with no changed-field map and a non-zero reminder it posts a reminder and stores the
     * new reminder step; with a map it posts a change summary. Nothing is posted when
     * checkNotificationReminder is false, and a change summary is posted only in background mode.
     */
    public void ShowNotification(String flight_number, HashMap<String,String> updated_fields, String scheduled_day, String scheduledTime, String scheduledDateTime, int reminder, String codeShareOne, String codeShareTwo) {

        // Reset so a count from an earlier call does not carry over.
        mCounter = 0;

        mNM = (NotificationManager)iBegawan.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Built with the old field-style API; recoverBuilder later turns it into a
        // Notification.Builder so title, text and intent can be set.
        Notification n = new Notification();
        n.icon = R.drawable.ic_launcher;

        n.tickerText = "Notification";
        n.when = System.currentTimeMillis();

        // Auto-cancel removes the notification when the user taps it.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent notificationIntent = new Intent(iBegawan.getInstance(),
                FlightDetailActivity.class);


        Bundle parms = new Bundle();
        parms.putString("mode", iBegawanConstants.SearchModes.FlightNumber.toString());

        // The detail screen receives flight number, direction, weekday, scheduled time and both
        // code shares in one serialized map under the key "parms".
        HashMap<String, String> parmsMap = new HashMap<String, String>();
        parmsMap.put(iBegawanConstants.FlightMasterTable.flight_number.toString(), flight_number);
        parmsMap.put("Direction", FlightSearchDatabaseHelper.getFlightType(flight_number, scheduledTime, scheduled_day));
        // scheduled_day must parse as an integer that getFocusedDayFromNumber maps to a non-null
        // value, or this line throws.
        parmsMap.put("WeekDay", Utils.getFocusedDayFromNumber(Integer.parseInt(scheduled_day)).toString());
        parmsMap.put(iBegawanConstants.FlightMasterTable.scheduled_time.toString(), scheduledTime);
        parmsMap.put(iBegawanConstants.FlightsInProgressTable.code_share_1.toString(), codeShareOne);
        parmsMap.put(iBegawanConstants.FlightsInProgressTable.code_share_2.toString(), codeShareTwo);

        parms.putSerializable("parms", parmsMap);

        // add your information to this intent
        setContentTitle(flight_number);

        notificationIntent.putExtras(parms);

        // Each call draws a fresh id as request code, so pending intents for different flights
        // stay distinct under FLAG_UPDATE_CURRENT; the notify calls below draw yet another id.
        PendingIntent contentIntent = PendingIntent.getActivity(iBegawan.getInstance(), getID(), notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        // The intent is built even when this check then returns without posting.
        if(!FlightSearchDatabaseHelper.checkNotificationReminder()){ return;}

        // Reminder path: reminder is the step remindFlight computed for now, remind_code the step
        // stored for the watched flight.
        if (updated_fields == null && reminder != 0) {
            int remind_code = FlightSearchDatabaseHelper.getRemindCode(flight_number, scheduledTime, scheduled_day, scheduledDateTime);

            // Posting only when the current step is below the stored one keeps the same reminder
            // from repeating, because the step is saved below.
            if (reminder < remind_code) {

                // Flight Arrivals
                if (FlightSearchDatabaseHelper.getFlightType(flight_number, scheduledTime, scheduled_day).equals(iBegawanConstants.FlightDirection.Arrivals.toString())) {

                    // A step of 2 or more shows the step minus 1, so step 3 reads as 2; step 1
                    // uses the end_reminder_half_arrival text and stores 0, which stops further
                    // reminders because OnApiResult only calls this when the stored code is
                    // non-zero.
                    if (reminder >= 2) {

                        int new_reminder = reminder - 1;

                        setContentText(iBegawan.getInstance().getString(R.string.begin_text) + " " + new_reminder + " " + iBegawan.getInstance().getString(R.string.end_reminder_arrival));

                    } else {
                        setContentText(iBegawan.getInstance().getString(R.string.begin_text) + " " + iBegawan.getInstance().getString(R.string.end_reminder_half_arrival));
                        reminder = 0;
                    }
                }

                // Flight Departures
                else {

                    // Same step handling as for arrivals, with departure wording.
                    if (reminder >= 2) {

                        int new_reminder = reminder - 1;

                        setContentText(iBegawan.getInstance().getString(R.string.begin_text) + " " + new_reminder + " " + iBegawan.getInstance().getString(R.string.end_reminder_departure));

                    } else {
                        setContentText(iBegawan.getInstance().getString(R.string.begin_text) + " " + iBegawan.getInstance().getString(R.string.end_reminder_half_departure));
                        reminder = 0;
                    }

                }

                // Update reminder code
                FlightSearchDatabaseHelper.updateWatchedFlight(flight_number, scheduledTime, scheduled_day, scheduledDateTime, reminder);


                // The title is the flight number set earlier; the text is whatever setContentText
                // stored last.
                n = Notification.Builder.recoverBuilder(iBegawan.getInstance(), n).setContentTitle(getContentTitle())
                        .setContentText(getContentText()).setContentIntent(contentIntent).build();

                // Reminders are posted in foreground and background runs alike, each under a new
                // id so earlier ones stay visible.
                mNM.notify(getID(), n);
            }

        } else if (updated_fields != null) {
            // Each changed field overwrites contentText, so with one change the text names that
            // field; mCounter then decides whether it is replaced.
            Set set = updated_fields.keySet();

            // Obtaining an iterator for the key set
            Iterator iterator = set.iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();

                setContentText(key + " " + iBegawan.getInstance().getString(R.string.has_changed));
                mCounter++;
            }

            // With two or more changes a count message replaces the per-field text; status and
            // gate both changed gives the count 2.
            if (mCounter > 1) {
                setContentText(iBegawan.getInstance().getString(R.string.begin_text) + " " + mCounter + " " + iBegawan.getInstance().getString(R.string.end_text));
            }


            n = Notification.Builder.recoverBuilder(iBegawan.getInstance(), n).setContentTitle(getContentTitle())
                    .setContentText(getContentText()).setContentIntent(contentIntent).build();

            // In a foreground run the notification is built but not posted.
            if (mIsBackGroundService)
                mNM.notify(getID(), n);
        }

    }

    public void setContentTitle(String txtTitle) {
        contentTitle = txtTitle;
    }

    public String getContentTitle(){

        return contentTitle;
    }

    public void setContentText(String txtContent) {
        contentText = txtContent;
    }

    public String getContentText() {
        return contentText;
    }

    /**
     * Returns increasing values starting at 1 across all instances, distinct within the int range.
     */
    public static int getID() {
        return notificationIds.incrementAndGet();
    }
}
