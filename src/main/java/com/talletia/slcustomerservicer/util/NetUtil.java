/*
 * Reports whether the device has an active, connected network; a null context, a missing
 * connectivity service or no active network all give false.
 */
package com.talletia.slcustomerservicer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络是否已连接
 */
public class NetUtil {

    public static boolean hasConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
