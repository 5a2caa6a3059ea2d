/*
 * Application subclass. Its onCreate stores the instance, creates the one database handler and
 * resets every piece of shared state to its default. Every other member is a static accessor, so
 * any class can read or change the state without a Context. The state lives only as long as the
 * process; none of it is written anywhere. No accessor is synchronized, so callers on different
 * threads get plain field reads and writes.
 */
package com.dorredex.dca.iFlyBrunei.state;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.dorredex.dca.iFlyBrunei.handlers.DatabaseHandler;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FlightDirection;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.FocusedDay;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.ShopDine;
import com.dorredex.dca.iFlyBrunei.webapi.tasks.FlightsInProgressWebApiTask;

import java.util.HashMap;

/**
 * The application: holds the one database handler and the app-wide state shared by the screens,
 * the web API tasks and the monitor service.
 */
public class iBegawan extends Application {
    /**
     * Set in onCreate, which Android runs before any activity, service or receiver of the process
     * is created. Before that, getInstance returns null and getAlarmManager throws.
     */
    private static iBegawan mInstance;
    private static DatabaseHandler mDBHelper;
    private static FocusedDay mCurrentDay;
    private static FlightDirection mCurrentDirection;
    private static ShopDine mShopDine;
    private static boolean mSplashScreenDisplayed;
    private static boolean mMonitorServiceRunning;
    /**
     * The map is final and is emptied, never replaced. It is a plain HashMap with no size limit,
     * so entries stay until flushImageCache runs or a new process starts.
     */
    private static final HashMap<String, BitmapDrawable> mImageCache = new HashMap<String, BitmapDrawable>();
    private static FlightsInProgressWebApiTask mFlightsInProgressTask;
    private static String mFlightNumberBeingDisplayed;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // getDBHelper returns null until this line has run.
        mDBHelper = new DatabaseHandler(getApplicationContext());
        // Process-wide state starts over with each process
        mCurrentDay = FocusedDay.Today;
        mCurrentDirection = FlightDirection.Arrivals;
        mShopDine = ShopDine.Shop;
        mSplashScreenDisplayed = false;
        mMonitorServiceRunning = false;
        mImageCache.clear();
        mFlightsInProgressTask = null;
        // A non-null default, so callers can compare against it without a null check.
        mFlightNumberBeingDisplayed = "";
    }

    public static iBegawan getInstance() {
        return mInstance;
    }

    public static DatabaseHandler getDBHelper() {
        return mDBHelper;
    }

    public static AlarmManager getAlarmManager() {
        // Looks up the system service on each call and throws a NullPointerException if onCreate
        // has not yet set mInstance.
        return (AlarmManager) mInstance.getSystemService(Context.ALARM_SERVICE);
    }

    public static FocusedDay getCurrentDay() {
        return mCurrentDay;
    }

    public static void setCurrentDay(FocusedDay day) {
        mCurrentDay = day;
    }

    public static FlightDirection getCurrentFlightDirection() {
        return mCurrentDirection;
    }

    public static void setCurrentDirection(FlightDirection direction) {
        mCurrentDirection = direction;
    }

    public static ShopDine getShopDine() {
        return mShopDine;
    }

    public static void setShopDine(ShopDine shopDine) {
        mShopDine = shopDine;
    }

    public static boolean hasSplashScreenBeenDisplayed() {
        return mSplashScreenDisplayed;
    }

    public static void setSplashScreenHasBeenDisplayed() {
        // Nothing sets the flag back to false except onCreate in a new process.
        mSplashScreenDisplayed = true;
    }

    public static boolean isMonitorServiceRunning() {
        return mMonitorServiceRunning;
    }

    public static void setMonitorServiceRunning(boolean running) {
        // Written by the monitor service's onCreate (true) and onDestroy (false).
        mMonitorServiceRunning = running;
    }

    public static BitmapDrawable getCachedImage(String key) {
        // Returns null on a miss; keys are matched with equals.
        return mImageCache.get(key);
    }

    public static void storeBitmapInCache(String key, BitmapDrawable drawable) {
        // Storing under an existing key replaces the earlier drawable.
        mImageCache.put(key, drawable);
    }

    public static void flushImageCache() {
        mImageCache.clear();
    }

    public static FlightsInProgressWebApiTask getFlightsInProgressTask() {
        return mFlightsInProgressTask;
    }

    public static void setFlightsInProgressTask(FlightsInProgressWebApiTask task) {
        // Holds a single reference; setting a new task replaces the old one without cancelling it.
        mFlightsInProgressTask = task;
    }

    public static String getFlightNumberBeingDisplayed() {
        return mFlightNumberBeingDisplayed;
    }

    public static void setFlightNumberBeingDisplayed(String flightNumber) {
        mFlightNumberBeingDisplayed = flightNumber;
    }
}
