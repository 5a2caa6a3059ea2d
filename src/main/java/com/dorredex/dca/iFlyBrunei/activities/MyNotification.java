package com.dorredex.dca.iFlyBrunei.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.FlightDetailFragment;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;

import java.util.HashMap;

public class MyNotification extends Activity implements OnFragmentInteractionListener {

	// References to Child Fragments
	FlightDetailFragment mChildFragment = null;

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the Language of the app.
		Utils.setLanguage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynotification);

		// After recreation the FragmentManager restores the added fragment itself, so adding again
		// would stack a second copy in the container.
		if (savedInstanceState == null) {

			// Create a new Fragment to be placed in the activity layout
			if (mChildFragment == null) {
				// The launching intent must carry extras with a Serializable HashMap under
				// "parms"; with no extras at all this line throws.
				HashMap listData = (HashMap) getIntent().getExtras().getSerializable("parms");
				mChildFragment = FlightDetailFragment.newInstance(listData);
			}

			// Add the fragment to the 'container' layout
			getFragmentManager().beginTransaction()
					.add(R.id.container, mChildFragment).commit();

		}

	}

	@Override
	public void onFragmentInteraction(String id) {
	}

	@Override
	public void onFragmentInteraction(Uri uri) {
	}
}
