/*
 * Binds "what's hot" rows through SimpleAdapter, then decorates each row with an alternating
 * background, an HTML-rendered description, an asynchronously loaded picture and an optional
 * button that opens the item's article link. Every step reads values that SimpleAdapter has just
 * bound into the row's own TextViews.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;
import java.util.Map;

public class WhatsHotListAdapter extends SimpleAdapter {
	private Context mCtx = null;
	
	@SuppressWarnings("unchecked")
	public WhatsHotListAdapter(Context context, List<? extends Map<String, ?>> data, 
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		
		this.mCtx = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		if (view != null) {
			
			// Striping follows index parity: position 0 uses list_item_odds and position 1 uses
			// list_item_evens, as if rows were counted from one.
			if (position % 2 == 1) {
				view.setBackgroundColor(iBegawan.getInstance().getResources().getColor(R.color.list_item_evens));
				} else {
					view.setBackgroundColor(iBegawan.getInstance().getResources().getColor(R.color.list_item_odds));
				}

			TextView tvDescription = (TextView)view.findViewById(R.id.whotdesc);
			// The description is first bound as plain text and then reparsed as HTML, so markup in
			// the data shows as styled text.
			Spanned sp = Html.fromHtml(tvDescription.getText().toString());
			tvDescription.setText(sp);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleRowClick(v);
				}
			}); 

			
			final ImageView iconImage = (ImageView)view.findViewById(R.id.whotpicture);
        	final ProgressBar pb = (ProgressBar)view.findViewById(R.id.prg_loading);
        	pb.setVisibility(View.VISIBLE);
        	// Ion loads the URL held in tv_image_url into the picture and drives the progress bar.
        	// The callback hides the bar on completion, including when e reports a failure.
        	Ion.with(iBegawan.getInstance())
        		.load(((TextView)view.findViewById(R.id.tv_image_url)).getText().toString())
        		.progressBar(pb)
        		.withBitmap()
        		    .deepZoom()
        		.intoImageView(iconImage)
        		.setCallback(new FutureCallback<ImageView>() {
		            @Override
		            public void onCompleted(Exception e, ImageView file) {
		            	pb.setVisibility(View.GONE);
		            }
		        });
			
			final TextView tvWhotUrl = (TextView)view.findViewById(R.id.tv_whot_url);
			Button btn_tvWhotUrl = (Button)view.findViewById(R.id.btn_whoturl);
			//Check if item has an Article Url, Display the button if it does not equal null. If it does, hide the button
			if (tvWhotUrl.getText() == null || tvWhotUrl.getText().toString().isEmpty() || tvWhotUrl.getText().toString().equals("null")) {
				view.findViewById(R.id.btn_whoturl).setVisibility(View.GONE);
			}
			else {
				btn_tvWhotUrl.setBackgroundResource(R.drawable.btn_highlights_design);
				btn_tvWhotUrl.setTextColor(mCtx.getResources().getColor(R.color.white));
				view.findViewById(R.id.btn_whoturl).setVisibility(View.VISIBLE);
				(view.findViewById(R.id.btn_whoturl)).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// FLAG_ACTIVITY_NEW_TASK lets the view intent start from a context that is
						// not an Activity. The URL is read from tv_whot_url at click time.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setData(Uri.parse(tvWhotUrl.getText().toString()));
						
						iBegawan.getInstance().startActivity(intent);
					}
				});
			}
		}
		return view;
	}

	public void handleRowClick(View view) {

	}	
}
