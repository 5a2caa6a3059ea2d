/*
 * Hosts the app's main screen, swapping content fragments into R.id.container and driving a bottom
 * navigation bar plus a "More" popup menu. On creation it runs SystemInitTask when setup is not
 * recorded or the splash has not been shown, and starts the splash activity for a result. In that
 * case it builds its layout only when the splash returns; otherwise it builds it at once. Every
 * navigation path ends in setSelectedNavigationItem, which records the position in
 * mCurrentPosition for onBackPressed. Settings dialog callbacks switch the locale between English
 * and Malay, save the language code and restart the activity.
 */
package com.dorredex.dca.iFlyBrunei.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.dialogs.AboutDialog;
import com.dorredex.dca.iFlyBrunei.dialogs.SettingsDialog;
import com.dorredex.dca.iFlyBrunei.dialogs.SettingsDialog.SettingsDialogListener;
import com.dorredex.dca.iFlyBrunei.fragments.AirportGuideMasterFragment;
import com.dorredex.dca.iFlyBrunei.fragments.FlightSearchMasterFragment;
import com.dorredex.dca.iFlyBrunei.fragments.HotLinesFragment;
import com.dorredex.dca.iFlyBrunei.fragments.LandingScreenFragment;
import com.dorredex.dca.iFlyBrunei.fragments.PassengerGuideFragment;
import com.dorredex.dca.iFlyBrunei.fragments.ShopDineSearchMasterFragment;
import com.dorredex.dca.iFlyBrunei.fragments.TravelAdvisoryItemFragment;
import com.dorredex.dca.iFlyBrunei.fragments.WatchFlightsFragment;
import com.dorredex.dca.iFlyBrunei.fragments.WhatsHotFragment;
import com.dorredex.dca.iFlyBrunei.handlers.FlightSearchDatabaseHelper;
import com.dorredex.dca.iFlyBrunei.interfaces.OnFragmentInteractionListener;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.services.BIAirportMonitorService;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.SystemInitTask;

import java.util.Locale;

public class MainActivity extends Activity implements ActionBar.TabListener,
        OnFragmentInteractionListener,
        SettingsDialogListener {
    ProgressDialog dialog;
    /**
     * Layout params of lay_root_view as first inflated, captured on the first
     * setSelectedNavigationItem call, before position 0 replaces them with MATCH_PARENT ones;
     * reapplied whenever a non-landing screen is shown.
     */
    LayoutParams mRootLayParms = null;
    /**
     * Stays -1 until the first setSelectedNavigationItem call stores the measured height of
     * lay_navigation there.
     */
    int mNavigationHeight = -1;
    /**
     * Rebuilt each time the More button is tapped; kept as a field so the menu item listeners can
     * dismiss it.
     */
    PopupWindow navigationMenuPopUp = null;
    /**
     * Last position passed to setSelectedNavigationItem, including 10 for settings even though no
     * fragment is swapped; onBackPressed reads it.
     */
    private int mCurrentPosition = 0;
    /**
     * Request code matched in onActivityResult to know the splash activity has returned.
     */
    private int SPLASH_SCREEN = 1;

    @Override
    protected void onResume() {
        // Utils.setLanguage runs on every resume, after the superclass step.
        super.onResume();
        Utils.setLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any stored SetupDone value other than the string "true" is treated as a first run.
        if (!iBegawan.getDBHelper().getSystemVal(iBegawanConstants.SystemValues.SetupDone.toString()).equals("true")) {
            // it is the first time the app is being run
            new SystemInitTask().execute();
            // The flag is written as soon as the task is started, without waiting for it to
            // finish.
            iBegawan.getDBHelper().setSystemVal(iBegawanConstants.SystemValues.SetupDone.toString(), "true");
        } else if (!iBegawan.hasSplashScreenBeenDisplayed()) {
            // On later launches the init task runs again only while the splash flag in iBegawan is
            // unset, so a recreated activity, such as one started by restartActivity, skips it.
            new SystemInitTask().execute();
        }

        // When the splash is started, no content view is set here; loadScreen waits for
        // onActivityResult. The flag is set immediately, so any recreation afterwards goes
        // straight to loadScreen.
        if (!iBegawan.hasSplashScreenBeenDisplayed()) {
            // start the spam screen activity
            startActivityForResult(new Intent(this, SplashScreenActivity.class), SPLASH_SCREEN);
            iBegawan.setSplashScreenHasBeenDisplayed();
        } else {
            // we have already displayed the spam screen
            // so load everything
            loadScreen();
        }

        // The monitor service is started only when iBegawan reports it is not already running.
        if (!iBegawan.isMonitorServiceRunning()) {
            Intent i = new Intent(this, BIAirportMonitorService.class);
            startService(i);
        }
    }

    private void loadScreen() {
        // setContentView must come first, because setSelectedNavigationItem and addEventHandlers
        // both look up views inside activity_main.
        setContentView(R.layout.activity_main);
        // Position 0 shows the landing fragment and hides the navigation bar.
        setSelectedNavigationItem(0);
        addEventHandlers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so loadScreen runs whatever result code the splash
        // activity returns.
        if (requestCode == SPLASH_SCREEN) {
            // the splash screen has been displayed
            // load up the screen
            loadScreen();
        }
    }

    /**
     * Wires the five navigation bar buttons. Four of them select a position and then set the alpha
     * of the bar icons, 1.0 for the chosen section and 0.5 for the rest; More only opens the
     * popup.
     */
    private void addEventHandlers() {
        findViewById(R.id.btn_home).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedNavigationItem(0);

                findViewById(R.id.nav_flightinfo).setAlpha(0.5f);
                findViewById(R.id.nav_flightinfo_text).setAlpha(0.5f);
                findViewById(R.id.nav_highlights).setAlpha(0.5f);
                findViewById(R.id.nav_highlights_text).setAlpha(0.5f);
                findViewById(R.id.nav_airportguide).setAlpha(0.5f);
                findViewById(R.id.nav_airportguide_text).setAlpha(0.5f);
                findViewById(R.id.nav_more).setAlpha(0.5f);
            }
        });

        findViewById(R.id.btn_flight_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedNavigationItem(1);
                findViewById(R.id.nav_flightinfo).setAlpha(1.0f);
                findViewById(R.id.nav_flightinfo_text).setAlpha(1.0f);
                findViewById(R.id.nav_highlights).setAlpha(0.5f);
                findViewById(R.id.nav_highlights_text).setAlpha(0.5f);
                findViewById(R.id.nav_airportguide).setAlpha(0.5f);
                findViewById(R.id.nav_airportguide_text).setAlpha(0.5f);
                findViewById(R.id.nav_more).setAlpha(0.5f);
            }
        });

        findViewById(R.id.btn_whats_hot).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlights button maps to position 4, the WhatsHotFragment.
                setSelectedNavigationItem(4);
                findViewById(R.id.nav_flightinfo).setAlpha(0.5f);
                findViewById(R.id.nav_flightinfo_text).setAlpha(0.5f);
                findViewById(R.id.nav_highlights).setAlpha(1.0f);
                findViewById(R.id.nav_highlights_text).setAlpha(1.0f);
                findViewById(R.id.nav_airportguide).setAlpha(0.5f);
                findViewById(R.id.nav_airportguide_text).setAlpha(0.5f);
                findViewById(R.id.nav_more).setAlpha(0.5f);
            }
        });

        findViewById(R.id.btn_airport_guide).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The airport guide button maps to position 9.
                setSelectedNavigationItem(9);
                findViewById(R.id.nav_flightinfo).setAlpha(0.5f);
                findViewById(R.id.nav_flightinfo_text).setAlpha(0.5f);
                findViewById(R.id.nav_highlights).setAlpha(0.5f);
                findViewById(R.id.nav_highlights_text).setAlpha(0.5f);
                findViewById(R.id.nav_airportguide).setAlpha(1.0f);
                findViewById(R.id.nav_airportguide_text).setAlpha(1.0f);
                findViewById(R.id.nav_more).setAlpha(0.5f);
            }
        });

        // More does not change the position or the fragment; it only highlights nav_more and opens
        // the popup beside the button.
        findViewById(R.id.btn_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.nav_flightinfo).setAlpha(0.5f);
                findViewById(R.id.nav_flightinfo_text).setAlpha(0.5f);
                findViewById(R.id.nav_highlights).setAlpha(0.5f);
                findViewById(R.id.nav_highlights_text).setAlpha(0.5f);
                findViewById(R.id.nav_airportguide).setAlpha(0.5f);
                findViewById(R.id.nav_airportguide_text).setAlpha(0.5f);
                findViewById(R.id.nav_more).setAlpha(1.0f);

                // show the popup
                int[] location = new int[2];
                // getLocationOnScreen fills [x, y]; only x is used later, because the popup's
                // vertical position is computed from the screen and bar heights.
                view.getLocationOnScreen(location);
                Point point = new Point();
                point.x = location[0];
                point.y = location[1];
                showNavigationPopup(MainActivity.this, point);
            }
        });
    }

    /**
     * Maps a position to a fragment and tag: 0 landing, 1 flight search, 2 watched flights, 3
     * shops, 4 what's hot, 5 travel advisory, 6 dine, 7 hotlines, 8 passenger guide, 9 airport
     * guide, 10 settings dialog. It also adjusts the root layout and the icon alpha. Numbers
     * outside 0 to 10 only update mCurrentPosition.
     */
    public void setSelectedNavigationItem(int position) {
        mCurrentPosition = position;
        FragmentManager fragmentManager = getFragmentManager();
        Fragment newFragment = null;
        String fragTag = "";

        // loadScreen calls this first with 0, so the params captured here are the inflated ones.
        // At that point in onCreate the layout has not yet been measured, so the recorded
        // navigation height may be 0.
        if (mRootLayParms == null) {
            mRootLayParms = (LayoutParams) findViewById(R.id.lay_root_view).getLayoutParams();
            mNavigationHeight = findViewById(R.id.lay_navigation).getMeasuredHeight();
        }

        // if the selected fragment is not the main one
        // reset the layout parameters
        if (position != 0 && position != 10) {
            findViewById(R.id.lay_root_view).setLayoutParams(mRootLayParms);
        }

        switch (position) {
            case 0:
                // landing page
                findViewById(R.id.nav_flightinfo).setAlpha(0.5f);
                findViewById(R.id.nav_flightinfo_text).setAlpha(0.5f);
                findViewById(R.id.nav_more).setAlpha(0.5f);
                findViewById(R.id.nav_highlights).setAlpha(0.5f);
                findViewById(R.id.nav_highlights_text).setAlpha(0.5f);
                findViewById(R.id.nav_airportguide).setAlpha(0.5f);
                findViewById(R.id.nav_airportguide_text).setAlpha(0.5f);

                // set the fragment layout to fill parent
                // remove the navigation
                LayoutParams layParms = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                // MATCH_PARENT params let the landing fragment use the space that the navigation
                // bar frees when it is hidden further down.
                findViewById(R.id.lay_root_view).setLayoutParams(layParms);

                newFragment = LandingScreenFragment.newInstance();
                fragTag = "LandingScreenFrag";

                break;
            case 1:
                // Flight info
                newFragment = FlightSearchMasterFragment.newInstance();
                // These tags are what findFragmentByTag uses in onBackPressed; changing the shop
                // or dine tags would break that lookup.
                fragTag = "SearchFlightsFrag";
                findViewById(R.id.nav_flightinfo).setAlpha(1.0f);
                findViewById(R.id.nav_flightinfo_text).setAlpha(1.0f);
                break;
            case 2:
                newFragment = WatchFlightsFragment.newInstance();
                fragTag = "WatchedFlightsFrag";
                // Screens reached from the More popup highlight nav_more rather than a bar icon of
                // their own.
                findViewById(R.id.nav_more).setAlpha(1.0f);
                break;
            case 3:
                // Positions 3 and 6 use the same fragment class, told apart by the "Shop" or
                // "Dine" argument and by their tags.
                newFragment = ShopDineSearchMasterFragment.newInstance("Shop");
                fragTag = "ShopsSearchMasterFragment";
                findViewById(R.id.nav_more).setAlpha(1.0f);
                break;
            case 4:
                newFragment = WhatsHotFragment.newInstance();
                fragTag = "WhatsHotFrag";
                findViewById(R.id.nav_highlights).setAlpha(1.0f);
                findViewById(R.id.nav_highlights_text).setAlpha(1.0f);
                break;
            case 5:
                newFragment = TravelAdvisoryItemFragment.newInstance();
                fragTag = "TravelAdvisoryFrag";
                findViewById(R.id.nav_more).setAlpha(1.0f);
                break;
            case 6:
                newFragment = ShopDineSearchMasterFragment.newInstance("Dine");
                fragTag = "DineSearchMasterFragment";
                findViewById(R.id.nav_more).setAlpha(1.0f);
                break;
            case 7:
                newFragment = HotLinesFragment.newInstance();
                fragTag = "HotLinesFrag";
                findViewById(R.id.nav_more).setAlpha(1.0f);
                break;
            case 8:
                newFragment = PassengerGuideFragment.newInstance();
                fragTag = "PassengerGuideFrag";
                findViewById(R.id.nav_more).setAlpha(1.0f);
                break;
            case 9:
                newFragment = AirportGuideMasterFragment.newInstance();
                fragTag = "AirportGuideFrag";
                findViewById(R.id.nav_airportguide).setAlpha(1.0f);
                findViewById(R.id.nav_airportguide_text).setAlpha(1.0f);
                break;
            case 10:
                // show the settings dialog
                showSettingsDialog();
                break;
        }

        if (newFragment != null) {
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.container,
                            newFragment, fragTag)
                    .commitAllowingStateLoss();

            // The navigation bar is hidden only for the landing page and shown for every other
            // fragment.
            if (position == 0) {
                findViewById(R.id.lay_navigation).setVisibility(View.GONE);
            } else {
                findViewById(R.id.lay_navigation).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings menu item is consumed here with no further action; any other item goes
            // to the superclass.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a fresh popup from menu_dialog, sized to 66% of the screen width and 40% of its
     * height. For example, on a 1080x1920 screen the popup is 712 by 768 pixels. With a 150-pixel
     * navigation bar its top sits at 1920 - (150 + 768) = 1002, so its bottom meets the top of the
     * bar.
     */
    private void showNavigationPopup(final Activity context, Point p) {
        // Inflate the menu layout
        LinearLayout layout = (LinearLayout) context
                .findViewById(R.id.lay_menu_root);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // The view is inflated with a null root, so any layout params on the root of menu_dialog
        // are not applied; the popup's explicit width and height set its size instead.
        @SuppressLint("InflateParams")
        View layout1 = layoutInflater
                .inflate(R.layout.menu_dialog, null);

        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();

        // Creating the PopupWindow
        navigationMenuPopUp = new PopupWindow(context);
        navigationMenuPopUp.setContentView(layout1);
        navigationMenuPopUp.setWidth((int) (displayMetrics.widthPixels * 0.66));
        navigationMenuPopUp.setHeight((int) (displayMetrics.heightPixels * 0.40));
        // Being focusable lets the popup take key and touch input ahead of the activity while it
        // is shown.
        navigationMenuPopUp.setFocusable(true);

        // Place the popup just above the navigation bar, aligned with the button.
        LinearLayout navBar = (LinearLayout) findViewById(R.id.lay_navigation);
        int OFFSET_X = 0;
        int OFFSET_Y = (int) (displayMetrics.heightPixels - (navBar.getMeasuredHeight() + displayMetrics.heightPixels * 0.40));

        // Clear the default translucent background
        navigationMenuPopUp.setBackgroundDrawable(new BitmapDrawable());

        // With Gravity.NO_GRAVITY the x and y values are absolute window coordinates; x lines the
        // popup up with the More button's left edge.
        navigationMenuPopUp.showAtLocation(layout1, Gravity.NO_GRAVITY, p.x + OFFSET_X, OFFSET_Y);
        // Each menu item selects its screen and closes the popup.
        layout1.findViewById(R.id.btn_shop_nav)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each menu item selects its position first, then dismisses the popup,
                        // then sets the icon alpha so that only nav_more is highlighted.
                        setSelectedNavigationItem(3);
                        navigationMenuPopUp.dismiss();
                        findViewById(R.id.nav_flightinfo).setAlpha(0.5f);
                        findViewById(R.id.nav_flightinfo_text).setAlpha(0.5f);
                        findViewById(R.id.nav_highlights).setAlpha(0.5f);
                        findViewById(R.id.nav_highlights_text).setAlpha(0.5f);
                        findViewById(R.id.nav_airportguide).setAlpha(0.5f);
                        findViewById(R.id.nav_airportguide_text).setAlpha(0.5f);
                        findViewById(R.id.nav_more).setAlpha(1.0f);
                    }
                });

        layout1.findViewById(R.id.btn_dine_nav).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSelectedNavigationItem(6);
                        navigationMenuPopUp.dismiss();
                        findViewById(R.id.nav_flightinfo).setAlpha(0.5f);
                        findViewById(R.id.nav_flightinfo_text).setAlpha(0.5f);
                        findViewById(R.id.nav_highlights).setAlpha(0.5f);
                        findViewById(R.id.nav_highlights_text).setAlpha(0.5f);
                        findViewById(R.id.nav_airportguide).setAlpha(0.5f);
                        findViewById(R.id.nav_airportguide_text).setAlpha(0.5f);
                        findViewById(R.id.nav_more).setAlpha(1.0f);
                    }
                });

        layout1.findViewById(R.id.btn_watched_flights).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The watched flights item maps to position 2.
                        setSelectedNavigationItem(2);
                        navigationMenuPopUp.dismiss();
                        findViewById(R.id.nav_flightinfo).setAlpha(0.5f);
                        findViewById(R.id.nav_flightinfo_text).setAlpha(0.5f);
                        findViewById(R.id.nav_highlights).setAlpha(0.5f);
                        findViewById(R.id.nav_highlights_text).setAlpha(0.5f);
                        findViewById(R.id.nav_airportguide).setAlpha(0.5f);
                        findViewById(R.id.nav_airportguide_text).setAlpha(0.5f);
                        findViewById(R.id.nav_more).setAlpha(1.0f);
                    }
                });

        layout1.findViewById(R.id.btn_hotlines).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The hotlines item maps to position 7; the travel advisory and passenger
                        // guide items below map to 5 and 8.
                        setSelectedNavigationItem(7);
                        navigationMenuPopUp.dismiss();
                        findViewById(R.id.nav_flightinfo).setAlpha(0.5f);
                        findViewById(R.id.nav_flightinfo_text).setAlpha(0.5f);
                        findViewById(R.id.nav_highlights).setAlpha(0.5f);
                        findViewById(R.id.nav_highlights_text).setAlpha(0.5f);
                        findViewById(R.id.nav_airportguide).setAlpha(0.5f);
                        findViewById(R.id.nav_airportguide_text).setAlpha(0.5f);
                        findViewById(R.id.nav_more).setAlpha(1.0f);
                    }
                });

        layout1.findViewById(R.id.btn_travel_advisory).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSelectedNavigationItem(5);
                        navigationMenuPopUp.dismiss();
                        findViewById(R.id.nav_flightinfo).setAlpha(0.5f);
                        findViewById(R.id.nav_flightinfo_text).setAlpha(0.5f);
                        findViewById(R.id.nav_highlights).setAlpha(0.5f);
                        findViewById(R.id.nav_highlights_text).setAlpha(0.5f);
                        findViewById(R.id.nav_airportguide).setAlpha(0.5f);
                        findViewById(R.id.nav_airportguide_text).setAlpha(0.5f);
                        findViewById(R.id.nav_more).setAlpha(1.0f);
                    }
                });

        layout1.findViewById(R.id.btn_passenger_guide_nav).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSelectedNavigationItem(8);
                        navigationMenuPopUp.dismiss();
                        findViewById(R.id.nav_flightinfo).setAlpha(0.5f);
                        findViewById(R.id.nav_flightinfo_text).setAlpha(0.5f);
                        findViewById(R.id.nav_highlights).setAlpha(0.5f);
                        findViewById(R.id.nav_highlights_text).setAlpha(0.5f);
                        findViewById(R.id.nav_airportguide).setAlpha(0.5f);
                        findViewById(R.id.nav_airportguide_text).setAlpha(0.5f);
                        findViewById(R.id.nav_more).setAlpha(1.0f);
                    }
                });
    }

    /**
     * For the shop (3) and dine (6) screens the visible fragment decides first; if its
     * onBackPressed returns false, nothing else happens. Otherwise any position but 0, including
     * 10 after settings, returns to the landing page. Only on the landing page does the default
     * back behaviour run, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        boolean goBack = true;
        ShopDineSearchMasterFragment myFragment;
        switch (mCurrentPosition) {
            case 3:
                myFragment = (ShopDineSearchMasterFragment) getFragmentManager()
                        .findFragmentByTag("ShopsSearchMasterFragment");
                if (myFragment != null && myFragment.isVisible()) {
                    goBack = myFragment.onBackPressed();
                }
                break;
            case 6:
                myFragment = (ShopDineSearchMasterFragment) getFragmentManager()
                        .findFragmentByTag("DineSearchMasterFragment");
                if (myFragment != null && myFragment.isVisible()) {
                    goBack = myFragment.onBackPressed();
                }
                break;
        }

        if (goBack) {
            if (mCurrentPosition != 0) {
                setSelectedNavigationItem(0);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // The tab index is passed straight through as a navigation position, so tab order must
        // match the numbering in setSelectedNavigationItem.
        setSelectedNavigationItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onFragmentInteraction(String id) {
    }

    @Override
    public void onSettingsEnglish(DialogFragment dialog) {
        // The image cache is flushed and the root view's drawables unbound before the restart, so
        // the old screen's bitmaps are not carried into the new instance.
        iBegawan.flushImageCache();
        Utils.unbindDrawables(findViewById(R.id.lay_root_view));

        Locale locale1 = new Locale("en");
        // Both the JVM default locale and the configuration of the resources from
        // iBegawan.getInstance() are switched, so strings loaded after the restart come from the
        // English resources.
        Locale.setDefault(locale1);
        Configuration config1 = new Configuration();
        config1.locale = locale1;
        iBegawan.getInstance().getResources().updateConfiguration(config1, iBegawan.getInstance().getResources().getDisplayMetrics());
        // Locale("en").toString() gives "en", which is the code saved to the database.
        iBegawan.getDBHelper().setLanguageCode(locale1.toString());

        restartActivity();
    }

    @Override
    protected void onRestart() {
        // Only delegates to the superclass.
        super.onRestart();
    }

    @Override
    public void onSettingsMalay(DialogFragment dialog) {

        iBegawan.flushImageCache();
        Utils.unbindDrawables(findViewById(R.id.lay_root_view));

        Locale locale2 = new Locale("ms");
        Locale.setDefault(locale2);
        Configuration config2 = new Configuration();
        config2.locale = locale2;
        iBegawan.getInstance().getResources().updateConfiguration(config2, iBegawan.getInstance().getResources().getDisplayMetrics());
        // Saves "ms", the toString() of Locale("ms"), mirroring the English handler above.
        iBegawan.getDBHelper().setLanguageCode(locale2.toString());

        restartActivity();
    }

    @Override
    public void onSettingsAbout(DialogFragment dialog) {
        showAboutDialog();
    }

    @Override
    public void onSettingsDoa(DialogFragment dialog) {
        showDoaDialog();
    }

    @Override
    public void toggleNotification(DialogFragment dialog, boolean isChecked) {
        // Passes the switch state to FlightSearchDatabaseHelper's static toggleNotification, then
        // logs it at verbose level.
        FlightSearchDatabaseHelper.toggleNotification(isChecked);
        Log.v("Switch State=", "" + isChecked);
    }

    public void showSettingsDialog() {
        // Each call creates a new SettingsDialog; its button callbacks come back to this activity
        // through SettingsDialogListener.
        DialogFragment dialog = new SettingsDialog();
        dialog.show(getFragmentManager(), "SettingsDialog");
    }

    public void showAboutDialog() {
        DialogFragment dialog = new AboutDialog();
        dialog.show(getFragmentManager(), "SettingsDialog");
    }

    public void showDoaDialog() {
        // The image cache is flushed before the separate DoaSafarActivity is started on top of
        // this one.
        iBegawan.flushImageCache();
        Intent intent = new Intent(this, DoaSafarActivity.class);
        startActivity(intent);
    }

    public void restartActivity() {
        // Reuses the intent that launched this activity. Because the splash flag is already set,
        // the new instance's onCreate goes straight to loadScreen and inflates its layout under
        // the newly set locale.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
}
