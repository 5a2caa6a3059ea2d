/*
 * Loads airport hotline groups from the local database once, when the fragment is created, and
 * shows them in an expandable list. prepareListData walks one header cursor, and for each category
 * runs a second query for that category's items. Each item's contact value is stored as either an
 * email address or a phone number. The header list and the category-to-items map are handed to
 * HotlinesExpandableListAdapter along with this fragment. gotoLink and callPhoneNumber then start
 * an email chooser or the phone dialer for a chosen item.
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
import android.widget.Toast;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.adapters.HotlinesExpandableListAdapter;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.objects.HotLineItem;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * to show hot line fragment
 */
public class HotLinesFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    View mRootView;
    ExpandableListView expListView;
    ExpandableListView expListContact;
    ExpandableListAdapter groupAdapter;
    List<String> hotlines_data_header;
    HashMap<String, ArrayList<String>> hotlines_data_item_des;
    HashMap<String, ArrayList<HotLineItem>> hotlines_data_item;
    List<String> hotlines_sub_text;

    /**
     * Opened when the fragment instance is constructed, before onCreate; prepareListData reads it
     * once and closes it in its finally block.
     */
    Cursor groupCursor = iBegawan.getDBHelper().getHotlinesHeaderCursor();

    public HotLinesFragment() {

    }

    public static HotLinesFragment newInstance() {
        HotLinesFragment fragment = new HotLinesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the header list and item map are filled by the time the
        // adapter is built from them.
        prepareListData();
    }

    // Preparing the list data
    private void prepareListData() {
        hotlines_data_header = new ArrayList<String>();
        hotlines_sub_text = new ArrayList<String>();

        hotlines_data_item = new HashMap<String, ArrayList<HotLineItem>>();

        try {
            // On an empty cursor isAfterLast is already true after moveToFirst, so the loop adds
            // no groups and the list shows nothing.
            groupCursor.moveToFirst();
            while (!groupCursor.isAfterLast()) {

                hotlines_data_header.add(groupCursor.getString(groupCursor
                        .getColumnIndex(iBegawanConstants.HotlinesGroupTable.em_hotline_category
                                .toString())));

                // Items are fetched per category by passing the category text read from the
                // current header row, so the header and its children share that exact string.
                Cursor groupItemCursor = iBegawan
                        .getDBHelper()
                        .getHotlinesItemCursor(
                                groupCursor.getString(groupCursor
                                        .getColumnIndex(iBegawanConstants.HotlinesGroupTable.em_hotline_category
                                                .toString())));

                groupItemCursor.moveToFirst();

                ArrayList<HotLineItem> groupitems = new ArrayList<HotLineItem>();
                while (!groupItemCursor.isAfterLast()) {
                    HotLineItem itemDetail = new HotLineItem();
                    itemDetail
                            .setHotlineText(groupItemCursor
                                    .getString(groupItemCursor
                                            .getColumnIndex(iBegawanConstants.HotlinesGroupItemTable.em_hotlines_item_name
                                                    .toString())));
                    itemDetail
                            .setHotlineSubText(groupItemCursor
                                    .getString(groupItemCursor
                                            .getColumnIndex(iBegawanConstants.HotlinesGroupItemTable.em_hotlines_des
                                                    .toString())));
                    // The single contact column feeds one of two fields: if isEmailValid accepts
                    // it, it becomes the URL and the number is blank; otherwise the URL is blank
                    // and the value is kept as the number.
                    if (itemDetail.isEmailValid(groupItemCursor
                            .getString(groupItemCursor
                                    .getColumnIndex(iBegawanConstants.HotlinesGroupItemTable.em_hotlines_contact
                                            .toString())))) {
                        itemDetail
                                .setHotlineUrl(groupItemCursor
                                        .getString(groupItemCursor
                                                .getColumnIndex(iBegawanConstants.HotlinesGroupItemTable.em_hotlines_contact
                                                        .toString())));
                        itemDetail.setHotlineNumber("");
                    } else {
                        itemDetail.setHotlineUrl("");
                        itemDetail
                                .setHotlineNumber(groupItemCursor
                                        .getString(groupItemCursor
                                                .getColumnIndex(iBegawanConstants.HotlinesGroupItemTable.em_hotlines_contact
                                                        .toString())));
                    }
                    // Items keep the row order returned by getHotlinesItemCursor.
                    groupitems.add(itemDetail);

                    groupItemCursor.moveToNext();
                }
                groupItemCursor.close();

                // Children are keyed by category text; if two header rows share a category, the
                // header list gets both entries but the map keeps only the later item list.
                hotlines_data_item
                        .put(groupCursor
                                .getString(groupCursor
                                        .getColumnIndex(iBegawanConstants.HotlinesGroupTable.em_hotline_category
                                                .toString())), groupitems);

                groupCursor.moveToNext();
            }

        } finally {
            if (groupCursor != null) {
                groupCursor.close();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_hotlines_main, container, false);

        Utils.setBannerDrawable(getActivity(), (ImageView) mRootView.findViewById(R.id.iv_iflybrunei_banner),
                R.drawable.iflybruneibanner);

        // The adapter receives this fragment, which gives it access to gotoLink and
        // callPhoneNumber.
        groupAdapter = new HotlinesExpandableListAdapter(getActivity(),
                hotlines_data_header, hotlines_data_item, this);

        expListView = (ExpandableListView) mRootView.findViewById(R.id.hotlines_exp);

        expListContact = (ExpandableListView) mRootView.findViewById(R.id.hotlines_contact);

        expListView.setAdapter(groupAdapter);

        // bind the action to the adapter
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Returning false leaves the child click unconsumed, so ExpandableListView's default
            // handling still runs.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // groupPosition get the parent / header clicked
                // childPosition get the child clicked
                // id gets the id of the textview clicked (i.e android.R.id.text1)
                return false;
            }
        });

        return mRootView;
    }

    /**
     * Builds an ACTION_SEND intent with the item's URL as the single recipient and the subject
     * from a string resource, then shows it through a chooser with an empty title.
     */
    public void gotoLink(HotLineItem hotLineItem) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{hotLineItem.getHotlineUrl()});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.DCA_email_subject));
        //navigate to email address
        startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. Any
     * exception while parsing or starting it, such as a missing dialer, is shown as a long toast
     * instead.
     */
    public void callPhoneNumber(HotLineItem hotLineItem) {
        try {
            Uri number = Uri.parse("tel:" + hotLineItem.getHotlineNumber());
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            startActivity(callIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    getString(R.string.no_phone),
                    Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; otherwise attaching
            // fails with a ClassCastException whose message names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the reference so the fragment does not hold the activity after detaching.
        mListener = null;
    }
}
