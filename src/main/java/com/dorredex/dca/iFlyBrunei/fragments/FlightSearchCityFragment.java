/*
 * Shows a searchable list of cities from the database and opens the flight selection screen for
 * the city tapped. onCreate builds the first adapter before any view exists. onCreateView binds
 * that adapter to the list and wires up the search box. Each text change then rebuilds the
 * adapter, filtered by the typed text ignoring case. The hosting activity must implement
 * OnFragmentInteractionListener: the listener is set on attach, cleared on detach, and taps are
 * handled only while it is set. The search hint and the values sent on a tap both read direction
 * and weekday from the shared iBegawan state.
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
import com.dorredex.dca.iFlyBrunei.activities.FlightSearchFlightSelectActivity;
import com.dorredex.dca.iFlyBrunei.adapters.FlightSearchCityListAdapter;
import com.dorredex.dca.iFlyBrunei.interfaces.IFragmentHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Display list of cities in which the airline services
 */
public class FlightSearchCityFragment extends Fragment implements AdapterView.OnItemClickListener,IFragmentHelper {

    /**
     * Replaced by a new adapter on every reload. It must be set in onCreate, because onCreateView
     * binds it and both toggleEmpty and the reload guard read it.
     */
    private ListAdapter mAdapter;

    private OnFragmentInteractionListener mListener;

    /**
     * Set in onCreateView. While it is null, reloadList skips the rebuild.
     */
    private AbsListView mListView;

    /**
     * Stays null until onCreateView runs. Until then getAdapter cannot read the search box and
     * toggleEmpty does nothing.
     */
    private View mRootView = null;

    public static FlightSearchCityFragment newInstance() {
        FlightSearchCityFragment fragment = new FlightSearchCityFragment();
        return fragment;
    }

    public FlightSearchCityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // The view does not exist yet, so the null filter keeps every city row.
        mAdapter = getAdapter(null);
    }

    /**
     * Builds a new adapter from every row of the city cursor. A null filterText takes the search box's
     * text once the view exists, and before that keeps all rows.
     * Otherwise a row is kept when its description contains filterText, ignoring case: "an" keeps
     * "Japan", and "" keeps every row.
     */
    private FlightSearchCityListAdapter getAdapter( String filterText  ) {
        if (filterText == null && mRootView != null && (mRootView.findViewById(R.id.et_search)) != null) {
            filterText = ((EditText) mRootView.findViewById(R.id.et_search)).getText().toString();
        }

        ArrayList<HashMap<String, String>> cityList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> cityMap;

        // Adapter keys and their row views are paired by index: code goes to tv_code, description
        // to tv_description and logo name to tv_logo_name.
        String[] from = {
                iBegawanConstants.CityMasterTable.city_code.toString(),
                iBegawanConstants.CityMasterTable.city_description.toString(),
                iBegawanConstants.CityMasterTable.logo_name.toString(),
        };

        int[] to = {
                R.id.tv_code,
                R.id.tv_description,
                R.id.tv_logo_name
        };

        Cursor cityCur = iBegawan.getDBHelper().getCityCursor();
        // On an empty cursor, moveToFirst leaves the cursor after the last row. The loop is then
        // skipped, and the empty list makes toggleEmpty show the empty view.
        cityCur.moveToFirst();
        while (!cityCur.isAfterLast()) {
            cityMap = new HashMap<String, String>();
            cityMap.put(from[0], cityCur.getString(cityCur.getColumnIndex(iBegawanConstants.CityMasterTable.city_code.toString())));
            cityMap.put(from[1], cityCur.getString(cityCur.getColumnIndex(iBegawanConstants.CityMasterTable.city_description.toString())));
            cityMap.put(from[2], cityCur.getString(cityCur.getColumnIndex(iBegawanConstants.CityMasterTable.logo_name.toString())));

            if (filterText == null) {
                cityList.add(cityMap);
            }else{
                if (cityCur.getString(cityCur.getColumnIndex(iBegawanConstants.CityMasterTable.city_description.toString())).toLowerCase().contains(filterText.toLowerCase())) {
                    cityList.add(cityMap);
                }
            }
            cityCur.moveToNext();
        }
        // Each row's values were already read into its map as Strings, so the cursor can be closed
        // before the adapter is built.
        if(cityCur != null)
            cityCur.close();
        return new FlightSearchCityListAdapter(getActivity(), cityList, R.layout.fragment_flight_search_list_item, from, to);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_flight_origin_search_item, container, false);
        mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        toggleEmpty();
        addEvents();

        // Clears the search box's focus and hides the keyboard so the list shows first.
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard hidden when the window gets focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mRootView.findViewById(R.id.et_search).clearFocus();
        imm.hideSoftInputFromWindow(mRootView.findViewById(R.id.et_search).getWindowToken(), 0);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return mRootView;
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
        // Acts only while attached. The code and description are read from the tapped row's
        // TextViews, so the values sent are the ones shown in the filtered list.
        if (mListener != null) {
            Intent intentFlightSearchFlightSelectActivity = new Intent(getActivity(), FlightSearchFlightSelectActivity.class);
            Bundle parms = new Bundle();

            // The mode marks this as a city search. All other values travel together in one
            // serializable map under the key parms.
            parms.putString("mode",
                            iBegawanConstants.SearchModes.City.toString());

            HashMap<String, String> parmsMap = new HashMap <String, String>();
            parmsMap.put(iBegawanConstants.CityMasterTable.city_code.toString(), ((TextView) view.findViewById(R.id.tv_code)).getText().toString());
            parmsMap.put(iBegawanConstants.CityMasterTable.city_description.toString(), ((TextView)view.findViewById(R.id.tv_description)).getText().toString());

            // Direction and weekday are taken from the shared iBegawan state at the moment of the
            // tap.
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

    /**
     * Runs on every keystroke with the new text. It rebuilds the whole adapter from the database,
     * reattaches it to the list and resets the hint for the current direction. The guard skips all
     * of this until onCreate and onCreateView have run; toggleEmpty still runs afterwards and
     * makes its own view check.
     */
    private void reloadList(String filterText){
        if (mAdapter != null && mListView != null && mRootView != null) {
            mAdapter = getAdapter(filterText);
            mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
            mListView.setAdapter(mAdapter);
            // Arrivals asks for an origin and Departures for a destination. Any other direction
            // leaves the hint unchanged.
            switch (iBegawan.getCurrentFlightDirection()) {
                case Arrivals:
                    ((EditText)mRootView.findViewById(R.id.et_search)).setHint(getString(R.string.hint_search_origin));
                    break;
                case Departures:
                    ((EditText)mRootView.findViewById(R.id.et_search)).setHint(getString(R.string.hint_search_destination));
                    break;
                default:
                    break;
            }
            mRootView.findViewById(R.id.et_search).invalidate();
        }
        toggleEmpty();
    }

    @Override
    public void reloadList() {
        // Passing null makes getAdapter reuse the search box's current text, so a reload from
        // outside keeps the user's filter.
        reloadList(null);
    }

    @Override
    public boolean isFragVisible() {
        return isVisible();
    }



}
