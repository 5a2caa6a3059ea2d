/*
 * Shows one flight's details and keeps them current. The arguments carry a string map, and
 * onCreate turns it into a FlightDetail. onCreateView fills every field and starts monitoring with
 * this fragment as the callback. Each updateDetails call rebuilds the FlightDetail from the same
 * map on the UI thread and refills the screen. showIsRefreshing and hideIsRefreshing drive the
 * swipe spinner, and hiding it also triggers that refill. Monitoring starts in onCreateView and
 * onResume and stops in onPause and onDestroy. The watch prompt adds or removes the flight in the
 * watched-flight store and redraws.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.FlightDetailActivity;
import com.dorredex.dca.iFlyBrunei.handlers.FlightSearchDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFlightDetailMonitorUpdate;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.objects.FlightDetail;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.HashMap;

public class FlightDetailFragment extends Fragment
        implements OnFlightDetailMonitorUpdate, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Key under which newInstance stores the parameter map in the arguments bundle and onCreate
     * reads it back.
     */
    private static final String PARMS_MAP = "parmsMap";

    /**
     * Host activity, set in onAttach and cleared in onDetach; nothing else in this fragment reads
     * it.
     */
    OnFragmentInteractionListener mListener;

    /**
     * Kept so updateDetails can build a fresh FlightDetail from the same parameters; stays null
     * when the fragment has no arguments.
     */
    HashMap<String, String> mParmsMap;

    /**
     * Null until onCreate finds arguments, and replaced by a new instance on every updateDetails.
     */
    FlightDetail mFlightDetail = null;

    /**
     * Holds every field the screen writes to; the callbacks posted to the UI thread check it for
     * null because they can arrive before onCreateView has run.
     */
    View mRootView;

    public static FlightDetailFragment newInstance(HashMap<String, String> parmsMap) {
        FlightDetailFragment fragment = new FlightDetailFragment();
        Bundle args = new Bundle();
        // HashMap is Serializable, so the map survives in the arguments bundle.
        args.putSerializable(PARMS_MAP, parmsMap);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Android recreates fragments through this no-argument constructor, so state must come from
     * the arguments and not from constructor parameters.
     */
    public FlightDetailFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already started monitoring on first display, so the isMonitoring check
        // stops the first resume from starting it twice; later resumes restart what onPause
        // stopped.
        if (mFlightDetail != null) {
            if (!mFlightDetail.isMonitoring()) {
                mFlightDetail.startMonitoring(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast; the value is the HashMap that newInstance stored under PARMS_MAP.
            mParmsMap =  (HashMap<String, String>) getArguments().getSerializable(PARMS_MAP);
            mFlightDetail = new FlightDetail(mParmsMap);
        }
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState ) {
        mRootView = inflater.inflate(R.layout.fragment_flight_detail, container, false);

        // Safe with a null detail, because upDateScreenFields does nothing in that case.
        upDateScreenFields();
        // Without a loaded detail the host activity is finished, but the view is still returned
        // and its events are still wired.
        if (mFlightDetail != null && mFlightDetail.isLoaded()) {
            mFlightDetail.startMonitoring(this);
        } else {
            getActivity().finish();
        }
        addEvents();
        return mRootView;
    }

    /**
     * May be called from any thread: the spinner change is posted to the UI thread, and nothing
     * happens once the fragment is detached.
     */
    public void showIsRefreshing() {
        if (getActivity() != null ) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The swipe container is looked up again on every call, so the call does
                    // nothing if the view is not yet inflated.
                    if (mRootView != null && mRootView.findViewById(R.id.swipe_container) != null) {
                        ((SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_container)).setRefreshing(true);
                    }
                }
            });
        }
    }

    /**
     * After the spinner stops, updateDetails posts a second runnable that rebuilds the detail and
     * refills the screen.
     */
    public void hideIsRefreshing() {
        if (getActivity() != null ) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRootView != null && mRootView.findViewById(R.id.swipe_container) != null) {
                        ((SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_container)).setRefreshing(false);
                    }
                    // Refreshing ends with fresh data drawn, whichever caller reported the end.
                    updateDetails();
                }
            });
        }
    }

    /**
     * Wires the watch prompt's toggle and routes swipe gestures to onRefresh.
     */
    private void addEvents() {
        mRootView.findViewById(R.id.lay_watch_prompt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A watched flight is removed by its flight number plus date-time string.
                // Otherwise it is added with its scheduled time and the day number of its flight
                // day. The in-memory flag is flipped to match either way.
                if (mFlightDetail.getIsWatched()) {
                    FlightSearchDatabaseHelper.removeWatchedFlight(mFlightDetail.getFlightNumber(),
                            mFlightDetail.getDateTimeString());
                    mFlightDetail.setIsWatched(false);
                    Toast.makeText(getActivity(), getString(R.string.watched_flights_removed),
                            Toast.LENGTH_LONG).show();
                } else {
                    // The day number is turned into a String by concatenating it to "".
                    FlightSearchDatabaseHelper.addWatchedFlight(mFlightDetail.getFlightNumber(),
                            mFlightDetail.getScheduledTime(),
                            "" + Utils.getDayNumber(mFlightDetail.getFlightDay()),
                    mFlightDetail.getDateTimeString());
                    mFlightDetail.setIsWatched(true);
                    Toast.makeText(getActivity(), getString(R.string.watched_flights_added),
                            Toast.LENGTH_LONG).show();
                }
                // Redraws so the padlock, header and message match the new watched state.
                upDateScreenFields();
            }
        });
        ((SwipeRefreshLayout)mRootView.findViewById(R.id.swipe_container)).setOnRefreshListener(this);
    }

    /**
     * Copies every field from mFlightDetail to the view. Status colour is matched
     * case-insensitively against string resources: default, gate open, departed and landed turn
     * green; boarding, retimed and delayed get background_flight_info1; gate close, the cancelled
     * resource and the literal "canceled" turn red. Any other status keeps whatever colour the
     * view already had.
     */
    private void upDateScreenFields() {

        // screen: top flight number and airline
        if (mFlightDetail != null) {
            // Records in shared app state which flight is on screen; onDestroy resets it to "".
            iBegawan.setFlightNumberBeingDisplayed(mFlightDetail.getFlightNumber());
            ((TextView) mRootView.findViewById(R.id.tv_flight_number)).setText(mFlightDetail.getFlightNumber());
            ((TextView) mRootView.findViewById(R.id.tv_airline_name)).setText(mFlightDetail.getAirlineName());

            // screen: 2nd row flight direction, date and city
            switch (mFlightDetail.getFlightDirection()) {
                // Arrivals show the "from" label, the arrival plane icon and the belt number, and
                // hide gate, check-in row and row code.
                case Arrivals:
                    ((TextView) mRootView.findViewById(R.id.tv_flight_to_from)).
                            setText(getString(R.string.flight_detail_from));
                    mRootView.findViewById(R.id.plane_logo_a).setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.plane_logo_d).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.tv_belt_number).setVisibility(View.VISIBLE);
                    ((TextView)mRootView.findViewById(R.id.tv_flight_belt)).setText(mFlightDetail.getBelt());
                    mRootView.findViewById(R.id.tv_gate_number).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.tv_check_in_row).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.tv_detail_row).setVisibility(View.GONE);
                    break;

                // Departures reuse the tv_flight_belt view for the gate, and show the check-in row
                // with its row code.
                case Departures:
                    // INVISIBLE keeps the space that the estimated label and value take in the
                    // layout. Their text is still set further down but stays hidden for
                    // departures.
                    mRootView.findViewById(R.id.tv_estimated_flight).setVisibility(View.INVISIBLE);
                    mRootView.findViewById(R.id.tv_flight_estimated).setVisibility(View.INVISIBLE);
                    ((TextView) mRootView.findViewById(R.id.tv_flight_to_from)).
                            setText(getString(R.string.flight_detail_to));
                    mRootView.findViewById(R.id.plane_logo_a).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.plane_logo_d).setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.tv_belt_number).setVisibility(View.GONE);
                    mRootView.findViewById(R.id.tv_gate_number).setVisibility(View.VISIBLE);
                    ((TextView)mRootView.findViewById(R.id.tv_flight_belt)).setText(mFlightDetail.getGate());
                    mRootView.findViewById(R.id.tv_check_in_row).setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.tv_detail_row).setVisibility(View.VISIBLE);
                    ((TextView)mRootView.findViewById(R.id.tv_detail_row)).setText(mFlightDetail.getRowCode());
                    break;

                // Any other direction leaves the direction-specific views as the layout or an
                // earlier call left them.
                default:
                    break;
            }

            ((TextView) mRootView.findViewById(R.id.tv_flight_date)).
                    setText(mFlightDetail.getDateString());
            ((TextView) mRootView.findViewById(R.id.tv_flight_city)).
                    setText(mFlightDetail.getCityName());

            // screen: flight status
            ((TextView) mRootView.findViewById(R.id.tv_flight_status)).
                    setText(mFlightDetail.getStatus());

            // text color for status
            if (mFlightDetail.getStatus().toLowerCase().equals(
                    getString(R.string.default_flight_status).toLowerCase())
                    || mFlightDetail.getStatus().toLowerCase().equals(
                    getString(R.string.flight_status_gate_open).toLowerCase())
                    || mFlightDetail.getStatus().toLowerCase().equals(
                    getString(R.string.flight_status_departed).toLowerCase())
                    || mFlightDetail.getStatus().toLowerCase().equals( getString(R.string.flight_status_landed).toLowerCase()) ) {
                ((TextView) mRootView.findViewById(R.id.tv_flight_status)).
                        setTextColor(getResources().getColor(android.R.color.holo_green_light));
            } else if (mFlightDetail.getStatus().toLowerCase().equals(
                    getString(R.string.flight_status_boarding).toLowerCase())
                    || mFlightDetail.getStatus().toLowerCase().equals(
                    getString(R.string.flight_status_retimed).toLowerCase())
                    || mFlightDetail.getStatus().toLowerCase().equals(
                    getString(R.string.flight_status_delayed).toLowerCase())) {
                ((TextView) mRootView.findViewById(R.id.tv_flight_status)).
                        setTextColor(getResources().getColor(R.color.background_flight_info1));
            }  else if (mFlightDetail.getStatus().toLowerCase().equals(
                    getString(R.string.flight_status_gate_close).toLowerCase())
                    || mFlightDetail.getStatus().toLowerCase().equals(
                    getString(R.string.flight_status_canceled).toLowerCase())
                    || mFlightDetail.getStatus().toLowerCase().equals(
                    "canceled")) {
                ((TextView) mRootView.findViewById(R.id.tv_flight_status)).
                        setTextColor(getResources().getColor(android.R.color.holo_red_light));
            }

            // labels for estimated & actual times
            if(mFlightDetail.getStatus().toLowerCase().equals(
                    getString(R.string.flight_status_landed).toLowerCase())
                    || mFlightDetail.getStatus().toLowerCase().equals(
                    getString(R.string.flight_status_departed).toLowerCase())){
                ((TextView)mRootView.findViewById(R.id.tv_estimated_flight)).setText(getString(R.string.flight_estimated_confirm));
            } else {
                ((TextView)mRootView.findViewById(R.id.tv_estimated_flight)).setText(getString(R.string.flight_detail_estimated));
            }
            // The label above reads as a confirmed time when the status is landed or departed, and
            // as estimated otherwise; this asks for the view to be redrawn.
            mRootView.findViewById(R.id.tv_estimated_flight).invalidate();
            ((TextView) mRootView.findViewById(R.id.tv_flight_estimated)).setText(mFlightDetail.getEstimatedTime());
            mRootView.findViewById(R.id.tv_flight_estimated).invalidate();

            ((TextView) mRootView.findViewById(R.id.tv_flight_scheduled)).setText(mFlightDetail.getScheduledTime());
            mRootView.findViewById(R.id.tv_flight_scheduled).invalidate();

            // screen: destination and source details
            ((TextView) mRootView.findViewById(R.id.tv_destination_city_code)).setText(mFlightDetail.getDestinationCityCode());
            ((TextView) mRootView.findViewById(R.id.tv_destination_city_name)).setText(iBegawan.getDBHelper().getCityDescriptionFromCode(mFlightDetail.getDestinationCityCode()));

            ((TextView) mRootView.findViewById(R.id.tv_source_city_code)).setText(mFlightDetail.getSourceCityCode());
            ((TextView) mRootView.findViewById(R.id.tv_source_city_name)).setText(iBegawan.getDBHelper().getCityDescriptionFromCode(mFlightDetail.getSourceCityCode()));

            // screen: watch details
            if (mFlightDetail.getIsWatched()) {
                ((ImageView) mRootView.findViewById(R.id.iv_padlock)).setImageResource(R.drawable.padlock_closed);
                ((TextView) mRootView.findViewById(R.id.tv_watch_flight_message)).setText(getString(R.string.flight_detail_watch_remove_message));
                ((TextView) mRootView.findViewById(R.id.tv_watch_flight_header)).setText(getString(R.string.flight_detail_watch_remove_header));
            } else {
                ((ImageView) mRootView.findViewById(R.id.iv_padlock)).setImageResource(R.drawable.padlock_open);
                ((TextView) mRootView.findViewById(R.id.tv_watch_flight_message)).setText(getString(R.string.flight_detail_watch_message));
                ((TextView) mRootView.findViewById(R.id.tv_watch_flight_header)).setText(getString(R.string.flight_detail_watch_header));
            }

            // A logo resource id of zero or less means no logo, so the view is removed from the
            // layout.
            if ( mFlightDetail.getAirlineLogoResource() <= 0 ) {
                mRootView.findViewById(R.id.iv_airline_logo).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.iv_airline_logo).setVisibility(View.VISIBLE);
                ((ImageView)mRootView.findViewById(R.id.iv_airline_logo)).
                        setImageResource(mFlightDetail.getAirlineLogoResource());
            }

            // The string "null" counts as no code share, the same value the airline search
            // fragment puts into its code-share parameters.
            if (mFlightDetail.getCodeShareCode() == null ||
                    mFlightDetail.getCodeShareCode().equals("null")) {
                mRootView.findViewById(R.id.flight_detail_shared_layout).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.flight_detail_shared_layout).setVisibility(View.VISIBLE);
                ((TextView) mRootView.findViewById(R.id.tv_code_share_fN)).
                        setText(mFlightDetail.getCodeShareCode());
                // A shared-airline logo is shown only for a positive resource id. Its height is
                // capped at 120 pixels with the aspect ratio kept, and it is aligned to the start.
                if ( mFlightDetail.getSharedAirlineLogoResource() > 0 ) {
                    mRootView.findViewById(R.id.iv_code_share_logo).setVisibility(View.VISIBLE);
                    ((ImageView) mRootView.findViewById(R.id.iv_code_share_logo)).
                            setImageResource(mFlightDetail.getSharedAirlineLogoResource());
                    ((ImageView) mRootView.findViewById(R.id.iv_code_share_logo)).setMaxHeight(120);
                    ((ImageView) mRootView.findViewById(R.id.iv_code_share_logo)).setAdjustViewBounds(true);
                    ((ImageView) mRootView.findViewById(R.id.iv_code_share_logo)).setScaleType(ImageView.ScaleType.FIT_START);

                } else {
                    mRootView.findViewById(R.id.iv_code_share_logo).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume restarts monitoring, so it runs only while the fragment is in the foreground.
        if (mFlightDetail != null && mFlightDetail.isMonitoring()) {
            mFlightDetail.stopMonitoring();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the displayed flight number before stopping; stopMonitoring is called here
        // without first checking isMonitoring.
        iBegawan.setFlightNumberBeingDisplayed("");
        if (mFlightDetail != null) {
            mFlightDetail.stopMonitoring();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnFragmentInteractionListener; otherwise attaching fails
            // with a ClassCastException naming the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Update the UI with changed flight details
     */
    @Override
    public void updateDetails() {
        // Monitoring callback. Rather than patching the existing object, it builds a new
        // FlightDetail from mParmsMap, so each refresh shows what the constructor yields for those
        // parameters at that moment.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFlightDetail = new FlightDetail(mParmsMap);
                    upDateScreenFields();
                }
            });
        }
    }

    /**
     * forced refresh initiated by the user swiping the screen
     */
    @Override
    public void onRefresh() {
        // A swipe is passed on only to a FlightDetailActivity host; with any other host the
        // gesture does nothing here.
        if ( getActivity() != null && getActivity() instanceof FlightDetailActivity ) {
            ((FlightDetailActivity) getActivity()).forceRefresh();
        }
    }
}
