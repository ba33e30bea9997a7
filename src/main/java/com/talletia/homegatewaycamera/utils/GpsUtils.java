package com.talletia.homegatewaycamera.utils;

import android.content.Context;
import android.location.LocationManager;

/** Location switch checks of the network-config screens (Wi-Fi scans need location on). */
public class GpsUtils {
    /** True when the GPS or the network location provider is on. */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
