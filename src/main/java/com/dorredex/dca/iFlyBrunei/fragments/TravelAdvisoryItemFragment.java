/*
 * Builds a two-level travel advisory list from the database and opens a web page or the transport
 * information screen when an entry is tapped. prepareListData reads every header row and then that
 * header's items, filling parallel lists of descriptions and URLs. onCreateView gives the
 * descriptions to one ExpandableListView and the URLs to a second one. Header positions index
 * listDataHeader and listHeaderUrl alike, and each header's description is the key to its item and
 * item-URL lists, so both click handlers find a URL by group and child position.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.TravelAdvisoryTransportActivity;
import com.dorredex.dca.iFlyBrunei.adapters.TravelAdvisoryListAdapter;
import com.dorredex.dca.iFlyBrunei.adapters.TravelAdvisoryListUrlAdapter;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.TravelAdvisoryHeaderTable;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.TravelAdvisoryitemTable;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link TravelAdvisoryItemFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TravelAdvisoryItemFragment extends Fragment  {

    /**
     * The header cursor is queried when the instance is constructed, then read and closed by
     * prepareListData, so it serves one pass.
     */
    Cursor headerDetails = iBegawan.getDBHelper().getTravelAdvisoryHeaderCursor();

    ExpandableListAdapter listAdapter;
    ExpandableListAdapter urlAdapter;

    ExpandableListView expListView;
    ExpandableListView expListUrlView;

    /**
     * Parallel by index: entry i of each list belongs to the same header row.
     */
    List<String> listDataHeader;
    List<String> listHeaderUrl;

    /**
     * Keyed by header description, with each key's item and URL lists parallel by index; header
     * descriptions must be distinct for every group to keep its own items.
     */
    HashMap<String, List<String>> listDataChild;
    HashMap<String, List<String>> listChildUrl;

    private OnFragmentInteractionListener mListener;

    View mRootView;

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment TravelAdvisoryItemFragment.
     */
    public static TravelAdvisoryItemFragment newInstance() {
        TravelAdvisoryItemFragment fragment = new TravelAdvisoryItemFragment();
        return fragment;
    }
    public TravelAdvisoryItemFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Build the travel advisory header and item lists from the database

        prepareListData();

    }

    private void prepareListData( ) {

        listDataHeader = new ArrayList<>();
        listHeaderUrl = new ArrayList<>();

        listDataChild = new HashMap<>();
        listChildUrl = new HashMap<>();
        headerDetails.moveToFirst();
        while (!headerDetails.isAfterLast()) {

            //Retrieve Header Name from header table

            listDataHeader.add(
                    headerDetails.getString(headerDetails.getColumnIndex(TravelAdvisoryHeaderTable.description.toString())));

            listHeaderUrl.add(
                    headerDetails.getString(headerDetails.getColumnIndex(TravelAdvisoryHeaderTable.url.toString())));

            //Retrieves the item list name from child table

            Cursor itemDetails = iBegawan.getDBHelper().getTravelAdvisoryItemCursor(headerDetails.getString(headerDetails.getColumnIndex(TravelAdvisoryHeaderTable.id.toString())));
            itemDetails.moveToFirst();

            // Adding child data

            List<String> items = new ArrayList<>();
            List<String> itemUrl = new ArrayList<>();

            while (!itemDetails.isAfterLast()) {

                items.add(itemDetails.getString(itemDetails.getColumnIndex(TravelAdvisoryitemTable.description.toString())));
                itemUrl.add(itemDetails.getString(itemDetails.getColumnIndex(TravelAdvisoryitemTable.url.toString())));
                itemDetails.moveToNext();

            }
            // Each item cursor is closed as soon as its rows are copied.
            itemDetails.close();

            // Both maps use the header's description as the key, which is what the click handlers
            // look up through listDataHeader.
            listDataChild.put(headerDetails.getString(headerDetails.getColumnIndex(TravelAdvisoryHeaderTable.description.toString())), items);
            listChildUrl.put(headerDetails.getString(headerDetails.getColumnIndex(TravelAdvisoryHeaderTable.description.toString())), itemUrl);
            headerDetails.moveToNext();

        }

        if (headerDetails != null)
            headerDetails.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_travel_advisory_list, container, false);

        // Adding header with logo

        Utils.setBannerDrawable(getActivity(), (ImageView) mRootView.findViewById(R.id.iv_iflybrunei_banner), R.drawable.iflybruneibanner);
        // The text adapter drives the visible group and item labels; the URL adapter is bound to
        // the second list view, lvExp1.
        listAdapter = new TravelAdvisoryListAdapter(getActivity(), listDataHeader, listDataChild);
        urlAdapter = new TravelAdvisoryListUrlAdapter(getActivity(), listHeaderUrl, listChildUrl);
        expListView = (ExpandableListView) mRootView.findViewById(R.id.lvExp);
        expListUrlView = (ExpandableListView) mRootView.findViewById(R.id.lvExp1);
        expListView.setAdapter(listAdapter);
        // Passing null removes the default expand indicator from the groups.
        expListView.setGroupIndicator(null);
        expListUrlView.setAdapter(urlAdapter);

        //Open the header's URL when a group is clicked

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A header URL stored as the literal text "null" means the header has no link.
                // Returning false lets the group still expand or collapse.
                if(!listHeaderUrl.get(groupPosition).equals("null")){
                    Intent intent = new Intent();
                    intent.setAction( Intent.ACTION_VIEW );
                    intent.addCategory( Intent.CATEGORY_BROWSABLE );
                    intent.setData( Uri.parse( listHeaderUrl.get(groupPosition) ) );
                    startActivity(intent);
                }
                return false;
            }
        });

        //Listening to child item click event

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {

                // An empty item URL marks an item with no link. Such an item opens the transport
                // screen only under the header whose description equals the transport header
                // string in the current language, so the database text and the string resource
                // must agree.
                if(!listChildUrl.get(listDataHeader.get(groupPosition)).get(childPosition).equals("")){
                    Intent intent = new Intent();
                    intent.setAction( Intent.ACTION_VIEW );
                    intent.addCategory( Intent.CATEGORY_BROWSABLE );
                    intent.setData( Uri.parse( listChildUrl.get(listDataHeader.get(groupPosition)).get(childPosition) ) );
                    startActivity(intent);
                }else{
                    if(listDataHeader.get(groupPosition).equals(getResources().getString(R.string.travel_advisory_transport_header))){
                        Intent intent = new Intent(getActivity(), TravelAdvisoryTransportActivity.class);
                        // The item's label becomes the transportation_type extra, which
                        // TransportAdvisoryTransportInformationFragment matches against its
                        // English and Malay names.
                        intent.putExtra("transportation_type", listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));    // Attaching data needed by Transportation Information Category
                        startActivity(intent);
                    }
                }

                // Returning false leaves the click to the list's default handling.
                return false;
            }
        });
        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that does not implement OnFragmentInteractionListener fails
        // with a ClassCastException naming the activity.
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
        mListener = null;
    }


}
