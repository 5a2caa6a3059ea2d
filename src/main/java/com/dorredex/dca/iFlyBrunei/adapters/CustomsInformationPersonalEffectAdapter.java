/*
 * Binds a string array to rows of the personal-effects list layout, showing each entry's text next
 * to one drawable shared by all rows and painting the row white. ArrayAdapter receives the same
 * array, so its count and the indices used in getView agree.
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
import com.dorredex.dca.iFlyBrunei.fragments.CustomsInformationPersonalEffectFragment;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

public class CustomsInformationPersonalEffectAdapter extends ArrayAdapter<String>{
	private Context _context;
	private Drawable _pe_points;
	private String[] _info_list;

	CustomsInformationPersonalEffectFragment mParentFragment;

	public CustomsInformationPersonalEffectAdapter (Context context, Drawable pe_points, String[] info_list, CustomsInformationPersonalEffectFragment parentFragment){
		super (context, R.layout.fragment_customs_info_pe_list, info_list);
		this._context=context;
		this._pe_points=pe_points;
		this._info_list=info_list;
		
		this.mParentFragment = parentFragment;
	}
	
	@Override
	public View getView (final int position, View convertView, ViewGroup parent){
		// A recycled row skips inflation and keeps its old views, which is why the icon, text and
		// background are all reassigned on every call.
		if(convertView==null){
			LayoutInflater inflater = 
					(LayoutInflater) _context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.fragment_customs_info_pe_list, null);
		}
		ImageView d_ok = (ImageView) convertView.findViewById(R.id.customs_pe_list_ok);
		d_ok.setImageDrawable (_pe_points);
		TextView txtview = (TextView) convertView.findViewById (R.id.customs_info_list);
		// For example, position 2 shows the third string of the array passed in at construction.
		txtview.setText(_info_list [position]);
		
		// This resets the background for every bound row, recycled or new, using colors from the
		// application singleton.
		convertView.setBackgroundColor(iBegawan.getInstance().getResources().getColor(R.color.white));
		
		return convertView;
	}
}
