/*
 * Builds the airport guide screen as an expandable list with one group per facility location row
 * from the database, plus a final Parking Charges group. prepareListData walks the location
 * cursor. For each row, sortFirstTwoData first stores the surau and assembly point found there in
 * fields, then sortData reads those fields and assembles that group's display names and a matching
 * list of map names. Because the fields carry data from one call to the next, the two methods must
 * run in that order. Tapping the parking group opens a dialog, and tapping a facility opens
 * MapActivity with that facility's map name.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.MapActivity;
import com.dorredex.dca.iFlyBrunei.adapters.ExpandableListAdapter;
import com.dorredex.dca.iFlyBrunei.dialogs.ParkingChargesDialog;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FacilityCultureTable.facility_location_type;
import static com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FacilityCultureTable.facility_map_name;
import static com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FacilityCultureTable.facility_name;

public class AirportGuideMasterFragment extends Fragment {

    /**
     * Built by prepareListData and handed to the adapter once in onCreateView.
     */
    ExpandableListView expList;
    /**
     * Group titles in display order; index i holds the title for the i-th location row, and the
     * last entry is the parking charges title.
     */
    List<String> listDataHeader;
    /**
     * Both maps are keyed by group title: listDataChild holds display names and listDataChildMap
     * holds map names, with lists of the same length and order so a child position picks out its
     * map. The parking group has an entry only in listDataChild.
     */
    HashMap<String, List<String>> listDataChild, listDataChildMap;
    /**
     * Opened by each prepareListData, which closes it, so a recreated view reads it afresh.
     */
    Cursor facilityLocationCursor;
    /**
     * Each cursor is opened and closed within a single call, facilityCursor in sortData and
     * sortedFacilityCursor in sortFirstTwoData.
     */
    Cursor facilityCursor, sortedFacilityCursor;
    /**
     * sortFirstTwoData writes the first and second values and sortData reads them. sortData writes
     * and reads the restroom values and clears the two restroom names before it returns.
     */
    String mFirstData, mSecondData, mFirstMap, mSecondMap, mRestroom, mRestroomMap, mAccessibleRestroom, mAccessibleRestroomMap;
    ExpandableListAdapter mListAdapter;
    /**
     * Shared child list for the parking charges group, so that group expands to no rows.
     */
    List<String> empty = new ArrayList<String>();

    private View mRootView = null;

    public AirportGuideMasterFragment() {
    }

    public static AirportGuideMasterFragment newInstance() {
        AirportGuideMasterFragment fragment = new AirportGuideMasterFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_airport_guide, container, false);
        Utils.setBannerDrawable(getActivity(), (ImageView) mRootView.findViewById(R.id.iv_iflybrunei_banner), R.drawable.iflybruneibanner);
        expList = (ExpandableListView) mRootView.findViewById(R.id.agExpList);

        // Must run before the adapter is built, since the adapter receives listDataHeader and
        // listDataChild as they stand here.
        prepareListData();
        mListAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);

        // Setting adapter from ListView
        expList.setAdapter(mListAdapter);
        // A null indicator removes the default expand/collapse arrow from each group row.
        expList.setGroupIndicator(null);

        // Listening to ListView group click
        expList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // The parking group is recognised by its displayed title, the same string
                // prepareListData appends last.
                String groupContent = (String) mListAdapter.getGroup(groupPosition);
                if (groupContent.equals(getString(R.string.title_parking_charges))) {
                    ParkingChargesDialog parkfrag = new ParkingChargesDialog();
                    parkfrag.show(getFragmentManager(), "");
                }

                // Returning false leaves the click unconsumed, so the list still toggles the group
                // as usual.
                return false;
            }
        });

        // Listening to Child item click
        expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView v, View view, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(), MapActivity.class);
                // The child position indexes the map-name list under the same group title, which
                // is kept parallel to the display list.
                intent.putExtra("map_area", listDataChildMap.get(listDataHeader.get(groupPosition)).get(childPosition));
                intent.putExtra("group", String.valueOf(listDataHeader.get(groupPosition)));
                startActivity(intent);
                return false;
            }
        });
        return mRootView;
    }

    /**
     * Clears and rebuilds all three collections from the database, then appends the parking group
     * at the end.
     */
    public void prepareListData() {
        // Counts location rows, so after the row with index i is processed, sortData has put its
        // header at listDataHeader index i.
        int i = 0;
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        listDataChildMap = new HashMap<String, List<String>>();
        facilityLocationCursor = iBegawan.getDBHelper().getFacilityLocationCursor();
        try {
            facilityLocationCursor.moveToFirst();
            while (!facilityLocationCursor.isAfterLast()) {
                // Runs before sortData for the same row, because sortData copies the surau and
                // assembly point fields this call sets.
                sortFirstTwoData(
                        facilityLocationCursor
                                .getString(facilityLocationCursor
                                        .getColumnIndex(facility_location_type
                                                .toString())), i);
                sortData(
                        facilityLocationCursor
                                .getString(facilityLocationCursor
                                        .getColumnIndex(facility_location_type
                                                .toString())), i);
                i++;
                facilityLocationCursor.moveToNext();
            }

            // After the loop, i equals the number of location rows. With rows "1", "2" and "3",
            // the parking title lands at index 3, which is what the next line reads back.
            listDataHeader.add(getString(R.string.title_parking_charges));
            listDataChild.put(listDataHeader.get(i), empty); // Header, Child
        } finally {
            if (facilityLocationCursor != null) {
                facilityLocationCursor.close();
            }
        }
    }

    /**
     * Scans the facilities of one location and records the surau and the assembly point, each with
     * its map name, in the shared fields. Names are compared case-insensitively against string
     * resources. If several rows match, the last one wins.
     */
    public void sortFirstTwoData(String location_id, int i) {
        // Query from SQL Database
        sortedFacilityCursor = iBegawan.getDBHelper().getFacilityCursor(
                location_id);
        try {
            sortedFacilityCursor.moveToFirst();
            while (!sortedFacilityCursor.isAfterLast()) {
                if (sortedFacilityCursor
                        .getString(
                                sortedFacilityCursor
                                        .getColumnIndex(facility_name
                                                .toString()))
                        .toLowerCase()
                        .equals(getString(R.string.ag_surau).toLowerCase())) {
                    setFirstData(sortedFacilityCursor
                            .getString(sortedFacilityCursor
                                    .getColumnIndex(facility_name.toString())));
                    setFirstMap(sortedFacilityCursor
                            .getString(sortedFacilityCursor
                                    .getColumnIndex(facility_map_name
                                            .toString())));

                } else if (sortedFacilityCursor
                        .getString(
                                sortedFacilityCursor
                                        .getColumnIndex(facility_name
                                                .toString()))
                        .toLowerCase()
                        .equals(getString(R.string.ag_assembly_point)
                                .toLowerCase())) {
                    setSecondData(sortedFacilityCursor
                            .getString(sortedFacilityCursor
                                    .getColumnIndex(facility_name.toString())));
                    setSecondMap(sortedFacilityCursor
                            .getString(sortedFacilityCursor
                                    .getColumnIndex(facility_map_name
                                            .toString())));
                }
                // For location "3" the second pair is cleared on every row, so an assembly point
                // matched there is always discarded. sortData does not read that pair for "3".
                if (location_id.equals("3")) {
                    setSecondData(null);
                    setSecondMap(null);
                }
                sortedFacilityCursor.moveToNext();
            }
        } finally {
            if (sortedFacilityCursor != null) {
                sortedFacilityCursor.close();
            }
        }
    }

    /**
     * Builds one group's children in this order: surau, then assembly point (skipped for "3"),
     * then every other facility in cursor order, then the restroom, then the accessible restroom.
     * For example, rows ordered shop, surau, restroom, assembly point give children surau,
     * assembly point, shop, restroom.
     */
    public void sortData(String location_id, int i) {

        // Query from SQL Database
        facilityCursor = iBegawan.getDBHelper().getFacilityCursor(location_id);
        List<String> facilityArrival = new ArrayList<String>();
        List<String> facilityMap = new ArrayList<String>();

        // The surau and assembly point slots come first. These values are added even when null,
        // and each name is added together with its map so both lists stay the same length.
        if (location_id.equals("3")) {
            facilityArrival.add(getFirstData());
            facilityMap.add(getFirstMap());
        } else {
            facilityArrival.add(getFirstData());
            facilityArrival.add(getSecondData());
            facilityMap.add(getFirstMap());
            facilityMap.add(getSecondMap());
        }
        try {
            facilityCursor.moveToFirst();
            // Restrooms are held back in fields rather than added here, so they can be appended
            // after all other facilities. Either restroom resource name counts as the restroom.
            while (!facilityCursor.isAfterLast()) {
                // Add child data in separate list
                if (facilityCursor
                        .getString(
                                facilityCursor.getColumnIndex(facility_name
                                        .toString()))
                        .toLowerCase()
                        .equals(getString(R.string.restroom).toLowerCase())
                        || facilityCursor
                        .getString(
                                facilityCursor.getColumnIndex(facility_name
                                        .toString()))
                        .toLowerCase()
                        .equals(getString(R.string.restroom_2)
                                .toLowerCase())) {
                    setRestroom(facilityCursor
                            .getString(facilityCursor
                                    .getColumnIndex(facility_name.toString())));
                    setRestroomMap(facilityCursor
                            .getString(facilityCursor
                                    .getColumnIndex(facility_map_name
                                            .toString())));
                } else if (facilityCursor
                        .getString(
                                facilityCursor.getColumnIndex(facility_name
                                        .toString()))
                        .toLowerCase()
                        .equals(getString(R.string.restroom_accessible)
                                .toLowerCase())) {
                    setAccessibleRestroom(facilityCursor
                            .getString(facilityCursor
                                    .getColumnIndex(facility_name.toString())));
                    setAccessibleRestroomMap(facilityCursor
                            .getString(facilityCursor
                                    .getColumnIndex(facility_map_name
                                            .toString())));
                } else if (!facilityCursor
                        .getString(
                                facilityCursor.getColumnIndex(facility_name
                                        .toString()))
                        .toLowerCase()
                        .equals(getString(R.string.ag_surau).toLowerCase())
                        && !facilityCursor
                        .getString(
                                facilityCursor.getColumnIndex(facility_name
                                        .toString()))
                        .toLowerCase()
                        .equals(getString(R.string.ag_assembly_point)
                                .toLowerCase())) {
                    // The surau and assembly point are excluded here because they were already
                    // placed at the front.
                    facilityArrival
                            .add(facilityCursor.getString(facilityCursor
                                    .getColumnIndex(facility_name.toString())));
                    facilityMap
                            .add(facilityCursor.getString(facilityCursor
                                    .getColumnIndex(facility_map_name
                                            .toString())));
                }
                facilityCursor.moveToNext();
            }
        } finally {
            // The restroom map is only read when the restroom name is set, so its map field is
            // never cleared.
            if (getRestroom() != null) {
                facilityArrival.add(getRestroom());
                facilityMap.add(getRestroomMap());
            }
            if (getAccessibleRestroom() != null) {
                facilityArrival.add(getAccessibleRestroom());
                facilityMap.add(getAccessibleRestroomMap());
            }
            // The location type decides the group title: "1" gives arrival, "2" gives departure
            // and "3" gives transit.
            if (location_id.equals("1")) {
                listDataHeader.add(getString(R.string.area_arrival));
            }

            if (location_id.equals("2")) {
                listDataHeader.add(getString(R.string.area_departure));
            }

            if (location_id.equals("3")) {
                listDataHeader.add(getString(R.string.area_transit));
            }
            // The header added just above sits at index i only if every earlier row also added
            // one.
            listDataChild.put(listDataHeader.get(i), facilityArrival); // Header,
            // Child
            listDataChildMap.put(listDataHeader.get(i), facilityMap); // Header,
            // Child
            if (facilityCursor != null) {
                facilityCursor.close();
            }
            // Clearing the names stops the next location from appending this location's restrooms.
            setRestroom(null);
            setAccessibleRestroom(null);

        }
    }
// Setters to set the values
    public void setFirstData(String firstValue) {
        mFirstData = firstValue;
    }

    /**
     * Only sortFirstTwoData sets these four values, and sortData reads them through the getters
     * below.
     */
    public void setFirstMap(String firstValue) {
        mFirstMap = firstValue;
    }

    public void setSecondData(String secondData) {
        mSecondData = secondData;
    }

    public void setSecondMap(String secondData) {
        mSecondMap = secondData;
    }
    // Getters to get values
    public String getFirstData() {
        return this.mFirstData;
    }

    public String getSecondData() {
        return this.mSecondData;
    }

    public String getFirstMap() {
        return this.mFirstMap;
    }

    public String getSecondMap() {
        return this.mSecondMap;
    }

    /**
     * Only sortData sets the restroom values; it sets them during its scan and clears them when it
     * finishes.
     */
    public void setRestroom(String lastValue) {
        mRestroom = lastValue;
    }

    public String getRestroom() {
        return this.mRestroom;
    }

    public void setRestroomMap(String lastValue) {
        mRestroomMap = lastValue;
    }

    public String getRestroomMap() {
        return this.mRestroomMap;
    }

    public void setAccessibleRestroom(String lastValue) {
        mAccessibleRestroom = lastValue;
    }

    public String getAccessibleRestroom() {
        return this.mAccessibleRestroom;
    }

    public void setAccessibleRestroomMap(String lastValue) {
        mAccessibleRestroomMap = lastValue;
    }

    public String getAccessibleRestroomMap() {
        return this.mAccessibleRestroomMap;
    }
}
