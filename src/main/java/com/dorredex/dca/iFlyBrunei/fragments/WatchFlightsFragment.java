/*
 * Lists the flights the user watches, read from the cursor returned by
 * iBegawan.getDBHelper().getWatchedFlightsCursor(). getAdapter walks that cursor once per call,
 * turns each row into a map of display strings keyed by the names in its from array, and wraps the
 * list in a WatchedFlightsListAdapter. onCreate builds the adapter once, and onResume rebuilds it
 * once a list view exists. For each row, getEstimatedTime stores any in-progress estimate in the
 * shared estimated_Time field just before that row reads it. toggleEmpty then shows either the
 * list or the empty view, depending on whether the adapter has rows.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.adapters.WatchedFlightsListAdapter;
import com.dorredex.dca.iFlyBrunei.handlers.FlightSearchDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.ArrayList;
import java.util.HashMap;

public class WatchFlightsFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The bundle is left empty, and onCreate reads nothing from it.
     */
    public static WatchFlightsFragment newInstance() {
        WatchFlightsFragment fragment = new WatchFlightsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * getEstimatedTime writes this and getAdapter reads it right after, so it only holds the value
     * for the row currently being built.
     */
    String estimated_Time;

    /**
     * The fragment's ListView/GridView.
     */
    private AbsListView mListView;

    /**
     * The Adapter which will be used to populate the ListView/GridView with
     * Views.
     */
    private ListAdapter mAdapter;
    /**
     * Inflated in onCreateView; toggleEmpty and onResume find the list and empty views through it.
     */
    private View mRootView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public WatchFlightsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

        // Passing no filter keeps every watched row, and the adapter is ready before onCreateView
        // attaches it to the list.
        mAdapter = getAdapter(null);

    }

    /**
     * A null filterText keeps every row. Otherwise a row is kept only when its flight number
     * contains filterText, ignoring case, so "bi" keeps "BI 601". An empty string also keeps every
     * row, because every string contains "". An exception while reading ends the walk, and the
     * adapter gets the rows collected so far.
     */
    private WatchedFlightsListAdapter getAdapter(String filterText)
    {
        ArrayList<HashMap<String, String>> flightsList
            = new ArrayList<HashMap<String, String>>();
        String flight_status = "";
        // from and to line up by index, each name with a view id. Entries 3 and 8 are the same
        // column name, so the map keeps one value under it, and the second put rewrites the same
        // text.
        String from[] = new String[]{iBegawanConstants.WatchedFlightsTable.flight_number.toString(),
                iBegawanConstants.WatchedFlightsTable.scheduled_date_time.toString(),
                iBegawanConstants.FlightsInProgressTable.status.toString(),
                iBegawanConstants.FlightMasterTable.destination_city_code.toString(),
                iBegawanConstants.AirlineMasterTable.logo_name.toString(),
                iBegawanConstants.FlightMasterTable.source_city_code.toString(),
                iBegawanConstants.FlightMasterTable.scheduled_time.toString(),
                iBegawanConstants.FlightMasterTable.scheduled_day.toString(),
                iBegawanConstants.FlightMasterTable.destination_city_code.toString(),
                iBegawanConstants.FlightsInProgressTable.code_share_1.toString(),
                iBegawanConstants.FlightsInProgressTable.code_share_2.toString()                                                          };
        int to[] = new int[]{R.id.tv_flight_number, R.id.tv_scheduled_date_time,
                R.id.tv_flight_status_list, R.id.tv_destination, R.id.tv_logo_name, R.id.tv_destination_destination, R.id.tv_scheduled_time, R.id.tv_weekday,R.id.tv_destination_city_code,R.id.tv_code_share_1,R.id.tv_code_share_2};
        try {
            Cursor flightsCur = iBegawan.getDBHelper().getWatchedFlightsCursor();
            // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop never runs and
            // the list stays empty.
            flightsCur.moveToFirst();
            while (!flightsCur.isAfterLast()) {
                HashMap<String, String> airlineMap = new HashMap<String, String>();
                // A status that matches no label shows blank, never the previous row's label.
                flight_status = "";
                airlineMap.put(from[0],flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.WatchedFlightsTable.flight_number.toString())));
                // A non-empty estimate replaces the scheduled time; otherwise the row's
                // scheduled_date_time is shown. The read of estimated_Time in the next branch
                // depends on this call having just set it for this flight, so the call must stay
                // first.
                if(!getEstimatedTime(flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.WatchedFlightsTable.flight_number.toString())),
                        flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.WatchedFlightsTable.scheduled_date_time.toString())))
                        .equals(""))
                {
                    airlineMap.put(from[1], Utils.getDateTimeFromDateTimeString(estimated_Time));
                }
                else
                {
                    airlineMap.put(from[1], Utils.getDateTimeFromDateTimeString(flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.WatchedFlightsTable.scheduled_date_time.toString()))));
                }
                // An index of -1 means the cursor has no status column; that case and a null
                // status both show "-". Otherwise the status is lower-cased and tested against
                // each known label, and a match picks the localized string. "canceled" and
                // "cancelled" both map to one string.
                if (flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString()) > -1
                        && flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString())) != null) {
                    if (flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString())).toLowerCase().equals("on time")) {
                        flight_status = getString(R.string.default_flight_status);
                    }
                    if (flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString())).toLowerCase().equals("gate open")) {
                        flight_status = getString(R.string.flight_status_gate_open);
                    }
                    if (flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString())).toLowerCase().equals("boarding")) {
                        flight_status = getString(R.string.flight_status_boarding);
                    }
                    if (flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString())).toLowerCase().equals("gate closed")) {
                        flight_status = getString(R.string.flight_status_gate_close);
                    }
                    if (flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString())).toLowerCase().equals("departed")) {
                        flight_status = getString(R.string.flight_status_departed);
                    }
                    if (flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString())).toLowerCase().equals("re-timed")) {
                        flight_status = getString(R.string.flight_status_retimed);
                    }
                    if (flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString())).toLowerCase().equals("landed")) {
                        flight_status = getString(R.string.flight_status_landed);
                    }
                    if (flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString())).toLowerCase().equals("delayed")) {
                        flight_status = getString(R.string.flight_status_delayed);
                    }
                    if (flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString())).toLowerCase().equals("canceled") ||
                            flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString())).toLowerCase().equals("cancelled")) {
                        flight_status = getString(R.string.flight_status_canceled);
                    }
                    if (flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString())).toLowerCase().equals("chartered")) {
                        flight_status = getString(R.string.flight_status_chartered);
                    }

                    // Tested after the labels: an empty status matches none of them, so it becomes
                    // "-" instead of blank.
                    if(flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.status.toString())).equals(""))
                    {
                        flight_status="-";
                    }

                    airlineMap.put(from[2],flight_status);
                }
                else
                {
                    airlineMap.put(from[2], "-");
                }
                airlineMap.put(from[3], flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightMasterTable.destination_city_code.toString())));
                airlineMap.put(from[4], flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.AirlineMasterTable.logo_name.toString())));
                airlineMap.put(from[5], flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightMasterTable.source_city_code.toString())));
                airlineMap.put(from[6], flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightMasterTable.scheduled_time.toString())));
                airlineMap.put(from[7],flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightMasterTable.scheduled_day.toString())));
                airlineMap.put(from[8], flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightMasterTable.destination_city_code.toString())));
                airlineMap.put(from[9], flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.code_share_1.toString())));
                airlineMap.put(from[10], flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.FlightsInProgressTable.code_share_2.toString())));
                // The filter runs after the whole map is built, so rows it drops are still read in
                // full.
                if (filterText == null) {
                    flightsList.add(airlineMap);
                } else {
                    if (flightsCur.getString(flightsCur.getColumnIndex(iBegawanConstants.WatchedFlightsTable.flight_number.toString())).toLowerCase().contains(filterText.toLowerCase())) {
                        flightsList.add(airlineMap);
                    }
                }

                // Advancing last reads each row once; without it the loop never ends.
                flightsCur.moveToNext();
            }
            if (flightsCur != null)
                flightsCur.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Still built after a caught exception, so the fragment gets an adapter even if it is
        // empty.
        return new WatchedFlightsListAdapter(getActivity(),flightsList,R.layout.fragment_watched_flights_list_item,from,to);
    }

    @Override
    public void onResume() {
            super.onResume();

        // Skipped until onCreateView has set mListView. The rebuild re-reads the database on each
        // resume, and the empty filter keeps every row.
        if(mListView != null)
        {
            mAdapter=getAdapter("");
            // Set the adapter
            mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
            mListView.setAdapter(mAdapter);
            mListView.invalidateViews();
            toggleEmpty();
        }
    }

    /**
     * Shows the list when the adapter has rows and the empty view otherwise. Does nothing until
     * both the adapter and the root view exist.
     */
    private void toggleEmpty()
    {
        if(mAdapter != null && mRootView != null)
        {
            if (!mAdapter.isEmpty()) {
                //remove empty view
                mRootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
                mRootView.findViewById(android.R.id.list).setVisibility(View.VISIBLE);
            } else {
                //set empty view
                mRootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                mRootView.findViewById(android.R.id.list).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false: the container supplies layout parameters, and the fragment
        // manager adds the view itself.
        mRootView = inflater.inflate(R.layout.fragment_watched_flights_item, container, false);
        Utils.setBannerDrawable(getActivity(), (ImageView) mRootView.findViewById(R.id.iv_iflybrunei_banner),
                R.drawable.iflybruneibanner);
        // Set the adapter
        mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
        // Uses the adapter from onCreate; toggleEmpty then picks the list or the empty view by its
        // row count.
        mListView.setAdapter(mAdapter);

        // Set OnItemClickListener so we can be notified on item clicks
        mListView.setOnItemClickListener(this);
        toggleEmpty();
        return mRootView;
    }

    private OnFragmentInteractionListener mListener;

    /**
     * The host activity must implement OnFragmentInteractionListener; any other host fails here
     * with a ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mListener) {
        }
    }

    /**
     * The default content for this Fragment has a TextView that is shown when
     * the list is empty. If you would like to change the text, call this method
     * to supply the text it should use.
     */
    public void setEmptyText(CharSequence emptyText) {
        View emptyView = mListView.getEmptyView();
        // Only a TextView empty view gets the text; any other view type is left unchanged.
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }

    /**
     * Fetches the in-progress record for this flight number and scheduled time through
     * FlightSearchDatabaseHelper.getInProgressInfo. Returns estimated_date_time, or "" when that
     * key is absent or null, and stores the same value in estimated_Time for getAdapter to read.
     */
    public String getEstimatedTime(String flightNumber,String ScheduledDateTime)
    {
        HashMap<iBegawanConstants.FlightsInProgressTable, String> inProgressMap = FlightSearchDatabaseHelper.getInProgressInfo(flightNumber,ScheduledDateTime);
        if (inProgressMap.containsKey(iBegawanConstants.FlightsInProgressTable.estimated_date_time) && inProgressMap.get(iBegawanConstants.FlightsInProgressTable.estimated_date_time) != null) {
            estimated_Time = inProgressMap.get(iBegawanConstants.FlightsInProgressTable.estimated_date_time);
        } else {
            estimated_Time = "";
        }
        return estimated_Time;
    }

}
