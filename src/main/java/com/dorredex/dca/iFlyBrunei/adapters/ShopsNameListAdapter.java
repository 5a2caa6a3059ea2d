/*
 * Binds a shop-by-name list row through ShopsBaseListAdapter, then downloads the row's shop
 * picture with Ion. The base adapter must already have filled the shop_image_url TextView, because
 * that text is used as the image address. A progress bar is shown while the download runs and is
 * hidden when Ion completes.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;
import java.util.Map;

/**
 * To load data for shop by name to the listview
 * for each subitem
 */

public class ShopsNameListAdapter extends
        ShopsBaseListAdapter
{
    public ShopsNameListAdapter(Context context,
                                List<? extends Map<String, ?>> data, int resource,
                                String[] from, int[] to)
    {
        super(context, data, resource, from, to);
    }

    /**
     * Load image from server to listview
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // The superclass binds the mapped data first, which is what places the image URL into the
        // row's text view.
        View view = super.getView(position, convertView, parent);
        final ProgressBar pb;

        if (view != null)
        {
            ImageView iconImage = (ImageView) view
                    .findViewById(R.id.shop_image);

            pb = (ProgressBar) view.findViewById(R.id.prg_loading);
            // The bar is made visible before each load, including on recycled rows where an
            // earlier callback hid it.
            pb.setVisibility(View.VISIBLE);
            String imageurl = ((TextView) view
                    .findViewById(R.id.shop_image_url)).getText().toString();


            // Spaces are escaped before loading, for example "shop a.jpg" becomes "shop%20a.jpg";
            // Ion decodes the bitmap straight into iconImage and reports progress on the row's
            // bar.
            Ion.with(iBegawan.getInstance())
                    .load(imageurl.replace(" ", "%20")).progressBar(pb)
                    .withBitmap().deepZoom().intoImageView(iconImage)
                    .setCallback(new FutureCallback<ImageView>()
                    {
                        @Override
                        public void onCompleted(Exception e, ImageView result)
                        {
                            // Called on success and on failure, with the exception as a parameter,
                            // so the bar is hidden whether or not the image arrived.
                            pb.setVisibility(View.GONE);
                        }
                    });
        }

        return view;
    }
}
