/*
 * Drives the app the way its launcher entry does and writes screenshots. The launcher activity is
 * loaded by the class name in the launch intent, and its splash request is answered with
 * RESULT_OK. After the data appears, each tile is opened, saved and left with back. save draws the
 * whole window into a bitmap and writes it out as a PNG.
 */
package com.dorredex.dca.iFlyBrunei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorredex.dca.iFlyBrunei.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: starts the app from its launcher as a user would and saves what each landing tile
 * opens to target/screens/*.png. Run: mvn -B test -Dtest=LaunchApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTest {
    static final int[] TILES = {R.id.btn_flight_search, R.id.btn_my_flights, R.id.btn_highlights, R.id.btn_shops,
            R.id.btn_food, R.id.btn_travel_advisory_ls, R.id.btn_hotlines_main, R.id.btn_pasenger_guide, R.id.btn_airport_guide_main};

    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is loaded by the name the launch intent gives, so no class is
        // hard-coded.
        Activity main = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // The launcher starts the splash screen for a result; that intent builds the splash for
        // its screenshot, and answering it lets the landing screen go on.
        Intent splash = shadowOf(main).getNextStartedActivityForResult().intent;
        save(Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get(), "0-splash");
        shadowOf(main).receiveResult(splash, Activity.RESULT_OK, new Intent());
        waitFor("data", () -> count("select count(*) from facility_table") > 0);
        save(main, "1-landing");
        for (int tile : TILES) {
            main.findViewById(tile).performClick();
            settle();
            save(main, "2-" + main.getResources().getResourceEntryName(tile));
            main.onBackPressed();
            // Finding btn_settings again shows the landing screen is back before the next tile is
            // opened.
            waitFor("landing", () -> main.findViewById(R.id.btn_settings) != null);
        }
    }

    static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Four draws, with a settle between them, let work posted after the first draw reach the
        // bitmap; only the last frame is kept.
        for (int frame = 0; frame < 4; frame++) {
            view.draw(new Canvas(bitmap));
            settle();
        }
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
