package com.dorredex.dca.iFlyBrunei.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.DineDetailFragment;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

public class DineDetailActivity extends Activity implements OnFragmentInteractionListener {

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopdine_detail);
        // The fragment is added only on first creation. After recreation the framework restores
        // it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            // The extra's key is the enum constant's string form, so the launching screen must use
            // the same key.
            String dine_id = iBegawanConstants.DineMasterTable.dine_id
                    .toString();
            // The intent must carry extras; getExtras() returns null otherwise and this line
            // throws.
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.container,
                            DineDetailFragment.newInstance(getIntent()
                                    .getExtras().getString(dine_id))).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_flight_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by the listener interface; both callbacks do nothing here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFragmentInteraction(String id) {

    }

}
