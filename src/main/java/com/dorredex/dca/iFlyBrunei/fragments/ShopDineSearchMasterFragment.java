/*
 * Hosts a ViewPager that switches between shop and dine modes. The mode is stored app-wide through
 * iBegawan.setShopDine, and toggleShopDineButtons sets it: it restyles the two buttons and the
 * title strip, then calls setUpScreen to build a ShopsPagerAdapter or DinePagerAdapter for the
 * pager, and then reloads the visible page. onCreateView picks the starting mode from the argument
 * given to newInstance. Child pages report an area choice through selectShopByArea or
 * selectDineByArea, which move the pager to page 1 and reload that page's list for the area. A
 * back press first returns the pager to page 0.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.adapters.DinePagerAdapter;
import com.dorredex.dca.iFlyBrunei.adapters.ShopsPagerAdapter;
import com.dorredex.dca.iFlyBrunei.interfaces.IFragmentHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.IShopDine;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.interfaces.iFragmentOnBackPressedListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.ShopDine;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.UnbindTask;
import com.koushikdutta.ion.Ion;

public class ShopDineSearchMasterFragment extends Fragment implements iFragmentOnBackPressedListener{
	
	ViewPager mViewPager;
	ShopsPagerAdapter mShopsPagerAdapter;
	DinePagerAdapter mDinePagerAdapter;
	View mRootView;
	/**
	 * onCreateView compares this with the literal "Shop". Any other non-null value starts in dine
	 * mode.
	 */
	String mInitialScreen;
	private OnFragmentInteractionListener mListener;

    /**
     * Stores the starting mode in the arguments bundle, which onCreate reads into mInitialScreen.
     */
    public static ShopDineSearchMasterFragment newInstance(String initialScreen) {
		ShopDineSearchMasterFragment fragment = new ShopDineSearchMasterFragment();
        Bundle args = new Bundle();
        args.putString("initialScreen", initialScreen);
        fragment.setArguments(args);
        return fragment;
    }
	
	public ShopDineSearchMasterFragment() {
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        	mInitialScreen= getArguments().getString("initialScreen");
        }
    }

	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        //try/catch for OOM exception that might happen when dealing with large images
        try{
            // On OutOfMemoryError, the image cache is flushed and the inflate is tried once more.
            // A second failure is not caught.
            mRootView = inflater.inflate(R.layout.fragment_shops_master, container, false);
            
        }catch (OutOfMemoryError e) {
            iBegawan.flushImageCache();
            mRootView = inflater.inflate(R.layout.fragment_shops_master, container, false);
            
        }
        
        //setup banner
        Utils.setBannerDrawable(getActivity(), (ImageView) mRootView.findViewById(R.id.iv_iflybrunei_banner), R.drawable.iflybruneibanner);
	   
        getFragmentManager().popBackStack();
        
        // This must come after the inflate: toggleShopDineButtons looks up views in mRootView and,
        // through setUpScreen, creates mViewPager.
        if(mInitialScreen.equals("Shop"))
        	toggleShopDineButtons(ShopDine.Shop);
        else
        	toggleShopDineButtons(ShopDine.Dine);
        
        return mRootView;	
    }
    
	/**
	 * area is the clicked row index from ShopsSearchCategoryFragment: 0 all, 1 arrival, 2
	 * departure, 3 transit. Nothing happens before setUpScreen has created the pager. Page 1 of
	 * the adapter is cast to ShopsSearchNameFragment.
	 */
	public void selectShopByArea(int area) {
		if(mViewPager!=null)
		{
			mViewPager.setCurrentItem(1);
	        ((ShopsSearchNameFragment)(mShopsPagerAdapter.getItem(1))).reloadList(area);
		}
	}

	/**
	 * Same as selectShopByArea, but for the dine adapter, whose page 1 is cast to
	 * DineSearchNameFragment.
	 */
	public void selectDineByArea(int area) {
		if(mViewPager!=null)
		{
			mViewPager.setCurrentItem(1);
	        ((DineSearchNameFragment)(mDinePagerAdapter.getItem(1))).reloadList(area);
		}
    }

	/**
	 * Each call builds a new adapter for the current mode, passes this fragment to it, and
	 * replaces the pager's page-change listener, which reloads each newly selected page. Only one
	 * of the two checks matches, since the mode holds one value. Setting the button listeners
	 * again replaces the earlier ones.
	 */
	private void setUpScreen()
    {
		if(iBegawan.getShopDine().equals(ShopDine.Shop)){
			mShopsPagerAdapter = new ShopsPagerAdapter(getFragmentManager(), this);
    		mViewPager = (ViewPager) mRootView.findViewById(R.id.pager);
    		mViewPager.setAdapter(mShopsPagerAdapter);
    		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
        		@Override
        		public void onPageSelected(int position) {
        			((IFragmentHelper)(mShopsPagerAdapter.getItem(position))).reloadList();
        		}
        	});
		}
		if(iBegawan.getShopDine().equals(ShopDine.Dine)){
			mDinePagerAdapter = new DinePagerAdapter(getFragmentManager(), this);
    		mViewPager = (ViewPager) mRootView.findViewById(R.id.pager);
    		mViewPager.setAdapter(mDinePagerAdapter);
    		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
        		@Override
        		public void onPageSelected(int position) {
        			((IFragmentHelper)(mDinePagerAdapter.getItem(position))).reloadList();
        		}
        	});
			
		}
		
		
		//toggle shop and dine buttons
    	mRootView.findViewById(R.id.btn_shop_master).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleShopDineButtons(ShopDine.Shop);
			}
		});
    	
    	mRootView.findViewById(R.id.btn_dine_master).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleShopDineButtons(ShopDine.Dine);
			}
		});
    }
    
    private void toggleShopDineButtons(ShopDine shops)
    {
    	// The mode is stored first because setUpScreen reads it back through iBegawan.getShopDine
    	// to choose the adapter.
    	iBegawan.setShopDine(shops);
        Button btnshop = (Button)mRootView.findViewById(R.id.btn_shop_master);
        Button btndine = (Button)mRootView.findViewById(R.id.btn_dine_master);
        LinearLayout shopdinelay = (LinearLayout) mRootView.findViewById(R.id.shop_dine);

        PagerTitleStrip pts = (PagerTitleStrip) mRootView.findViewById(R.id.pager_title_strip);

        // Both buttons are reset to unselected black before the chosen one is selected and turned
        // white, so exactly one shows as selected.
        mRootView.findViewById(R.id.btn_shop_master).setSelected(false);
        mRootView.findViewById(R.id.btn_dine_master).setSelected(false);
        btnshop.setTextColor(getResources().getColor(R.color.black));
        btndine.setTextColor(getResources().getColor(R.color.black));
        switch (shops){
            case Shop:
            	
                mRootView.findViewById(R.id.btn_shop_master).setSelected(true);
                btnshop.setTextColor(getResources().getColor(R.color.white));
                pts.setBackgroundColor(getResources().getColor(R.color.background_shops));
                shopdinelay.setBackgroundColor(getResources().getColor(R.color.background_shops1));


                break;
            case Dine:
            	
                mRootView.findViewById(R.id.btn_dine_master).setSelected(true);
                btndine.setTextColor(getResources().getColor(R.color.white));
                pts.setBackgroundColor(getResources().getColor(R.color.background_restaurants));
                shopdinelay.setBackgroundColor(getResources().getColor(R.color.background_restaurants1));

                break;

        }
        //setup new nav items
        setUpScreen();
        
        // This reads the current index from the adapter setUpScreen has just attached.
        IFragmentHelper curFrag = getVisibleFragment();
        if( curFrag != null)
        {
        	curFrag.reloadList();
        }
    }
    
    /**
     * Needs mViewPager to exist, so it only works after setUpScreen. The adapter must implement
     * IShopDine and its page must implement IFragmentHelper, or the casts throw.
     */
    public IFragmentHelper getVisibleFragment(){
        int index = mViewPager.getCurrentItem();
        IShopDine adapter = (IShopDine) mViewPager.getAdapter();
        IFragmentHelper curFrag = (IFragmentHelper) adapter.getItem(index);
        return curFrag;
    }
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener. Otherwise attaching
            // fails with a ClassCastException naming the activity.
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
	}
	
	 @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Cancels all pending Ion requests and clears Ion's bitmap cache, then hands the root
        // view, if one was created, to UnbindTask.
        Ion.getDefault(getActivity()).cancelAll();
        Ion.getDefault(getActivity()).getBitmapCache().clear();
        if(mRootView!=null){
            new UnbindTask(mRootView).execute();
        }
    }

	@Override
	public boolean onBackPressed() {
		boolean result = false;
		// From a later page this moves back to page 0 and returns false. It returns true only when
		// the pager is already on page 0.
		if(mViewPager.getCurrentItem() > 0){
			mViewPager.setCurrentItem(0);
		}
		else
		{
			result = true;
		}
		return result;
	}

}
