/*
 * Shows "what's hot" entries fetched by WhatsHotWebApiTask. onCreateView inflates the layout,
 * shows a loading layer, and constructs the task with this fragment as its iApiResultListener.
 * OnApiResult passes the returned JSON array to loadData, which keeps entries whose CultureId
 * equals Utils.getCultureID(), turns each into a map of display strings, and installs a new
 * WhatsHotListAdapter. Dates pass through setDateFrom and setDateTo, which write mDateFrom and
 * mDateTo for loadData to read back at once. onDetach cancels Ion requests, clears Ion's bitmap
 * cache and runs UnbindTask on the root view.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.adapters.WhatsHotListAdapter;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.UnbindTask;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.WhatsHotWebApiTask;
import com.koushikdutta.ion.Ion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 */
public class WhatsHotFragment extends Fragment implements AdapterView.OnItemClickListener, iApiResultListener {

    public static WhatsHotFragment newInstance() {
        WhatsHotFragment fragment = new WhatsHotFragment();
        return fragment;
    }

    /**
     * The fragment's ListView/GridView.
     */
    private AbsListView mListView;

    /**
     * The Adapter which will be used to populate the ListView/GridView with
     * Views.
     */
    private ListAdapter mAdapter;
    private View mRootView = null;

    /**
     * Both date setters share this instance. Text after the seconds is ignored, because
     * DateFormat.parse(String) need not consume the whole string.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    String mDateFrom;
    String mDateTo;

    /**
     * A null array, or one with no entry for the current culture, gives an empty adapter, so the
     * empty view shows. An exception inside the loop, such as a missing key, stops the remaining
     * entries, and earlier rows are kept. The loading layer is hidden in every case.
     */
    private void loadData(JSONArray whatsHotJson)
    {
        ArrayList<HashMap<String, String>> flightDetailList
                = new ArrayList<HashMap<String, String>>();
        String from[] = new String[]{"title","description","URL","picture_url","validFrom","validTo"};
        int to[] = new int[]{R.id.whottitle,R.id.whotdesc,R.id.tv_whot_url,R.id.tv_image_url, R.id.valid_from, R.id.valid_to};


        if(whatsHotJson != null) {
            try {
                for (int i = 0; i < whatsHotJson.length(); i++) {
                    JSONObject hotDetails = (JSONObject)whatsHotJson.get(i);
                    if(hotDetails.getString("CultureId").equals(Utils.getCultureID())){
                        HashMap<String, String> airlineMap = new HashMap<String, String>();
                        airlineMap.put(from[0], hotDetails.getString("Title"));
                        // Html.fromHtml renders the markup, and toString keeps only its text,
                        // dropping tags and styling.
                        airlineMap.put(from[1], Html.fromHtml(hotDetails.getString("Description")).toString());
                        airlineMap.put(from[2], hotDetails.getString("Url"));
                        // The image name is appended to BASE_IMAGE_URL as given, with no separator
                        // added.
                        airlineMap.put(from[3], iBegawanConstants.BASE_IMAGE_URL + hotDetails.getString("Image"));
                        // Set before get: the fields only ever hold the dates of the entry being
                        // built.
                        setDateFrom(hotDetails.getString("ValidFrom"));
                        setDateTo(hotDetails.getString("ValidTo"));
                        airlineMap.put(from[4], getDateFrom());
                        airlineMap.put(from[5], getDateTo());
                        flightDetailList.add(airlineMap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mAdapter = new WhatsHotListAdapter(getActivity(),flightDetailList,R.layout.fragment_whats_hot_list_item,from,to);
        mListView.setAdapter(mAdapter);
        mListView.invalidate();
        mRootView.findViewById(R.id.lay_loading).setVisibility(View.GONE);
        toggleEmpty();
    }

    /**
     * Reformats to day-abbreviated month-year. If parsing fails, mDateFrom takes the text as given,
     * so an entry never shows the previous entry's date.
     */
    public void setDateFrom(String dateFrom)
    {
        try {
            Date date = sdf.parse(dateFrom);
            // The output drops the time of day; MMM gives the default locale's month abbreviation.
            SimpleDateFormat sdfTime = new SimpleDateFormat("dd-MMM-yyyy");
            this.mDateFrom = sdfTime.format(date);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            this.mDateFrom = dateFrom;
        }
    }
    public String getDateFrom()
    {
        return this.mDateFrom;
    }
    /**
     * Same rule as setDateFrom. On failure mDateTo takes the text as given.
     */
    public void setDateTo(String dateTo)
    {
        try {
            Date date = sdf.parse(dateTo);
            SimpleDateFormat sdfTime = new SimpleDateFormat("dd-MMM-yyyy");
            this.mDateTo = sdfTime.format(date);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            this.mDateTo = dateTo;
        }
    }
    public String getDateTo()
    {
        return this.mDateTo;
    }

    /**
     * Only loadData calls this, so the list and empty views keep their layout visibility until the
     * first result arrives.
     */
    private void toggleEmpty()
    {
        if(mAdapter != null && mRootView != null)
        {
            if (!mAdapter.isEmpty()) {
                //remove empty view
                mRootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
                mRootView.findViewById(android.R.id.list).setVisibility(View.VISIBLE);
            } else {
                //set empty view
                mRootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                mRootView.findViewById(android.R.id.list).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public WhatsHotFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If inflating runs out of memory, the image cache is flushed and inflation is tried once
        // more; a second OutOfMemoryError propagates.
        try
        {
            mRootView = inflater.inflate(R.layout.fragment_whats_hot_item, container, false);
        }
        catch (OutOfMemoryError e) {
            iBegawan.flushImageCache();
            mRootView = inflater.inflate(R.layout.fragment_whats_hot_item, container, false);
        }

        Utils.setBannerDrawable(getActivity(), (ImageView) mRootView.findViewById(R.id.iv_iflybrunei_banner),
                R.drawable.iflybruneibanner);

        mRootView.findViewById(R.id.lay_loading).setVisibility(View.VISIBLE);
        // Results come back through OnApiResult.
        new WhatsHotWebApiTask(this);
        // Set the adapter
        mListView = (AbsListView) mRootView.findViewById(android.R.id.list);
        // On first creation mAdapter is still null, so the list has no adapter until loadData sets
        // one.
        mListView.setAdapter(mAdapter);

        // Set OnItemClickListener so we can be notified on item clicks
        mListView.setOnItemClickListener(this);
        return mRootView;
    }

    private OnFragmentInteractionListener mListener;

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

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Cleanup runs only if a view was created. cancelAll stops pending Ion loads, clearing the
        // bitmap cache releases decoded images, and UnbindTask receives the root view.
        if(mRootView != null)
        {
            Ion.getDefault(getActivity()).cancelAll();
            Ion.getDefault(getActivity()).getBitmapCache().clear();
            new UnbindTask(mRootView).execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mListener) {
        }
    }

    /**
     * The default content for this Fragment has a TextView that is shown when
     * the list is empty. If you would like to change the text, call this method
     * to supply the text it should use.
     */
    public void setEmptyText(CharSequence emptyText) {
        View emptyView = mListView.getEmptyView();
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }

    @Override
    public void OnApiResult(iBegawanConstants.WebApiCallTypes callType, JSONArray jsonArray) {
        // A result that arrives after the view is gone or the fragment is detached is dropped;
        // callType is not used.
        if(mRootView != null && getActivity() != null) {
            loadData(jsonArray);
        }
    }
}
