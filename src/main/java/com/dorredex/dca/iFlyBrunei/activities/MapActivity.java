/*
 * Hosts the map screen: onCreate inflates a layout holding a container, enables hardware
 * acceleration for the window and fills the container with a new MapFragment; onResume reapplies
 * the app language whenever the screen returns.
 */
package com.dorredex.dca.iFlyBrunei.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.MapFragment;
import com.dorredex.dca.iFlyBrunei.misc.Utils;

public class MapActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        // Sets the Language of the app.
        Utils.setLanguage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        fire_fragment();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public void fire_fragment() {
        Fragment newFragment = null;
        newFragment = MapFragment.newInstance();
        FragmentManager fragmentManager = getFragmentManager();
        // replace drops any fragment already in R.id.container, so a repeat call swaps the map
        // rather than stacking another; commitAllowingStateLoss lets the commit run even after
        // state was saved.
        if (newFragment != null)
            fragmentManager.beginTransaction()
                    .replace(R.id.container, newFragment)
                    .commitAllowingStateLoss();
    }

}
