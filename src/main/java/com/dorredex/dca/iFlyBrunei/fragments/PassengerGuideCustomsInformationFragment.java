/*
 * Shows three customs-information headings, loaded from string resources in onCreate and bound in
 * onCreateView to PassengerGuideCustomsInformationAdapter on the layout's list view.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.adapters.PassengerGuideCustomsInformationAdapter;

/**
 * To show Passenger custom information fragment
 */
public class PassengerGuideCustomsInformationFragment extends Fragment {

    String[] customs_info_header;
    View mRootView;
    ListView listview;

    ListAdapter mAdapter;


    public PassengerGuideCustomsInformationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the headings before onCreateView builds the adapter from them.
        prepare_list();
    }

    public void prepare_list() {
        // The array order sets the row order: personal effects, cigarettes, then liquor.
        customs_info_header = new String[]{getString(R.string.customs_information_content_header_PE), getString(R.string.customs_information_ciggs_header), getString(R.string.customs_information_liquor)};
    }

    public static PassengerGuideCustomsInformationFragment newInstance() {
        PassengerGuideCustomsInformationFragment fragment = new PassengerGuideCustomsInformationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_passenger_guide_customs_information_main, container, false);

        mAdapter = new PassengerGuideCustomsInformationAdapter(getActivity(), customs_info_header, this);

        // The layout must provide a ListView with the android.R.id.list id.
        listview = (ListView) mRootView.findViewById(android.R.id.list);
        listview.setAdapter(mAdapter);

        return mRootView;
    }
}
