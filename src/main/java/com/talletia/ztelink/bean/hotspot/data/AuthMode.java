/*
 * Lists Wi-Fi authentication modes and converts them to and from integer codes, descriptive remote
 * strings and strings spelled like the constant names. Any input not recognised maps to OPEN.
 */
package com.talletia.ztelink.bean.hotspot.data;

public enum AuthMode {
    OPEN,
    WPA2PSK,
    WPAPSKWPA2PSK,
    WPA3PSK,
    WPA2PSKWPA3PSK,
    SHARED, // 共享式
    WPAPSK;

    /**
     * Only codes 1 to 4 give a secured mode, so SHARED and WPAPSK can never come from an integer;
     * 0, -1 or 7 all give OPEN.
     */
    public static AuthMode fromIntValue(int value) {
        switch (value) {
            case 1:
                return WPA2PSK;
            case 2:
                return WPAPSKWPA2PSK;
            case 3:
                return WPA3PSK;
            case 4:
                return WPA2PSKWPA3PSK;
            case 0:
            default:
                return OPEN;
        }
    }

    public static AuthMode fromRemoteStringValue(String value) {
        // A switch on a null String throws NullPointerException, so value must not be null here;
        // "None" and any unknown text both give OPEN.
        switch (value) {
            case "None":
                return OPEN;
            case "WPA2-Personal":
                return WPA2PSK;
            case "WPA-WPA2-Personal":
                return WPAPSKWPA2PSK;
            case "WPA3-Personal":
                return WPA3PSK;
            case "WPA3-Personal-Transition":
                return WPA2PSKWPA3PSK;
            default:
                return OPEN;
        }
    }

    public static AuthMode fromStringValue(String value) {
        switch (value) {
            case "OPEN":
                return OPEN;
            case "WPA2PSK":
                return WPA2PSK;
            case "WPAPSKWPA2PSK":
                return WPAPSKWPA2PSK;
            case "WPA3PSK":
                return WPA3PSK;
            case "WPA2PSKWPA3PSK":
                return WPA2PSKWPA3PSK;
            case "SHARED":
                return SHARED;
            case "WPAPSK":
                return WPAPSK;
            default:
                return OPEN;
        }
    }

    /**
     * SHARED and WPAPSK fall to the default, so toStringValue(SHARED) is "OPEN", and passing that
     * to fromStringValue gives OPEN, not SHARED.
     */
    public static String toStringValue(AuthMode authMode) {
        switch (authMode) {
            case WPA2PSK:
                return "WPA2PSK";
            case WPAPSKWPA2PSK:
                return "WPAPSKWPA2PSK";
            case WPA3PSK:
                return "WPA3PSK";
            case WPA2PSKWPA3PSK:
                return "WPA2PSKWPA3PSK";
            case OPEN:
            default:
                return "OPEN";
        }
    }

}
