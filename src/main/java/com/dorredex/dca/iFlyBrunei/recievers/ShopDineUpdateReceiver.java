package com.dorredex.dca.iFlyBrunei.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorredex.dca.iFlyBrunei.services.BIAirportMonitorService;

/**
 * Fired by the alarm of the shops and restaurants monitor: runs that monitor again.
 */
public class ShopDineUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BIAirportMonitorService.getShopDineMonitor().startMonitoring();
    }
}
