/*
 * Lists restaurants read from the database and narrows them by name text and by an area code.
 * getAdapter rebuilds the whole list from a fresh cursor each time, applies the filter rules and
 * maps dine_id, name and image address into the row layout. Typing in the search box and calls to
 * the reloadList variants all go through reloadList(String). It updates the area label, swaps in a
 * new adapter, sets the search hint and then shows either the list or the empty view. Tapping a
 * row starts DineDetailActivity with that row's dine_id.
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
import com.dorredex.dca.iFlyBrunei.activities.DineDetailActivity;
import com.dorredex.dca.iFlyBrunei.adapters.ShopsNameListAdapter;
import com.dorredex.dca.iFlyBrunei.interfaces.IFragmentHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches by Dine Name
 */
public class DineSearchNameFragment extends Fragment implements AdapterView.OnItemClickListener, IFragmentHelper {

    private OnFragmentInteractionListener mListener;

    private ListAdapter mAdapter;
    private AbsListView mListView;
    private View mRootView = null;

    /**
     * Area filter: 0 means all areas, 1 to 3 are matched against the location_type_id column and
     * labelled arrival, departure and transit, and -1 turns off all filtering.
     */
    int mAreaCode = 0;
    EditText search;

    public static DineSearchNameFragment newInstance() {
        DineSearchNameFragment fragment = new DineSearchNameFragment();
        return fragment;
    }

    public DineSearchNameFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        // Runs before any view exists, so getAdapter cannot read the search box and, with
        // mAreaCode 0, lists every row.
        mAdapter = getAdapter(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_shops_item, container, false);
        mRootView.findViewById(R.id.shopname_frag_bg).setBackgroundColor(getResources().getColor(R.color.background_restaurants1));
        mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Decides between the list and the empty view for the first adapter, before any search.
        toggleEmpty();

        addEvents();

        // Keeps the soft keyboard closed when the screen opens; SOFT_INPUT_STATE_ALWAYS_HIDDEN is
        // set on the host activity's whole window.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mRootView.findViewById(R.id.et_search).clearFocus();
        imm.hideSoftInputFromWindow(mRootView.findViewById(R.id.et_search).getWindowToken(), 0);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return mRootView;
    }

    /**
     * Does nothing until both the adapter and the view exist; after that it shows exactly one of
     * the empty view and the list.
     */
    private void toggleEmpty() {
        if (mAdapter != null && mRootView != null) {
            if (!mAdapter.isEmpty()) {
                mRootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
                mRootView.findViewById(android.R.id.list).setVisibility(View.VISIBLE);
            } else {
                mRootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                mRootView.findViewById(android.R.id.list).setVisibility(View.GONE);
            }
        }
    }

    private ShopsNameListAdapter getAdapter(String filterText) {
        // A null filter is replaced by the current search text once the view exists, so after
        // onCreateView filterText is normally non-null, and an empty box gives "".
        if (filterText == null) {
            if (mRootView != null) {
                if (mRootView.findViewById(R.id.et_search) != null) {
                    filterText = ((EditText) mRootView.findViewById(R.id.et_search)).getText().toString();
                }
            }
        }
        ArrayList<HashMap<String, String>> cityList = new ArrayList<>();
        final String[] from = new String[]{iBegawanConstants.DineMasterTable.dine_id.toString(),
                iBegawanConstants.DineMasterTable.name.toString(),
                iBegawanConstants.DineMasterTable.image.toString()};
        final int[] to = new int[]{R.id.shop_code, R.id.shop_name, R.id.shop_image_url};

        final Cursor cityCur = iBegawan.getDBHelper().getDineNames();

        cityCur.moveToFirst();
        while (!cityCur.isAfterLast()) {
            final HashMap<String, String> cityMap = new HashMap<>();
            cityMap.put(from[0], cityCur.getString(cityCur.getColumnIndex(iBegawanConstants.DineMasterTable.dine_id.toString())));
            cityMap.put(from[1], cityCur.getString(cityCur.getColumnIndex(iBegawanConstants.DineMasterTable.name.toString())));

            cityMap.put(from[2], iBegawanConstants.BASE_IMAGE_URL + cityCur.getString(cityCur.getColumnIndex(iBegawanConstants.DineMasterTable.image.toString())));

            // Every row passes when there is no text and no area, or when the area is -1.
            // Otherwise, with text "cafe" and area 1, a row named "Sky Cafe" with location_type_id
            // "1" is kept and the same name with "2" is dropped. With area 0 only the name test
            // counts, and an empty text matches every name.
            if ((filterText == null && mAreaCode == 0) || mAreaCode == -1) {
                cityList.add(cityMap);
            } else {
                boolean addMe = false;
                if (filterText != null &&
                        cityCur.getString(cityCur.getColumnIndex(iBegawanConstants.DineMasterTable.name.toString())).toLowerCase()
                                .contains(filterText.toLowerCase())) {
                    // The area is compared as text, so mAreaCode 2 matches the stored value "2".
                    if (cityCur.getString(cityCur.getColumnIndex(iBegawanConstants.DineMasterTable.location_type_id.toString())).equals("" + mAreaCode)) {
                        addMe = true;
                    }
                }
                if ((filterText != null && mAreaCode == 0)) {
                    if (cityCur.getString(cityCur.getColumnIndex(iBegawanConstants.DineMasterTable.name.toString())).toLowerCase()
                            .contains(filterText.toLowerCase())) {
                        addMe = true;
                    }
                }
                // Only reached with a null filter, that is before the view exists, and then the
                // area alone decides.
                if (filterText == null) {
                    if (!addMe) {
                        if (mAreaCode > -1) {
                            if (cityCur.getString(cityCur.getColumnIndex(iBegawanConstants.DineMasterTable.location_type_id.toString())).equals("" + mAreaCode)) {
                                addMe = true;
                            }
                        }
                    }
                }
                if (addMe) {
                    cityList.add(cityMap);
                }
            }
            cityCur.moveToNext();

        }
        // The cursor is read to the end and closed here, so the adapter works only from the copied
        // maps.
        if (cityCur != null) {
            cityCur.close();
        }

        // Columns map by position: dine_id fills shop_code, name fills shop_name and the image
        // address fills shop_image_url.
        return new ShopsNameListAdapter(getActivity(), cityList, R.layout.fragment_shops_list_item, from, to);
    }

    private void addEvents() {
        ((EditText) mRootView.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Rebuilds the list on each keystroke with the new text and queries the database
                // again every time.
                reloadList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean isFragVisible() {
        return isVisible();
    }

    /**
     * Passing null makes getAdapter use whatever is in the search box, so the text filter stays in
     * force when the area changes.
     */
    @Override
    public void reloadList() {
        reloadList(null);
    }

    public void reloadList(int area) {
        // Sets the area before reloading, so both the label and the filter use the new value.
        mAreaCode = area;
        reloadList();
    }

    private void reloadList(String filterText) {
        // Does nothing before onCreateView has set mRootView.
        if (mRootView != null) {
            AreaChange();
            // The adapter is replaced only when both the old adapter and the list view exist.
            if (mAdapter != null) {
                if (mListView != null) {
                    if (mRootView != null) {
                        mAdapter = getAdapter(filterText);
                        mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
                        mListView.setAdapter(mAdapter);
                    }
                }
            }
            // The hint follows the app-wide shop or dine mode held by iBegawan, not this
            // fragment's own type.
            switch (iBegawan.getShopDine()) {
                case Shop:
                    ((EditText) mRootView.findViewById(R.id.et_search)).setHint(R.string.hint_search_shops);
                    break;
                case Dine:
                    ((EditText) mRootView.findViewById(R.id.et_search)).setHint(R.string.hint_search_dine);
                    break;
            }
            mRootView.findViewById(R.id.et_search).invalidate();
            toggleEmpty();
        }
    }

    /**
     * Any value outside 1 to 3, including -1, is labelled as all areas.
     */
    public void AreaChange() {
        if (mRootView != null) {
            TextView location = (TextView) mRootView.findViewById(R.id.shop_area);
            switch (mAreaCode) {
                case 0:
                    location.setText(R.string.area_all);
                    break;
                case 1:
                    location.setText(R.string.area_arrival);
                    break;
                case 2:
                    location.setText(R.string.area_departure);
                    break;
                case 3:
                    location.setText(R.string.area_transit);
                    break;
                default:
                    location.setText(R.string.area_all);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mListener is set in onAttach, so a row opens its details only after the fragment has
        // been attached.
        if (mListener != null) {
            Intent in = new Intent(getActivity(), DineDetailActivity.class);

            final Bundle parms = new Bundle();
            // The id is taken from the row's shop_code view, which getAdapter filled from dine_id,
            // and is sent with the dine_id column name as its key.
            parms.putString(iBegawanConstants.DineMasterTable.dine_id.toString(),
                    (
                            (TextView) view.findViewById(R.id.shop_code)).getText().toString()
            );
            in.putExtras(parms);
            startActivity(in);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; otherwise attaching
            // fails with a ClassCastException that names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
}
