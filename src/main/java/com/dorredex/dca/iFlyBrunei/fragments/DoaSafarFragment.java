/*
 * Inflates the doa safar layout and sets its image view to the long prayer drawable; there are no
 * arguments and no state.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorredex.dca.iFlyBrunei.R;

/**
 * Shows the travel prayer (doa safar) image.
 */
public class DoaSafarFragment extends Fragment {

    /**
     * Takes no arguments, so nothing has to survive in a bundle when Android recreates the
     * fragment.
     */
    public static DoaSafarFragment newInstance() {
        return new DoaSafarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_doa_safar, container, false);
        ((ImageView) rootView.findViewById(R.id.iv_doaSafar)).setImageResource(R.drawable.doasafarlong);
        return rootView;
    }
}
