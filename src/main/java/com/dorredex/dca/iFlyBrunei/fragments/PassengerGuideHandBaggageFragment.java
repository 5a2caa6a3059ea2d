/*
 * Shows the hand baggage page. onCreate loads the body text, the size text and the baggage image
 * from resources, and onCreateView inflates the layout and places them in one ImageView and two
 * TextViews.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;

public class PassengerGuideHandBaggageFragment extends Fragment {
    Drawable baggage_img;
    String bg_content;
    CharSequence bg_dimension;
    View mRootView;
    TextView txtview;
    TextView txtdimension;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        bg_content = getString( R.string.hand_baggage_content );
        // getText keeps any styling markup in the resource, which is why bg_dimension is a
        // CharSequence; getString, used for bg_content, returns plain text.
        bg_dimension = getText( R.string.hand_baggage_dimension );
        baggage_img = getResources().getDrawable( R.drawable.baggage );
    }

    public static PassengerGuideHandBaggageFragment newInstance() {
        PassengerGuideHandBaggageFragment fragment = new PassengerGuideHandBaggageFragment();
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        mRootView = inflater.inflate( R.layout.fragment_passenger_guide_hand_baggage_main, container, false );
        ImageView img_baggage = ( ImageView ) mRootView.findViewById( R.id.baggage_image );
        img_baggage.setImageDrawable( baggage_img );
        txtdimension = ( TextView ) mRootView.findViewById( R.id.baggage_dimensions );
        txtdimension.setText( bg_dimension );
        txtview = ( TextView ) mRootView.findViewById( R.id.baggage_content );
        txtview.setText( bg_content );

        return mRootView;
    }

}
