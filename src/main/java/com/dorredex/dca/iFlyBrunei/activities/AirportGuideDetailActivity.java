/*
 * Shows the airport guide screen: onCreate inflates one fixed layout with no further setup, and
 * onResume reapplies the app language through Utils.setLanguage whenever the screen returns.
 */
package com.dorredex.dca.iFlyBrunei.activities;

import android.app.Activity;
import android.os.Bundle;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.misc.Utils;

public class AirportGuideDetailActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setLanguage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_guide_master);
    }
}
