/*
 * Lists customs information topics, one title per row with a more-info button. Pressing the button
 * starts CustomsInformationActivity with the row's title under the "select_item" extra, so the
 * chosen topic is identified by its display text.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.CustomsInformationActivity;
import com.dorredex.dca.iFlyBrunei.fragments.PassengerGuideCustomsInformationFragment;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

/**
 * Custom Adapter for Passenger Guide Customs Information List Layout
 */
public class PassengerGuideCustomsInformationAdapter extends ArrayAdapter<String> {
    private Context _context;
    private String[] _list_customs_info;
    PassengerGuideCustomsInformationFragment mParentFragment;
    private LayoutInflater mInflater;

    public PassengerGuideCustomsInformationAdapter(Context context, String[] customs_info, PassengerGuideCustomsInformationFragment parentFragment) {
        // ArrayAdapter takes the same array, so the positions handed to getView stay within the
        // bounds of _list_customs_info.
        super(context, R.layout.fragment_passenger_guide_customs_info_list_item, customs_info);
        _context = context;
        _list_customs_info = customs_info;
        mParentFragment = parentFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_passenger_guide_customs_info_list_item, null);
        }

        final TextView textview = (TextView) convertView.findViewById(R.id.customs_info_list_items);
        Button linkButton = (Button)convertView.findViewById(R.id.btn_customs_read_more);

        textview.setText(_list_customs_info[position]);

        // Button text is reset from string resources on every bind.
        linkButton.setText(_context.getResources().getString(R.string.btn_more_info));
        convertView.setBackgroundColor(iBegawan.getInstance().getResources().getColor(R.color.white));

        // The click listener is attached anew on each bind and captures this row's textview, so a
        // recycled row reports its current title rather than the one it first showed.
        convertView.findViewById(R.id.btn_customs_read_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PassengerGuideCustomsInformationAdapter.this._context, CustomsInformationActivity.class);
                // The extra carries the CharSequence shown in the row; the receiving activity gets
                // text, not a position or id.
                i.putExtra("select_item", textview.getText());
                PassengerGuideCustomsInformationAdapter.this._context.startActivity(i);
            }
        });

        return convertView;
    }
}
