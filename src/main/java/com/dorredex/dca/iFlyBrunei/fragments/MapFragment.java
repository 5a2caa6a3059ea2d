/*
 * Shows one map image, zoomable and pannable, chosen by extras on the host activity's intent.
 * onCreateView inflates the layout and starts an AsyncTask whose background step reads the extras
 * and loads the bitmap from a URL built on BASE_IMAGE_URL_MAPS. When it finishes, on the UI
 * thread, the image is put into the view, a PhotoViewAttacher is attached for gestures, and the
 * loading layer is hidden. map_area is shared between the two steps and is recycled in onDestroy.
 */
package com.dorredex.dca.iFlyBrunei.fragments;

import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.misc.ImageUtils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * To show map fragment
 */
public class MapFragment extends Fragment {

    private static final String TAG = "Touch";
    PhotoViewAttacher mAttacher;
    View mRootView;

    ImageView view;

    String map_select;
    String area_select;
    String unit_select;
    String shop_dine_map_select;
    Drawable map_area;

    public MapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on the AsyncTask's background thread. If the activity or its intent extras are absent,
     * the activity is finished and map_area stays null.
     */
    public void set_image() {
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            map_select = getActivity().getIntent().getExtras().getString("map_area");
            area_select = getActivity().getIntent().getExtras().getString("group");
            unit_select = getActivity().getIntent().getExtras().getString("unit");
            shop_dine_map_select = getActivity().getIntent().getExtras().getString("shop_dine_map");

            // The "shop_dine_map" extra is used only when "map_area" is absent. Otherwise
            // "map_area" is used, even if it is null.
            if (map_select == null && shop_dine_map_select != null) {
                String uri = iBegawanConstants.BASE_IMAGE_URL_MAPS + shop_dine_map_select;
                // Spaces are percent-encoded before loading; for example, a value of "Level 1.png"
                // is appended to BASE_IMAGE_URL_MAPS as "Level%201.png".
                uri = uri.replace(" ", "%20");
                map_area = new BitmapDrawable(ImageUtils.loadBitmap(uri));
            } else {
                String uri = iBegawanConstants.BASE_IMAGE_URL_MAPS + map_select;
                uri = uri.replace(" ", "%20");
                map_area = new BitmapDrawable(ImageUtils.loadBitmap(uri));
            }
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public static MapFragment newInstance() {
        MapFragment fragment = new MapFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoadingDialog();
        // Recycles the downloaded bitmap once the fragment is destroyed, then drops the reference
        // so it is not reused.
        if (map_area != null && map_area instanceof BitmapDrawable && ((BitmapDrawable) map_area).getBitmap() != null) {
            ((BitmapDrawable) map_area).getBitmap().recycle();
        }
        map_area = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_map, container, false);
        new optimizeMap().execute();
        return mRootView;
    }

    public void hideLoadingDialog() {
        // Exceptions are swallowed, so calling this before the view exists, with a null mRootView,
        // is harmless; onDestroy relies on this.
        try {
            mRootView.findViewById(R.id.lay_loading).setVisibility(View.GONE);
        } catch (Exception exp) {

        }
    }

    private class optimizeMap extends AsyncTask<Void, Void, Void> {

        public optimizeMap() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            set_image();
            return null;
        }


        @Override
        protected void onPostExecute(Void input) {
            // The view may be gone by the time the download finishes, so both it and the image
            // view are checked before use.
            if (mRootView != null) {
                if (mRootView.findViewById(R.id.map_image) != null) {
                    ImageView iv = (ImageView) mRootView.findViewById(R.id.map_image);
                    iv.setImageDrawable(map_area);
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    iv.setVisibility(View.VISIBLE);
                    // The attacher is created after the drawable is set, so it wraps the loaded
                    // image for pinch-zoom and drag.
                    mAttacher = new PhotoViewAttacher(iv);

                    hideLoadingDialog();
                }
            }
        }
    }
}
