/*
 * Maps a raw mobile network type string to a short generation label or to the localized no-service
 * text, and returns unknown types unchanged.
 */
package com.talletia.linkpro;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NetworkTypeUtils {

    private static final String NO_SERVICE = "NO_SERVICE";
    private static final String LIMITED_SERVICE = "LIMITED_SERVICE";

    public static final String TYPE_NO_SERVICE = "NSS";
    public static final String TYPE_LIMITED_SERVICE = "LLIX";
    public static final String TYPE_5G = "5G";
    public static final String TYPE_4G_PLUS = "4G+";
    public static final String TYPE_4G = "4G";
    public static final String TYPE_3G = "3G";
    public static final String TYPE_2G = "2G";

    /**
     * Entries must be upper case, because the lookup upper-cases the input before calling
     * contains.
     */
    private static final List<String> TYPES_5G = Arrays.asList("EN-DC", "LTE_NSA", "SA");

    private static final List<String> TYPES_4G_PLUS = Collections.singletonList("LTE+");

    private static final List<String> TYPES_4G = Collections.singletonList("LTE");

    private static final List<String> TYPES_3G = Arrays.asList("HSDPA", "HSUPA", "HSPA", "UMTS", "HSPA+", "DC-HSPA+", "TDSCDMA", "CDMA2000", "EVDO", "EVDO_EHRPD", "CDMA_EVDO", "DC", "DC-HSPA");

    private static final List<String> TYPES_2G = Arrays.asList("GSM", "GPRS", "EDGE", "CDMA");

    /**
     * Matching compares the upper-cased input with exact entries, checking the lists from 5G down
     * to 2G, so "lte" becomes "4G" and "LTE+" becomes "4G+"; only after that are the service
     * phrases tested as substrings. A null networkType throws at toUpperCase, and an unmatched
     * type such as "NR" comes back in its original case.
     */
    public static String getNetworkTypeDisplayName(Context context, String networkType) {
        String displayName = networkType;
        String type = networkType.toUpperCase();
        if (TYPES_5G.contains(type)) {
            displayName = TYPE_5G;
        } else if (TYPES_4G_PLUS.contains(type)) {
            displayName = TYPE_4G_PLUS;
        } else if (TYPES_4G.contains(type)) {
            displayName = TYPE_4G;
        } else if (TYPES_3G.contains(type)) {
            displayName = TYPE_3G;
        } else if (TYPES_2G.contains(type)) {
            displayName = TYPE_2G;
        } else if (type.contains(LIMITED_SERVICE) || type.contains("LIMITED SERVICE") || type.isEmpty()) {
            displayName = context.getString(R.string.mobile_network_no_service);
        } else if (type.contains(NO_SERVICE) || type.contains("NO SERVICE")) {
            displayName = context.getString(R.string.mobile_network_no_service);
        }

        return displayName;
    }
}
