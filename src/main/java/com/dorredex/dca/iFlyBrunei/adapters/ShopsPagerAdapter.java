/*
 * Provides the two tabs of the shops and dining search screen: position 0 is
 * ShopsSearchCategoryFragment, titled from shop_by_area, and position 1 is
 * ShopsSearchNameFragment. getItem creates each fragment once and keeps it in a map, getCount
 * fixes the tab count at two, and getPageTitle returns upper-cased tab labels. The
 * ShopDineSearchMasterFragment given to the constructor is handed to the category fragment each
 * time that page is requested.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.ShopDineSearchMasterFragment;
import com.dorredex.dca.iFlyBrunei.fragments.ShopsSearchCategoryFragment;
import com.dorredex.dca.iFlyBrunei.fragments.ShopsSearchNameFragment;
import com.dorredex.dca.iFlyBrunei.interfaces.IShopDine;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.HashMap;
import java.util.Map;

/**
 * Implement custom pager adapter for shops and
 * dine in search fragment
 */

public class ShopsPagerAdapter extends FragmentStatePagerAdapter implements IShopDine
{
    /**
     * Fragments already created, keyed by class name, so repeated getItem calls return the same
     * instance.
     */
    Map<String, Fragment> mFragmentList = new HashMap<String, Fragment>();
    /**
     * The owning search fragment from the constructor; only the category page is given it.
     */
    ShopDineSearchMasterFragment mParentFrag = null;

    public ShopsPagerAdapter(FragmentManager fm,ShopDineSearchMasterFragment parentFrag)
    {
        super(fm);
        mParentFrag = parentFrag;
    }

    /**
     * To return fragment selected for the tabs
     * @param position
     * @return
     */

    @Override
    public Fragment getItem(int position)
    {
        Fragment newFragment;

        switch (position)
        {
            case 0:
                if (!mFragmentList.containsKey("ShopsSearchCategoryFragment"))
                {
                    mFragmentList.put("ShopsSearchCategoryFragment",
                            ShopsSearchCategoryFragment.newInstance());
                }

                // The stored fragment is cast back to ShopsSearchCategoryFragment and given the
                // parent on every request, so a fragment taken from the map gets it too, not only
                // a newly created one.
                newFragment = mFragmentList.get("ShopsSearchCategoryFragment");
                ((ShopsSearchCategoryFragment) newFragment).setParent(mParentFrag);

                return newFragment;
            case 1:
                if (!mFragmentList.containsKey("ShopsSearchNameFragment"))
                {
                    mFragmentList.put("ShopsSearchNameFragment",
                            ShopsSearchNameFragment.newInstance());
                }

                // The name page gets no parent reference from this adapter.
                newFragment = mFragmentList.get("ShopsSearchNameFragment");


                return newFragment;
            default:
                return null;
        }
    }

    /**
     * To set number of tabs required
     * @return
     */

    @Override
    public int getCount()
    {
        // Must match the two cases handled in getItem and getPageTitle.
        return 2;
    }

    /**
     * To return strings to use for the tabs
     * @param position
     * @return
     */

    @Override
    public CharSequence getPageTitle(int position)
    {
        switch (position)
        {
            case 0:
                // toUpperCase with no argument uses the default locale, the same rule the flight
                // search tabs apply through Locale.getDefault().
                return iBegawan.getInstance().getString(R.string.shop_by_area).toUpperCase();
            case 1:
                return iBegawan.getInstance().getString(R.string.shop_by_name).toUpperCase();
            default:
                // Positions other than 0 and 1 get an empty title.
                return "";
        }
    }
}
