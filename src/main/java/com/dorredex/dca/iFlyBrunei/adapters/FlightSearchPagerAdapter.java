/*
 * Supplies the four pages of the flight search screen to a FragmentStatePagerAdapter. getItem
 * builds each page fragment the first time its position is asked for and returns the same instance
 * after that. getCount fixes the page count at four, and getPageTitle gives each tab its
 * upper-cased string resource. Positions 0 to 3 must line up across all three methods, so adding a
 * page means adding a case to both switches and raising the count.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.FlightSearchAirlineFragment;
import com.dorredex.dca.iFlyBrunei.fragments.FlightSearchAllFragment;
import com.dorredex.dca.iFlyBrunei.fragments.FlightSearchCityFragment;
import com.dorredex.dca.iFlyBrunei.fragments.FlightSearchFlightNumberFragment;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * To create the fragments for the flight search
 * and to set the title that to display the flight
 * terminal.
 */

public class FlightSearchPagerAdapter extends
        FragmentStatePagerAdapter
{

    /**
     * Fragments created so far, keyed by their class name as a string; it lives as long as the
     * adapter, so each key is filled at most once.
     */
    Map<String, Fragment> mFragmentList = new HashMap<String, Fragment>();

    public FlightSearchPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    /**
     * Return flight fragment based upon the terminal
     * selected
     *
     * @param position
     * @return
     */
    @Override
    public Fragment getItem(int position)
    {

        switch (position)
        {
            case 0:

                // Position 0 is the all-flights page; the containsKey check makes newInstance run
                // only on the first request, and later requests for position 0 get the stored
                // fragment.
                if (!mFragmentList.containsKey("FlightSearchAllFragment"))
                {
                    mFragmentList.put(
                            "FlightSearchAllFragment",
                            FlightSearchAllFragment.newInstance());
                }
                return mFragmentList.get("FlightSearchAllFragment");
            case 1:

                if (!mFragmentList.containsKey("FlightSearchCityFragment"))
                {
                    mFragmentList.put(
                            "FlightSearchCityFragment",
                            FlightSearchCityFragment.newInstance());
                }
                return mFragmentList.get("FlightSearchCityFragment");
            case 2:
                if (!mFragmentList.containsKey("FlightSearchFlightNumberFragment"))
                {
                    mFragmentList.put(
                            "FlightSearchFlightNumberFragment",
                            FlightSearchFlightNumberFragment.newInstance());
                }
                return mFragmentList.get("FlightSearchFlightNumberFragment");
            case 3:
                if (!mFragmentList.containsKey("FlightSearchAirlineFragment"))
                {
                    mFragmentList.put(
                            "FlightSearchAirlineFragment",
                            FlightSearchAirlineFragment.newInstance());
                }
                return mFragmentList.get("FlightSearchAirlineFragment");
            // Any position outside 0 to 3 returns null.
            default:
                return null;
        }
    }

    /**
     * Return number of terminal available
     *
     * @return
     */
    @Override
    public int getCount()
    {
        // Must equal the number of cases handled in getItem and getPageTitle.
        return 4;
    }

    /**
     * Return title based upon terminal selection
     *
     * @param position
     * @return
     */
    @Override
    public CharSequence getPageTitle(int position)
    {
        // Titles are upper-cased with the device's default locale, so letters convert by that
        // language's rules; the strings are read through iBegawan.getInstance().
        final Locale l = Locale.getDefault();

        switch (position)
        {
            case 0:
                return iBegawan.getInstance().getString(R.string.title_flights_all).toUpperCase(
                        l);
            case 1:
                return iBegawan.getInstance().getString(R.string.title_flights_city).toUpperCase(
                        l);
            case 2:
                return iBegawan.getInstance().getString(R.string.title_flights_number).toUpperCase(
                        l);

            case 3:
                return iBegawan.getInstance().getString(R.string.title_flights_airline).toUpperCase(l);

            default:
                // Positions outside 0 to 3 get an empty title rather than null.
                return "";
        }
    }
}
