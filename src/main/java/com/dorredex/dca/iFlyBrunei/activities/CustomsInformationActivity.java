/*
 * Shows one customs topic chosen by the caller: onCreate reads the select_item intent extra,
 * matches it against three localized header strings, and places the matching fragment (personal
 * effects, cigarettes or liquor) into the container, while onResume reapplies the app language.
 */
package com.dorredex.dca.iFlyBrunei.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.CustomsInformationCigaretteFragment;
import com.dorredex.dca.iFlyBrunei.fragments.CustomsInformationLiquorFragment;
import com.dorredex.dca.iFlyBrunei.fragments.CustomsInformationPersonalEffectFragment;
import com.dorredex.dca.iFlyBrunei.misc.Utils;

public class CustomsInformationActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setLanguage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customs_information);
        FragmentManager fragmentManager = getFragmentManager();
        // The extra must be present, since equals is called on it and a missing extra throws
        // NullPointerException; matching is by display text, so it must equal the string resource
        // in the current locale, and a value matching none of the three leaves the container
        // empty.
        String select_item = getIntent().getStringExtra("select_item");
        Fragment newFragment = null;
        if (select_item.equals(getString(R.string.customs_information_content_header_PE))) {
            newFragment = CustomsInformationPersonalEffectFragment.newInstance();
        } else if (select_item.equals(getString(R.string.customs_information_ciggs_header))) {
            newFragment = CustomsInformationCigaretteFragment.newInstance();
        } else if (select_item.equals(getString(R.string.customs_information_liquor))) {
            newFragment = CustomsInformationLiquorFragment.newInstance();
        }

        if(newFragment != null) {
            fragmentManager.beginTransaction().replace(R.id.container, newFragment).commitAllowingStateLoss();
        }
    }

}
