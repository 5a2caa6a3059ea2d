/*
 * Shows the customs rules for personal effects as a list of three strings that share one icon.
 * onCreate calls prepareData to load the strings and drawable from resources. onCreateView then
 * binds them, through a CustomsInformationPersonalEffectAdapter that also receives this fragment,
 * to the ListView in the inflated layout.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.adapters.CustomsInformationPersonalEffectAdapter;

public class CustomsInformationPersonalEffectFragment extends Fragment{
    Drawable pe_points;
    /**
     * Holds the resource texts PE_2, PE_3 and PE_4 in that order, one per list row.
     */
    String[] info_content;
    View mRootView;
    ListAdapter mAdapter;
    ListView listview;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which passes both fields to the adapter.
        prepareData();
    }
    
    public void prepareData(){
        info_content = new String[]{
                getString(R.string.customs_information_content_PE_2),
                getString(R.string.customs_information_content_PE_3),
                getString(R.string.customs_information_content_PE_4)
        };
        // The same drawable is handed to the adapter for every row.
        pe_points=getResources().getDrawable(R.drawable.ic_ok_icon);
    }
    public static CustomsInformationPersonalEffectFragment newInstance(){
        CustomsInformationPersonalEffectFragment fragment = new CustomsInformationPersonalEffectFragment();
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_customs_info_pe, container, false);
        // Rebuilt whenever the view is recreated, and it reuses the data loaded once in onCreate.
        mAdapter=new CustomsInformationPersonalEffectAdapter(getActivity(), pe_points, info_content, this);
        // This is a plain Fragment, so the list is looked up and given its adapter by hand under
        // the id android.R.id.list.
        listview = (ListView) mRootView.findViewById(android.R.id.list);
        listview.setAdapter(mAdapter);
        return mRootView;
    }
    
}
