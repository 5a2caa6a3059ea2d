/*
 * Shows one restaurant's details and turns its phone, website and map entries into actions.
 * onCreate keeps the argument string that newInstance stored. onCreateView inflates the layout and
 * calls dineDetails, which fetches the restaurant rows with that string and fills the text views
 * from the first row. The same cursor stays open and is captured by the call, website and map
 * click listeners, which read its column values again each time they run. The photo address is
 * written into a text view, then read back to start an asynchronous Ion image load with a progress
 * bar.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.MapActivity;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.objects.DineDetail;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * Displays the Dine Details
 */
public class DineDetailFragment extends Fragment  {

    DineDetail mDineDetail;
    String websiteString;
    String numberString;
    /**
     * Bundle key under which newInstance stores the argument string and onCreate reads it back.
     */
    private static final String sparms = "parms";

    String mParms;
    private OnFragmentInteractionListener mListener;

    private AbsListView mListView;
    private android.widget.ListAdapter mAdapter;
    private View mRootView = null;
    ShopsSearchNameFragment shopnamefrag = null;
    ImageButton callbtn;
    ImageView mapbtn;
    ImageView websitebtn;

    /**
     * Passes the argument through the fragment's arguments Bundle, which the framework keeps when
     * it re-creates the fragment through the empty public constructor.
     */
    public static DineDetailFragment newInstance(String parms) {
        DineDetailFragment fragment = new DineDetailFragment();
        Bundle args = new Bundle();
        args.putString(sparms, parms);
        fragment.setArguments(args);
        return fragment;
    }

    public DineDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // mParms is the lookup value later given to getRestaurants; mDineDetail is built from
            // the same string.
            mParms = getArguments().getString(sparms);
            mDineDetail = new DineDetail(mParms);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_shopdine_detail, container, false);
        // Must follow inflate, because dineDetails finds every view through mRootView.
        dineDetails();
        return mRootView;
    }

    public void dineDetails(){

        Utils.setBannerDrawable(getActivity(),((ImageView)mRootView.findViewById(R.id.iv_iflybrunei_banner)),R.drawable.iflybruneibanner);
        // The cursor is not closed here: the click listeners below are declared over this final
        // cursor and read its current row whenever they run.
        final Cursor shopCur = iBegawan.getDBHelper().getRestaurants(mParms);
        // Precondition: the query returns at least one row, since every read below uses the row
        // this moves to.
        shopCur.moveToFirst();
        ((TextView) mRootView.findViewById(R.id.shop_detail_name)).setText(Html.fromHtml(shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.DineMasterTable.name.toString()))));
       ((TextView) mRootView.findViewById(R.id.shop_detail_image_url)).setText(iBegawanConstants.BASE_IMAGE_URL + shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.DineMasterTable.image.toString())));

        websiteString = shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.DineMasterTable.url.toString()));
        // A missing value is stored as the text "null", not a Java null, so the check is a string
        // compare, and such a site shows "Not Available".
        if (!websiteString.equals("null")) {
            ((TextView) mRootView.findViewById(R.id.tv_website_url)).setText(shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.DineMasterTable.url.toString())));
        }else{
            ((TextView) mRootView.findViewById(R.id.tv_website_url)).setText("Not Available");

        }

        // The description may hold HTML markup, which Html.fromHtml renders; a "null" description
        // leaves the field blank.
        if (!shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.DineMasterTable.description.toString())).equals("null")) {
            ((TextView) mRootView.findViewById(R.id.shop_detail_description)).setText(Html.fromHtml(shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.DineMasterTable.description.toString()))));
        }else{
            ((TextView) mRootView.findViewById(R.id.shop_detail_description)).setText("");
        }

        numberString = shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.DineMasterTable.contact.toString()));

        // The shown number gets the +673- prefix, but the call button dials the raw stored value.
        if (!numberString.equals("null")) {
            ((TextView) mRootView.findViewById(R.id.contact_number)).setText("+673-" +shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.DineMasterTable.contact.toString())));
        }else{
            ((TextView) mRootView.findViewById(R.id.contact_number)).setText("Not Available");
        }


        callbtn = (ImageButton) mRootView.findViewById(R.id.shop_detail_call);

        callbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Read again from the cursor on every click; this local hides the field of the
                // same name.
                String numberString = shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.DineMasterTable.contact.toString()));

                if (!numberString.equals("null")) {

                    // Several numbers may be stored joined by a slash, and only the first is
                    // dialled: "2331234/2335678" gives "2331234".
                    if (numberString.contains("/")) {

                        String noString = numberString.substring(0, numberString.indexOf("/"));

                        try {
                            Uri number = Uri.parse("tel: " + noString);
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call itself.
                            Intent dial = new Intent(Intent.ACTION_DIAL, number);
                            startActivity(dial);
                        }catch (Exception e){
                            Toast.makeText(getActivity(), getString(R.string.no_phone), Toast.LENGTH_LONG).show();
                        }
                    }else{

                        try {
                            Uri number = Uri.parse("tel: " + numberString);
                            Intent dial = new Intent(Intent.ACTION_DIAL, number);
                            startActivity(dial);
                        }catch (Exception e){
                            Toast.makeText(getActivity(), getString(R.string.no_phone), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.no_contact, Toast.LENGTH_SHORT).show();
                }
            }
        });



        websitebtn = (ImageView) mRootView.findViewById(R.id.shop_detail_website);


        websitebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks the dine url column, then asks for an app that can show the address; the
                // browsable category limits matches to apps that open web links.
                if (!shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.DineMasterTable.url.toString())).equals("null")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.ShopsMasterTable.url.toString()))));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app opens this address, for example one without http://.
                        Toast.makeText(getActivity(), R.string.no_website, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.no_website, Toast.LENGTH_SHORT).show();
                }
            }
        });


        mapbtn = (ImageView) mRootView.findViewById(R.id.shop_detail_map);

        mapbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A unit value is the sign that the restaurant can be placed on the map;
                // MapActivity receives the unit and the map_name under the keys "unit" and
                // "shop_dine_map".
                if (!shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.DineMasterTable.unit.toString())).equals("null")) {
                    Intent intent = new Intent(getActivity(), MapActivity.class);

                    intent.putExtra("unit",shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.DineMasterTable.unit.toString())));

                    intent.putExtra("shop_dine_map",shopCur.getString(shopCur.getColumnIndex(iBegawanConstants.DineMasterTable.map_name.toString())));

                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.no_website, Toast.LENGTH_SHORT).show();
                }
            }
        });



        try {
            final ImageView iconImage = (ImageView) mRootView.findViewById(R.id.shop_detail_image);
            final ProgressBar pb = (ProgressBar) mRootView.findViewById(R.id.prg_loading);
            pb.setVisibility(View.VISIBLE);
            // Ion loads the image off the main thread. The address is read back from the image url
            // text view, and each space becomes %20, so "a b.png" is loaded as "a%20b.png".
            Ion.with(iBegawan.getInstance())
                    .load(((TextView) mRootView.findViewById(R.id.shop_detail_image_url)).getText().toString().replace(" ", "%20"))
                    .progressBar(pb)
                    .withBitmap()
                    .deepZoom()
                    .intoImageView(iconImage)
                    .setCallback(new FutureCallback<ImageView>() {
                        @Override
                        public void onCompleted(Exception e, ImageView file) {
                            // The callback runs on success and on failure, so the spinner is
                            // hidden either way.
                            pb.setVisibility(View.GONE);
                        }
                    });
        }catch(Exception e){
        }

    }


}
