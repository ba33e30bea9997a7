/*
 * Returns a new WifiNetworkSpecifier.Builder by delegating to
 * WifiSpecifierBuilderFactory.newBuilder, so both factories hand out the same kind of empty
 * builder.
 */
package com.talletia.ztelink;

import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** Makes Wi-Fi network specifier builders; SpecifierSupport.prepare() comes first. */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class SpecifierBuilderFactory {

    public static WifiNetworkSpecifier.Builder newWifiSpecifierBuilder() {
        return WifiSpecifierBuilderFactory.newBuilder();
    }
}
