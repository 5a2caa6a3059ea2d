/*
 * Shows one shop's record: onCreate keeps the argument string that newInstance stored, and
 * onCreateView inflates the layout and calls shopDetails, which queries the shops table through
 * the app's database helper with that string and fills the views from the cursor's first row. A
 * column holding the literal text "null" counts as a missing value, and each field has its own
 * fallback. The cursor stays captured by the website and map click listeners, so they read the row
 * again at click time. The image URL is built from a base URL and the image column, written into a
 * text view, then read back and loaded through Ion, with a progress bar hidden when loading ends.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.MapActivity;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.ShopsMasterTable;
import com.dorredex.dca.iFlyBrunei.objects.ShopDetail;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * A fragment showing the details of a single shop.
 */
public class ShopDetailFragment extends Fragment{

    ShopsSearchNameFragment shopnamefrag = null;
    /**
     * Bundle key under which newInstance stores the argument and onCreate reads it back.
     */
    private static final String sparms = "parms";
    ImageButton callbtn;
    ImageView websitebtn;
    /**
     * Raw contact column value, kept so the call button's listener can check and split it when
     * clicked.
     */
    String numberString;
    ImageView mapbtn;

    String mParms;
    ShopDetail mShopDetail;

    private View mRootView=null;
	/**
	 * Set from the url column. The website listener reads the cursor again rather than this field.
	 */
	String websiteString;

    /**
     * Packs parms into the arguments bundle, which the framework keeps when it recreates the
     * fragment through the empty constructor.
     */
    public static ShopDetailFragment newInstance(String parms) {
        ShopDetailFragment fragment = new ShopDetailFragment();
        Bundle args = new Bundle();
        args.putString(sparms, parms);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ShopDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParms stays null and is passed as it is to getShops in shopDetails.
        if (getArguments() != null) {
        	mParms = getArguments().getString(sparms);
            mShopDetail = new ShopDetail(mParms);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment manager adds the returned view to container
    	// itself.
    	mRootView = inflater.inflate(R.layout.fragment_shopdine_detail, container, false);
    	// shopDetails looks up every view through mRootView, so it must run after the inflate.
    	shopDetails();
        return mRootView;
    }

    public void shopDetails(){
        Utils.setBannerDrawable(getActivity(), (ImageView) mRootView.findViewById(R.id.iv_iflybrunei_banner), R.drawable.iflybruneibanner);
        
        // The cursor is final so the click listeners below can capture it and read the row when
        // they fire.
        final Cursor shopCur = iBegawan.getDBHelper().getShops(mParms);

        // Every read below comes from this first row only.
        shopCur.moveToFirst();
		
		((TextView)mRootView.findViewById(R.id.shop_detail_name)).setText(Html.fromHtml(shopCur.getString(shopCur.getColumnIndex(ShopsMasterTable.name.toString()))));
		
        ((TextView)mRootView.findViewById(R.id.shop_detail_image_url)).setText(iBegawanConstants.BASE_IMAGE_URL + shopCur.getString(shopCur.getColumnIndex(ShopsMasterTable.image.toString())));
       

        websiteString = shopCur.getString(shopCur.getColumnIndex(ShopsMasterTable.url.toString()));
        // The text "null" marks a missing URL, shown as "Not Available".
        if(!websiteString.equals("null"))
        	((TextView)mRootView.findViewById(R.id.tv_website_url)).setText(shopCur.getString(shopCur.getColumnIndex(ShopsMasterTable.url.toString())));
        else
        	((TextView)mRootView.findViewById(R.id.tv_website_url)).setText("Not Available");
        
        // The description is rendered as HTML. A missing one leaves the text empty.
        if (!(shopCur.getString(shopCur.getColumnIndex(ShopsMasterTable.description.toString())).equals("null")))
			((TextView)mRootView.findViewById(R.id.shop_detail_description)).setText(Html.fromHtml(shopCur.getString(shopCur.getColumnIndex(ShopsMasterTable.description.toString()))));
		else
            ((TextView)mRootView.findViewById(R.id.shop_detail_description)).setText("");
        
        numberString = shopCur.getString(shopCur.getColumnIndex(ShopsMasterTable.contact.toString()));
        // A contact is shown with the "+673-" prefix, so "2331234" displays as "+673-2331234".
        if(!(numberString.equals("null")))
        	((TextView)mRootView.findViewById(R.id.contact_number)).setText("+673-"+shopCur.getString(shopCur.getColumnIndex(ShopsMasterTable.contact.toString())));
        else
        	((TextView)mRootView.findViewById(R.id.contact_number)).setText("Not Available");
               
        callbtn = (ImageButton) mRootView.findViewById(R.id.shop_detail_call);
        callbtn.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				// With no contact, a short toast replaces the dialer.
				if(!numberString.equals("null")){
					
					// only dial the first number when several are separated by "/"
					if(numberString.contains("/"))
					{
						// For "2331234/2335678", only "2331234", the part before the first slash,
						// is dialed.
						String noString = numberString.substring(0, numberString.indexOf("/"));
					try {
						// ACTION_DIAL opens the dialer with the number filled in and places no
						// call. If startActivity throws, the no_phone toast is shown instead.
						Uri number = Uri.parse("tel: "+noString);
						Intent dial = new Intent(Intent.ACTION_DIAL, number);
						startActivity(dial);
					} catch (Exception e) {
						Toast.makeText(getActivity(), getString(R.string.no_phone), Toast.LENGTH_LONG).show();
					}
					}
					else
					{
						try {
							Uri number = Uri.parse("tel: "+numberString);
							Intent dial = new Intent(Intent.ACTION_DIAL, number);
							startActivity(dial);
						} catch (Exception e) {
							Toast.makeText(getActivity(), getString(R.string.no_phone), Toast.LENGTH_LONG).show();
						}
						
					}
				}
				else
					Toast.makeText(getActivity(), R.string.no_contact, Toast.LENGTH_SHORT).show();
			}
		});
        
        websitebtn = (ImageView) mRootView.findViewById(R.id.shop_detail_website);
        websitebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				// The URL is read from the cursor at click time. CATEGORY_BROWSABLE limits the
				// match to apps that can open a link.
				if(!shopCur.getString(shopCur.getColumnIndex(ShopsMasterTable.url.toString())).equals("null")){	
				Intent intent = new Intent();
			    intent.setAction(Intent.ACTION_VIEW);
			    intent.addCategory(Intent.CATEGORY_BROWSABLE);
			    intent.setData(Uri.parse(shopCur.getString(shopCur.getColumnIndex(ShopsMasterTable.url.toString()))));
			    try {
			        startActivity(intent);
			    } catch (ActivityNotFoundException e) {
			        // No app opens this address, for example one without http://.
			        Toast.makeText(getActivity(), R.string.no_website, Toast.LENGTH_SHORT).show();
			    }
				}
				else
					Toast.makeText(getActivity(), R.string.no_website, Toast.LENGTH_SHORT).show();
			}
		});
        
        mapbtn = (ImageView) mRootView.findViewById(R.id.shop_detail_map);
        mapbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The map opens only when the unit column is present, and MapActivity gets the
				// unit and map_name values as extras.
				if(!shopCur.getString(shopCur.getColumnIndex(ShopsMasterTable.unit.toString())).equals("null")){
				Intent intent = new Intent(getActivity(), MapActivity.class);
			    intent.putExtra("unit", shopCur.getString(shopCur.getColumnIndex(ShopsMasterTable.unit.toString())));
			    intent.putExtra("shop_dine_map", shopCur.getString(shopCur.getColumnIndex(ShopsMasterTable.map_name.toString())));
			    startActivity(intent);
				}
				else
					Toast.makeText(getActivity(), R.string.no_website, Toast.LENGTH_SHORT).show();
			}
		});
        
        ImageView iconImage = (ImageView) mRootView.findViewById(R.id.shop_detail_image);
        final ProgressBar pb = (ProgressBar)mRootView.findViewById(R.id.prg_loading);
        pb.setVisibility(View.VISIBLE);
        // The URL comes back from the text view set above, with spaces encoded, so "a b.png" is
        // requested as "a%20b.png".
        Ion.with(iBegawan.getInstance())
            .load(((TextView)mRootView.findViewById(R.id.shop_detail_image_url)).getText().toString().replace(" ", "%20"))
            .progressBar(pb)
            .withBitmap()
            .deepZoom()
            .intoImageView(iconImage)
            .setCallback(new FutureCallback<ImageView>() {
				
				@Override
				public void onCompleted(Exception e, ImageView result) {
					// Runs on success and on failure, since a failure arrives as a non-null e, so
					// the spinner is always hidden.
					pb.setVisibility(View.GONE);
				}
			});       
    }
}
