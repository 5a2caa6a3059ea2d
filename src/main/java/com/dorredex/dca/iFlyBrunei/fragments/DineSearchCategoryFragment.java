package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.interfaces.IFragmentHelper;

/**
 * The dining areas (All, Arrival, Departure, Transit); a click shows that area's restaurants.
 */
public class DineSearchCategoryFragment extends Fragment implements AdapterView.OnItemClickListener, IFragmentHelper {
    ArrayAdapter<String> mAdapter;
    View mRootView = null;
    AbsListView listView;
    ShopDineSearchMasterFragment mParentFragment = null;

    public static DineSearchCategoryFragment newInstance() {
        return new DineSearchCategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_shops_category_item, container, false);
        mRootView.findViewById(R.id.shopcat_frag_bg).setBackgroundColor(getResources().getColor(R.color.background_restaurants1));
        listView = (AbsListView) mRootView.findViewById(android.R.id.list);
        String[] areas = {getString(R.string.area_all), getString(R.string.area_arrival), getString(R.string.area_departure), getString(R.string.area_transit)};
        mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.fragment_shops_category_list_item, R.id.area_name, areas);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        return mRootView;
    }

    /**
     * Until a parent is set, row clicks do nothing.
     */
    public void setParent(ShopDineSearchMasterFragment parentFrag) {
        mParentFragment = parentFrag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mParentFragment != null) {
            mParentFragment.selectDineByArea(position);
        }
    }

    @Override
    public void reloadList() {
        if (listView != null) {
            listView.setAdapter(mAdapter);
        }
    }

    @Override
    public boolean isFragVisible() {
        return isVisible();
    }
}
