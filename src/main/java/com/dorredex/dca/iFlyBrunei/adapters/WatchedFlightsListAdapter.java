/*
 * Binds watched-flight rows on top of FlightSearchBaseListAdapter, and opens the flight detail
 * screen when a row is tapped. getView lets the base adapter fill the row and then reworks the
 * bound text. It turns a logo name into a drawable, colours the status, picks the time label, and
 * swaps a city code for a city description under a matching origin or destination header.
 * handleRowClick reads the row's remaining fields back out of the same view and packs them into
 * the intent, so the row layout must contain every TextView id both methods look up.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.FlightDetailActivity;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchedFlightsListAdapter extends FlightSearchBaseListAdapter {
	
	/**
	 * Kept so handleRowClick can build the intent and start the detail activity from the context
	 * the adapter was created with.
	 */
	Context mContext = null;
	
	@SuppressWarnings("unchecked")
	public WatchedFlightsListAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		
		this.mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		// The logo is touched only when the row has both views and a non-empty logo name;
		// otherwise the image view keeps whatever the layout or an earlier bind left in it.
		if ((view != null) && (view.findViewById(R.id.iv_airline_logo) != null) && 
				(view.findViewById(R.id.tv_logo_name) != null) &&
				(!((TextView)view.findViewById(R.id.tv_logo_name)).getText().toString().isEmpty())){
			
			ImageView ivLogo = ((ImageView)view.findViewById(R.id.iv_airline_logo));
			Resources resources = iBegawan.getInstance().getResources();
			// The logo text is used directly as a drawable resource name in the app package; for
			// example, the text "xyz" resolves to R.drawable.xyz.
			int resourceId = resources.getIdentifier(((TextView)view.findViewById(R.id.tv_logo_name)).getText().toString(),
					"drawable", iBegawan.getInstance().getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so an unknown name leaves
			// the logo unchanged instead of failing.
			if (resourceId > 0) {
				ivLogo.setImageResource(resourceId);
				ivLogo.setAdjustViewBounds(true);
				ivLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				ivLogo.setVisibility(View.VISIBLE);
			}
		}

		//Set the destination or origin header according to where the flight is going
		TextView tvDestinationOrigin = (TextView) view.findViewById(R.id.tv_destination);
		TextView tvDestination = (TextView) view.findViewById(R.id.tv_destination_destination);
		TextView tvEstimatedTime = (TextView) view.findViewById(R.id.tv_flight_estimated_watched);
		
		//Set Color for Flight Status. Default is black
		TextView tvFlightStatus = (TextView) view.findViewById(R.id.tv_flight_status_list);
		// Both the shown text and each status string are lowercased first, so matching ignores
		// case. Default, gate open, departed and landed show green. Boarding, retimed and delayed
		// use background_flight_info1. Gate close and canceled show red. Anything else, including
		// an empty status, falls back to black.
		if(tvFlightStatus.getText().toString().toLowerCase().equals(view.getResources().getText(R.string.default_flight_status).toString().toLowerCase())
		||tvFlightStatus.getText().toString().toLowerCase().equals(view.getResources().getText(R.string.flight_status_gate_open).toString().toLowerCase())
		||tvFlightStatus.getText().toString().toLowerCase().equals(view.getResources().getText(R.string.flight_status_departed).toString().toLowerCase())
		||tvFlightStatus.getText().toString().toLowerCase().equals(view.getResources().getText(R.string.flight_status_landed).toString().toLowerCase())){
			tvFlightStatus.setTextColor(view.getResources().getColor(android.R.color.holo_green_light));
		} else if(tvFlightStatus.getText().toString().toLowerCase().equals(view.getResources().getText(R.string.flight_status_boarding).toString().toLowerCase())
		|| tvFlightStatus.getText().toString().toLowerCase().equals(view.getResources().getText(R.string.flight_status_retimed).toString().toLowerCase())
		|| tvFlightStatus.getText().toString().toLowerCase().equals(view.getResources().getText(R.string.flight_status_delayed).toString().toLowerCase())){
			tvFlightStatus.setTextColor(view.getResources().getColor(R.color.background_flight_info1));
		} else if(tvFlightStatus.getText().toString().toLowerCase().equals(view.getResources().getText(R.string.flight_status_gate_close).toString().toLowerCase())
		|| tvFlightStatus.getText().toString().toLowerCase().equals(view.getResources().getText(R.string.flight_status_canceled).toString().toLowerCase())){
			tvFlightStatus.setTextColor(view.getResources().getColor(android.R.color.holo_red_light));
		} else {
			tvFlightStatus.setTextColor(view.getResources().getColor(android.R.color.black));
		}
		
		//Set Estimated TextView
		if(tvFlightStatus.getText().toString().toLowerCase().equals(view.getResources().getText(R.string.flight_status_landed).toString().toLowerCase())
		|| tvFlightStatus.getText().toString().toLowerCase().equals(view.getResources().getText(R.string.flight_status_departed).toString().toLowerCase())){
			tvEstimatedTime.setText(view.getResources().getString(R.string.flight_estimated_confirm));
		} else {
			tvEstimatedTime.setText(view.getResources().getString(R.string.flight_detail_estimated));
		}
		
		// When tv_destination holds "BWN", the header becomes the origin label and the city is
		// looked up from tv_destination_destination. Otherwise the code in tv_destination itself
		// is looked up. In both cases tv_destination ends up holding a description, not a code.
		if(tvDestinationOrigin.getText().toString().equals("BWN")){
			((TextView)view.findViewById(R.id.tv_destination_header)).setText(iBegawan.getInstance().getString(R.string.watched_origin));
			tvDestinationOrigin.setText(iBegawan.getDBHelper().getCityDescriptionFromCode(tvDestination.getText().toString()));
		} else {
			((TextView)view.findViewById(R.id.tv_destination_header)).setText(iBegawan.getInstance().getString(R.string.watched_destination));
			tvDestinationOrigin.setText(iBegawan.getDBHelper().getCityDescriptionFromCode(tvDestinationOrigin.getText().toString()));
		}
		
		// Each bind installs a new listener, replacing the one a reused row view carried from its
		// previous position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleRowClick(v);
			}
		});       
		
		return view;
	}
	
	/**
	 * Builds the detail request from text in the tapped row. The Bundle holds a mode of
	 * FlightNumber, plus a map under "parms" with the flight number, direction, weekday, scheduled
	 * time and both code shares.
	 */
	@Override
	/**
	 * @param is the view to which the on-click handler was attached 
	 * Handle the list clicks from the ListView
	 **/
	public void handleRowClick(View view) {
		Intent i = new Intent(mContext, FlightDetailActivity.class);
		Bundle parms = new Bundle();
		parms.putString("mode", iBegawanConstants.SearchModes.FlightNumber.toString());
		HashMap<String,String> parmsMap = new HashMap<String,String>();
		parmsMap.put(iBegawanConstants.FlightMasterTable.flight_number.toString(),((TextView)view.findViewById(R.id.tv_flight_number)).getText().toString());
		
		//The direction of the flight passed to the details screen is determined by the destination city code shown in the list
		if (((TextView)view.findViewById(R.id.tv_destination_city_code)).getText().toString().equals("BWN")){
			// Direction comes from tv_destination_city_code, not tv_destination, because getView
			// has already replaced tv_destination's code with a city description.
			parmsMap.put("Direction", iBegawanConstants.FlightDirection.Arrivals.toString());
		} else {
			parmsMap.put("Direction", iBegawanConstants.FlightDirection.Departures.toString());
		}
		
		// tv_weekday must hold an integer; Integer.parseInt throws NumberFormatException on empty
		// or non-numeric text, and the activity is then never started.
		parmsMap.put("WeekDay", Utils.getFocusedDayFromNumber(Integer.parseInt(((TextView)view.findViewById(R.id.tv_weekday)).getText().toString())).toString());
		parmsMap.put(iBegawanConstants.FlightMasterTable.scheduled_time.toString(),((TextView)view.findViewById(R.id.tv_scheduled_time)).getText().toString());
		parmsMap.put(iBegawanConstants.FlightsInProgressTable.code_share_1.toString(),((TextView)view.findViewById(R.id.tv_code_share_1)).getText().toString());
		parmsMap.put(iBegawanConstants.FlightsInProgressTable.code_share_2.toString(),((TextView)view.findViewById(R.id.tv_code_share_2)).getText().toString());

		// FlightDetailActivity has to read the map back as a Serializable under "parms", using
		// these same key strings.
		parms.putSerializable("parms", parmsMap);
		i.putExtras(parms);
		mContext.startActivity(i);
	}
}
