/*
 * Displays transport information for travellers: onCreate sets the default locale from the
 * language code stored in the database, inflates the layout and places a new
 * TransportAdvisoryTransportInformationFragment in the container; onResume reapplies the app
 * language on every return.
 */
package com.dorredex.dca.iFlyBrunei.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.TransportAdvisoryTransportInformationFragment;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.Locale;

public class TravelAdvisoryTransportActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the Language of the app.
        Utils.setLanguage();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the language of the app.
		Locale mlocale = new Locale(iBegawan.getDBHelper().getLanguageCode());
		// Locale.setDefault changes the process-wide default, so every later locale-sensitive call
		// in the app follows it, not just this screen.
		Locale.setDefault(mlocale);
        setContentView(R.layout.activity_travel_advisory_transport);
		displayInformation();
	}

	public void displayInformation(){
		Fragment newFragment  = TransportAdvisoryTransportInformationFragment.newInstance();
		FragmentManager fragmentManager = getFragmentManager();
		if (newFragment != null)

			fragmentManager.beginTransaction()
					.replace(R.id.container, newFragment).commitAllowingStateLoss();
	}

}
