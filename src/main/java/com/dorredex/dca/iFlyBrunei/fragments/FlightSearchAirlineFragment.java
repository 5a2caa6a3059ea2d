/*
 * Lists airlines from the local database, narrowed as the user types, and opens the flight-select
 * screen for the tapped airline. getAdapter reads every airline row into a map keyed by column
 * name. With a filter it keeps only rows whose description contains the filter text, ignoring
 * case. onCreate builds the unfiltered list, and each change to the search box rebuilds the
 * adapter through reloadList. A tap sends the airline's code and description, the current
 * direction and day, and "null" code shares to FlightSearchFlightSelectActivity.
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
import com.dorredex.dca.iFlyBrunei.adapters.FlightSearchAirlineListAdapter;
import com.dorredex.dca.iFlyBrunei.interfaces.IFragmentHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightSearchAirlineFragment extends Fragment
        implements AdapterView.OnItemClickListener, IFragmentHelper {

    /**
     * Set in onAttach and cleared in onDetach; item clicks are ignored while it is null.
     */
    private OnFragmentInteractionListener mListener;

    private AbsListView mListView;

    /**
     * Replaced by a newly built adapter on every filter change.
     */
    private ListAdapter mAdapter;

    private View mRootView;

    /**
     * Sets no arguments; onCreate does not need any.
     */
    public static FlightSearchAirlineFragment newInstance() {
        FlightSearchAirlineFragment fragment = new FlightSearchAirlineFragment();
        return fragment;
    }

    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // The adapter is built before the view exists so onCreateView can attach it at once; a
        // null filter lists every airline.
        mAdapter = getAdapter(null);
    }

    /**
     * Each call queries the database afresh, and a null filterText keeps every row.
     */
    private FlightSearchAirlineListAdapter getAdapter(String filterText) {
        ArrayList<HashMap<String, String>> airlineList =
                new ArrayList<HashMap<String, String>>();
        // The from keys and the to view ids pair up by position: airline code goes to tv_code,
        // description to tv_description, and logo name to tv_logo_name.
        String[] from =
                {
                        iBegawanConstants.AirlineMasterTable.airline_code.toString(),
                        iBegawanConstants.AirlineMasterTable.airline_description.toString(),
                        iBegawanConstants.AirlineMasterTable.logo_name.toString() };
        int[] to =
                {
                        R.id.tv_code,
                        R.id.tv_description,
                        R.id.tv_logo_name
                };
        // For an empty cursor isAfterLast is already true, so the loop never runs and the adapter
        // is empty.
        Cursor airlineCur = iBegawan.getDBHelper().getAirlineCursor();
        airlineCur.moveToFirst();
        while (airlineCur.isAfterLast() == false) {
            HashMap<String, String> airlineMap = new HashMap<String, String>();
            airlineMap.put( from[0],
                    airlineCur.getString( airlineCur.getColumnIndex(iBegawanConstants.
                            AirlineMasterTable.airline_code.toString()) ) );
            airlineMap.put( from[1],
                    airlineCur.getString( airlineCur.getColumnIndex(iBegawanConstants.
                            AirlineMasterTable.airline_description.toString()) ) );
            airlineMap.put( from[2],
                    airlineCur.getString( airlineCur.getColumnIndex(iBegawanConstants.
                            AirlineMasterTable.logo_name.toString()) ) );

            // The match is a substring test on lowercased text, so the filter "AIR" keeps a
            // description such as "Sky Air Cargo".
            if (filterText == null) {
                airlineList.add(airlineMap);
            } else if ( airlineCur.getString( airlineCur.getColumnIndex(iBegawanConstants.
                    AirlineMasterTable.airline_description.toString()) ).
                    toLowerCase().contains(filterText.toLowerCase()) ) {

                    airlineList.add(airlineMap);
            }
            airlineCur.moveToNext();
        }
        if ( airlineCur != null ) {
            airlineCur.close();
        }

        return new FlightSearchAirlineListAdapter(getActivity(),airlineList,
                R.layout.fragment_flight_search_list_item,from,to);
    }

    /**
     * The empty placeholder is shown exactly when the adapter has no rows; nothing happens before
     * both the adapter and the view exist.
     */
    private void toggleEmpty() {
        if (mAdapter != null && mRootView != null) {
            if (!mAdapter.isEmpty()) {
                mRootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState ) {
        mRootView = inflater.inflate(R.layout.fragment_flight_airline_search_item, container, false);
        mListView = (AbsListView)mRootView.findViewById(android.R.id.list);
        // Attaches the adapter built in onCreate; later filter changes replace it through
        // reloadList.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        toggleEmpty();
        addEvents();
        return mRootView;
    }

    private void addEvents() {
        EditText et_search = ((EditText)mRootView.findViewById(R.id.et_search));
        // Every text change, one per keystroke, re-reads the airline table and rebuilds the
        // adapter.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged ( CharSequence charSequence, int i, int i2, int i3 ) {

            }

            @Override
            public void onTextChanged ( CharSequence charSequence, int i, int i2, int i3 ) {
                reloadList( charSequence.toString() );
            }

            @Override
            public void afterTextChanged ( Editable editable ) {

            }
        });
    }

    @Override
    public void onAttach ( Activity activity ) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick ( AdapterView<?> parent, View view, int position, long id ) {
        // Code and description are read from the tapped row's TextViews, not from the adapter's
        // maps.
        if (null != mListener) {
            Intent i = new Intent( getActivity(), FlightSearchFlightSelectActivity.class );
            Bundle parms = new Bundle();
            parms.putString("mode", iBegawanConstants.SearchModes.Airline.toString());
            HashMap<String, String> parmsMap = new HashMap<String, String>();
            parmsMap.put(iBegawanConstants.AirlineMasterTable.airline_code.toString(),
                    ((TextView)view.findViewById(R.id.tv_code)).getText().toString() );
            parmsMap.put(iBegawanConstants.AirlineMasterTable.airline_description.toString(),
                    ((TextView)view.findViewById(R.id.tv_description)).getText().toString() );
            // The current direction and day are read from shared app state at the moment of the
            // tap.
            parmsMap.put("Direction", iBegawan.getCurrentFlightDirection().toString());
            parmsMap.put("WeekDay", iBegawan.getCurrentDay().toString());
            // Code shares are sent as the string "null", which FlightDetailFragment treats as no
            // code share.
            parmsMap.put(iBegawanConstants.FlightsInProgressTable.code_share_1.toString(),"null");
            parmsMap.put(iBegawanConstants.FlightsInProgressTable.code_share_2.toString(),"null");
            // The activity receives the search mode under "mode" and the map under "parms".
            parms.putSerializable("parms", parmsMap);
            i.putExtras(parms);
            startActivity(i);
        }
    }

    /**
     * This fragment always reports itself as not visible.
     */
    @Override
    public boolean isFragVisible() {
        return false;
    }

    private void reloadList( String filterText ) {
        // only rebuild the list once the adapter and views exist
        if ( mAdapter != null && mListView != null && mRootView != null ) {
            // A new adapter is built and attached to the list view again; the old one is dropped.
            mAdapter = getAdapter(filterText);
            mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
            mListView.setAdapter(mAdapter);
            mRootView.findViewById(R.id.et_search).invalidate();
        }
        // Runs even when the guard skipped the rebuild, and does nothing itself until the adapter
        // and view exist.
        toggleEmpty();
    }

    @Override
    public void reloadList() {
        // A reload with no filter shows every airline again.
        reloadList(null);
    }
}
