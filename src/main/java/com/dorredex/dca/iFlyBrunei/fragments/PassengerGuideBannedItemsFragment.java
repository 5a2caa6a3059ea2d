/*
 * Lists eight banned-item strings, all drawn with one shared "not allowed" drawable. The strings
 * and drawable are loaded from resources in onCreate. onCreateView then passes them, with this
 * fragment, to PassengerGuideBannedItemsAdapter on the layout's list view.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.ListFragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.adapters.PassengerGuideBannedItemsAdapter;

/**
 * To show Passenger banned items fragment
 */
public class PassengerGuideBannedItemsFragment extends ListFragment {

    String[] banned_items;
    Drawable banned_items_images;
    View mRootView;
    ListView listview;

    ArrayAdapter<String> mAdapter;
    ListAdapter listAdapter;

    public PassengerGuideBannedItemsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built from resources in onCreate, so the array exists before onCreateView creates the
        // adapter. Its order is the order of the rows.
        banned_items = new String[]{getString(R.string.banned_items_content_1), getString(R.string.banned_items_content_2),
                getString(R.string.banned_items_content_3), getString(R.string.banned_items_content_4),
                getString(R.string.banned_items_content_5), getString(R.string.banned_items_content_6),
                getString(R.string.banned_items_content_7), getString(R.string.banned_items_content_8)};

        // A single Drawable instance is shared by every row rather than loaded per item.
        banned_items_images = getResources().getDrawable(R.drawable.not_allowed_label);
    }

    public static PassengerGuideBannedItemsFragment newInstance() {
        PassengerGuideBannedItemsFragment fragment = new PassengerGuideBannedItemsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_passenger_guide_banned_items_main, container, false);

        listAdapter = new PassengerGuideBannedItemsAdapter(getActivity(), banned_items_images, banned_items, this);
        // The layout must contain a ListView with the android.R.id.list id, which ListFragment
        // expects in a custom layout.
        listview = (ListView) mRootView.findViewById(android.R.id.list);
        listview.setAdapter(listAdapter);

        return mRootView;
    }
}
