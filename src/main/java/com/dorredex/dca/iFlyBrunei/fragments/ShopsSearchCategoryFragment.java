/*
 * Shows a fixed list of four area names taken from string resources. Clicking a row passes its
 * position to the parent set through setParent, whose selectShopByArea moves the pager to page 1
 * and reloads the name list for that area. Until a parent is set, clicks do nothing. reloadList
 * only attaches the same adapter to the list again, since its contents never change.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Activity;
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
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;

import java.util.HashMap;
import java.util.Map;

public class ShopsSearchCategoryFragment extends Fragment implements AdapterView.OnItemClickListener, IFragmentHelper{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Built anew in each onCreateView from the four area strings.
	 */
	ArrayAdapter<String> mAdapter;
	
	public static ShopsSearchCategoryFragment newInstance() {
        ShopsSearchCategoryFragment fragment = new ShopsSearchCategoryFragment();
        return fragment;
    }
	
	public ShopsSearchCategoryFragment() {
	}
    
    View mRootView = null;
    AbsListView listView;
    private OnFragmentInteractionListener mListener;
    ShopDineSearchMasterFragment mParentFragment = null;
    
    Map<String, Fragment> mFragmentList = new HashMap<String, Fragment>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       
    	mRootView = inflater.inflate(R.layout.fragment_shops_category_item, container, false);
    	mRootView.findViewById(R.id.shopcat_frag_bg).setBackgroundColor(getResources().getColor(R.color.background_shops1));
   	 
        listView = (AbsListView) mRootView.findViewById(android.R.id.list);
        
        // This order fixes the positions onItemClick forwards as the area: 0 all, 1 arrival, 2
        // departure, 3 transit.
        String[] areas = {getString(R.string.area_all), getString(R.string.area_arrival), getString(R.string.area_departure), getString(R.string.area_transit)};

        mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.fragment_shops_category_list_item, R.id.area_name, areas);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        return mRootView;
    }

    /**
     * Must be called, which happens outside this class, before row clicks reach the master
     * fragment.
     */
    public void setParent(ShopDineSearchMasterFragment parentFrag)
    {
    	mParentFragment = parentFrag;
    }
    
    //handle item click
    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
    	
    		// With no parent set, the click is ignored.
    		if(mParentFragment != null)
    		{
    			mParentFragment.selectShopByArea(position);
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
	
	String area = "";
    @Override
    public void onResume(){
        super.onResume();
    }
    
    @Override
    public void onPause(){
        super.onPause();
    }

	@Override
	public void reloadList() {
		reloadList(null);
	}
	
	/**
	 * filterText is not used. Before onCreateView has run, the null checks make this do nothing.
	 * After it, the same adapter is attached to the list again.
	 */
	private void reloadList(String filterText) {
		if(mRootView != null && mAdapter != null && listView != null)
		{
			if(mRootView != null){
		        listView =
		                (AbsListView) mRootView.findViewById(android.R.id.list);
		        
		       
		    	listView.setAdapter(mAdapter);
			}
		}
	}

	@Override
	public boolean isFragVisible() {
		// isVisible is true only while the fragment is added, not hidden, and its view is attached
		// and shown.
		return isVisible();
	}
	
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
