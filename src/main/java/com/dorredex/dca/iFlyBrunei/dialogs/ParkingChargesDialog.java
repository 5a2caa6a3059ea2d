/*
 * Builds a plain Dialog without a title bar whose content is the parking charges layout.
 */
package com.dorredex.dca.iFlyBrunei.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Window;

import com.dorredex.dca.iFlyBrunei.R;

/*
 * Displays the car park zones and their rates
 */
public class ParkingChargesDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog parkDialog = new Dialog(getActivity());
		// Android requires requestFeature before any content is set, so this has to come before
		// setContentView.
		parkDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		parkDialog.setContentView(R.layout.parkcharge_dialog);
		return parkDialog;
	}
}
