/*
 * Hosts a ViewPager of flight search pages below a banner, with button pairs for direction
 * (arrivals or departures) and day (yesterday, today or tomorrow). Each toggle method writes its
 * choice to the shared state in iBegawan, highlights one button, and asks the page currently shown
 * to reload its list through IFragmentHelper. Changing pages also reloads the newly selected page.
 * onResume compares the last choices remembered here with iBegawan and re-applies any that changed
 * while the fragment was away.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.adapters.FlightSearchPagerAdapter;
import com.dorredex.dca.iFlyBrunei.interfaces.IFragmentHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnFragmentInteractionListener}
 * interface.
 */
public class FlightSearchMasterFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    FlightSearchPagerAdapter mFlightSearchPagerAdapter;
    ViewPager mViewPager;
    /**
     * Default choices that match the buttons setUpScreen selects first; onResume compares them
     * with iBegawan.
     */
    private iBegawanConstants.FocusedDay mLastFocusedDay = iBegawanConstants.FocusedDay.Today;
    private iBegawanConstants.FlightDirection mLastDirection = iBegawanConstants.FlightDirection.Arrivals;


    View mRootView;
    public static FlightSearchMasterFragment newInstance() {
        FlightSearchMasterFragment fragment = new FlightSearchMasterFragment();
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FlightSearchMasterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_flight_search_master, container, false);
        //To provide banner to the screen
        Utils.setBannerDrawable(getActivity(),
                (ImageView) mRootView.findViewById(R.id.iv_iflybrunei_banner),
                R.drawable.iflybruneibanner);

        // Pops the top entry of the fragment manager's back stack before the pager adapter is
        // created on that same manager.
        getFragmentManager().popBackStack();

        // The pager adapter gets this fragment's manager, the same one whose back stack was just
        // popped.
        mFlightSearchPagerAdapter =
                new FlightSearchPagerAdapter(getFragmentManager());

        mViewPager = (ViewPager) mRootView.findViewById(R.id.pager);
        mViewPager.setAdapter(mFlightSearchPagerAdapter);
        // When the page changes, the page at the new position reloads its list, so it picks up the
        // direction and day set while another page was shown.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((IFragmentHelper) mFlightSearchPagerAdapter.getItem(position)).reloadList();
            }
        });


        // Must run after mViewPager is set, because the toggle methods it calls use
        // getVisibleFragment, which reads the pager.
        setUpScreen();

        return mRootView;
    }



    private void setUpScreen() {
       //Handle selection of depart or arrivals
       toggleDirectionButtons(iBegawanConstants.FlightDirection.Arrivals);
       mRootView.findViewById(R.id.btn_arrivals).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDirectionButtons(iBegawanConstants.FlightDirection.Arrivals);
                // The direction is also remembered here so that onResume can tell whether iBegawan
                // changed while the fragment was away.
                mLastDirection = iBegawanConstants.FlightDirection.Arrivals;
            }
       });
       mRootView.findViewById(R.id.btn_departures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDirectionButtons(iBegawanConstants.FlightDirection.Departures);
                mLastDirection = iBegawanConstants.FlightDirection.Departures;
            }
       });

       //Handle selection of today , yesterday and tomorrow
        toggleFocusedDayButtons(iBegawanConstants.FocusedDay.Today);
        mRootView.findViewById(R.id.btn_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFocusedDayButtons(iBegawanConstants.FocusedDay.Today);
                mLastFocusedDay = iBegawanConstants.FocusedDay.Today;
            }
        });
        mRootView.findViewById(R.id.btn_yesterday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFocusedDayButtons(iBegawanConstants.FocusedDay.Yesterday);
                mLastFocusedDay = iBegawanConstants.FocusedDay.Yesterday;
            }
        });
        mRootView.findViewById(R.id.btn_tomorrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFocusedDayButtons(iBegawanConstants.FocusedDay.Tomorrow);
                mLastFocusedDay = iBegawanConstants.FocusedDay.Tomorrow;
            }
        });



    }

    /**
     * Writes the day to iBegawan, clears all three day buttons to unselected with black text, then
     * selects the chosen one with white text, and finally reloads the visible page.
     */
    private void toggleFocusedDayButtons(iBegawanConstants.FocusedDay day) {
        Button yday = ((Button) mRootView.findViewById(R.id.btn_yesterday));
        Button today = ((Button) mRootView.findViewById(R.id.btn_today));
        Button tmr = ((Button) mRootView.findViewById(R.id.btn_tomorrow));
        //First set the day in iBegawan
        iBegawan.setCurrentDay(day);
        //Now switch based on the day
        mRootView.findViewById(R.id.btn_yesterday).setSelected(false);
        // Each button is reset before the switch so that exactly one stays selected, whichever was
        // selected before.
        yday.setTextColor(getResources().getColor(R.color.black));
        mRootView.findViewById(R.id.btn_today).setSelected(false);
        today.setTextColor(getResources().getColor(R.color.black));
        mRootView.findViewById(R.id.btn_tomorrow).setSelected(false);
        tmr.setTextColor(getResources().getColor(R.color.black));
        switch (day){
            case Yesterday:
                mRootView.findViewById(R.id.btn_yesterday).setSelected(true);
                yday.setTextColor(getResources().getColor(R.color.white));
                break;
            case Today:
                mRootView.findViewById(R.id.btn_today).setSelected(true);
                today.setTextColor(getResources().getColor(R.color.white));
                break;
            case Tomorrow:
                mRootView.findViewById(R.id.btn_tomorrow).setSelected(true);
                tmr.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        // The reload comes after setCurrentDay, so the page reads the new day from iBegawan.
        IFragmentHelper curFrag = getVisibleFragment();
        if(curFrag != null) {
            curFrag.reloadList();
        }

    }

    /**
     * Works like the day toggle for the two direction buttons: it writes to iBegawan, resets both
     * buttons, highlights the chosen one and reloads the visible page.
     */
    private void toggleDirectionButtons(iBegawanConstants.FlightDirection dir) {
        //Init the button objects
        Button departbtn = ((Button) mRootView.findViewById(R.id.btn_departures));
        Button arrivalbtn = ((Button) mRootView.findViewById(R.id.btn_arrivals));
        //First set the flight direction in iBegawan
        iBegawan.setCurrentDirection(dir);
        //Now switch based on the direction
        mRootView.findViewById(R.id.btn_arrivals).setSelected(false);
        // The same reset-then-select pattern as the day buttons: both go unselected and black
        // before the switch marks one.
        mRootView.findViewById(R.id.btn_departures).setSelected(false);
        departbtn.setTextColor(getResources().getColor(R.color.black));
        arrivalbtn.setTextColor(getResources().getColor(R.color.black));
        switch (dir){
            case Departures:
                mRootView.findViewById(R.id.btn_departures).setSelected(true);
                departbtn.setTextColor(getResources().getColor(R.color.white));
                break;
            case Arrivals:
                mRootView.findViewById(R.id.btn_arrivals).setSelected(true);
                arrivalbtn.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        // The reload runs after setCurrentDirection, and the select fragment's reloadList() copies
        // that direction into its query parameters.
        IFragmentHelper curFrag = getVisibleFragment();
        if(curFrag != null) {
            curFrag.reloadList();
       }


    }


    /**
     * Asks the pager's adapter for the item at the current position and casts it to
     * IFragmentHelper, so every page must implement that interface.
     */
    public IFragmentHelper getVisibleFragment() {
        int index = mViewPager.getCurrentItem();
        FlightSearchPagerAdapter adapter = (FlightSearchPagerAdapter) mViewPager.getAdapter();
        IFragmentHelper curfragment  = (IFragmentHelper) adapter.getItem(index);
        return  curfragment;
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A day changed in iBegawan while this fragment was in the background is re-applied here,
        // which updates the buttons and reloads the visible page.
        if(mLastFocusedDay != iBegawan.getCurrentDay()){
            toggleFocusedDayButtons(iBegawan.getCurrentDay());
            mLastFocusedDay = iBegawan.getCurrentDay();
        }
        // The direction is checked the same way; when both changed, the visible page is reloaded
        // twice, once for the day and once for the direction.
        if(mLastDirection != iBegawan.getCurrentFlightDirection()){
            toggleDirectionButtons(iBegawan.getCurrentFlightDirection());
            mLastDirection = iBegawan.getCurrentFlightDirection();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
