/*
 * Shows the customs rules for liquor as a header, an intro text and a four-item list that shares
 * one icon. onCreate calls createData to load the strings and drawable from resources.
 * onCreateView then fills the two TextViews and binds a CustomsInformationLiquorAdapter, built
 * from the items, icon and this fragment, to the list in the custom layout.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.ListFragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.adapters.CustomsInformationLiquorAdapter;

public class CustomsInformationLiquorFragment extends ListFragment{
    /**
     * A CharSequence from getText, so styling in the header resource survives. The body text is
     * loaded as a plain String.
     */
    CharSequence liquor_header; 
    String liquor_content;
    String[] liquor_items;
    Drawable ok_icon;
    ListAdapter mAdapter;
    ListView listview;
    View mRootView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the adapter built there receives the loaded items and icon.
        createData();
    }
    
    public static CustomsInformationLiquorFragment newInstance(){
        CustomsInformationLiquorFragment fragment = new CustomsInformationLiquorFragment();
        return fragment;
    }
    
    public void createData(){
        liquor_header= getText(R.string.customs_information_liquor);
        liquor_content = getString(R.string.customs_information_liquor_main_content);
        // One list row per entry, in resource order 0 to 3.
        liquor_items = new String[]{
                getString(R.string.customs_information_liquor_0),
                getString(R.string.customs_information_liquor_1),
                getString(R.string.customs_information_liquor_2),
                getString(R.string.customs_information_liquor_3)
        };
        // A single drawable instance is passed to the adapter for all rows.
        ok_icon = getResources().getDrawable(R.drawable.ic_ok_icon);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_customs_information_liquor_main, container, false);
        TextView txtvw_header = (TextView) mRootView.findViewById(R.id.liquor_header);
        txtvw_header.setText(liquor_header);
        TextView txtvw_content = (TextView) mRootView.findViewById(R.id.liquor_content);
        txtvw_content.setText(liquor_content);
        // The fragment itself is passed to the adapter as well as the activity context.
        mAdapter = new CustomsInformationLiquorAdapter(getActivity(), ok_icon, liquor_items, this);
        // ListFragment expects its list to carry the id android.R.id.list when it uses a custom
        // layout.
        listview = (ListView) mRootView.findViewById(android.R.id.list);
        listview.setAdapter(mAdapter);
        return mRootView;
    }
    
}
