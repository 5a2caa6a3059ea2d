/*
 * Shows a searchable list of flights for one day, search mode and direction, and opens a detail
 * screen when a row is tapped. newInstance packs the mode and the parameter map into the
 * arguments, and onCreate reads them back before it builds the first adapter. getAdapter runs the
 * database query, turns each cursor row into a map of display strings and wraps the maps in a list
 * adapter. That path is rebuilt from the search box's text watcher through reloadList(String), and
 * from the parent through reloadList(), which first copies the shared direction from iBegawan into
 * the parameters. toggleEmpty shows or hides the empty view after each rebuild.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.FlightDetailActivity;
import com.dorredex.dca.iFlyBrunei.adapters.FlightSearchFlightNumberListAdapter;
import com.dorredex.dca.iFlyBrunei.handlers.FlightSearchDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.IFragmentHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnFragmentInteractionListener}
 * interface.
 */
public class FlightSearchFlightSelectFragment extends Fragment implements AbsListView.OnItemClickListener, IFragmentHelper {

    /**
     * Bundle key for the serialized search parameter map; onItemClick reuses it for the detail
     * screen's extras.
     */
    private static final String ARG_PARMS = "parms";

    /**
     * Query parameters handed to FlightSearchDatabaseHelper; they include the WeekDay and
     * Direction keys that this class writes itself.
     */
    Map<String, String> mSearchParms = new HashMap<>();

    private OnFragmentInteractionListener mListener;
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
     * Set only from the arguments in onCreate, so it stays null when the fragment has no
     * arguments.
     */
    iBegawanConstants.SearchModes mMode;
    private static final String ARG_MODE = "mode";
    private static final String ARG_FOCUSED = "FocusedDay";
    private static final String PARM_WEEKDAY = "WeekDay";
    private static final String PARM_DIRECTION = "Direction";
    /**
     * Stays null until onCreateView; toggleEmpty and reloadList check it so that calls made before
     * the view exists do nothing.
     */
    private View mRootView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param srch the basic search mode
     *
     * @return A new instance of fragment FlightSearchFlightSelectFragment.
     */
    public static FlightSearchFlightSelectFragment newInstance(
            iBegawanConstants.FocusedDay day,
            iBegawanConstants.SearchModes srch,
            Map<String, String> parms) {
        //Replace the day in the map with the selected day
        parms.put(PARM_WEEKDAY, day.toString());

        FlightSearchFlightSelectFragment fragment =
                new FlightSearchFlightSelectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODE, srch.toString());
        args.putString(ARG_FOCUSED, day.toString());
        // The cast needs the caller's map to be a HashMap, otherwise a ClassCastException is
        // thrown; the map itself was changed by the put above.
        args.putSerializable(ARG_PARMS, (HashMap<String, String>) parms);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FlightSearchFlightSelectFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // valueOf needs the exact enum constant name that newInstance stored with toString().
            mMode = iBegawanConstants.SearchModes.valueOf(getArguments().getString(ARG_MODE));
            mSearchParms = (HashMap<String,String>) getArguments().getSerializable(ARG_PARMS);
        }

        // The adapter is built before any view exists; a null filter keeps every row the query
        // returns.
        mAdapter =  getAdapter(null);
    }

    /**
     * Reads the query cursor row by row, builds one map of display strings per flight and keeps
     * only rows whose flight number contains the filter; a null filter keeps them all.
     */
    private FlightSearchFlightNumberListAdapter getAdapter(String flightNumberFilter) {
        ArrayList<HashMap<String, String>> flightList = new ArrayList<HashMap<String, String>>();
        // Adapter keys, matched to the view ids in the to array by position: from[0] fills
        // tv_flight_number, from[5] fills tv_arrival_time, and so on. The source city name gets
        // the suffix "_source" so that its key differs from the destination city name key.
        String[] from = new String[]{
                iBegawanConstants.FlightMasterTable.flight_number.toString(),
                iBegawanConstants.FlightMasterTable.source_city_code.toString(),
                iBegawanConstants.CityMasterTable.city_description.toString() + "_source",
                iBegawanConstants.FlightMasterTable.destination_city_code.toString(),
                iBegawanConstants.CityMasterTable.city_description.toString(),
                iBegawanConstants.WatchedFlightsTable.scheduled_date_time.toString(),
                iBegawanConstants.FlightMasterTable.scheduled_time.toString(),
                iBegawanConstants.FlightsInProgressTable.code_share_1.toString(),
                iBegawanConstants.FlightsInProgressTable.code_share_2.toString(),};
        int[] to = new int[]{
                R.id.tv_flight_number,
                R.id.tv_source_city_code,
                R.id.tv_source_city_name,
                R.id.tv_destination_city_code,
                R.id.tv_destination_city_name,
                R.id.tv_arrival_time,
                R.id.tv_scheduled_time,
                R.id.tv_code_share_1,
                R.id.tv_code_share_2};


        // The query depends on mMode and mSearchParms, so both must be set first, as onCreate
        // does.
        Cursor flightCur = FlightSearchDatabaseHelper.getFilteredFlightCursor(mMode,mSearchParms);
        flightCur.moveToFirst();
        while (!flightCur.isAfterLast()) {
            // The in-progress lookup keys on the flight number plus the focused day's date, a "T"
            // and the scheduled time, the same form that later gets formatted for other days.
            HashMap<iBegawanConstants.FlightsInProgressTable, String> inprog =
                    FlightSearchDatabaseHelper.getInProgressInfo(flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.flight_number.toString())),
                            Utils.getDateStringFromDay(iBegawanConstants.FocusedDay.valueOf(mSearchParms.get(PARM_WEEKDAY)))
                                    + "T" + flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.scheduled_time.toString())));
            HashMap<String, String> mp = new HashMap<>();
            mp.put(from[0], flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.flight_number.toString())));
            mp.put(from[1], flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.source_city_code.toString())));
            mp.put(from[2], iBegawan.getDBHelper().getCityDescriptionFromCode(
                    flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.source_city_code.toString()))));
            mp.put(from[3], flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.destination_city_code.toString())));
            mp.put(from[4], iBegawan.getDBHelper().getCityDescriptionFromCode(
                    flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.destination_city_code.toString()))));
            String formattedTime;
            // An estimated time, when one is recorded, takes the place of the scheduled time in
            // the shown time column.
            if (inprog.containsKey(iBegawanConstants.FlightsInProgressTable.estimated_date_time)) {
                // For Today, only the text from the first space onward is formatted, so the date
                // part is dropped. A value with no space gives indexOf -1, and substring(-1)
                // throws.
                if (iBegawanConstants.FocusedDay.valueOf(mSearchParms.get(PARM_WEEKDAY)) == iBegawanConstants.FocusedDay.Today) {
                    formattedTime =
                            Utils.getDateTimeFromDateTimeString(inprog.get(iBegawanConstants.FlightsInProgressTable.estimated_date_time)
                                    .substring(
                                            inprog.get(iBegawanConstants.FlightsInProgressTable.estimated_date_time)
                                                    .indexOf(" ")));
                } else {
                    formattedTime =
                            Utils.getDateTimeFromDateTimeString(inprog.get(iBegawanConstants.FlightsInProgressTable.estimated_date_time));
                }
            } else {
                // Without an estimate, Today shows the raw scheduled time. Other days prefix
                // the day's date and a "T" before formatting.
                formattedTime = flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.scheduled_time.toString()));
                if (iBegawanConstants.FocusedDay.valueOf(mSearchParms.get(PARM_WEEKDAY)) != iBegawanConstants.FocusedDay.Today) {
                    formattedTime = Utils.getDateTimeFromDateTimeString(
                            Utils.getDateStringFromDay(
                                    iBegawanConstants.FocusedDay.valueOf(mSearchParms.get(PARM_WEEKDAY)))
                                    + "T"
                                    + formattedTime);
                }
            }
            // Whatever source it came from, the chosen time goes to tv_arrival_time, while the raw
            // scheduled time below goes to tv_scheduled_time for onItemClick to read back.
            mp.put(from[5], formattedTime);
            mp.put(from[6], flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.scheduled_time.toString())));
            // The filter ignores case and matches anywhere in the number: a filter of "b12" keeps
            // flight "AB123".
            if (flightNumberFilter == null) {
                flightList.add(mp);
            } else {
                // The map is added before its code-share keys are set. That still works because
                // the list holds the same map object, so the puts below show up in the list.
                if(flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.flight_number.toString()))
                        .toLowerCase().contains(flightNumberFilter.toLowerCase())){
                    flightList.add(mp);
                }
            }

            // Code shares are looked up by flight number and scheduled day. If this cursor has no
            // rows, the map has no code-share keys; if it has several, each pass overwrites the
            // keys and the last row's values remain.
            Cursor codeShareCursor = FlightSearchDatabaseHelper.getFlightCodeShare(flightCur.getString(
                    flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.flight_number.toString())),
                    flightCur.getString(
                            flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.scheduled_day.toString())));
            codeShareCursor.moveToFirst();
            while (!codeShareCursor.isAfterLast()) {
                // Both branches end with the column's text in the map, and a column holding the
                // string "null" stays "null".
                if (!codeShareCursor.getString(codeShareCursor.getColumnIndex(iBegawanConstants.FlightsInProgressTable.code_share_1.toString())).equals("null"))
                    mp.put(from[7], codeShareCursor.getString(codeShareCursor.getColumnIndex(iBegawanConstants.FlightsInProgressTable.code_share_1.toString())));
                else
                    mp.put(from[7], "null");
                if (!codeShareCursor.getString(codeShareCursor.getColumnIndex(iBegawanConstants.FlightsInProgressTable.code_share_2.toString())).equals("null"))
                    mp.put(from[8], codeShareCursor.getString(codeShareCursor.getColumnIndex(iBegawanConstants.FlightsInProgressTable.code_share_2.toString())));
                else
                    mp.put(from[8], "null");
                codeShareCursor.moveToNext();
            }
            //Here release the codeshareCursor
            codeShareCursor.close();
            // The cursor advances only after the code-share cursor for this row has been closed.
            flightCur.moveToNext();
        }
        if (flightCur != null)
            flightCur.close();

        // getActivity() must not be null here, which holds in onCreate because onAttach runs
        // first.
        return new FlightSearchFlightNumberListAdapter(getActivity(),
                flightList,
                R.layout.fragment_flight_search_flight_select_list_item,
                from,
                to);
    }

    private void toggleEmpty(){
       // This can run from reloadList before onCreateView has set mRootView, so both checks keep
       // it from touching views that do not exist.
       if(mAdapter!=null && mRootView!=null) {
            if (!mAdapter.isEmpty()) {
                mRootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
            }
       }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         mRootView = inflater.inflate(R.layout.fragment_flight_search_item, container, false);

        // Set the adapter
        mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
        // The adapter built in onCreate is attached here; later rebuilds replace it through
        // reloadList.
        mListView.setAdapter(mAdapter);

        // Set OnItemClickListener so we can be notified on item clicks
        mListView.setOnItemClickListener(this);



        toggleEmpty();

        //Filter the list as the search text changes
        addEvents();
        //Hide the keyboard and keep it from popping up automatically
         InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is cleared from the search box and the keyboard hidden, and the window's soft
        // input mode keeps it hidden when the screen opens.
        mRootView.findViewById(R.id.et_search).clearFocus();
        imm.hideSoftInputFromWindow(mRootView.findViewById(R.id.et_search).getWindowToken(), 0);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return mRootView;
    }

    private void addEvents() {
        ((EditText) mRootView.findViewById(R.id.et_search)).addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each keystroke queries the database again and replaces the adapter with
                        // one filtered by the full current text.
                        reloadList(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the listener makes the cast fail, and the
            // rethrown exception names that activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mListener is cleared in onDetach, so a tap that arrives after detaching starts nothing.
        if (null != mListener) {
            Intent intent = new Intent(getActivity(), FlightDetailActivity.class);
            Bundle parms = new Bundle();


            // The detail screen always gets FlightNumber mode, whatever mode this list was built
            // with.
            parms.putString(ARG_MODE,iBegawanConstants.SearchModes.FlightNumber.toString());
            HashMap<String,String> hashParms = new HashMap<>();
            // The values are read from the tapped row's TextViews rather than from the adapter, so
            // tv_scheduled_time and both code-share views must be bound for these lookups to
            // return text.
            hashParms.put(iBegawanConstants.FlightMasterTable.flight_number.toString(),
                    ((TextView) view.findViewById(R.id.tv_flight_number)).getText().toString());
                    hashParms.put(PARM_DIRECTION, iBegawan.getCurrentFlightDirection().toString());
                    hashParms.put(PARM_WEEKDAY, iBegawan.getCurrentDay().toString());
                    // Direction and day come from the shared state in iBegawan at the time of the
                    // tap, not from this fragment's parameters.
                    hashParms.put(iBegawanConstants.FlightMasterTable.scheduled_time.toString(),
                            ((TextView) view.findViewById(R.id.tv_scheduled_time)).getText().toString());
                    hashParms.put(iBegawanConstants.FlightsInProgressTable.code_share_1.toString(),
                            ((TextView) view.findViewById(R.id.tv_code_share_1)).getText().toString());
                    hashParms.put(iBegawanConstants.FlightsInProgressTable.code_share_2.toString(),
                            ((TextView) view.findViewById(R.id.tv_code_share_2)).getText().toString());


            parms.putSerializable(ARG_PARMS,hashParms);

            intent.putExtras(parms);
            startActivity(intent);
        }
    }

    @Override
    public boolean isFragVisible() {
        return false;
    }

    private void reloadList(String search){
        // Rebuilding needs an adapter, a list view and a root view; without them only toggleEmpty
        // runs, and it does nothing while the view is null.
        if(mAdapter!=null && mListView!=null && this.mRootView!=null){
            mAdapter =  getAdapter(search);
            // Set the adapter
            mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
            mListView.setAdapter(mAdapter);
            mRootView.findViewById(R.id.et_search).invalidate();
        }
        toggleEmpty();
    }


    @Override
    public void reloadList(){
        // Only the direction is refreshed from iBegawan. WeekDay keeps the value that newInstance
        // put in the parameters.
        mSearchParms.put(PARM_DIRECTION, iBegawan.getCurrentFlightDirection().toString());
        reloadList(null);
    }



}
