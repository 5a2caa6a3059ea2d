/*
 * Drives the settings dialog opened from the main screen: the language buttons, the notification
 * switch, and the about dialog with its prayer screen. A language change finishes MainActivity and
 * starts it again, so restarted builds the next screen from the intent the old one started. settle
 * runs after each click that opens a dialog or screen, before its views are read.
 */
package com.dorredex.dca.iFlyBrunei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.activities.DoaSafarActivity;
import com.dorredex.dca.iFlyBrunei.activities.MainActivity;
import com.dorredex.dca.iFlyBrunei.activities.ShopDetailActivity;
import com.dorredex.dca.iFlyBrunei.handlers.FlightSearchDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class SettingsTest extends AppTest {

    /**
     * Clicks the settings button and returns the newest dialog; settle comes first so the dialog
     * is shown before it is looked up.
     */
    static Dialog settings(MainActivity main) {
        main.findViewById(R.id.btn_settings).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    static MainActivity restarted(MainActivity main) {
        // A language switch must finish the current activity, and its next started intent is the
        // replacement screen.
        assertTrue(main.isFinishing());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        return restarted;
    }

    @Test
    public void dialogShowsTheLanguageAndTheNotificationSetting() {
        MainActivity main = startToLanding();
        Dialog dialog = settings(main);
        // The button for the current language is disabled, and the app starts in English.
        assertFalse(dialog.findViewById(R.id.btn_english).isEnabled());
        assertTrue(dialog.findViewById(R.id.btn_malay).isEnabled());
        Switch notifications = dialog.findViewById(R.id.notification_switch);
        assertTrue(notifications.isChecked());

        // Switching off is saved at once as the string false in system values and is read back by
        // the reminder check.
        notifications.performClick();
        assertEquals("false", iBegawan.getDBHelper().getSystemVal("NotificationService"));
        assertFalse(FlightSearchDatabaseHelper.checkNotificationReminder());
        dialog.dismiss();
        // A newly opened dialog reflects the stored setting.
        assertFalse(((Switch) settings(main).findViewById(R.id.notification_switch)).isChecked());
    }

    @Test
    public void malayRestartsTheAppInMalayAndEnglishBringsItBack() {
        MainActivity main = startToLanding();
        settings(main).findViewById(R.id.btn_malay).performClick();
        assertEquals("ms", iBegawan.getDBHelper().getLanguageCode());
        MainActivity malay = restarted(main);
        // The restarted screen shows Malay labels: the home tab reads Utama.
        assertEquals("Utama", ((TextView) malay.findViewById(R.id.nav_home_text)).getText().toString());
        // Language-specific images are cached under the drawable id written as a string.
        assertNotNull(iBegawan.getCachedImage("" + R.drawable.btn_ms_shops));
        malay.findViewById(R.id.btn_shops).performClick();
        settle();
        clickRow((AbsListView) ShopDineTest.page(malay, 0).findViewById(android.R.id.list), 0);
        settle();
        // The first area's shop names come back in Malay, in the adapter's order.
        assertEquals(List.of("Bebas Cukai", "Sudut Buku", "Kedai Cenderamata", "Kedai Gajet", "Farmasi"),
                ShopDineTest.names(ShopDineTest.page(malay, 1)));
        clickRow((AbsListView) ShopDineTest.page(malay, 1).findViewById(android.R.id.list), 0);
        Activity shop = Robolectric.buildActivity(ShopDetailActivity.class, shadowOf(malay).getNextStartedActivity()).setup().get();
        assertEquals("Bebas Cukai", ((TextView) shop.findViewById(R.id.shop_detail_name)).getText().toString());
        // The first back press returns from the names page to the areas page, and the second
        // leaves the shops screen.
        malay.onBackPressed();

        malay.onBackPressed();
        settle();
        Dialog dialog = settings(malay);
        // Now English is the choice on offer and Malay, the current language, is disabled.
        assertTrue(dialog.findViewById(R.id.btn_english).isEnabled());
        assertFalse(dialog.findViewById(R.id.btn_malay).isEnabled());
        dialog.findViewById(R.id.btn_english).performClick();
        assertEquals("en", iBegawan.getDBHelper().getLanguageCode());
        assertEquals("Home", ((TextView) restarted(malay).findViewById(R.id.nav_home_text)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndDoaSafarItsPrayer() {
        MainActivity main = startToLanding();
        settings(main).findViewById(R.id.btn_about).performClick();
        settle();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version_number)).getText().toString());
        assertEquals(main.getString(R.string.about_title), ((TextView) about.findViewById(R.id.about_title)).getText().toString());
        assertNotNull(((ImageView) about.findViewById(R.id.launcer_logo_about)).getDrawable());

        // The earliest dialog shown in this test, the settings one opened before the about dialog,
        // holds btn_doa.
        ShadowDialog.getShownDialogs().get(0).findViewById(R.id.btn_doa).performClick();
        Intent doa = shadowOf(main).getNextStartedActivity();
        assertEquals(DoaSafarActivity.class.getName(), doa.getComponent().getClassName());
        Activity prayer = Robolectric.buildActivity(DoaSafarActivity.class, doa).setup().get();
        assertNotNull(((ImageView) prayer.findViewById(R.id.iv_doaSafar)).getDrawable());
    }
}
