/*
 * Decorates a combined flight row after the base adapter has filled its text views, reading those
 * texts back to drive the display. It shows the primary airline logo from a drawable named by one
 * text view, and derives a codeshare label and logo from two codeshare fields. It colors the
 * status text by matching it against known status strings, and shows or hides columns according to
 * the app's current flight direction. All of this runs only when the row has the logo views and a
 * non-empty logo name; the scheduled time is made bold for every row returned.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.handlers.FlightSearchDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.List;
import java.util.Map;

public class FlightSearchAllListAdapter extends FlightSearchBaseListAdapter {
	
	public FlightSearchAllListAdapter(Context context, List<? extends Map<String, ?>> data,
			                          int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
	
	@Override
	public View getView(int position, final View convertView, ViewGroup parent) {
		// super.getView must come first, because every decision below reads text that the base
		// bind writes.
		View view = super.getView(position, convertView, parent);

		ImageView  iv_logo = null;
		ImageView iv_logoShare = null;
		Resources  resources = null;
		// This holds the literal text "null" until a usable codeshare field replaces it.
		String codeShare = "null";
		if (null != view) {
			if (null != view.findViewById(R.id.iv_logo_airline) && 
				null != view.findViewById(R.id.tv_logo_name_one) &&
				!((TextView)view.findViewById(R.id.tv_logo_name_one)).getText().toString().isEmpty()) {
				iv_logo = (ImageView)view.findViewById(R.id.iv_logo_airline);
				iv_logoShare =(ImageView)view.findViewById(R.id.iv_logo_airline_share);
				resources = iBegawan.getInstance().getResources();
				int resourceId = resources.getIdentifier(((TextView)view.findViewById(R.id.tv_logo_name_one)).getText().toString(), 
						"drawable", iBegawan.getInstance().getPackageName());
				if (resourceId > 0) {
					iv_logo.setImageResource(resourceId);
					// setMaxHeight takes pixels and only limits the image when adjustViewBounds is
					// enabled, which the next line does.
					iv_logo.setMaxHeight(80);
					iv_logo.setAdjustViewBounds(true);
					iv_logo.setScaleType(ImageView.ScaleType.FIT_START);
					iv_logo.setVisibility(View.VISIBLE);
				}
				// True when both codeshare texts are "null" or both are empty strings.
				if((((((TextView)view.findViewById(R.id.tv_codeShare1)).getText().toString().equals("null"))&&(((TextView)view.findViewById(R.id.tv_codeShare2)).getText().toString().equals("null")))||(((TextView)view.findViewById(R.id.tv_codeShare1)).getText().toString().equals(""))
						&& ((TextView)view.findViewById(R.id.tv_codeShare2)).getText().toString().equals("")))
				{
					// Both the codeshare text and its logo are hidden, so a recycled row does not
					// keep a previous row's codeshare.
					view.findViewById(R.id.tv_code_Share).setVisibility(View.GONE);
					view.findViewById(R.id.iv_logo_airline_share).setVisibility(View.GONE);
				}	
				else
				{	
					// A field counts as usable when it is neither "null" nor empty. Field 2 is
					// checked after field 1, so if both are usable, field 2 wins: "AB 12" and "CD
					// 34" give "CD 34".
					if ((!((TextView)view.findViewById(R.id.tv_codeShare1)).getText().toString().equals("null"))&&(!((TextView)view.findViewById(R.id.tv_codeShare1)).getText().toString().equals("")))
					{
						codeShare=((TextView)view.findViewById(R.id.tv_codeShare1)).getText().toString();
					}
					if ((!((TextView)view.findViewById(R.id.tv_codeShare2)).getText().toString().equals("null"))&&(!((TextView)view.findViewById(R.id.tv_codeShare2)).getText().toString().equals("")))
					{
						codeShare=((TextView)view.findViewById(R.id.tv_codeShare2)).getText().toString();
					}
					String resourceLogo ="";
					// Only a value containing a space yields a prefix, made of its first two
					// characters; for example, "CD 34" gives "CD". Without a space the prefix
					// stays empty.
					if(codeShare.contains(" "))
					{	
						resourceLogo = codeShare.substring(0, 2);
					}
					// The prefix is passed through FlightSearchDatabaseHelper.getCodeShareLogo,
					// and the result is looked up as a drawable name; an id of 0 means there is no
					// match.
					int resourceLogoId = resources.getIdentifier(FlightSearchDatabaseHelper.getCodeShareLogo(resourceLogo), 
							"drawable", iBegawan.getInstance().getPackageName());
					if (resourceLogoId > 0) {
						iv_logoShare.setImageResource(resourceLogoId);
						
						iv_logoShare.setMaxHeight(80);
						iv_logoShare.setAdjustViewBounds(true);
						iv_logoShare.setScaleType(ImageView.ScaleType.FIT_START);
						iv_logoShare.setVisibility(View.VISIBLE);
					} else {
						// Clearing the image when nothing matches stops a recycled row from
						// showing another row's codeshare logo, even though the view is made
						// visible below.
						iv_logoShare.setImageDrawable(null);
					}
						((TextView)view.findViewById(R.id.tv_code_Share)).setText(codeShare);
						view.findViewById(R.id.tv_code_Share).setVisibility(View.VISIBLE);
						view.findViewById(R.id.iv_logo_airline_share).setVisibility(View.VISIBLE);
				}	
			
				// The status is compared case-insensitively against string resources, both sides
				// lowercased with the default locale. Each group of matching statuses sets a
				// color: green first, then the app color, then red. Anything unmatched falls to
				// black, which also resets the color of a recycled row.
				if(((TextView)view.findViewById(R.id.tv_status)).getText().toString().toLowerCase().equals(iBegawan.getInstance().getResources().getString(R.string.default_flight_status).toLowerCase())||
						((TextView)view.findViewById(R.id.tv_status)).getText().toString().toLowerCase().equals(iBegawan.getInstance().getResources().getString(R.string.flight_status_gate_open).toLowerCase())||
						((TextView)view.findViewById(R.id.tv_status)).getText().toString().toLowerCase().equals(iBegawan.getInstance().getResources().getString(R.string.flight_status_departed).toLowerCase())||
						((TextView)view.findViewById(R.id.tv_status)).getText().toString().toLowerCase().equals(iBegawan.getInstance().getResources().getString(R.string.flight_status_landed).toLowerCase()))
				{
					((TextView)view.findViewById(R.id.tv_status)).setTextColor(iBegawan.getInstance().getResources().getColor(android.R.color.holo_green_light));
				}
				else if(((TextView)view.findViewById(R.id.tv_status)).getText().toString().toLowerCase().equals(iBegawan.getInstance().getResources().getString(R.string.flight_status_boarding).toLowerCase())||
						((TextView)view.findViewById(R.id.tv_status)).getText().toString().toLowerCase().equals(iBegawan.getInstance().getResources().getString(R.string.flight_status_retimed).toLowerCase())||
						((TextView)view.findViewById(R.id.tv_status)).getText().toString().toLowerCase().equals(iBegawan.getInstance().getResources().getString(R.string.flight_status_delayed).toLowerCase()))
				{
					((TextView)view.findViewById(R.id.tv_status)).setTextColor(iBegawan.getInstance().getResources().getColor(R.color.background_flight_info1));
				}
				else if(((TextView)view.findViewById(R.id.tv_status)).getText().toString().toLowerCase().equals(iBegawan.getInstance().getResources().getString(R.string.flight_status_gate_close).toLowerCase())||
						((TextView)view.findViewById(R.id.tv_status)).getText().toString().toLowerCase().equals(iBegawan.getInstance().getResources().getString(R.string.flight_status_canceled).toLowerCase()))
				{
					((TextView)view.findViewById(R.id.tv_status)).setTextColor(iBegawan.getInstance().getResources().getColor(android.R.color.holo_red_light));
				}
				else
				{
					((TextView)view.findViewById(R.id.tv_status)).setTextColor(iBegawan.getInstance().getResources().getColor(android.R.color.black));
				}
				// The direction comes from the shared static state, so every row in the list
				// follows the same layout. Arrivals show the belt number and source city and hide
				// the gate row and destination. Departures do the reverse and set the estimated
				// time to INVISIBLE, which keeps its space. Any other value leaves visibility
				// untouched.
				switch (iBegawan.getCurrentFlightDirection ()) {
				case Arrivals:
					view.findViewById(R.id.lay_row_gate).setVisibility (View.GONE);
					view.findViewById(R.id.tv_belt_number).setVisibility (View.VISIBLE);
					view.findViewById(R.id.tv_destination_city_code).setVisibility (View.GONE);
					view.findViewById(R.id.tv_source_city_code).setVisibility (View.VISIBLE);
					((TextView)view.findViewById(R.id.tv_source_city_code)).setTypeface (null, Typeface.BOLD);
					view.findViewById(R.id.tv_estimated_time).setVisibility (View.VISIBLE);
					break;
				case Departures:
					view.findViewById(R.id.lay_row_gate).setVisibility (View.VISIBLE);
					view.findViewById(R.id.tv_belt_number).setVisibility (View.GONE);
					view.findViewById(R.id.tv_destination_city_code).setVisibility (View.VISIBLE);
					((TextView)view.findViewById(R.id.tv_destination_city_code)).setTypeface (null, Typeface.BOLD);
					view.findViewById(R.id.tv_source_city_code).setVisibility (View.GONE);
					view.findViewById(R.id.tv_estimated_time).setVisibility (View.INVISIBLE);
					break;
				default:
					break;
				}
			}
		}
		((TextView)view.findViewById(R.id.tv_scheduled_time)).setTypeface (null, Typeface.BOLD);
		return view;
	}
}
