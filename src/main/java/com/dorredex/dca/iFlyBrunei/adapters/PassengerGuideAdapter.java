/*
 * Lists passenger guide topic titles from a string array, one row per title, each with a read-more
 * button. Pressing the button starts PassengerGuideActivity with the row's title as the
 * "pg_redirect" extra, so the activity receives the visible text rather than a position or id.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.PassengerGuideActivity;
import com.dorredex.dca.iFlyBrunei.fragments.PassengerGuideFragment;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

/**
 * Custom Adapter for Passenger Guide List Layout
 */
public class PassengerGuideAdapter extends ArrayAdapter<String> {
    private Context context;
    private String[] pg_title;
    private PassengerGuideFragment mParentFragment;
    private LayoutInflater mInflater;

    private static final int NOTIFICATION_ID = 0;
    NotificationManager mNM;

    public PassengerGuideAdapter(Context context, String[] pgTitle, PassengerGuideFragment parentFragment) {
        // ArrayAdapter gets the same array, so the row count follows the length of pgTitle and
        // each getView position indexes it directly.
        super(context, R.layout.fragment_passenger_guide_list, pgTitle);
        this.context = context;
        this.pg_title = pgTitle;
        this.mParentFragment = parentFragment;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_passenger_guide_list, null);
        }

        final TextView textView = (TextView) convertView.findViewById(R.id.lbl_list_item_pg);
        Button linkButton = (Button) convertView.findViewById(R.id.passenger_guide_button);

        textView.setText(pg_title[position]);

        linkButton.setText(context.getResources().getString(R.string.btn_read_more));
        convertView.setBackgroundColor(iBegawan.getInstance().getResources().getColor(R.color.white));
        // The listener is set again on every bind and reads this row's textView when clicked, so a
        // recycled row launches with its current title.
        convertView.findViewById(R.id.passenger_guide_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PassengerGuideAdapter.this.context, PassengerGuideActivity.class);
                // Passes the CharSequence shown in the row, so the receiving activity must match
                // on the displayed title text.
                i.putExtra("pg_redirect", textView.getText());
                PassengerGuideAdapter.this.context.startActivity(i);
            }
        });

        return convertView;
    }
}
