/*
 * Hosts the DoaSafarFragment: onCreate inflates the layout and calls fire_doaSafar, which puts a
 * new instance of that fragment into the container.
 */
package com.dorredex.dca.iFlyBrunei.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.DoaSafarFragment;

public class DoaSafarActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doa_safar_main);
        fire_doaSafar();
    }

    public void fire_doaSafar() {
        Fragment newFragment = DoaSafarFragment.newInstance();
        FragmentManager fragmentManager = getFragmentManager();

        if(newFragment != null) {
            // Runs on every onCreate, so after recreation the restored fragment is swapped for a
            // fresh one; commitAllowingStateLoss lets the commit proceed even after state is
            // saved.
            fragmentManager.beginTransaction().replace(R.id.container, newFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onPause(){

        super.onPause();
    }
}
