/*
 * Covers the first and later starts through SplashScreenActivity. MainActivity starts the splash
 * for a result and shows its landing views only after that result arrives, so tests deliver the
 * result by hand and idle the main looper. A later start, marked by SetupDone and
 * SplashScreenInitialDisplay in system values, shows a close button on the splash.
 */
package com.dorredex.dca.iFlyBrunei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorredex.dca.iFlyBrunei.activities.MainActivity;
import com.dorredex.dca.iFlyBrunei.activities.SplashScreenActivity;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTest {

    /** With the stand-in unreachable, the first start still goes through the splash to the landing screen. */
    @Test
    public void firstStartShowsSplashThenLanding() {
        String port = System.getProperty("http.proxyPort");
        // The proxy port is 9 for this test only, and the finally block puts the old value back.
        System.setProperty("http.proxyPort", "9");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

            ShadowActivity.IntentForResult splash = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(SplashScreenActivity.class.getName(), splash.intent.getComponent().getClassName());
            // SetupDone is already true when MainActivity's setup returns.
            assertEquals("true", iBegawan.getDBHelper().getSystemVal("SetupDone"));

            Activity splashScreen = Robolectric.buildActivity(SplashScreenActivity.class, splash.intent).setup().get();
            // On the first start the splash's close button is hidden.
            assertEquals(View.GONE, splashScreen.findViewById(R.id.lay_close).getVisibility());

            shadowOf(main).receiveResult(splash.intent, Activity.RESULT_OK, new Intent());
            // Idling runs the work posted after the result before the landing views are looked up.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(main.findViewById(R.id.btn_flight_search));
            // The navigation bar stays hidden on the landing screen.
            assertEquals(View.GONE, main.findViewById(R.id.lay_navigation).getVisibility());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void splashLeftBeforeItsTimerOpensNothing() throws InterruptedException {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.pause().stop().destroy();
        // Sleeps 10.5 seconds so any delayed start posted during setup would be due, then idles
        // the looper to run it; the destroyed splash must start nothing.
        Thread.sleep(10500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void laterStartOffersCloseOnSplash() {
        // Both flags are set before MainActivity starts so it treats this as a later start.
        iBegawan.getDBHelper().setSystemVal("SetupDone", "true");
        iBegawan.getDBHelper().setSystemVal("SplashScreenInitialDisplay", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent splashIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, splashIntent).setup().get();
        View close = splash.findViewById(R.id.lay_close);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        assertEquals(true, splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Hands MainActivity whatever result code the splash set before finishing.
        shadowOf(main).receiveResult(splashIntent, shadowOf(splash).getResultCode(), new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.btn_flight_search));
    }
}
