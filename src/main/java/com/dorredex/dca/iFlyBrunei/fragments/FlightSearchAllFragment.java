/*
 * Shows every flight as a list. Rows are read from the app's database cursor, and each row becomes
 * a map of display strings keyed by column name. getAdapter does that conversion, and
 * FlightSearchAllListAdapter binds each map entry to a view id in the list item layout. onCreate
 * builds a first adapter. onCreateView attaches it and then calls reloadList, which queries the
 * database again and sets the column headers for the current arrivals or departures direction. A
 * tap on a row reads values back from that row's text views and opens FlightDetailActivity, but
 * only while a listener activity is attached.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.FlightDetailActivity;
import com.dorredex.dca.iFlyBrunei.adapters.FlightSearchAllListAdapter;
import com.dorredex.dca.iFlyBrunei.interfaces.IFragmentHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.AirlineMasterTable;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.CityMasterTable;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FlightMasterTable;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FlightsInProgressTable;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as its own row click handler, and through IFragmentHelper it lets the host ask whether it
 * is visible and tell it to reload.
 */
public class FlightSearchAllFragment extends Fragment  implements AdapterView.OnItemClickListener, IFragmentHelper {
    /**
     * The inflated layout, kept so reloadList and toggleEmpty can find the list, header labels and
     * empty view; null until onCreateView runs.
     */
    private View mRootView = null;
    /**
     * The host activity, set in onAttach and cleared in onDetach; onItemClick does nothing while
     * it is null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Replaced with a freshly built adapter on every reloadList call.
     */
    private ListAdapter mAdapter;
    private AbsListView mListView;
    /**
     * Sets no arguments, so getArguments in onCreate stays null for instances made here.
     */
    public static FlightSearchAllFragment newInstance() {
        FlightSearchAllFragment fragment = new FlightSearchAllFragment();
        return fragment;
    }

    /**
     * Builds the adapter before any view exists, so onCreateView can attach it straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        mAdapter = getAdapter(null);
    }

    /**
     * Walks the all-flights cursor once and turns each row into a map of display strings. Missing
     * or blank values become "-", timestamps become HH:mm, and status texts become localized
     * strings. Because getActivity is passed to the adapter, this must run while the fragment is
     * attached.
     */
    private FlightSearchAllListAdapter getAdapter(String filtertext) {
        // -- build the list of all flights.
        ArrayList<HashMap<String,String>> allflightsList = new ArrayList<HashMap<String, String>>();
        // Map keys for each row. Position i here binds to view id i in the to array, so the two
        // arrays must keep the same length and order. The indices from[0] to from[12] used below
        // depend on this order.
        String[] from = {
                AirlineMasterTable.logo_name.toString(),
                FlightMasterTable.scheduled_time.toString(),
                FlightsInProgressTable.flight_number.toString(),
                FlightMasterTable.source_city_code.toString(),
                FlightMasterTable.destination_city_code.toString(),
                FlightsInProgressTable.belt_number.toString(),
                FlightsInProgressTable.estimated_date_time.toString(),
                "exclusive_"+FlightMasterTable.scheduled_time.toString(),
                FlightsInProgressTable.row_from.toString(),
                FlightsInProgressTable.gate_number.toString(),
                FlightsInProgressTable.status.toString(),
                FlightsInProgressTable.code_share_1.toString(),
                FlightsInProgressTable.code_share_2.toString()
        };
        // The view ids in the list item layout that receive the values under the matching from
        // keys.
        int[] to = {
                R.id.tv_logo_name_one,
                R.id.tv_scheduled_time,
                R.id.tv_all_flightnumber,
                R.id.tv_source_city_code,
                R.id.tv_destination_city_code,
                R.id.tv_belt_number,
                R.id.tv_estimated_time,
                R.id.exclusive_scheduled_time,
                R.id.tv_row_number,
                R.id.tv_gate_number,
                R.id.tv_status,
                R.id.tv_codeShare1,
                R.id.tv_codeShare2
        };
        // A failure outside the per-row try, such as the query itself throwing, is caught below.
        // The adapter then gets whatever rows were collected so far, possibly none.
        try {
            Cursor flight_Cursor = iBegawan.getDBHelper()
                      .getAllFlightsCursor();
            // On an empty cursor isAfterLast is true right away, so the loop never runs and the
            // list is empty.
            flight_Cursor.moveToFirst();
            while(!flight_Cursor.isAfterLast()) {
                HashMap<String, String> flightMap = new HashMap<String, String>();
                // A row whose times can't be read is left out; the rows after it still show.
                try {
                flightMap.put(from[0],
                        flight_Cursor.getString(flight_Cursor.getColumnIndex(AirlineMasterTable.logo_name.toString())));
                // Null and empty scheduled times both show as "-". Any other value must match
                // yyyy-MM-dd'T'HH:mm:ss, or parse throws and the row is dropped by the catch
                // below.
                if(flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.scheduled_date_time.toString())) != null){
                    if(!flight_Cursor.getString(
                            flight_Cursor.getColumnIndex(FlightsInProgressTable.scheduled_date_time.toString())).equals("")) {
                        // Keeps only the hour and minute: a value of that form whose time part is
                        // 14:05:30 is stored as 14:05.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        String scheduledDateTime = flight_Cursor.getString(
                                flight_Cursor.getColumnIndex(FlightsInProgressTable.scheduled_date_time.toString()));
                        Date dates = sdf.parse(scheduledDateTime);
                        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
                        String newTime = sdfTime.format(dates);
                        flightMap.put(from[1], newTime);
                    }else {
                        flightMap.put(from[1], "-");
                    }
                }else {
                    flightMap.put(from[1], "-");
                }
                // The flight number is stored under the FlightsInProgressTable key but read from
                // the FlightMasterTable column, so the key and the column need not share a name.
                flightMap.put(from[2],
                        flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightMasterTable.flight_number.toString())));
                flightMap.put(from[3],
                        flight_Cursor.getString(flight_Cursor.getColumnIndex(CityMasterTable.city_description.toString())));
                flightMap.put(from[4],
                        flight_Cursor.getString(flight_Cursor.getColumnIndex(CityMasterTable.city_description.toString())));
               // Belt, row and gate numbers follow the same rule: the stored text is shown as is,
               // and a null or empty value shows "-".
               if(flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.belt_number.toString())) != null){
                     if(!flight_Cursor.getString(
                               flight_Cursor.getColumnIndex(FlightsInProgressTable.belt_number.toString())).equals("")) {
                         flightMap.put(from[5],
                                 flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.belt_number.toString())));
                     }else {
                         flightMap.put(from[5], "-");
                     }
               }else {
                   flightMap.put(from[5], "-");
               }
                // The stored text "null" or an empty one marks a missing actual time. Then the time column
                // falls back to the estimated time, or "-" when that is empty. Otherwise the
                // actual time is shown as HH:mm.
                if(flight_Cursor.getString(
                        flight_Cursor.getColumnIndex(FlightsInProgressTable.actual_date_time.toString())).equals("null")
                        || flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.actual_date_time.toString())).equals("")){
                    // Here the estimated value must not be null, because equals is called on it. A
                    // null throws and the catch below drops the row.
                    if(!flight_Cursor.getString(
                            flight_Cursor.getColumnIndex(FlightsInProgressTable.estimated_date_time.toString())).equals("")){
                         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                         String actualDateTime = flight_Cursor.getString(
                                 flight_Cursor.getColumnIndex(FlightsInProgressTable.estimated_date_time.toString()));
                         Date date = sdf.parse(actualDateTime);
                         SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
                         String newEstimatedTime = sdfTime.format(date);
                         flightMap.put(from[6], newEstimatedTime);
                     }else {
                         flightMap.put(from[6], "-");
                     }

                }else {
                    // Parses the actual time with the same pattern as the scheduled time. A
                    // non-matching value throws and the row is dropped.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    String actualDateTime = flight_Cursor.getString(
                            flight_Cursor.getColumnIndex(FlightsInProgressTable.actual_date_time.toString()));
                    Date date = sdf.parse(actualDateTime);
                    SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
                    String newActualTime = sdfTime.format(date);
                    flightMap.put(from[6], newActualTime);
                }
                // Keeps the unformatted scheduled time under a separate "exclusive_" key.
                // onItemClick reads it back from the hidden-purpose exclusive_scheduled_time view,
                // while from[1] holds the HH:mm display form.
                flightMap.put(from[7],
                        flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightMasterTable.scheduled_time.toString())));
                if(flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.row_from.toString())) != null){
                    if(!flight_Cursor.getString(
                            flight_Cursor.getColumnIndex(FlightsInProgressTable.row_from.toString())).equals("")) {
                        flightMap.put(from[8],
                                flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.row_from.toString())));
                    }else {
                        flightMap.put(from[8], "-");
                    }
                }else {
                    flightMap.put(from[8], "-");
                }
                if(flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.gate_number.toString())) != null){
                    if(!flight_Cursor.getString(
                            flight_Cursor.getColumnIndex(FlightsInProgressTable.gate_number.toString())).equals("")) {
                        flightMap.put(from[9],
                                flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.gate_number.toString())));
                    }else {
                        flightMap.put(from[9], "-");
                    }
                }else {
                    flightMap.put(from[9], "-");
                }
                // Matching is case-insensitive, because each comparison lowercases the stored
                // status. A non-empty status that equals none of the listed texts puts nothing
                // under the status key for that row.
                if(flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.status.toString())) != null) {
                    if (!flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.status.toString())).equals("")) {
                        if (flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.status.toString())).toLowerCase().equals("on time"))
                            flightMap.put(from[10], iBegawan.getInstance().getResources().getString(R.string.default_flight_status));
                        if (flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.status.toString())).toLowerCase().equals("gate open"))
                            flightMap.put(from[10], iBegawan.getInstance().getResources().getString(R.string.flight_status_gate_open));
                        if (flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.status.toString())).toLowerCase().equals("boarding"))
                            flightMap.put(from[10], iBegawan.getInstance().getResources().getString(R.string.flight_status_boarding));
                        if (flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.status.toString())).toLowerCase().equals("gate closed"))
                            flightMap.put(from[10], iBegawan.getInstance().getResources().getString(R.string.flight_status_gate_close));
                        if (flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.status.toString())).toLowerCase().equals("departed"))
                            flightMap.put(from[10], iBegawan.getInstance().getResources().getString(R.string.flight_status_departed));
                        if (flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.status.toString())).toLowerCase().equals("re-timed"))
                            flightMap.put(from[10], iBegawan.getInstance().getResources().getString(R.string.flight_status_retimed));
                        if (flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.status.toString())).toLowerCase().equals("landed"))
                            flightMap.put(from[10], iBegawan.getInstance().getResources().getString(R.string.flight_status_landed));
                        if (flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.status.toString())).toLowerCase().equals("delayed"))
                            flightMap.put(from[10], iBegawan.getInstance().getResources().getString(R.string.flight_status_delayed));
                        // Both the "cancelled" and "canceled" spellings map to the same cancelled
                        // string.
                        if (flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.status.toString())).toLowerCase().equals("cancelled") ||
                                flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.status.toString())).toLowerCase().equals("canceled"))
                            flightMap.put(from[10], iBegawan.getInstance().getResources().getString(R.string.flight_status_canceled));
                        if (flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.status.toString())).toLowerCase().equals("chartered"))
                            flightMap.put(from[10], iBegawan.getInstance().getResources().getString(R.string.flight_status_chartered));

                    } else {
                        flightMap.put(from[10], "-");
                    }
                }else{
                    flightMap.put(from[10], "-");
                }

                // The code share values are stored as read, with no "-" substitution, so a null
                // stays null in the map.
                flightMap.put(from[11],
                        flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.code_share_1.toString())));
                flightMap.put(from[12],
                        flight_Cursor.getString(flight_Cursor.getColumnIndex(FlightsInProgressTable.code_share_2.toString())));

                // The map is added only after every put above has succeeded, so a row that throws
                // part-way never appears half-filled.
                allflightsList.add(flightMap);
                } catch (Exception e) {
                    // Only the failing row is lost; control falls through to moveToNext.
                    e.printStackTrace();
                }
                // Sits outside the per-row try so the cursor still advances after a failed row;
                // inside it, one bad row would repeat forever.
                flight_Cursor.moveToNext();
            }
            if(flight_Cursor != null) {
                flight_Cursor.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return new FlightSearchAllListAdapter(
                getActivity(),
                allflightsList,
                R.layout.fragment_flight_search_all_list_item,
                from,
                to
        );
    }

    /**
     * Inflates the list layout and wires the adapter from onCreate and the click handler.
     * reloadList then replaces that adapter with a fresh one and sets the direction-specific
     * headers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_flight_search_all_flights_item_list, container, false);
        mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Sets the empty view for the adapter from onCreate before the reload; reloadList calls
        // toggleEmpty again for the new adapter.
        toggleEmpty();
        reloadList();
        return mRootView;
    }

    /**
     * Does nothing until onCreate and onCreateView have both run, because all three fields must be
     * set. It rebuilds the adapter from the database and re-binds it. It also relabels the origin
     * or destination, belt or gate, and time headers for the current direction.
     */
    private void reloadList(String filterText) {
        if(mAdapter != null && mListView != null && mRootView != null) {
            mAdapter = getAdapter(filterText);
            // Looks the list up again in the current root view before binding the new adapter.
            mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
            mListView.setAdapter(mAdapter);
            // Only Arrivals and Departures change the headers; any other direction leaves them as
            // they were.
            switch (iBegawan.getCurrentFlightDirection()) {
                case Arrivals:
                    ((TextView) mRootView.findViewById(R.id.ori_des_label)).setText(R.string.tbl_hdr_origin);
                    ((TextView) mRootView.findViewById(R.id.gate_belt_label)).setText(R.string.tbl_hdr_belt);
                    // Arrivals show the estimated time header. Departures make it INVISIBLE rather
                    // than GONE, so the header keeps its width and the columns stay aligned with
                    // the rows.
                    mRootView.findViewById(R.id.tv_est_time).setVisibility(View.VISIBLE);
                    ((TextView) mRootView.findViewById(R.id.tv_sched_time)).setText(R.string.tbl_hdr_time);
                    break;
                case Departures:
                    ((TextView) mRootView.findViewById(R.id.ori_des_label)).setText(R.string.tbl_hdr_destination);
                    ((TextView) mRootView.findViewById(R.id.gate_belt_label)).setText(R.string.tbl_hdr_gate);
                    mRootView.findViewById(R.id.tv_est_time).setVisibility(View.INVISIBLE);
                    ((TextView) mRootView.findViewById(R.id.tv_sched_time)).setText(R.string.tbl_hdr_time_depart);
                    break;
            }
        }
        // Runs even when the guard above skipped the rebuild, so the empty view always matches the
        // adapter currently held.
        toggleEmpty();

    }

    /**
     * Uses Fragment.isVisible, which is true only while the fragment is added, not hidden, and its
     * view is attached and shown.
     */
    @Override
    public boolean isFragVisible() {
        return this.isVisible();
    }

    /**
     * The IFragmentHelper entry point; it passes no filter text.
     */
    @Override
    public void reloadList() {
        reloadList(null);
    }

    /**
     * Builds the detail request from the tapped row's text views rather than from the adapter's
     * data, so those views must exist in the row layout and be bound. Direction and week day come
     * from the global state at tap time, not from the row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mListener) {
            Intent i = new Intent(getActivity(), FlightDetailActivity.class);
            Bundle parms = new Bundle();
            // Tells FlightDetailActivity to look the flight up by number.
            parms.putString("mode", iBegawanConstants.SearchModes.FlightNumber.toString());
            HashMap<String,String> parmsMap = new HashMap<String, String>();
            parmsMap.put(FlightMasterTable.flight_number.toString(),
                    ((TextView)view.findViewById(R.id.tv_all_flightnumber)).getText().toString());
            // Sends the raw scheduled time held by the exclusive view, not the HH:mm text shown in
            // tv_scheduled_time.
            parmsMap.put(FlightMasterTable.scheduled_time.toString(),
                    ((TextView)view.findViewById(R.id.exclusive_scheduled_time)).getText().toString());

             parmsMap.put("Direction",iBegawan.getCurrentFlightDirection().toString());
            parmsMap.put("WeekDay",iBegawan.getCurrentDay().toString());
            parmsMap.put(FlightsInProgressTable.code_share_1.toString(),
                    ((TextView)view.findViewById(R.id.tv_codeShare1)).getText().toString());
            parmsMap.put(FlightsInProgressTable.code_share_2.toString(),
                    ((TextView)view.findViewById(R.id.tv_codeShare2)).getText().toString());
            // The whole map travels as one Serializable extra under "parms", next to the "mode"
            // string.
            parms.putSerializable("parms",parmsMap);
            i.putExtras(parms);
            startActivity(i);
        }
    }



    /**
     * Shows the android.R.id.empty view when the adapter has no rows and hides it with GONE
     * otherwise. It does nothing before onCreate and onCreateView have set the adapter and root
     * view.
     */
    private void toggleEmpty(){
        if(mAdapter != null && mRootView != null) {
            if (!mAdapter.isEmpty()) {
                mRootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requires the host activity to implement OnFragmentInteractionListener. Any other activity
     * makes attaching fail with a ClassCastException whose message names that activity.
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

    /**
     * Clearing the listener makes row taps do nothing once the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
