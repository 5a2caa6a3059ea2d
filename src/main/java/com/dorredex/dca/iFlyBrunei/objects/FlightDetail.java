/*
 * Builds the display model of one scheduled flight. The constructor copies the lookup keys from a
 * map, then loadData reads the master flight row and the in-progress record to fill city, gate or
 * belt, status and estimated time, using "-" where data is missing. Direction decides which end of
 * the flight is the far city and whether the gate or the belt is filled. The watched flag comes
 * from a separate lookup keyed by flight number and the date-time string built from the day and
 * scheduled time. startMonitoring and stopMonitoring drive a Timer that repeatedly asks the
 * attached fragment to refresh, so the listener field is shared between the timer thread and the
 * caller.
 */
package com.dorredex.dca.iFlyBrunei.objects;

import android.app.Fragment;
import android.content.res.Resources;
import android.database.Cursor;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.handlers.FlightSearchDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFlightDetailMonitorUpdate;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.AirlineMasterTable;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.CityMasterTable;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FlightDirection;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FlightMasterTable;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FlightsInProgressTable;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FocusedDay;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FlightDetail {

	private String mFlightNumber;
	/**
	 * Public, unlike the other fields. Together with the scheduled time it forms the date-time key
	 * used by the in-progress and watched lookups.
	 */
	public FocusedDay mFlightDay;
	private FlightDirection mFlightDirection;
	private String mScheduledTime;
	private String mEstimatedTime;
	private String mAirlineName;
	private String mSharedAirlineLogo;
	private String mCityName;	
	private String mBelt;
	private String mGate;	
	private String mStatus;
	/**
	 * Far-end city of the flight: the destination for departures and the source for arrivals. It
	 * stays empty until loadData sets it.
	 */
	private String mCityCode = "";
	private String mCodeShareCode;
	/**
	 * Set only when the flight query returns at least one row; callers read it through isLoaded.
	 */
	boolean mIsLoaded = false;
	private boolean mIsWatched = false;
	private String mAirLineLogoResourceName = "";
	/**
	 * Single-letter code derived from the airline code in setRowCode. It stays empty for airline
	 * codes that setRowCode does not map.
	 */
	private String mRowCode = "";
	/**
	 * The task, the timer and the listener are set together by startMonitoring and cleared
	 * together by stopMonitoring. A non-null timer means monitoring is active.
	 */
	MonitorTimerTask mMonitorTask = null;
	Timer mMonitorTimer = null;
	OnFlightDetailMonitorUpdate mMonitorListener;
	
	/**
	 * Direction and week day go through enum valueOf, so text naming no constant throws
	 * IllegalArgumentException. The code share is read only when both code-share keys are present.
	 * loadData runs last because its query uses the number, direction, scheduled time and day set
	 * above. With a null map nothing is loaded and every field keeps its default.
	 */
	public FlightDetail(HashMap<String, String> parmsMap) {
		if (parmsMap != null) {
			if (parmsMap.containsKey(FlightMasterTable.flight_number.toString())) {
				setFlightNumber(parmsMap.get(FlightMasterTable.flight_number.toString()));
			}
			if (parmsMap.containsKey("Direction")) {
				setFlightDirection(parmsMap.get("Direction"));
			}
			if (parmsMap.containsKey("WeekDay")) {
				setFlightDay(FocusedDay.valueOf(parmsMap.get("WeekDay")));
			}
			if (parmsMap.containsKey(FlightMasterTable.scheduled_time.toString())) {
				setScheduledTime(parmsMap.get(FlightMasterTable.scheduled_time.toString()));
			}			
			if (parmsMap.containsKey(FlightsInProgressTable.code_share_1.toString()) && parmsMap.containsKey(FlightsInProgressTable.code_share_2.toString())) {
				setCodeShareCode(parmsMap.get(FlightsInProgressTable.code_share_1.toString()), parmsMap.get(FlightsInProgressTable.code_share_2.toString()));
			}
			
			loadData();
		}
		
		
			
	}
	
	private void loadData() {
		// Only the first row is read, and the finally block closes the cursor whatever happens
		// while reading it.
		Cursor flightCur = FlightSearchDatabaseHelper.getFlightDetails(getFlightDirection(), getFlightNumber(), getScheduledTime(), getFlightDay());
		flightCur.moveToFirst();
		
		try {
			// An empty result leaves mIsLoaded false and the display fields unset, but the watched
			// flag is still looked up after the try block.
			if (!flightCur.isAfterLast()) {
				mIsLoaded = true;
				
				if (!flightCur.isAfterLast()) {
					setAirlineName(flightCur.getString(flightCur.getColumnIndex(AirlineMasterTable.airline_description.toString())));
										
					setCityName(flightCur.getString(flightCur.getColumnIndex(CityMasterTable.city_description.toString())));
					
					// The far-end city code comes from the destination column for departures and
					// from the source column for arrivals.
					switch (getFlightDirection()) {
						case Departures:
							setCityCode(flightCur.getString(flightCur.getColumnIndex(FlightMasterTable.destination_city_code.toString())));
							break;
						case Arrivals:
							setCityCode(flightCur.getString(flightCur.getColumnIndex(FlightMasterTable.source_city_code.toString())));
							break;
					}
					
					// TODO: get from flights_in_progress, although no guarantee data is there
					HashMap<FlightsInProgressTable, String> inProgressMap = FlightSearchDatabaseHelper.getInProgressInfo(getFlightNumber(), getDateTimeString());
										
					// Arrivals fill only the belt and departures only the gate; an absent or empty
					// value becomes "-".
					switch (getFlightDirection()) {
						case Arrivals:
							if (inProgressMap.containsKey(FlightsInProgressTable.belt_number) && !inProgressMap.get(FlightsInProgressTable.belt_number).equals("")) {
								setBelt(inProgressMap.get(FlightsInProgressTable.belt_number));
							} else {
								setBelt("-");
							}
							break;
						case Departures:							
							if (inProgressMap.containsKey(FlightsInProgressTable.gate_number) && !inProgressMap.get(FlightsInProgressTable.gate_number).equals("")) {
								setGate(inProgressMap.get(FlightsInProgressTable.gate_number));
							} else {
								setGate("-");
							}
							break;
					}
					
					// The raw status is lowercased and matched against the known phrases, each
					// replaced by its localized string resource. A non-empty status matching none
					// of them ends up as an empty string, while a missing or empty status becomes
					// "-". Example: "Gate Open" lowercases to "gate open" and picks
					// flight_status_gate_open.
					String flight_status = "";
					if(inProgressMap.containsKey(FlightsInProgressTable.status) && !inProgressMap.get(FlightsInProgressTable.status).equals("")){
						if(inProgressMap.get(FlightsInProgressTable.status).toLowerCase().equals("on time"))
							flight_status = iBegawan.getInstance().getResources().getString(R.string.default_flight_status);
						
						if(inProgressMap.get(FlightsInProgressTable.status).toLowerCase().equals("gate open"))
							flight_status = iBegawan.getInstance().getResources().getString(R.string.flight_status_gate_open);
						
						if(inProgressMap.get(FlightsInProgressTable.status).toLowerCase().equals("boarding"))
							flight_status = iBegawan.getInstance().getResources().getString(R.string.flight_status_boarding);
						
						if(inProgressMap.get(FlightsInProgressTable.status).toLowerCase().equals("gate closed"))
							flight_status = iBegawan.getInstance().getResources().getString(R.string.flight_status_gate_close);
						
						if(inProgressMap.get(FlightsInProgressTable.status).toLowerCase().equals("departed"))
							flight_status = iBegawan.getInstance().getResources().getString(R.string.flight_status_departed);
						
						if(inProgressMap.get(FlightsInProgressTable.status).toLowerCase().equals("re-timed"))
							flight_status = iBegawan.getInstance().getResources().getString(R.string.flight_status_retimed);
						
						if(inProgressMap.get(FlightsInProgressTable.status).toLowerCase().equals("landed"))
							flight_status = iBegawan.getInstance().getResources().getString(R.string.flight_status_landed);
						
						if(inProgressMap.get(FlightsInProgressTable.status).toLowerCase().equals("delayed"))
							flight_status = iBegawan.getInstance().getResources().getString(R.string.flight_status_delayed);
						
						if(inProgressMap.get(FlightsInProgressTable.status).toLowerCase().equals("canceled") || (inProgressMap.get(FlightsInProgressTable.status).toLowerCase().equals("cancelled")))// both spellings map to the same status
							flight_status = iBegawan.getInstance().getResources().getString(R.string.flight_status_canceled);
						
						if(inProgressMap.get(FlightsInProgressTable.status).toLowerCase().equals("chartered"))
							flight_status = iBegawan.getInstance().getResources().getString(R.string.flight_status_chartered);
						
						setStatus(flight_status);
					}					
					else {
						setStatus("-");
					}
					
					//real time details
					//estimated time
					if (inProgressMap.containsKey(FlightsInProgressTable.actual_date_time) && !inProgressMap.get(FlightsInProgressTable.actual_date_time).equals("null")) 
					{
						// An actual time takes priority over the estimate and is formatted against
						// the scheduled time. The actual value is tested against the text "null",
						// while the estimate below is tested against the empty string.
						setConfirmedTime(inProgressMap.get(FlightsInProgressTable.actual_date_time),inProgressMap.get(FlightsInProgressTable.scheduled_date_time));
					} 
					else 
					{
						if (inProgressMap.containsKey(FlightsInProgressTable.estimated_date_time) && !inProgressMap.get(FlightsInProgressTable.estimated_date_time).equals("")) 
						{
							// Reached only when no usable actual time exists; with neither value,
							// the estimated time shows "-".
							setConfirmedTime(inProgressMap.get(FlightsInProgressTable.estimated_date_time),inProgressMap.get(FlightsInProgressTable.scheduled_date_time));
						} 
						else 
						{
							setEstimatedTime("-");
						}
					}
					//end of estimated
					
					//set airline logo
					if (flightCur.getColumnIndex(AirlineMasterTable.logo_name.toString()) > -1) {
						// getColumnIndex returns -1 when the query has no logo column. In that
						// case the name stays empty and getAirlineLogoResource returns -1.
						setAirlineLogoResourceName(flightCur.getString(flightCur.getColumnIndex(AirlineMasterTable.logo_name.toString())));
					} else {
						setAirlineLogoResourceName("");
					}
										
					switch (getFlightDirection()) {
						case Departures:
							setCityCode(flightCur.getString(flightCur.getColumnIndex(FlightMasterTable.destination_city_code.toString())));
							break;
						case Arrivals:
							setCityCode(flightCur.getString(flightCur.getColumnIndex(FlightMasterTable.source_city_code.toString())));
							break;
					}
					// The row code is derived from the airline code column; see setRowCode for the
					// mapping.
					setRowCode(flightCur.getString(flightCur.getColumnIndex(FlightMasterTable.airline_code.toString())));
				}	
			}
		} finally {
	        if ((flightCur != null) && !flightCur.isClosed()) {
	        	flightCur.close();
	        }			
		}		

		// Runs after the cursor is closed, even when no row was found, with the same date-time key
		// as the in-progress lookup.
		setIsWatched(FlightSearchDatabaseHelper.checkIsWatched(getFlightNumber(), getDateTimeString()));
	}
	
	/**
	 * Runs on the Timer's own background thread, so updateDetails is called off the UI thread.
	 */
	class MonitorTimerTask extends TimerTask {
		@Override
		public void run() {
			// Read once: stopMonitoring on the main thread may clear the field meanwhile.
			OnFlightDetailMonitorUpdate listener = mMonitorListener;
			if (listener != null)
				listener.updateDetails();
		}
	}
	
	/**
	 * The fragment must implement OnFlightDetailMonitorUpdate; otherwise the cast fails and a
	 * ClassCastException naming the fragment is thrown. The timer is created only once, so a
	 * second call swaps the listener but keeps the running schedule. The first update fires after
	 * 1000 ms, then every FrontUpdatePeriod milliseconds.
	 */
	public void startMonitoring(Fragment displayFragment) {
		try {
			mMonitorListener = (OnFlightDetailMonitorUpdate) displayFragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(displayFragment.toString() + " must implement OnFlightDetailMonitorUpdate");
        }
		if (mMonitorTimer == null) {
			mMonitorTimer = new Timer();
			mMonitorTask = new MonitorTimerTask();
			mMonitorTimer.schedule(mMonitorTask, 1000, iBegawanConstants.FrontUpdatePeriod);
		}
	}
	
	/**
	 * Cancels the task and the timer and drops the listener, so isMonitoring then returns false. A
	 * cancelled Timer cannot schedule again, so nulling it lets a later startMonitoring build a
	 * fresh one.
	 */
	public void stopMonitoring() {
		try {		
			if (mMonitorTask != null) {
				mMonitorTask.cancel();
				mMonitorTask = null;
			}
		} catch (Exception ex) {
			//do nothing, may never have been assigned
		} finally {
			// The finally block clears all three fields even if cancelling the task throws.
			if (mMonitorTimer != null)
				mMonitorTimer.cancel();
			mMonitorTask = null;
			mMonitorTimer = null;
			mMonitorListener = null;
		}
	}
		
	/**
	 * Both inputs must match yyyy-MM-dd'T'HH:mm:ss. On a parse failure the trace is printed and
	 * the estimated time shows the "-" placeholder. Days are compared by month and day only. Example:
	 * scheduled 23:50, estimate 01:10 the next day gives "01:10" followed by the month and day in
	 * brackets.
	 */
	public void setConfirmedTime(String EstimatedDateTime, String ScheduledDateTime) {	
		String scheduledTime = "";
		//for time conversion from string to date and vice versa
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// A null or absent scheduled value, for example when the in-progress map lacks
		// scheduled_date_time, makes parse throw and falls through to "-".
		try {
            //estimated
            Date date = sdf.parse(EstimatedDateTime);
            //scheduled
            Date dates = sdf.parse(ScheduledDateTime);
			
			//converting the dates into month and day only (Aug 13)
            SimpleDateFormat schedDate = new SimpleDateFormat("MMM dd");
            // Both dates are reduced to month-and-day text in the default locale; equal text
            // counts as the same day for display.
            String compareE = schedDate.format(date);
            String compareS = schedDate.format(dates);

            //same day: show the time only; otherwise show the date too
            if (compareE.equals(compareS)) {            	
                SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
                scheduledTime = sdfTime.format(date);
				setEstimatedTime(scheduledTime);
            } else {
            	//get time + date
                SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm (MMM dd)");
                scheduledTime = sdfTime.format(date);
                setEstimatedTime(scheduledTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setEstimatedTime("-");
        }	
	}
			
	
	/**
	 * True from startMonitoring until stopMonitoring, since only those methods set or clear the
	 * timer.
	 */
	public boolean isMonitoring() {
		return (mMonitorTimer != null);
	} 
	
	public void setFlightNumber(String flightNumber) {
		mFlightNumber = flightNumber;
	}
	
	/**
	 * The first code is preferred; the second is consulted only when the first is exactly the text
	 * "null". An empty first code leaves both fields untouched. Example: ("null", "MH123") stores
	 * "MH123" with logo prefix "MH", while ("null", "null") stores "null" and leaves the logo
	 * prefix as it was.
	 */
	public void setCodeShareCode(String codeShareOne, String codeShareTwo) {
		if (!codeShareOne.equals("null")) {
			if (!codeShareOne.equals("")) {
				mCodeShareCode = codeShareOne;
				setSharedAirlineLogo(codeShareOne);
			} 
		} else {
			if (!codeShareTwo.equals("null")) {
				if (!codeShareTwo.equals("")) {
					mCodeShareCode = codeShareTwo;
					setSharedAirlineLogo(codeShareTwo);
					
				}
			} else {
				mCodeShareCode = "null";
				setSharedAirlineLogo("null");
			}
		}
	}
	
	public String getCodeShareCode() {
		return mCodeShareCode;
	}
	
	public String getFlightNumber() {
		return mFlightNumber;
	}
	
	public void setFlightDirection(String flightDirection) {
		// valueOf throws IllegalArgumentException for text naming no FlightDirection constant.
		mFlightDirection = FlightDirection.valueOf(flightDirection);
	}
	
	public FlightDirection getFlightDirection() {
		return mFlightDirection;
	}
	
	public void setFlightDay(FocusedDay flightDay) {
		mFlightDay = flightDay;
	}
	
	public FocusedDay getFlightDay() {
		return mFlightDay;
	}
	
	public void setScheduledTime(String scheduledTime) {
		mScheduledTime = scheduledTime;
	}
	
	public String getScheduledTime() {
		return mScheduledTime;
	}
	
	public void setEstimatedTime(String estimatedTime) {
		mEstimatedTime = estimatedTime;
	}
	
	public boolean isLoaded() {
		return mIsLoaded;
	}
	
	public String getEstimatedTime() {
		return mEstimatedTime;
	}
	
	public void setAirlineName(String airlineName) {
		mAirlineName = airlineName;
	}
	
	public void setSharedAirlineLogo(String airlineLogo) 
	{
		// Keeps only the first two characters, so the input needs at least two. The text "null"
		// and the empty string are ignored, leaving any earlier prefix in place.
		if(!airlineLogo.equals("null") && !airlineLogo.equals(""))
			mSharedAirlineLogo = airlineLogo.substring(0, 2);
	}
	
	public String getAirlineName() {
		return mAirlineName;
	}
	
	public int getSharedAirlineLogoResource() 
	{
		// -1 means no code-share logo is set. getIdentifier itself returns 0 when no drawable
		// matches the name given by getCodeShareLogo.
		int resourceID = -1;
		
		if (mSharedAirlineLogo != null && !mSharedAirlineLogo.isEmpty()) {
			Resources resources = iBegawan.getInstance().getResources();
			
			resourceID = resources.getIdentifier(FlightSearchDatabaseHelper.getCodeShareLogo(mSharedAirlineLogo), "drawable", iBegawan.getInstance().getPackageName());
	    	    	
		}
		
		return resourceID;
	}
	
	public void setCityName(String cityName) {
		mCityName = cityName;
	}
	
	public String getCityName() {
		return mCityName;
	}
	
	public void setCityCode(String cityCode) {
		mCityCode = cityCode;
	}
	
	public String getCityCode() {
		return mCityCode;
	}
	
	public void setBelt(String belt) {
		mBelt = belt;
	}
	
	public String getBelt() {
		return mBelt;
	}
	
	public String getStatus() {
		return mStatus;
	}
	public void setStatus(String status) {
		mStatus = status;
	}
	
	public void setGate(String gate) {
		mGate = gate;
	}
	
	public String getGate() {
		return mGate;
	}
	
	public String getDateString() {
		return Utils.getDateStringFromDayDisplayFormat(getFlightDay());
	}
	
	/**
	 * Joins the day's date and the scheduled time with a space before conversion. The result keys
	 * the in-progress and watched lookups in loadData.
	 */
	public String getDateTimeString() {
		return Utils.getDateTimeLongFromDateTimeString(getDateString() + " " + getScheduledTime());
	}
	
	public void setIsWatched(boolean isWatched) {
		mIsWatched = isWatched;
	}
	
	public boolean getIsWatched() {
		return mIsWatched;
	}
	
	public int getAirlineLogoResource() {
		// Returns -1 when no logo name was loaded, 0 when the name matches no drawable, and
		// otherwise the drawable's resource id.
		int resourceID = -1;
		
		if (!mAirLineLogoResourceName.isEmpty()) {
			Resources resources = iBegawan.getInstance().getResources();
			
			resourceID = resources.getIdentifier(mAirLineLogoResourceName, "drawable", iBegawan.getInstance().getPackageName());
	    	    	
		}
		
		return resourceID;
	}
	
	private void setAirlineLogoResourceName(String airlineLogoResourceName) {
		mAirLineLogoResourceName = airlineLogoResourceName;
	}
	
	/**
	 * Departures start from the fixed "BWN" code and arrivals from the far-end city code.
	 * getDestinationCityCode mirrors this.
	 */
	public String getSourceCityCode() {
		String cityCode = "";		
		
		switch (getFlightDirection()) {
			case Arrivals:
				cityCode = getCityCode();
				break;
			case Departures:
				cityCode = "BWN";
				break;
		}
	
		return cityCode;
	}
	
	public String getDestinationCityCode() {
		String destinationCityCode = "";

		// Arrivals end at the fixed "BWN" code and departures at the far-end city code.
		switch (getFlightDirection()) {
			case Arrivals:
				destinationCityCode = "BWN";
				break;
			case Departures:
				destinationCityCode = getCityCode();
				break;
		}

		return destinationCityCode;
		
	}
	
	public void setRowCode(String airlineCode) {
		// Maps the listed airline codes to row letters; any other code keeps the previous row
		// code, initially empty. Example: "SQ" gives "C".
		if (airlineCode.equals("BI")) {
			mRowCode = "B";
		} else if ((airlineCode.equals("MH") || airlineCode.equals("SQ"))) {
			mRowCode = "C";
		} else if ((airlineCode.equals("AK") || airlineCode.equals("5J"))) {
			mRowCode = "D";
		}
	}
	
	public String getRowCode() {
		return mRowCode;
	}
}
