/*
 * Shows the passenger guide's category menu as a list. onCreate fills pg_title with five localized
 * titles from string resources, and onCreateView then inflates the layout, sets the banner image
 * through Utils.setBannerDrawable and hands the titles, the activity and this fragment to
 * PassengerGuideAdapter. The framework runs onCreate before onCreateView, so the adapter receives
 * a filled array.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.adapters.PassengerGuideAdapter;
import com.dorredex.dca.iFlyBrunei.misc.Utils;

public class PassengerGuideFragment extends ListFragment {

    ArrayAdapter<String> mAdapter;
    View mRootView;
    String[] pg_title;
    ListView listview;
    ListAdapter listAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry order fixes which title the adapter gets at each position, from general travel
        // info at index 0 to customs info at index 4.
        pg_title = new String[] {
            getString( R.string.general_travel_info ),
            getString( R.string.hand_baggage ),
            getString( R.string.LAGs ),
            getString( R.string.banned_items ),
            getString( R.string.customs_info )
        };
    }

    public static PassengerGuideFragment newInstance() {
        PassengerGuideFragment fragment = new PassengerGuideFragment();
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        mRootView = inflater.inflate( R.layout.fragment_passenger_guide_main, container, false );
        // setup iFlyBrunei banner
        Utils.setBannerDrawable(
            getActivity(),
            ( ImageView ) mRootView.findViewById( R.id.iv_iflybrunei_banner ),
            R.drawable.iflybruneibanner
        );

        // setup categories via ListView
        listAdapter = new PassengerGuideAdapter(
            getActivity(),
            pg_title,
            this
        );

        // ListFragment looks for its list under android.R.id.list; if the layout has no view with
        // that id, findViewById returns null and setAdapter throws.
        listview = ( ListView ) mRootView.findViewById( android.R.id.list );
        listview.setAdapter( listAdapter );

        return mRootView;
    }
}
