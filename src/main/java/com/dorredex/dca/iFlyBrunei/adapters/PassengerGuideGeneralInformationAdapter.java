/*
 * Renders the general information section of the passenger guide as a bulleted list. Each row
 * shows the bullet Drawable passed to the constructor next to the array string at its position, on
 * a white background, and no click handling is attached.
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
import com.dorredex.dca.iFlyBrunei.fragments.PassengerGuideGeneralInformationFragment;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

/**
 * Custom Adapter for Passenger Guide General Information List Layout
 */
public class PassengerGuideGeneralInformationAdapter extends ArrayAdapter<String> {
    private Context _context;
    private Drawable _bullet_icon;
    private PassengerGuideGeneralInformationFragment mParentFragment;
    private String[] _list_items;
    private LayoutInflater mInflater;

    public PassengerGuideGeneralInformationAdapter(Context context, Drawable bullet_icon, String[] info_items, PassengerGuideGeneralInformationFragment parentFragment) {
        // ArrayAdapter receives the same array, which sets the number of rows to its length.
        super(context, R.layout.fragment_passenger_guide_general_info_list_item, info_items);
        _context = context;
        _bullet_icon = bullet_icon;
        _list_items = info_items;
        mParentFragment = parentFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_passenger_guide_general_info_list_item, null);
        }

        ImageView imageview = (ImageView) convertView.findViewById(R.id.bullet_points);
        TextView textview = (TextView) convertView.findViewById(R.id.txt_general_information_items);

        // The single icon instance is reused on every row; only the text changes with position.
        imageview.setImageDrawable(_bullet_icon);
        textview.setText(_list_items[position]);

        // Background is set to white on each bind, using the resources of iBegawan.getInstance().
        convertView.setBackgroundColor(iBegawan.getInstance().getResources().getColor(R.color.white));

        return convertView;
    }
}
