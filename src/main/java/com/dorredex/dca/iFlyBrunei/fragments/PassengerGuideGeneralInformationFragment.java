/*
 * Shows the general travel information page, an intro paragraph followed by a bulleted list.
 * onAttach requires the host activity to implement OnFragmentInteractionListener. onCreate then
 * reads the "pg_redirect" extra and, through showData, loads the bullet icon, the intro text and
 * three item strings. onCreateView puts the intro into a TextView and hands the icon, the items
 * and this fragment to PassengerGuideGeneralInformationAdapter. The lifecycle runs these steps in
 * that order, so the fields the view reads are set before onCreateView uses them.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Activity;
import android.app.ListFragment;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.adapters.PassengerGuideGeneralInformationAdapter;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;

public class PassengerGuideGeneralInformationFragment extends ListFragment implements OnFragmentInteractionListener {

    View mRootView;
    String[] general_info_items;
    Drawable bullet_icon;
    ListView listview;
    ListAdapter mAdapter;
    private OnFragmentInteractionListener mListener;
    String passengerInfoCategory;
    String passengerInfoContent;


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        prepare_info();
        showData();
    }

    private void prepare_info() {
        // The activity's intent must carry extras: if getExtras() returns null, this throws
        // NullPointerException during onCreate. A missing "pg_redirect" key only yields null.
        passengerInfoCategory = this.getActivity().getIntent().getExtras().getString( "pg_redirect" );
    }

    /**
     * Needs the fragment attached, because getResources and getString fail otherwise; it fills the
     * three fields that onCreateView reads.
     */
    public void showData() {
        bullet_icon = getResources().getDrawable( R.drawable.ic_ok_icon );
        passengerInfoContent = getString( R.string.general_information_main_content );
        // Three strings, one per list row handed to the adapter, so adding a row means adding a
        // resource here.
        general_info_items = new String[] {
            getResources().getString( R.string.general_information_content_1 ),
            getResources().getString( R.string.general_information_content_2 ),
            getResources().getString( R.string.general_information_content_3 )
        };
    }

    public static PassengerGuideGeneralInformationFragment newInstance() {
        PassengerGuideGeneralInformationFragment fragment = new PassengerGuideGeneralInformationFragment();
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        mRootView = inflater.inflate( R.layout.fragment_passenger_guide_general_info_main, container, false );

        TextView content = ( TextView ) mRootView.findViewById( R.id.txt_general_information_main_content );
        // passengerInfoContent was set by showData during onCreate, so it is not null here.
        content.setText( passengerInfoContent );

        // setup information items via ListView
        mAdapter = new PassengerGuideGeneralInformationAdapter(
            getActivity(),
            bullet_icon,
            general_info_items,
            this
        );

        listview = ( ListView ) mRootView.findViewById( android.R.id.list );
        listview.setAdapter( mAdapter );

        return mRootView;
    }

    @Override
    public void onFragmentInteraction( Uri uri ) {

    }

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );
        // Runs before onCreate. A host that does not implement the interface fails here with a
        // ClassCastException whose message names the activity.
        try {
            mListener = ( OnFragmentInteractionListener ) activity;
        } catch ( ClassCastException e ) {
            throw new ClassCastException( activity.toString() + " must implement OnFragmentInteractionListener" );
        }
    }

    @Override
    public void onFragmentInteraction( String id ) {
    }
}
