package com.dorredex.dca.iFlyBrunei.activities;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.ShopDetailFragment;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

public class ShopDetailActivity extends Activity implements
            OnFragmentInteractionListener {

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the Language of the app.
        Utils.setLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopdine_detail);
        // Only on first creation; after recreation the restored ShopDetailFragment is kept, and
        // adding here would duplicate it.
        if (savedInstanceState == null) {

            // The extras key is the string form of ShopsMasterTable.shop_id, so the sender must
            // use that same key. A missing key passes null to newInstance, and missing extras
            // throw.
            String shopid = iBegawanConstants.ShopsMasterTable.shop_id
                    .toString();
            Bundle extras = getIntent().getExtras();
            Fragment newFragment = ShopDetailFragment.newInstance(extras.getString(shopid));
            getFragmentManager().beginTransaction()
                    .add(R.id.container, newFragment).commit();

        }
    }


    /*
     * Create the options menu on Action Bar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_flight_detail, menu);
        return true;
    }

    /*
     * Action on clicking on above menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item is consumed without doing anything; every other item goes to the
        // default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(String id) {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

}
