package com.dorredex.dca.iFlyBrunei.adapters;

import android.content.Context;
import android.view.View;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Base of the flight lists: binds each row map to its row views. Subclasses that handle their own
 * row clicks override handleRowClick.
 */
public class FlightSearchBaseListAdapter extends SimpleAdapter {

	public FlightSearchBaseListAdapter(Context context, List<? extends Map<String, ?>> data,
			                           int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	/**
	 * @param view the row that was clicked
	 */
	public void handleRowClick(View view) {
	}
}
