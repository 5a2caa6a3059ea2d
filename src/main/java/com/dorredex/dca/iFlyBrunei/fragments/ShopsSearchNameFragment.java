/*
 * Lists shops or dining outlets from the local database in a ListView, filtered by search text and
 * by area code, and opens a detail screen for the tapped row. getAdapter queries every shop row
 * each time it runs and builds a fresh adapter; onCreate builds the first one, and each keystroke
 * in the search field or reloadList call replaces it. mAreaCode, the search field text and
 * mRootView are shared state: getAdapter and AreaChange read them, and reloadList(int) writes the
 * area. onCreateView must have run before a reload has any effect, since reloadList does nothing
 * while mRootView is null.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.ShopDetailActivity;
import com.dorredex.dca.iFlyBrunei.adapters.ShopsNameListAdapter;
import com.dorredex.dca.iFlyBrunei.interfaces.IFragmentHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.ShopsMasterTable;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A fragment representing a list of shops filtered by Name.
 */
public class ShopsSearchNameFragment extends Fragment implements AbsListView.OnItemClickListener, IFragmentHelper {

    /**
     * Area filter read by getAdapter and AreaChange; 0 and -1 put no area limit on a null filter
     * text, while 1 to 3 pick one area.
     */
    int mAreaCode = 0;

    /**
     * Set while attached to the host activity; onItemClick does nothing while it is null.
     */
    private OnFragmentInteractionListener mListener;
    private View mRootView = null;

    /**
     * The Adapter which will be used to populate the ListView/GridView with
     * Views.
     */
    private ListAdapter mAdapter;

    /**
     * The fragment's ListView/GridView.
     */
    private AbsListView mListView;

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment ShopsSearchNameFragment.
     */
    public static ShopsSearchNameFragment newInstance() {
        ShopsSearchNameFragment fragment = new ShopsSearchNameFragment();
        return fragment;
    }

    /**
     * Mandatory empty constructor
     */
    public ShopsSearchNameFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

        //Initialize the Adapter
        mAdapter = getAdapter(null);

    }

    /**
     * Builds a new adapter over the shop rows that pass the filter. A null filterText is replaced
     * by the search field's current text once the view exists, so only in onCreate, before any
     * view, does it stay null and keep every row at area 0.
     */
    private ShopsNameListAdapter getAdapter(String filterText) {

        if( filterText==null && mRootView!=null && mRootView.findViewById(R.id.et_search)!=null ){
            filterText = ((EditText)mRootView.findViewById(R.id.et_search)).getText().toString();
        }

        ArrayList<HashMap<String, String>> cityList = new ArrayList<>();
        //List of columns and ids to be mapped
        String [] from = {ShopsMasterTable.shop_id.toString(), ShopsMasterTable.name.toString(), ShopsMasterTable.image.toString()};
        // The keys in from and the view ids in to pair up by index, so shop_id fills
        // R.id.shop_code, which onItemClick reads back.
        int [] to = {R.id.shop_code, R.id.shop_name, R.id.shop_image_url};
        Cursor cityCur;

        //Retrieve Shop Cursor from db helper
        cityCur = iBegawan.getDBHelper().getShopNames();
        // The loop walks from the first row until it is past the last; an empty result skips the
        // loop and gives an empty adapter.
        cityCur.moveToFirst();

        while (!cityCur.isAfterLast()) {
            HashMap<String, String> cityMap = new HashMap<>();
            cityMap.put(from[0], cityCur.getString(cityCur.getColumnIndex(ShopsMasterTable.shop_id.toString())));
            cityMap.put(from[1], cityCur.getString(cityCur.getColumnIndex(ShopsMasterTable.name.toString())));

            // The image column is prefixed with BASE_IMAGE_URL to build the value stored under the
            // image key.
            cityMap.put(from[2], iBegawanConstants.BASE_IMAGE_URL + cityCur.getString(cityCur.getColumnIndex(ShopsMasterTable.image.toString())));

            // With no filter text, area 0 or -1 keeps every row.
            if( (filterText==null && mAreaCode == 0) || (filterText==null && mAreaCode == -1) ){
                cityList.add(cityMap);
            }
            else {
                // Otherwise a row is kept if any test below passes; name matching ignores case,
                // and an empty filter text matches every name. Example: filter "cof" with area 2
                // keeps a row named "Coffee Bean" only if its location_type_id is "2", while area
                // 0 keeps it in any location.
                boolean addMe = false;
                if( filterText!=null && cityCur.getString(cityCur.getColumnIndex(ShopsMasterTable.name.toString())).toLowerCase().contains(filterText.toLowerCase()) && cityCur.getString(cityCur.getColumnIndex(ShopsMasterTable.location_type_id.toString())).equals(""+mAreaCode) ){
                    addMe = true;
                }
                if( filterText!=null && mAreaCode==0 && cityCur.getString(cityCur.getColumnIndex(ShopsMasterTable.name.toString())).toLowerCase().contains(filterText.toLowerCase()) ){
                    addMe = true;
                }
                // Reached with a null filter only for areas other than 0 and -1, when the search
                // field could not be read; it keeps rows whose location matches the area.
                if( filterText==null && addMe == false && mAreaCode>-1 && cityCur.getString(cityCur.getColumnIndex(ShopsMasterTable.location_type_id.toString())).equals(""+mAreaCode) ){
                    addMe = true;
                }
                if( addMe ) cityList.add(cityMap);
            }
            cityCur.moveToNext();
        }

        if (cityCur != null)
            cityCur.close();


        return new ShopsNameListAdapter(getActivity(),
                cityList, R.layout.fragment_shops_list_item,
                from,
                to);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must contain android.R.id.list, android.R.id.empty, R.id.et_search and
        // R.id.shop_area, which later methods look up by id.
        mRootView = inflater.inflate(R.layout.fragment_shops_item, container, false);

        // Set the adapter
        mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);

        // Set OnItemClickListener so we can be notified on item clicks
        mListView.setOnItemClickListener(this);

        // The adapter built in onCreate decides whether the list or the empty view shows first.
        toggleEmpty();

        addEvents();

        // Clearing focus and hiding the keyboard, then setting the activity window to keep it
        // hidden, stops the search field from raising the keyboard when the screen appears; the
        // mode applies to the whole activity window.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mRootView.findViewById(R.id.et_search).clearFocus();
        imm.hideSoftInputFromWindow(mRootView.findViewById(R.id.et_search).getWindowToken(), 0);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return mRootView;

    }

    /**
     * Shows the empty view in place of the list when the current adapter has no rows; does nothing
     * until both the adapter and the views exist.
     */
    private void toggleEmpty(){
        if (mAdapter != null && mRootView != null) {
            if( ! mAdapter.isEmpty()) {
                mRootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
                mRootView.findViewById(android.R.id.list).setVisibility(View.VISIBLE);
            }
            else {
                mRootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                mRootView.findViewById(android.R.id.list).setVisibility(View.GONE);
            }
        }
    }

    private void addEvents(){

        ((EditText)mRootView.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // Every change rebuilds the adapter with a fresh database query using the whole
                // new text.
                reloadList(charSequence.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFragmentInteractionListener, or attaching fails with
        // a ClassCastException naming the activity.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Sets the area header text for the current area code.
     */
    public void AreaChange(){

        if( mRootView!=null ) {

            TextView location = (TextView) mRootView.findViewById(R.id.shop_area);

            // Any code outside 0 to 3, such as -1, shows the all-areas text.
            switch (mAreaCode) {
                case 0: //All
                    location.setText(R.string.area_all);
                    break;
                case 1: //Arrival
                    location.setText(R.string.area_arrival);
                    break;
                case 2: //Departure
                    location.setText(R.string.area_departure);
                    break;
                case 3: //Transit
                    location.setText(R.string.area_transit);
                    break;
                default:
                    location.setText(R.string.area_all);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (null != mListener) {
            // The shop id comes from the row's R.id.shop_code view and is sent under the shop_id
            // column name as the extra key.
            Intent i = new Intent(this.getActivity(), ShopDetailActivity.class);
            Bundle parms = new Bundle();
            parms.putString(ShopsMasterTable.shop_id.toString(), ((TextView) view.findViewById(R.id.shop_code)).getText().toString());
            i.putExtras(parms);
            startActivity(i);

        }
    }

    /**
     * Reloads with no filter text, so getAdapter reads the text already in the search field.
     */
    public void reloadList(int area){
        // The new area stays in effect for every later reload, including the ones triggered by
        // typing.
        mAreaCode = area;
        reloadList();
    }

    /**
     * Refreshes the area header, swaps in a rebuilt adapter, sets the hint for the current shop or
     * dine mode and updates the empty view.
     */
    private void reloadList(String filterText){
        if( mRootView!=null ) {
            AreaChange();
            if (mAdapter != null && mListView != null && mRootView != null) {
                // A rebuild needs the adapter from onCreate and the list view from onCreateView;
                // the list view is looked up again before the new adapter is attached.
                mAdapter = getAdapter(filterText);
                mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
                mListView.setAdapter(mAdapter);
            }

            // The hint follows the global shop/dine mode, so one fragment serves both listings;
            // other values leave the hint unchanged.
            switch (iBegawan.getShopDine()) {
                case Shop:
                    ((EditText) mRootView.findViewById(R.id.et_search)).setHint(R.string.hint_search_shops);
                    break;
                case Dine:
                    ((EditText) mRootView.findViewById(R.id.et_search)).setHint(R.string.hint_search_dine);
                    break;
            }

            mRootView.findViewById(R.id.et_search).invalidate();

            //Hide or show empty view
            toggleEmpty();
        }
    }

    @Override
    public void reloadList(){
        reloadList(null);
    }

    @Override
    public boolean isFragVisible(){
        return isVisible();
    }

}
