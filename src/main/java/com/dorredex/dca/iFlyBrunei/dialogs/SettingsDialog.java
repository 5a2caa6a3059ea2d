/*
 * Builds the settings dialog, with language, doa and about buttons plus a notification switch, and
 * forwards every user action to the host activity through SettingsDialogListener. onAttach stores
 * the host as the listener, so the host must implement that interface. Before showing, the dialog
 * marks the current language's button as pressed and disabled, so only the other language can be
 * picked. It also seeds the switch from the stored reminder setting.
 */
package com.dorredex.dca.iFlyBrunei.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.handlers.FlightSearchDatabaseHelper;

import java.util.Locale;

public class SettingsDialog extends DialogFragment{
	/**
	 * Assigned in onAttach, which the framework calls before onCreateDialog, so the click handlers
	 * can use it without a null check.
	 */
	SettingsDialogListener mListener;

	@Override
	@TargetApi(14)	// Switch is API 14 and above
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity());
				
		//Remove the title bar
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		//Create an instance of the Dialog with the custom layout
		dialog.setContentView(R.layout.settings_dialog);
		
		// Each button only reports to the listener, passing this fragment; switching the language
		// or dismissing the dialog is left to the host.
		dialog.findViewById(R.id.btn_english).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onSettingsEnglish(SettingsDialog.this);
			}
		});
		
		dialog.findViewById(R.id.btn_malay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onSettingsMalay(SettingsDialog.this);
			}
		});
		
		dialog.findViewById(R.id.btn_doa).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onSettingsDoa(SettingsDialog.this);
			}
		});
		
		dialog.findViewById(R.id.btn_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onSettingsAbout(SettingsDialog.this);
			}
		});
		
		//Check which button has to be enable and disable		
		final Locale EN = new Locale("en");
		final Locale MS = new Locale("ms");
		final Locale MSA = new Locale("msa");
		// Read from the fragment's current resource configuration, so it is the locale the app's
		// resources are using right now.
		Locale current = getResources().getConfiguration().locale;
        // Lowercased string form of the locale, used for the region-specific Malay match below;
        // for example, ms_MY becomes "ms_my".
        String malay = current.toString().toLowerCase(Locale.getDefault());
        
        // English matches plain "en" or exactly "en_US", Malay matches plain "ms", and any other
        // locale leaves both buttons enabled.
        if( current.equals(EN) || current.toString().equals("en_US") ){	  
		dialog.findViewById(R.id.btn_english).setPressed(true);
		dialog.findViewById(R.id.btn_english).setClickable(false);
		dialog.findViewById(R.id.btn_english).setEnabled(false);
		
		dialog.findViewById(R.id.btn_malay).setPressed(false);
		dialog.findViewById(R.id.btn_malay).setClickable(true);
		dialog.findViewById(R.id.btn_malay).setEnabled(true);
		}else if( current.equals(MS) ){
			dialog.findViewById(R.id.btn_english).setPressed(false);
			dialog.findViewById(R.id.btn_english).setClickable(true);
			dialog.findViewById(R.id.btn_english).setEnabled(true);
			
			dialog.findViewById(R.id.btn_malay).setPressed(true);
			dialog.findViewById(R.id.btn_malay).setClickable(false);
			dialog.findViewById(R.id.btn_malay).setEnabled(false);
		}else{
			dialog.findViewById(R.id.btn_english).setPressed(false);
			dialog.findViewById(R.id.btn_english).setClickable(true);
			dialog.findViewById(R.id.btn_malay).setPressed(false);
			dialog.findViewById(R.id.btn_malay).setClickable(true);
			
			dialog.findViewById(R.id.btn_english).setEnabled(true);
			dialog.findViewById(R.id.btn_malay).setEnabled(true);
		}
        
        // This check runs after the block above and sets the final button state. "ms", "ms_my" or
        // "msa" mark Malay as current, and every other locale, for example en_GB or fr, marks
        // English as current.
        if (current.equals(MS) || malay.equals("ms_my") || current.equals(MSA)){
        	dialog.findViewById(R.id.btn_english).setPressed(false);
			dialog.findViewById(R.id.btn_english).setClickable(true);
			dialog.findViewById(R.id.btn_english).setEnabled(true);
			
			dialog.findViewById(R.id.btn_malay).setPressed(true);		
			dialog.findViewById(R.id.btn_malay).setClickable(false);
			dialog.findViewById(R.id.btn_malay).setEnabled(false);
        }else{
        	dialog.findViewById(R.id.btn_english).setPressed(true);			
    		dialog.findViewById(R.id.btn_english).setClickable(false);
    		dialog.findViewById(R.id.btn_english).setEnabled(false);
    		
    		dialog.findViewById(R.id.btn_malay).setPressed(false);
    		dialog.findViewById(R.id.btn_malay).setClickable(true);
    		dialog.findViewById(R.id.btn_malay).setEnabled(true);     	
        }
             
				
		Switch notiSwitch = (Switch)dialog.findViewById(R.id.notification_switch);
		// The switch is seeded before its listener is attached, so setting the stored value does
		// not trigger toggleNotification.
		if (FlightSearchDatabaseHelper.checkNotificationReminder()) {
			notiSwitch.setChecked(true);
		}
		else {
			notiSwitch.setChecked(false);
		}
		notiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				// Every flip by the user passes the new state to the host; this dialog stores
				// nothing itself.
				mListener.toggleNotification(SettingsDialog.this, isChecked);
			}
		});
		
		dialog.show();
		
		return dialog;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Verify that the host activity implements the callback interface
		super.onAttach(activity);
		// A host that does not implement the interface fails here, with a ClassCastException
		// naming the activity, rather than on the first button press.
		try {
			// Instantiate the SettingsDialogListener so we can send events to the host
			mListener = (SettingsDialogListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement SettingsDialogListener");
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}
	
	/*
	 * To receive events generated by the dialog to the main activity
	 */
	public interface SettingsDialogListener {
		/**
		 * Each callback receives the dialog fragment that raised the event.
		 */
		public void onSettingsMalay(DialogFragment dialog);
		public void onSettingsEnglish(DialogFragment dialog);
		public void onSettingsDoa(DialogFragment dialog);
		public void toggleNotification(DialogFragment dialog, boolean isChecked);
		public void onSettingsAbout(DialogFragment dialog);
	}
}
