/*
 * Builds the home grid of image buttons, each of which asks MainActivity to switch to a numbered
 * navigation item. Button images come in an English set and a Malay set, chosen from the current
 * configuration locale. Each image is decoded at a size derived from screen width and kept in the
 * shared iBegawan image cache keyed by resource id, so later views reuse the decoded bitmap. The
 * host activity must be a MainActivity for clicks and must implement OnFragmentInteractionListener
 * to attach. onCreateView inflates the layout, wires the click handlers, then applies the
 * drawables, banner and header image.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.MainActivity;
import com.dorredex.dca.iFlyBrunei.interfaces.IFragmentHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.ImageUtils;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.Locale;

/**
 * To show Landing screen fragment
 */

public class LandingScreenFragment extends Fragment implements AdapterView.OnItemClickListener, IFragmentHelper {
    private OnFragmentInteractionListener mListener;
    private View mRootView;
    ImageView settingView;

    /**
     * -1 marks "not yet computed"; getCalculatedImageButtonSize fills it on first use and keeps it
     * for this instance's lifetime.
     */
    private int mCalculatedImageButtonSize = -1;

    public static LandingScreenFragment newInstance() {
        LandingScreenFragment fragment = new LandingScreenFragment();
        return fragment;
    }

    public LandingScreenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    /*for setting the landing fragment*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated on the same instance, drawables from the previous view are
        // unbound first, before a fresh layout replaces mRootView.
        if (mRootView != null) {
            Utils.unbindDrawables(mRootView);
        }
        mRootView = inflater.inflate(R.layout.fragment_landing_screen, container, false);

        settingView = (ImageView) mRootView.findViewById(R.id.btn_settings);
        // Raises the settings button above overlapping siblings in its parent, so it is drawn on
        // top and can receive touches.
        settingView.bringToFront();

        addEvents();
        return mRootView;
    }

    /*adding events for buttons*/
    private void addEvents() {
        // Each handler casts the host to MainActivity and selects a navigation index. The indices
        // used here are 1 flight search, 2 my flights, 3 shops, 4 highlights, 5 travel advisory, 6
        // food, 7 hotlines, 8 passenger guide, 9 airport guide and 10 settings.
        mRootView.findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSelectedNavigationItem(10); // 10 = Settings Option
            }
        });
        mRootView.findViewById(R.id.btn_my_flights).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSelectedNavigationItem(2);
            }
        });
        mRootView.findViewById(R.id.btn_flight_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSelectedNavigationItem(1);
            }
        });
        mRootView.findViewById(R.id.btn_highlights).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSelectedNavigationItem(4);
            }
        });
        mRootView.findViewById(R.id.btn_travel_advisory_ls).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSelectedNavigationItem(5);
            }
        });
        mRootView.findViewById(R.id.btn_shops).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSelectedNavigationItem(3);
            }
        });
        mRootView.findViewById(R.id.btn_food).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSelectedNavigationItem(6);
            }
        });
        mRootView.findViewById(R.id.btn_hotlines_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSelectedNavigationItem(7);
            }
        });
        mRootView.findViewById(R.id.btn_pasenger_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSelectedNavigationItem(8);
            }
        });
        mRootView.findViewById(R.id.btn_airport_guide_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSelectedNavigationItem(9);
            }
        });
        // Runs after all findViewById lookups on the new mRootView, so images are applied to the
        // views just inflated.
        setDrawables();
    }

    private int getCalculatedImageButtonSize() {
        if (mCalculatedImageButtonSize == -1) {
            DisplayMetrics displaymetrics = getActivity().getResources().getDisplayMetrics();
            // Gives roughly 80% of a third of the screen width minus 30 px. For example, a width
            // of 1080 gives 1080/3 = 360, then 360 - 30 = 330, then 330 * 0.80 = 264 px. The
            // division is integer, so a width of 1081 also gives 360.
            mCalculatedImageButtonSize = (int) ((displaymetrics.widthPixels / 3 - 30) * 0.80);
        }
        return mCalculatedImageButtonSize;
    }

    private void setDrawable(ImageButton mImageButton, int mDrawableId) {
        // The cache key is only the resource id as text, so the first decode, at whatever size was
        // computed then, is reused by every later call for that id.
        if (iBegawan.getCachedImage(mDrawableId + "") == null) {
            // The bitmap is decoded downsampled to the computed square size on both axes, so
            // full-resolution button art is not loaded.
            iBegawan.storeBitmapInCache(mDrawableId + "", new BitmapDrawable(ImageUtils.decodeSampledBitmapFromResource(getActivity().getResources(), mDrawableId, getCalculatedImageButtonSize(), getCalculatedImageButtonSize())));
        }
        mImageButton.setImageDrawable(iBegawan.getCachedImage(mDrawableId + ""));
        // Fits the image inside the button while keeping its aspect ratio, with the view bounds
        // following the drawable.
        mImageButton.setAdjustViewBounds(true);
        mImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /*for country code for language*/
    private void setDrawables() {
        String cc_en = "en";
        String cc_ms = "ms";
        String cc_msa = "msa";
        final Locale locale = new Locale(cc_en);
        final Locale localems = new Locale(cc_ms);
        final Locale localemsa = new Locale(cc_msa);
        Configuration config = getResources().getConfiguration();
        Locale myLocale = config.locale;
        // Compares the full locale string in lowercase, so a language-plus-country locale such as
        // ms_MY also selects the Malay images. Locale.equals on its own matches only a bare ms or
        // msa locale with no country.
        String _language = myLocale.toString();
        _language = _language.toLowerCase(Locale.getDefault());

        // Example: en_US matches none of the three tests, so the English set is used; ms_MY
        // becomes "ms_my", so the Malay set is used.
        if (!myLocale.equals(localems) && !myLocale.equals(localemsa) && !_language.equals(cc_ms + "_my")) {

            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_my_flights), R.drawable.btn_my_flights);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_flight_search), R.drawable.btn_flightinfo);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_highlights), R.drawable.btn_highlights);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_travel_advisory_ls), R.drawable.btn_travel_advisory);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_shops), R.drawable.btn_shops);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_food), R.drawable.btn_food);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_hotlines_main), R.drawable.btn_hotlines);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_pasenger_guide), R.drawable.btn_pass_guide);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_airport_guide_main), R.drawable.btn_airportguide);

        } else {

            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_my_flights), R.drawable.btn_ms_my_flights);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_flight_search), R.drawable.btn_ms_flightinfo);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_highlights), R.drawable.btn_ms_highlights);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_travel_advisory_ls), R.drawable.btn_ms_travel_advisory);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_shops), R.drawable.btn_ms_shops);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_food), R.drawable.btn_ms_food);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_hotlines_main), R.drawable.btn_ms_hotlines);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_pasenger_guide), R.drawable.btn_ms_pass_guide);
            setDrawable((ImageButton) mRootView.findViewById(R.id.btn_airport_guide_main), R.drawable.btn_ms_airportguide);

        }

        // The banner and header are set for both languages, after the buttons.
        Utils.setBannerDrawable(getActivity(), (ImageView) mRootView.findViewById(R.id.iv_iflybrunei_banner), R.drawable.iflybruneibanner);
        Utils.setHeaderDrawable(getActivity(), (ImageView) mRootView.findViewById(R.id.iv_landing_header), R.drawable.landingscreenbg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is checked for null because onDetach clears it.
        if (null != mListener) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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

    @Override
    public void reloadList() {

    }

    @Override
    public boolean isFragVisible() {
        return false;
    }
}
