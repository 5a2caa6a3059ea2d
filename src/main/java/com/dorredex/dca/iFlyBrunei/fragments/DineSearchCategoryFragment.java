/*
 * Reuses the shop category screen and changes two things: the background takes the restaurant
 * colour, and a click goes to the parent's dine selection instead of the shop one.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorredex.dca.iFlyBrunei.R;

/**
 * The dining areas (All, Arrival, Departure, Transit); a click shows that area's restaurants.
 */
public class DineSearchCategoryFragment extends ShopsSearchCategoryFragment {

    public static DineSearchCategoryFragment newInstance() {
        return new DineSearchCategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super has inflated the layout, which must contain shopcat_frag_bg.
        rootView.findViewById(R.id.shopcat_frag_bg).setBackgroundColor(getResources().getColor(R.color.background_restaurants1));
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a parent fragment the click is ignored. The row position is passed unchanged, so
        // it has to match the order of the area rows.
        if (mParentFragment != null) {
            mParentFragment.selectDineByArea(position);
        }
    }
}
