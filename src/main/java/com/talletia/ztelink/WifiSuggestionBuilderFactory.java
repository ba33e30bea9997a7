/*
 * Returns a new, empty WifiNetworkSuggestion.Builder on each call, so callers never share builder
 * state between suggestions.
 */
package com.talletia.ztelink;

import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** Makes Wi-Fi network suggestion builders; WifiSuggestionSupport.ensureAvailable() comes first. */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class WifiSuggestionBuilderFactory {

    public static WifiNetworkSuggestion.Builder create() {
        return new WifiNetworkSuggestion.Builder();
    }
}
