/*
 * Supplies a two-page pager for dining search: position 0 is the category search fragment and
 * position 1 is the name search fragment. Each fragment is created on first request and cached in
 * a map by a fixed key, so later getItem calls for the same position return the same instance.
 * Page titles come from string resources and are upper-cased.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.DineSearchCategoryFragment;
import com.dorredex.dca.iFlyBrunei.fragments.DineSearchNameFragment;
import com.dorredex.dca.iFlyBrunei.fragments.ShopDineSearchMasterFragment;
import com.dorredex.dca.iFlyBrunei.interfaces.IShopDine;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.HashMap;
import java.util.Map;

public class DinePagerAdapter extends FragmentStatePagerAdapter implements IShopDine{
	/**
	 * Entries are added only when their key is absent and are never replaced, so one fragment
	 * object per page lives as long as this adapter.
	 */
	Map<String, Fragment> mFragmentList = new HashMap<String, Fragment>();
	ShopDineSearchMasterFragment	mParentFrag = null;
	
	public DinePagerAdapter(FragmentManager fm, ShopDineSearchMasterFragment parent) {
	    super(fm);
	    mParentFrag = parent;
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment	newFragment = null;
	    // Only positions 0 and 1 are handled; any other position returns null, and getCount keeps
	    // the pager to those two.
	    switch (position) {
	    case 0:
	    	if (!mFragmentList.containsKey("DineSearchCategoryFragment")) {
	    		mFragmentList.put("DineSearchCategoryFragment", DineSearchCategoryFragment.newInstance());
	    	}
	    	newFragment = mFragmentList.get("DineSearchCategoryFragment");
	    	((DineSearchCategoryFragment)newFragment).setParent(mParentFrag);
	    	break;
	    case 1:
	    	if (!mFragmentList.containsKey("DineSearchNameFragment")) {
	    		mFragmentList.put("DineSearchNameFragment", DineSearchNameFragment.newInstance());
	    	}
	    	newFragment = mFragmentList.get("DineSearchNameFragment");
	    	break;
	    }
	    return newFragment;
	}
	 
	@Override
	public int getCount() {
	    return	2;
	}
	 
	@Override
	public CharSequence getPageTitle(int position) {
	    String s = "";
	    switch (position) {
	    case 0: 
	    	// toUpperCase without an argument uses the default locale.
	    	s = iBegawan.getInstance().getString(R.string.dine_by_area).toUpperCase();
	    	break;
	    case 1: 
	    	s = iBegawan.getInstance().getString(R.string.dine_by_name).toUpperCase();
	    	break;
	    }
	    return s;
	}
}
