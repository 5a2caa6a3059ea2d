/*
 * Shows flight lists for a search in a three-page ViewPager (yesterday, today, tomorrow) with
 * departure and arrival toggle buttons. onCreate reads the mode and parms extras, builds the
 * pager, and then setUpScreen applies the Direction and WeekDay from parms. Direction and day
 * choices are written to iBegawan, and each change asks a page's fragment, through
 * IFragmentHelper, to reload its list. Without a mode extra the activity finishes at once.
 */
package com.dorredex.dca.iFlyBrunei.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.adapters.FlightSearchFlightSelectPagerAdapter;
import com.dorredex.dca.iFlyBrunei.interfaces.IFragmentHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FlightSearchFlightSelectActivity extends Activity implements
        ActionBar.TabListener, OnFragmentInteractionListener {

    private OnFragmentInteractionListener mListener;

    FlightSearchFlightSelectPagerAdapter mFlightSearchFlightSelectPagerAdapter;
    ViewPager mViewPager;

    /**
     * Set from the mode extra before the adapter is built; getViewPager passes it and mSearchParms
     * to the adapter, so both must be assigned first.
     */
    iBegawanConstants.SearchModes mMode;
    Map<String, String> mSearchParms = new HashMap<String, String>();

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the JVM default locale from the language code stored in the database helper before
        // the layout is inflated.
        Locale mlocale = new Locale(iBegawan.getDBHelper().getLanguageCode());
        Locale.setDefault(mlocale);

        setContentView(R.layout.activity_flight_search_flight_select);

        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("mode")) {
            // valueOf needs the exact enum constant name; an unknown name throws
            // IllegalArgumentException.
            mMode = iBegawanConstants.SearchModes.valueOf(getIntent().getExtras().getString(
                    "mode"));
            mSearchParms = (HashMap<String, String>) getIntent().getExtras()
                    .getSerializable("parms");
            // getViewPager must run before setUpScreen, because setUpScreen reaches mViewPager
            // through toggleDirectionButtons and setSelectedNavigationItem.
            mViewPager = getViewPager();
            setUpScreen();
        } else {
            finish();
        }
    }

    /**
     * Returns whatever the adapter's getItem yields for the current page index, cast to
     * IFragmentHelper; toggleDirectionButtons still checks the result for null.
     */
    public IFragmentHelper getVisibleFragment(){
        int index = mViewPager.getCurrentItem();
        FlightSearchFlightSelectPagerAdapter adapter =
                (FlightSearchFlightSelectPagerAdapter) mViewPager.getAdapter();
        IFragmentHelper curFrag =
                (IFragmentHelper)adapter.getItem(index);
        return curFrag;
    }

    private void toggleDirectionButtons(iBegawanConstants.FlightDirection direction) {

        Button btn_Departure = (Button) findViewById(R.id.btn_departures);
        Button btn_Arrival = (Button) findViewById(R.id.btn_arrivals);

        // Stored in iBegawan before the visible fragment's reloadList is called below.
        iBegawan.setCurrentDirection(direction);

        // Both buttons are cleared first, text black, so only the chosen direction ends up selected.
        findViewById(R.id.btn_arrivals).setSelected(false);
        findViewById(R.id.btn_departures).setSelected(false);
        btn_Departure.setTextColor(getResources().getColor(R.color.black));
        btn_Arrival.setTextColor(getResources().getColor(R.color.black));

        // Any other FlightDirection value leaves both buttons unselected with black text.
        switch (direction) {
            case Departures:
                findViewById(R.id.btn_departures).setSelected(true);
                btn_Departure.setTextColor(getResources().getColor(R.color.white));
                break;
            case Arrivals:
                findViewById(R.id.btn_arrivals).setSelected(true);
                btn_Arrival.setTextColor(getResources().getColor(R.color.white));
                break;
        }

        IFragmentHelper curFrag = this.getVisibleFragment();
        if (curFrag != null)
            curFrag.reloadList();
    }

    private void setUpScreen() {
        // Direction and WeekDay must be present in parms as exact enum names; a missing key passes
        // null to valueOf, which throws NullPointerException. For example Direction "Arrivals"
        // selects the arrivals button with white text, and WeekDay "Today" moves the pager to page
        // 1.
        toggleDirectionButtons(iBegawanConstants.FlightDirection.valueOf(mSearchParms
                .get("Direction")));
        findViewById(R.id.btn_arrivals).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleDirectionButtons(iBegawanConstants.FlightDirection.Arrivals);
                    }
                });
        findViewById(R.id.btn_departures).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleDirectionButtons(iBegawanConstants.FlightDirection.Departures);
                    }
                });
        setSelectedNavigationItem(iBegawanConstants.FocusedDay.valueOf(mSearchParms
                .get("WeekDay")));
    }

    private ViewPager getViewPager() {
        // Queues a pop of the top fragment back stack entry, doing nothing if the stack is empty,
        // before the new adapter is attached.
        getFragmentManager().popBackStack();
        mFlightSearchFlightSelectPagerAdapter = new FlightSearchFlightSelectPagerAdapter(
                getFragmentManager());
        mFlightSearchFlightSelectPagerAdapter.setParms(mMode, mSearchParms);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mFlightSearchFlightSelectPagerAdapter);
        mViewPager
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    // Positions 0, 1 and 2 map to Yesterday, Today and Tomorrow, the reverse of
                    // the mapping in setSelectedNavigationItem; any other position leaves the day
                    // unchanged but still reloads that page.
                    @Override
                    public void onPageSelected(int position) {
                        switch (position) {
                            case 0:
                                iBegawan.setCurrentDay(iBegawanConstants.FocusedDay.Yesterday);
                                break;
                            case 1:
                                iBegawan.setCurrentDay(iBegawanConstants.FocusedDay.Today);
                                break;
                            case 2:
                                iBegawan.setCurrentDay(iBegawanConstants.FocusedDay.Tomorrow);
                                break;
                        }

                        ((IFragmentHelper) mFlightSearchFlightSelectPagerAdapter
                                .getItem(position)).reloadList();
                    }
                });
        return mViewPager;
    }

    /**
     * Moves the pager to the page for the given day; any resulting page change goes through the
     * listener set in getViewPager, which records the day in iBegawan and reloads that page's
     * list.
     */
    public void setSelectedNavigationItem(iBegawanConstants.FocusedDay position) {
        switch (position) {
            case Yesterday:
                mViewPager.setCurrentItem(0);
                break;
            case Today:
                mViewPager.setCurrentItem(1);
                break;
            case Tomorrow:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings item without further action; other items go to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The ActionBar.TabListener callbacks are empty; page changes are handled by the ViewPager
     * listener instead.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {

    }

    /**
     * Fragment callbacks are accepted but ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFragmentInteraction(String id) {

    }

}
