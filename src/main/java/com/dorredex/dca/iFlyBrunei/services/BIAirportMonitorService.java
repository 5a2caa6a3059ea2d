/*
 * Marks itself as running in the app state, then creates a new instance of each of the four
 * monitor helpers and starts it. The alarm receivers reach the same instances through the static
 * getters. A getter creates its helper when none exists yet, for example when a receiver fires in
 * a process where the service has not been created. The getters and the replacement in onCreate
 * all lock on the class, so a check-then-create never interleaves with a replacement.
 */
package com.dorredex.dca.iFlyBrunei.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorredex.dca.iFlyBrunei.handlers.FacilityCulturesMonitorHelper;
import com.dorredex.dca.iFlyBrunei.handlers.FlightsInProgressMonitorHelper;
import com.dorredex.dca.iFlyBrunei.handlers.HotlineCulturesMonitorHelper;
import com.dorredex.dca.iFlyBrunei.handlers.ShopDineMonitorHelper;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

/**
 * Background refresh: starts the four monitor helpers. Each helper sets an alarm when its result
 * comes back, and that alarm's receiver runs the same helper again.
 */
public class BIAirportMonitorService extends Service {
    /**
     * Static, so the receivers, which have no reference to the service, can reach the helpers. The
     * helpers last as long as the process, not only as long as the service instance.
     */
    private static FlightsInProgressMonitorHelper mFlightsInProgressMonitor;
    private static ShopDineMonitorHelper mShopDineMonitor;
    private static HotlineCulturesMonitorHelper mHotlineCulturesMonitor;
    private static FacilityCulturesMonitorHelper mFacilityCulturesMonitor;

    /**
     * A static synchronized method locks the class object, which is the same lock onCreate takes,
     * so two callers cannot each create a helper.
     */
    public static synchronized FlightsInProgressMonitorHelper getFlightsInProgressMonitor() {
        if (mFlightsInProgressMonitor == null) {
            mFlightsInProgressMonitor = new FlightsInProgressMonitorHelper();
        }
        return mFlightsInProgressMonitor;
    }

    public static synchronized ShopDineMonitorHelper getShopDineMonitor() {
        if (mShopDineMonitor == null) {
            mShopDineMonitor = new ShopDineMonitorHelper();
        }
        return mShopDineMonitor;
    }

    public static synchronized HotlineCulturesMonitorHelper getHotlineCulturesMonitor() {
        if (mHotlineCulturesMonitor == null) {
            mHotlineCulturesMonitor = new HotlineCulturesMonitorHelper();
        }
        return mHotlineCulturesMonitor;
    }

    public static synchronized FacilityCulturesMonitorHelper getFacilityCulturesMonitor() {
        if (mFacilityCulturesMonitor == null) {
            mFacilityCulturesMonitor = new FacilityCulturesMonitorHelper();
        }
        return mFacilityCulturesMonitor;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before monitoring starts; onDestroy clears it.
        iBegawan.setMonitorServiceRunning(true);
        synchronized (BIAirportMonitorService.class) {
            // Replaces any helper a getter created earlier. A helper started that way before the
            // service existed is no longer the one the receivers get.
            mFlightsInProgressMonitor = new FlightsInProgressMonitorHelper();
            mShopDineMonitor = new ShopDineMonitorHelper();
            mHotlineCulturesMonitor = new HotlineCulturesMonitorHelper();
            mFacilityCulturesMonitor = new FacilityCulturesMonitorHelper();
        }
        // The fields are read again after the lock is released, so each start uses whatever
        // instance is stored at that moment.
        mFlightsInProgressMonitor.startMonitoring();
        mShopDineMonitor.startMonitoring();
        mHotlineCulturesMonitor.startMonitoring();
        mFacilityCulturesMonitor.startMonitoring();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system recreates the service after killing the process, and the
        // new onCreate starts all four monitors again. The intent itself is not used.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Only the flag is cleared; the helpers are not stopped here, and receivers can still run
        // them through the getters.
        iBegawan.setMonitorServiceRunning(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }
}
