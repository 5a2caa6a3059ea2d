/*
 * Shows a title and a description for one ground transport type, chosen by the label the host
 * activity received as the transportation_type extra. onCreate reads the label, and onCreateView
 * matches it against English and Malay names for buses, taxis and car rental.
 * TravelAdvisoryItemFragment sends the tapped item's text as this label.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;

public class TransportAdvisoryTransportInformationFragment extends Fragment {

    /**
     * Transport label, set in onCreate before onCreateView compares it.
     */
    String transport_type;

    View mRootView;

    TextView transportation_info_type;
    TextView transportation_info_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareData();
    }

    /**
     * Precondition: the hosting activity's intent carries extras with a non-null
     * transportation_type string, because onCreateView calls equals on it.
     */
    private void prepareData(){
        transport_type = getActivity().getIntent().getExtras().getString("transportation_type");
    }

    public static TransportAdvisoryTransportInformationFragment newInstance() {
        TransportAdvisoryTransportInformationFragment fragment = new TransportAdvisoryTransportInformationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_travel_advisory_transport, container, false);

        String transport_title;
        String transport_content;

        // Each branch accepts either the English or the Malay label and fills both text views from
        // the matching string resources. A label that matches none of the pairs leaves the views
        // as the layout defines them.
        if(transport_type.equals("Buses") || transport_type.equals("Bas")){
            transport_title = getResources().getString(R.string.public_buses_header);
            transport_content = getResources().getString(R.string.public_buses);

            transportation_info_type = (TextView)mRootView.findViewById(R.id.transport_type);
            transportation_info_type.setText(transport_title);
            transportation_info_info = (TextView)mRootView.findViewById(R.id.transport_info);
            transportation_info_info.setText(transport_content);
        }else if(transport_type.equals("Taxi") || transport_type.equals("Teksi")){
            transport_title = getResources().getString(R.string.Taxi_header);
            transport_content = getResources().getString(R.string.Taxi);

            transportation_info_type = (TextView)mRootView.findViewById(R.id.transport_type);
            transportation_info_type.setText(transport_title);
            transportation_info_info = (TextView)mRootView.findViewById(R.id.transport_info);
            transportation_info_info.setText(transport_content);
        }else if(transport_type.equals("Car Rental") || transport_type.equals("Kereta Sewa")){
            transport_title = getResources().getString(R.string.Car_Rental_header);
            transport_content = getResources().getString(R.string.Car_Rental);

            transportation_info_type = (TextView)mRootView.findViewById(R.id.transport_type);
            transportation_info_type.setText(transport_title);
            transportation_info_info = (TextView)mRootView.findViewById(R.id.transport_info);
            transportation_info_info.setText(transport_content);
        }
        return mRootView;
    }

}
