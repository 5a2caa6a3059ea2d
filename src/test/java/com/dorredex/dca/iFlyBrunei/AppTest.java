package com.dorredex.dca.iFlyBrunei;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.dorredex.dca.iFlyBrunei.activities.MainActivity;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the app runs in Robolectric against the web API stand-in that
 * `mvn test` starts, reached through the proxy settings of surefire's argLine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void closeDatabase() {
        iBegawan.getDBHelper().getDatabase().close();
    }

    /** Runs the main looper until the condition holds; web calls finish on their own threads. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out waiting for " + what, false);
    }

    static int count(String sql, String... args) {
        Cursor cursor = iBegawan.getDBHelper().getDatabase().rawQuery(sql, args);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /** Lets queued work, fragment transactions and web calls run. */
    static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Draws the activity as a frame on screen would, which starts the image loads of its views. */
    static void drawFrames(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 3; frame++) {
            view.draw(canvas);
            settle();
        }
    }

    /** Opens the More menu of the navigation bar and picks one of its entries. */
    static void more(MainActivity main, int entry) {
        main.findViewById(R.id.btn_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        settle();
    }

    static void clickRow(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Starts the app from its launcher, lets the splash return and waits for the first data. */
    static MainActivity startToLanding() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent splash = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(splash, Activity.RESULT_OK, new Intent());
        waitFor("the airport data", () -> count("select count(*) from facility_table") > 0);
        return main;
    }
}
