package com.talletia.ztelink;

import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** Makes the builders of the Wi-Fi network specifiers that a network request asks for. */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class WifiSpecifierBuilderFactory {

    public static WifiNetworkSpecifier.Builder newBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }
}
