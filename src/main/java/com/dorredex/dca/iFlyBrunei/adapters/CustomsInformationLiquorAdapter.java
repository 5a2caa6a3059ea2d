/*
 * Renders each string of a fixed array as one row of the liquor list layout, placing the text
 * beside a shared icon on a white background. The constructor passes the same array and layout to
 * ArrayAdapter, so the item count the base class reports matches the indices that getView reads.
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
import com.dorredex.dca.iFlyBrunei.fragments.CustomsInformationLiquorFragment;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

public class CustomsInformationLiquorAdapter extends ArrayAdapter<String>{
	
	private Context _context;
	
	private String[] _liquor_items;
	
	private Drawable _ok_icon;

	CustomsInformationLiquorFragment mParentFragment;
	
	public CustomsInformationLiquorAdapter (Context context, Drawable ok_icon, String[] liquor_items, CustomsInformationLiquorFragment parentFragment){
		super (context, R.layout.fragment_customs_info_liquor_list, liquor_items);
		this._context = context;
		this._liquor_items = liquor_items;
		this._ok_icon = ok_icon;
		this.mParentFragment = parentFragment;
	}
	
	@Override
	public View getView (final int position, View convertView, ViewGroup parent){
		// Only a null convertView causes inflation; a recycled row is refilled in place, so every
		// view it holds must be set again below.
		if (convertView == null){
			LayoutInflater inflater = 
					(LayoutInflater) _context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fragment_customs_info_liquor_list, null);
		}
		final TextView txtvw = (TextView) convertView.findViewById(R.id.liquor_items);
		// The position indexes the array given to the constructor, which also backs the base
		// adapter's count, so it stays within the array's bounds.
		txtvw.setText (_liquor_items[position]);
		// set the 'ok' icon
		final ImageView image = (ImageView) convertView.findViewById(R.id.ok_liquor);
		image.setImageDrawable (_ok_icon);
		
		// The color is resolved through the application singleton's resources. It is set on every
		// call, so a recycled row always ends up white.
		convertView.setBackgroundColor(iBegawan.getInstance().getResources().getColor(R.color.white));
		
		return convertView;
		
	}
	
}
