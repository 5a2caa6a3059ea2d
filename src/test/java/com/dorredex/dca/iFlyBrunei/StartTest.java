package com.dorredex.dca.iFlyBrunei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorredex.dca.iFlyBrunei.activities.MainActivity;
import com.dorredex.dca.iFlyBrunei.activities.SplashScreenActivity;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void closeDatabase() {
        iBegawan.getDBHelper().getDatabase().close();
    }

    @Test
    public void firstStartShowsSplashThenLanding() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.IntentForResult splash = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SplashScreenActivity.class.getName(), splash.intent.getComponent().getClassName());
        assertEquals("true", iBegawan.getDBHelper().getSystemVal("SetupDone"));

        Activity splashScreen = Robolectric.buildActivity(SplashScreenActivity.class, splash.intent).setup().get();
        assertEquals(View.GONE, splashScreen.findViewById(R.id.lay_close).getVisibility());

        shadowOf(main).receiveResult(splash.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.btn_flight_search));
        assertEquals(View.GONE, main.findViewById(R.id.lay_navigation).getVisibility());
    }
}
