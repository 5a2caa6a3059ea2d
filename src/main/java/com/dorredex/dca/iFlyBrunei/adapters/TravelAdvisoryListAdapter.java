/*
 * Reuses the parent's binding with the travel advisory layouts. The constructor swaps the four
 * layout and text-view ids after the parent has stored the data.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.content.Context;

import com.dorredex.dca.iFlyBrunei.R;

import java.util.HashMap;
import java.util.List;

/**
 * Travel advisory headers with their items; the item lists are keyed by header description.
 */
public class TravelAdvisoryListAdapter extends ExpandableListAdapter {

    public TravelAdvisoryListAdapter(Context context, List<String> listDataHeader,
                                     HashMap<String, List<String>> listChildData) {
        super(context, listDataHeader, listChildData);
        // Rows are inflated only later, when the list asks for them, so all of them use these ids.
        mGroupLayout = R.layout.fragment_travel_advisory_list_group;
        mGroupText = R.id.lblListHeader;
        mChildLayout = R.layout.fragment_travel_advisory_list_item;
        mChildText = R.id.lblListItem;
    }
}
