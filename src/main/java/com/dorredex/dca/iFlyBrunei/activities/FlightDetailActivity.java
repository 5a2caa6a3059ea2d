/*
 * Shows one flight's details and keeps them fresh by polling. onCreate adds a FlightDetailFragment
 * built from the parms extra, or looks up the restored one, and hands iBegawan a new
 * FlightsInProgressWebApiTask with this activity as listener. Each OnApiResult starts a one-shot
 * Timer for the configured number of minutes; when it fires, RefreshFlightsInProgressTask shows
 * the fragment's refreshing state and sets a new task, and the next result repeats the cycle.
 * forceRefresh skips the wait, and onDestroy stops both the timer and the stored task.
 */
package com.dorredex.dca.iFlyBrunei.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.FlightDetailFragment;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.FlightsInProgressWebApiTask;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class FlightDetailActivity extends Activity implements
        OnFragmentInteractionListener, iApiResultListener {

    /**
     * A new Timer is created after each cancel, since a cancelled java.util.Timer accepts no more
     * schedules.
     */
    Timer mReloadTimer = null;
    FlightDetailFragment mChildFragment = null;
    /**
     * True while a request is outstanding; set by forceRefresh and the timer task, cleared in
     * OnApiResult, so repeated forceRefresh calls start only one request.
     */
    boolean mIsRefreshing = false;

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_detail);

        Locale mlocale = new Locale(iBegawan.getDBHelper().getLanguageCode());
        Locale.setDefault(mlocale);

        if (savedInstanceState == null) {
            if (mChildFragment == null) {
                mChildFragment = FlightDetailFragment
                        .newInstance((HashMap<String, String>) getIntent()
                                .getExtras().getSerializable("parms"));
            }

            getFragmentManager().beginTransaction()
                    .add(R.id.container, mChildFragment).commit();
        } else {
            // After recreation the fragment manager has already restored the fragment, so only the
            // reference is looked up, which avoids adding a second fragment to the container.
            mChildFragment = (FlightDetailFragment) getFragmentManager().findFragmentById(R.id.container);
        }

        iBegawan.setFlightsInProgressTask(new FlightsInProgressWebApiTask(this,
                false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFragmentInteraction(String id) {

    }

    @Override
    public void OnApiResult(iBegawanConstants.WebApiCallTypes callType, JSONArray jsonArray) {
        if (mReloadTimer != null)
            mReloadTimer.cancel();
        mReloadTimer = new Timer();
        // The interval is stored in minutes as text: a value of "2" gives 2 * 60000 = 120000 ms
        // before the next refresh, and a non-numeric value throws NumberFormatException.
        mReloadTimer.schedule(
                new RefreshFlightsInProgressTask(),
                Long.parseLong(iBegawan
                        .getDBHelper()
                        .getSystemVal(
                                iBegawanConstants.SystemValues.FlightDetailRefreshInterval
                                        .toString())) * 60000);
        if (mChildFragment != null)
            mChildFragment.hideIsRefreshing();
        mIsRefreshing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReloadTimer != null)
            mReloadTimer.cancel();

        if (iBegawan.getFlightsInProgressTask() != null)
            iBegawan.getFlightsInProgressTask().cancel(true);
    }

    /**
     * Unlike the timer path, this does not call showIsRefreshing on the fragment.
     */
    public void forceRefresh() {
        if (mIsRefreshing == false) {
            if (mReloadTimer != null)
                mReloadTimer.cancel();
            mIsRefreshing = true;
            iBegawan.setFlightsInProgressTask(new FlightsInProgressWebApiTask(this, false));
        }
    }

    class RefreshFlightsInProgressTask extends TimerTask {
        @Override
        public void run() {
            // Timer runs its tasks on its own background thread; runOnUiThread moves the fragment
            // update and task creation onto the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mChildFragment != null)
                        mChildFragment.showIsRefreshing();

                    mIsRefreshing = true;
                    iBegawan.setFlightsInProgressTask(new FlightsInProgressWebApiTask(
                            FlightDetailActivity.this, false));
                }
            });
        }
    }

}
