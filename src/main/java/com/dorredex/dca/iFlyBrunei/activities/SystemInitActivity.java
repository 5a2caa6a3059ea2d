/*
 * Shows a loading screen while system initialisation runs and closes itself when an API result
 * arrives. onCreate shows the message layout unless the launching intent carries a "hide" extra,
 * in which case no layout is set; with Back ignored, the screen stays until OnApiResult calls
 * finish.
 */
package com.dorredex.dca.iFlyBrunei.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

import org.json.JSONArray;

public class SystemInitActivity extends Activity implements iApiResultListener {

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the Language of the app.
        Utils.setLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras at all the message is shown; the presence of the "hide" key alone
        // suppresses it, whatever value it holds.
        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("hide")) {
                setContentView(R.layout.fragment_loading_dialog_with_message);
                TextView message = (TextView) findViewById(R.id.tv_loading_message);
                message.setText(getString(R.string.init_loading_message));
        }
    }

    /**
     * Disables the Back Button event
     */

    @Override
    public void onBackPressed() {

    }

    @Override
    public void OnApiResult(iBegawanConstants.WebApiCallTypes callType,
                            JSONArray jsonArray) {
        finish();
    }
}
