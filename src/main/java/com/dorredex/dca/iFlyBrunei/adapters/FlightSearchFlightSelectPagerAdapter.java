/*
 * Provides a three-page pager of flight results for yesterday, today and tomorrow. setParms stores
 * the search mode and parameters, and getItem builds each day's fragment once, from a copy of
 * those parameters, then caches it by a fixed day key. Parameters must therefore be set before a
 * page is first requested; a later setParms call does not change fragments already cached. Page
 * titles are upper-cased with the default locale.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.FlightSearchFlightSelectFragment;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FlightSearchFlightSelectPagerAdapter extends FragmentStatePagerAdapter {

	Map<String, Fragment> mFragmentList = new HashMap<String, Fragment>();
	/**
	 * Starting with an empty map lets getItem copy it even if setParms was never called; mMode
	 * stays null in that case.
	 */
	Map<String, String>   mSearchParms = new HashMap<String, String>();
	iBegawanConstants.SearchModes			  mMode;
	
	public FlightSearchFlightSelectPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setParms(iBegawanConstants.SearchModes mode, Map<String, String> searchParms) {
		mMode = mode;
		// The caller's map is kept by reference, so changes the caller makes before a page is
		// first built still reach that page.
		mSearchParms = searchParms;
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment newFragment = null;
		// Only positions 0 to 2 are handled; any other position returns null, and getCount keeps
		// the pager within that range.
		switch (position) {
		case 0:
			if (!mFragmentList.containsKey("YesterDay")) {
				// Each fragment receives its own HashMap copy, so changes to one day's map do not
				// affect the other days or the adapter's map.
				mFragmentList.put("YesterDay", FlightSearchFlightSelectFragment.newInstance(iBegawanConstants.FocusedDay.Yesterday, mMode, new HashMap<String, String>(mSearchParms)));
			}
			newFragment = mFragmentList.get("YesterDay");
			break;
		case 1:
			if (!mFragmentList.containsKey("Today")) {
				mFragmentList.put("Today", FlightSearchFlightSelectFragment.newInstance(iBegawanConstants.FocusedDay.Today, mMode, new HashMap<String, String>(mSearchParms)));
			}
			newFragment = mFragmentList.get("Today");
			break;
		case 2:
			if (!mFragmentList.containsKey("Tomorrow")) {
				mFragmentList.put("Tomorrow", FlightSearchFlightSelectFragment.newInstance(iBegawanConstants.FocusedDay.Tomorrow, mMode, new HashMap<String, String>(mSearchParms)));
			}
			newFragment = mFragmentList.get("Tomorrow");
			break;
		}
		return newFragment;
	}
 
	@Override
	public int getCount() {
		return	3;
	}
 
	@Override
	public CharSequence getPageTitle(int position) {
		// The locale is read on each call and passed to toUpperCase, so titles follow the current
		// default locale.
		Locale l = Locale.getDefault();
		String s = "";
		switch (position) {
		case 0:
			s = iBegawan.getInstance().getString(R.string.title_yesterday).toUpperCase(l);
			break;
		case 1:
			s = iBegawan.getInstance().getString(R.string.title_today).toUpperCase(l);
			break;
		case 2:
			s = iBegawan.getInstance().getString(R.string.title_tomorrow).toUpperCase(l);
			break;
		}
		return s;
	}
}
