/*
 * Extends the shared flight search list adapter for rows listed by flight number, adding an
 * airline logo. After the base class fills the row, the logo-name text is used as a drawable
 * resource name, and when a drawable with that name exists it is shown in the logo image view.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.List;
import java.util.Map;

public class FlightSearchFlightNumberListAdapter extends FlightSearchBaseListAdapter {
	
	public FlightSearchFlightNumberListAdapter(Context context, List<? extends Map<String, ?>> data,
            								   int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The lookup depends on the text this base bind sets, so it runs first.
		View view = super.getView(position, convertView, parent);
		
		ImageView  ivLogo = null;
		Resources  resources = null;
		
		if (null != view) {
			// All three checks must pass; an empty logo name would otherwise trigger a lookup that
			// cannot match.
			if (null != view.findViewById(R.id.iv_airline_logo) && 
			    null != view.findViewById(R.id.tv_logo_name) &&
			    !((TextView)view.findViewById(R.id.tv_logo_name)).getText().toString().isEmpty()) {
				
				ivLogo = (ImageView)view.findViewById(R.id.iv_airline_logo);
				resources = iBegawan.getInstance().getResources();
				// The name is resolved in the app's own package; a name with no matching drawable,
				// for example "abc", yields 0.
				int resourceId = resources.getIdentifier(((TextView)view.findViewById(R.id.tv_logo_name)).getText().toString(), 
						"drawable", iBegawan.getInstance().getPackageName());
				// Only a positive id changes the view. Otherwise the logo keeps its current image
				// and visibility, scaled as before.
				if (resourceId > 0) {
					ivLogo.setImageResource(resourceId);
					ivLogo.setAdjustViewBounds(true);
					ivLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					ivLogo.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}
}
