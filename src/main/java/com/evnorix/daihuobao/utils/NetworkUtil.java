package com.evnorix.daihuobao.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Checks on the device's services.
 */
public class NetworkUtil {

    /** Whether location is switched on: the GPS or the network location provider is enabled. */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // Either provider is enough, so network location alone counts as enabled.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
