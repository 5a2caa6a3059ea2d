/*
 * Shows one passenger-guide topic chosen by the caller. onCreate reads the "pg_redirect" string
 * extra, compares it against five localized string resources in turn, and places the matching
 * topic fragment in the container, while onResume reapplies the app language. Both
 * fragment-interaction callbacks do nothing.
 */
package com.dorredex.dca.iFlyBrunei.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.net.Uri;
import android.os.Bundle;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.PassengerGuideBannedItemsFragment;
import com.dorredex.dca.iFlyBrunei.fragments.PassengerGuideCustomsInformationFragment;
import com.dorredex.dca.iFlyBrunei.fragments.PassengerGuideGeneralInformationFragment;
import com.dorredex.dca.iFlyBrunei.fragments.PassengerGuideHandBaggageFragment;
import com.dorredex.dca.iFlyBrunei.fragments.PassengerGuideLAGsFragment;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;

public class PassengerGuideActivity extends Activity implements
        OnFragmentInteractionListener {
    @Override
    protected void onResume() {
        super.onResume();
        // Sets the Language of the app.
        Utils.setLanguage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_guide_information);
        Fragment newFragment = null;
        FragmentManager fragmentManager = getFragmentManager();
        // The extra is compared with getString results, so the caller must pass the label text in
        // the currently active language; a value matching none of the five labels leaves
        // newFragment null and the container empty.
        String choiceSelect = getIntent().getStringExtra("pg_redirect");
        // Selected first item 'General Information'
        if (choiceSelect.equals(this.getString(R.string.general_travel_info)))
            newFragment = PassengerGuideGeneralInformationFragment.newInstance();
            // Selected second item 'Hand Baggage'
        else if (choiceSelect.equals(this.getString(R.string.hand_baggage)))
            newFragment = PassengerGuideHandBaggageFragment.newInstance();
            // Selected third item 'LAGs'
        else if (choiceSelect.equals(this.getString(R.string.LAGs)))
            newFragment = PassengerGuideLAGsFragment.newInstance();
            // Selected fourth item 'Banned Items'
        else if (choiceSelect.equals(this.getString(R.string.banned_items)))
            newFragment = PassengerGuideBannedItemsFragment.newInstance();
            // Selected fifth item 'Customs Information'
        else if (choiceSelect.equals(this.getString(R.string.customs_info)))
            newFragment = PassengerGuideCustomsInformationFragment.newInstance();

        // Only a matched topic is committed; replace means a recreated activity swaps out the
        // restored fragment instead of adding a second one, and commitAllowingStateLoss lets the
        // transaction go through even after state was saved.
        if (newFragment != null)
            fragmentManager.beginTransaction()
                    .replace(R.id.container, newFragment).commitAllowingStateLoss();

    }

    @Override
    public void onFragmentInteraction(String id) {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

}
