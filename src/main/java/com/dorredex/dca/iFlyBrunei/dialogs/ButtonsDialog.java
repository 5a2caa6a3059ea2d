/*
 * Shows a title-less menu dialog with fullscreen window flags. Each button switches the hosting
 * MainActivity to one navigation item and then dismisses the dialog. The host must be a
 * MainActivity; with any other activity, the cast in each click handler throws ClassCastException.
 */
package com.dorredex.dca.iFlyBrunei.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.activities.MainActivity;

public class ButtonsDialog extends DialogFragment{
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity());
		
		//Remove the title bar
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The window is sized to wrap the menu layout's content.
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//Create an instance of the Dialog with the custom layout
		dialog.setContentView(R.layout.menu_dialog);
		dialog.show();

		// Navigation indices used here are shop 3, dine 6, watched flights 2, hotlines 7, travel
		// advisory 5 and passenger guide 8. Reordering MainActivity's navigation items means
		// updating these numbers.
		dialog.findViewById(R.id.btn_shop_nav).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				((MainActivity) ButtonsDialog.this.getActivity()).setSelectedNavigationItem(3);
				dialog.dismiss();
			}
		});
		
		dialog.findViewById(R.id.btn_dine_nav).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				((MainActivity) ButtonsDialog.this.getActivity()).setSelectedNavigationItem(6);
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.btn_watched_flights).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//switch the main activity to the matching navigation item
				((MainActivity) ButtonsDialog.this.getActivity()).setSelectedNavigationItem(2);
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.btn_hotlines).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				((MainActivity) ButtonsDialog.this.getActivity()).setSelectedNavigationItem(7);
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.btn_travel_advisory).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				((MainActivity) ButtonsDialog.this.getActivity()).setSelectedNavigationItem(5);
				dialog.dismiss();
			}
		});
		
		dialog.findViewById(R.id.btn_passenger_guide_nav).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				((MainActivity) ButtonsDialog.this.getActivity()).setSelectedNavigationItem(8);
				dialog.dismiss();
			}
		});
		
		
		return dialog;
	}
}
