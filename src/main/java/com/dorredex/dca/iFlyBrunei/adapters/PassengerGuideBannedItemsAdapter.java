/*
 * Shows the passenger guide's banned items as a simple list. Each row pairs the one Drawable given
 * to the constructor with the item text at its position in the array, on a white background. The
 * rows only bind image, text and background; no click handling is attached here.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.PassengerGuideBannedItemsFragment;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

/**
 * Custom Adapter for Passenger Guide Banned Items List Layout
 */
public class PassengerGuideBannedItemsAdapter extends ArrayAdapter<String> {
    private Context _context;
    private String[] _bannedItems;
    private Drawable _bannedItemsImages;
    private LayoutInflater mInflater;
    PassengerGuideBannedItemsFragment mParentFragment;

    public PassengerGuideBannedItemsAdapter(Context context, Drawable banned_items_images, String[] banned_items, PassengerGuideBannedItemsFragment parentFragment) {
        // The array is also handed to ArrayAdapter, which sets the row count to its length.
        super(context, R.layout.fragment_passenger_guide_banned_items_list, banned_items);
        _context = context;
        _bannedItemsImages = banned_items_images;
        _bannedItems = banned_items;
        mParentFragment = parentFragment;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_passenger_guide_banned_items_list, null);
        }

        ImageView bullet_points = (ImageView) convertView.findViewById(R.id.banned_item_image);
        // Every row shows the same Drawable instance passed in, serving as a marker rather than a
        // picture chosen per item.
        bullet_points.setImageDrawable(_bannedItemsImages);

        TextView txtview = (TextView) convertView.findViewById(R.id.banned_item_list_txt);
        txtview.setText(_bannedItems[position]);

        // Background is set to white on each bind through the resources of iBegawan.getInstance().
        convertView.setBackgroundColor(iBegawan.getInstance().getResources().getColor(R.color.white));
        return convertView;
    }
}
