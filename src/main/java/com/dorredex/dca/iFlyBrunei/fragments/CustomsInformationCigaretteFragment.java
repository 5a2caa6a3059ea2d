/*
 * Shows the customs allowance for cigarettes as a header and a body text. onCreate loads both
 * strings from resources, and onCreateView places them into two TextViews of the inflated layout.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;

public class CustomsInformationCigaretteFragment extends Fragment{
    /**
     * A CharSequence from getText, so any styling in the header resource is kept. The content uses
     * getString, which returns plain text.
     */
    CharSequence cigg_Header;
    String cigg_Content;
    View mRootView;

        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are read in onCreate, which runs before onCreateView, so both fields are set
        // by the time the view is built.
        cigg_Header = getText(R.string.customs_information_ciggs_header);
        cigg_Content = getString(R.string.customs_information_ciggs_content);
    }
    
    /**
     * Takes no arguments and sets no bundle, since all content comes from resources.
     */
    public static CustomsInformationCigaretteFragment newInstance(){
        CustomsInformationCigaretteFragment fragment = new CustomsInformationCigaretteFragment();
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_customs_info_cigg,container, false);
        TextView header_txt = (TextView) mRootView.findViewById(R.id.cigg_header);
        header_txt.setText(cigg_Header);
        TextView header_item = (TextView) mRootView.findViewById(R.id.cigg_content);
        header_item.setText(cigg_Content);
        return mRootView;
    }
}
