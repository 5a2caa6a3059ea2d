/*
 * Shows a searchable list of flight numbers from the database and opens the flight selection
 * screen in flight-number mode for the row tapped. onCreate builds an unfiltered adapter.
 * onCreateView binds it to the list and installs a text watcher. Every edit then rebuilds the
 * adapter, keeping only flight numbers that contain the typed text, ignoring case. Taps are
 * handled only while mListener holds the attached activity, which must implement
 * OnFragmentInteractionListener.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.FlightSearchFlightSelectActivity;
import com.dorredex.dca.iFlyBrunei.adapters.FlightSearchFlightNumberListAdapter;
import com.dorredex.dca.iFlyBrunei.interfaces.IFragmentHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightSearchFlightNumberFragment extends Fragment implements AdapterView.OnItemClickListener,IFragmentHelper {

    private ListAdapter mAdapter;
    private OnFragmentInteractionListener mListener;
    private AbsListView mListView;
    /**
     * Null until onCreateView runs. Before then, reloadList skips the rebuild and toggleEmpty does
     * nothing.
     */
    private View mRootView;

    public static FlightSearchFlightNumberFragment newInstance() {
        FlightSearchFlightNumberFragment fragment = new FlightSearchFlightNumberFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
        }

        // Null means no filter here, so the first adapter holds every flight number.
        mAdapter = getAdapter(null);
    }

    private FlightSearchFlightNumberListAdapter getAdapter(String filterText) {

        ArrayList<HashMap<String, String>> flightList = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> cityMap;

        // The code and description views are both bound to the flight number, so each row shows it
        // twice. The logo name comes from the airline logo column of the same cursor.
        String[] from = {
                iBegawanConstants.FlightMasterTable.flight_number.toString(),
                iBegawanConstants.FlightMasterTable.flight_number.toString(),
                iBegawanConstants.AirlineMasterTable.logo_name.toString(),
        };

        int[] to = {
                R.id.tv_code,
                R.id.tv_description,
                R.id.tv_logo_name
        };

        Cursor flightCur = iBegawan.getDBHelper().getFlightNumberCursor();
        // On an empty cursor, moveToFirst leaves it after the last row, so the loop is skipped and
        // the list stays empty.
        flightCur.moveToFirst();
        while (!flightCur.isAfterLast()) {
            cityMap = new HashMap<String, String>();
            cityMap.put(from[0], flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.flight_number.toString())));
            cityMap.put(from[1], flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.flight_number.toString())));
            cityMap.put(from[2],flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.AirlineMasterTable.logo_name.toString())));

            if (filterText == null) {
                flightList.add(cityMap);
            }else{
                // Example: typing "12" keeps "AB123" and drops "AB45". An empty string keeps every
                // row.
                if (flightCur.getString(flightCur.getColumnIndex(iBegawanConstants.FlightMasterTable.flight_number.toString())).toLowerCase().contains(filterText.toLowerCase())) {
                    flightList.add(cityMap);
                }
            }
            flightCur.moveToNext();
        }

        // The row values were already read into the maps, so the cursor is closed before the
        // adapter is built.
        if(flightCur != null)
            flightCur.close();

        return new FlightSearchFlightNumberListAdapter(getActivity(), flightList, R.layout.fragment_flight_search_list_item, from, to);
    }

    private void toggleEmpty() {
        // Show the empty view only when the list has no items
        if (mAdapter != null && mRootView != null) {
            if (!mAdapter.isEmpty())
                mRootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
            else
                mRootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Unlike the city list, this view does not clear focus or hide the keyboard.
        mRootView = inflater.inflate(R.layout.fragment_flight_search_item, container, false);

        mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        toggleEmpty();
        addEvents();

        return mRootView;
    }

    private void addEvents() {
        final EditText searchText = ((EditText) mRootView.findViewById(R.id.et_search));

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
            // The cast fails for an activity that does not implement the listener, and the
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
        // Acts only while attached. Only the flight number is sent, read from the tapped row's
        // tv_code view, together with the shared direction and weekday.
        if (mListener != null) {
            Intent intentFlightSearchFlightSelectActivity = new Intent(getActivity(), FlightSearchFlightSelectActivity.class);
            Bundle parms = new Bundle();

            // The mode marks a flight-number search. All other values travel together in one
            // serializable map under the key parms.
            parms.putString("mode",
                    iBegawanConstants.SearchModes.FlightNumber.toString());

            HashMap<String, String> parmsMap = new HashMap <String, String>();
            parmsMap.put(iBegawanConstants.FlightMasterTable.flight_number.toString(),((TextView)view.findViewById(R.id.tv_code)).getText().toString());

            parmsMap.put("Direction",iBegawan.getCurrentFlightDirection().toString());
            parmsMap.put("WeekDay",iBegawan.getCurrentDay().toString());

            // Both code-share keys hold the four-letter text "null", not a Java null.
            parmsMap.put(iBegawanConstants.FlightsInProgressTable.code_share_1.toString(), "null");
            parmsMap.put(iBegawanConstants.FlightsInProgressTable.code_share_2.toString(), "null");

            parms.putSerializable("parms", parmsMap);

            intentFlightSearchFlightSelectActivity.putExtras(parms);
            startActivity(intentFlightSearchFlightSelectActivity);
        }

    }

    @Override
    public boolean isFragVisible() { return false; }

    /**
     * Rebuilds the adapter from the database and reattaches it to the list on every change. The
     * guard skips the rebuild until onCreate and onCreateView have both run.
     */
    private void reloadList(String filterText){
        if (mAdapter != null && mListView != null && mRootView != null) {
            mAdapter = getAdapter(filterText);
            mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
            mListView.setAdapter(mAdapter);
            mRootView.findViewById(R.id.et_search).invalidate();
        }
        toggleEmpty();
    }

    @Override
    public void reloadList() {
        // Here null means no filter, so a reload from outside lists every flight number, whatever
        // the search box holds.
        reloadList(null);
    }
}
